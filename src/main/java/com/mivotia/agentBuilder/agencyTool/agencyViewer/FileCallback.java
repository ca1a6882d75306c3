/*
 * Handles the agency viewer's File menu commands and its log checkbox. Each action command is
 * matched against a fixed set of decoded strings. Save, close and exit go to the viewer, while
 * opening, saving and printing a run are done here. Saving writes the message handler's runtime
 * info into the viewer's runtime store and then saves the runtime. Opening loads a stored runtime
 * and feeds its messages into the panel's per-agent runtime status. The long-running actions mark
 * the viewer busy and clear that flag in a finally block.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyRuntime;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyRuntimeInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.PrintPreviewDialog;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JOptionPane;

class FileCallback implements ActionListener, ItemListener {
   // Decodes the XOR-scrambled string constants of this class.
   private static String unscramble(String scrambledString) {

      char[] chars = scrambledString.toCharArray();

      int i = 0;
      int length = chars.length;
      while (i < length) {
         // The left-hand chars[i] is evaluated before the i++ in the key index, so both refer to
         // the same position. The five-character key repeats, so index 7 uses key character 2.
         // Applying the method twice returns the input, because XOR undoes itself.
         chars[i] = (char) (chars[i] ^ "Xo|%T".charAt(i++ % 5));
      }

      return new String(chars);
   }


   /**
    * Set by the constructor's cast; every handler reads the panel, store and busy state from it.
    */
   private AgencyViewer parent;

   public FileCallback(Frame _parent) {
      // Throws ClassCastException if the frame is not an AgencyViewer.
      this.parent = (AgencyViewer) _parent;

   }

   public void itemStateChanged(ItemEvent event) {
      if (event.getItem() == null) {
         return;
      }

      // Events from any item other than the viewer's log control are ignored.
      if (!event.getItem().equals(this.parent.log)) {
         return;
      }

      // The selection state after the change decides whether logging starts or stops.
      if (this.parent.log.isSelected()) {
         this.parent.startLogging();
         return;
      }
      this.parent.stopLogging();
   }

   public void actionPerformed(ActionEvent e) {
      // Commands are tested in order and the first match runs and returns; a command that matches
      // none does nothing.
      if (e.getActionCommand().equals(unscramble(""))) {
         this.parent.save();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.parent.close();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.parent.exit();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.openRun();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.printAgencyPanel();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.printPreview();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.saveRun();
         return;
      }
      if (e.getActionCommand().equals(unscramble(""))) {
         this.saveRunAs();
      }

   }

   public void saveRun() {
      AgencyPanel ap = this.parent.agencyPanel;
      try {
         // Setting busy inside the try means the finally clears it even on the early returns
         // below.
         this.parent.setBusy(true);
         MessageHandler mh = ap.readMessages;
         // Nothing is saved unless the message handler, its info and its runtime are all present.
         if (mh == null) {
            return;
         }
         if (mh.info == null) {
            return;
         }
         if (mh.agencyRuntime == null) {
            return;
         }
         AgencyRuntimeInfo ari = mh.info;
         AgencyRuntime ar = mh.agencyRuntime;
         Store store = this.parent.getAgencyRuntimeStore();
         try {
            // The object returned by putInfo replaces the local info and is attached to the
            // runtime before it is saved. If putInfo throws, the runtime is not saved and only the
            // message is printed.
            ari = (AgencyRuntimeInfo) store.putInfo(ari);
            ar.setInfo(ari);
            ar.save();
         } catch (StoreException ex) {
            System.err.println(unscramble("") + ex.getMessage());
         }

      } finally {
         this.parent.setBusy(false);
      }
   }

   public void saveRunAs() {
      try {
         this.parent.setBusy(true);
         AgencyPanel ap = this.parent.agencyPanel;
         MessageHandler mh = ap.readMessages;
         if (mh == null) {
            return;
         }
         if (mh.info == null) {
            return;
         }
         if (mh.agencyRuntime == null) {
            return;
         }
         AgencyRuntimeInfo ari = mh.info;
         AgencyRuntime ar = mh.agencyRuntime;
         Store store = this.parent.getAgencyRuntimeStore();
         String initialValue = ari.getName();

         String title = unscramble("");
         String message = unscramble("");
         // Message type 3 is JOptionPane.QUESTION_MESSAGE, and the field starts with the current
         // name. A null result means the user cancelled, so nothing is saved.
         Object o = JOptionPane.showInputDialog(this.parent, message, title, 3, null, null, initialValue);
         if (o == null) {
            return;
         }
         String name = o.toString();
         // An invalid name shows the status error as an ERROR_MESSAGE dialog (type 0) and stops.
         InfoStatus status = ari.isValidName(name);
         if (!status.isCorrect()) {
            JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
            return;
         }

         // Overwrite is confirmed only when the name changed and the store already holds it.
         // Option type 0 is YES_NO_OPTION and message type 2 is WARNING_MESSAGE. Only choice 0
         // (yes) continues, so "no" or closing the dialog (-1) aborts.
         if (!initialValue.equals(name)) {
            if (store.contains(name)) {
               int choice = JOptionPane.showOptionDialog(this.parent, "" + name + "" + unscramble(""), unscramble(""), 0, 2, null, null, null);

               if (choice != 0) {
                  return;
               }
            }
         }

         try {
            // The name is set on the info before putInfo, so the info keeps the new name even if
            // putInfo then fails.
            ari.setName(name);
            ari = (AgencyRuntimeInfo) store.putInfo(ari);
            ar.setInfo(ari);
            ar.save();
         } catch (StoreException ex) {
            System.err.println(unscramble("") + ex.getMessage());
         }
      } finally {
         this.parent.setBusy(false);
      }
   }

   private void openRun() {

      // Runs before the list dialog is shown.
      this.parent.verifyAgencyRuntimeSave();
      AgencyRuntimeListDialog dlg = new AgencyRuntimeListDialog(this.parent);
      dlg.setVisible(true);
      // Read once setVisible returns; null means no run was chosen, and the panel is left
      // unchanged.
      AgencyRuntimeInfo ari = dlg.getAgencyRuntimeInfo();
      if (ari == null) {
         return;
      }
      AgencyRuntime ar = null;

      try {
         ar = ari.getAgencyRuntime();
      } catch (StoreException ex) {
         System.out.println(unscramble("") + ex.getMessage());
         return;
      }

      // Each stored message is recorded as incoming on its receiver's status and as outgoing on
      // its sender's status. Agents with no status in the panel are skipped.
      Enumeration e = ar.elements();
      while (e.hasMoreElements()) {
         KqmlMessage msg = (KqmlMessage) e.nextElement();
         AgencyPanel ap = this.parent.agencyPanel;

         RuntimeStatus rs = ap.getRuntimeStatus(msg.getReceiver());
         if (rs != null) {
            rs.addIncoming(msg);
         }

         RuntimeStatus rc = ap.getRuntimeStatus(msg.getSender());
         if (rc != null) {
            rc.addOutgoing(msg);
         }
      }
   }

   private void printAgencyPanel() {

      // Runs on a new thread, so the menu action returns at once while the busy flag spans the
      // whole print.
      new Thread() {
         public void run() {
            try {
               parent.setBusy(true);
               try {
                  PrinterJob job = PrinterJob.getPrinterJob();
                  Printable printable = parent.agencyPanel.getPrintable();
                  job.setPrintable(printable);
                  // If the user cancels the print dialog, nothing is printed. The return after
                  // this block also skips the AWT fallback.
                  if (job.printDialog()) {
                     try {
                        job.print();
                     } catch (PrinterException ex) {

                        System.out.println(unscrambleOther("") + ex.getMessage());
                        ex.printStackTrace();

                     }

                  }
                  return;
               } catch (NoClassDefFoundError ex) {
                  // java.awt.print is unavailable; fall back to the AWT print job
               }
               // Fallback path using the older Toolkit print job; getPrintJob returns null when
               // the user cancels.
               Properties p = new Properties();
               PrintJob pg = parent.getToolkit().getPrintJob(parent, parent.getTitle(), p);
               if (pg == null) {
                  return;
               }
               Graphics g = pg.getGraphics();
               g.setFont(AgencyViewer.plainFont);
               // The panel paints itself onto the page graphics in the plain font. dispose then
               // end sends that page and finishes the job.
               parent.agencyPanel.update(g);
               g.dispose();
               pg.end();
            } finally {
               parent.setBusy(false);
            }

         }
      }

         .start();
   }

   public void printPreview() {

      new Thread() {
         public void run() {
            try {
               parent.setBusy(true);

               // The preview dialog is built and shown on its own thread, with the viewer marked
               // busy until setVisible returns.
               PrintPreviewDialog ppd = new PrintPreviewDialog(parent, parent.agencyPanel.getPrintable(), parent.getAgencyName());
               ppd.setVisible(true);
            } finally {
               parent.setBusy(false);
            }

         }
      }

         .start();
   }

   // Decodes the XOR-scrambled string constants of the print thread.
   private static String unscrambleOther(String scrambledString) {

      char[] chars = scrambledString.toCharArray();

      int i = 0;
      int length = chars.length;
      while (i < length) {
         // Works the same way as unscramble, but with a different five-character key.
         chars[i] = (char) (chars[i] ^ "U->\u0016/".charAt(i++ % 5));
      }

      return new String(chars);
   }
}
