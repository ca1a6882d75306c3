/*
 * Dispatches file-menu action commands from the editor window to handlers that start a new pac,
 * instance or Java instance, save, open the update or import dialog, close, or exit. Each command
 * string is compared with a decodeString result in a fixed order, and the first match wins. The
 * three "new" handlers share one pattern: if the editor holds a current item, ask for
 * confirmation; otherwise, or after Yes, clear the matching panel and bring its tab forward.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class FileCallback implements ActionListener {
   private PacEditor parent;
   
   /**
    * The given Frame must be a PacEditor, or the cast throws ClassCastException when the callback
    * is built.
    */
   public FileCallback(Frame parent) {
      this.parent = (PacEditor) parent;
   }
 
   public void actionPerformed(ActionEvent evt) {
      String arg = evt.getActionCommand();

      if (arg.equals(decodeString(""))) {
         newPac();
      }
      else if (arg.equals(decodeString(""))) {
         newInstance();
      }
      else if (arg.equals(decodeString(""))) {
	 newJavaInstance();
      }
      else if (arg.equals(decodeString(""))) {
         parent.save();
      }
      else if (arg.equals(decodeString(""))) {
	 new UpdateDialog(parent).setVisible(true);
      }
      else if (arg.equals(decodeString(""))) {
	 new ImportDialog(parent).setVisible(true);
      }
      else if (arg.equals(decodeString(""))) {
	 parent.close();
      }
      else if (arg.equals(decodeString(""))) {
         parent.exit();
      }
   }
   
   private void newPac() {
      if (parent.currentPac != null) {
         int n = JOptionPane.showConfirmDialog(parent,
               decodeString(""),
               decodeString(""),
               JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
         // Only No and Cancel stop here; closing the dialog returns CLOSED_OPTION, which falls
         // through and clears the panel just as Yes does.
         if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.NO_OPTION) {
            return;
         }
      }
      // Clearing comes before the tab switch, so the selected tab already shows the empty panel.
      parent.clearPacPanel();
      parent.tabbedPane.setSelectedComponent(parent.pacPanel);
   }

   private void newInstance() {
      if (parent.currentInstance != null) {
	 int n = JOptionPane.showConfirmDialog(parent,
               decodeString(""),
	       decodeString(""),
	       JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	 if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.NO_OPTION) {
	    return;
	 }
      }
      parent.clearInstancePanel();
      parent.tabbedPane.setSelectedComponent(parent.pacInstancePanel);
   }
   
   private void newJavaInstance() {
      if (parent.currentJavaInstance != null) {
	 int n = JOptionPane.showConfirmDialog(parent,
               decodeString(""),
               decodeString(""),
	       JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.NO_OPTION) {
	    return;
	 }
      }
      parent.clearJavaInstancePanel();
      parent.tabbedPane.setSelectedComponent(parent.javaInstancePanel);
   }

   private static String decodeString(String encoded) {
      // XOR each character with a repeating five-value key
      char [] chs = encoded.toCharArray();
      int len = chs.length;
      for (int i = 0; i < len; i++) {
         // The key cycles by position, so index 7 uses 7 % 5 = 2 and gets 22, and index 5 starts
         // over with 34; running the result through again restores the input, since XOR undoes
         // itself.
         chs[i] = (char) (chs[i] ^ ((i % 5 == 0) ? 34 : (i % 5 == 1) ? 74 :
            (i % 5 == 2) ? 22 : (i % 5 == 3) ? 57 : 106));
      }
return new String(chs);
   }
}
