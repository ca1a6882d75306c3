package com.mivotia.agentBuilder.agentTool.pacEditor;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*************************** OptionsCallback class **************************************
  This class provides a callback handler for changes in which tab is selected in
  the PacEditor options pane.
*/
public class OptionsCallback implements ChangeListener {
    private PacEditor parent; //used to access the swing components
    /********************** OptionsCallback constructor ********************************
      Takes the frame which we are operating on for access to the frame's swing
      components.
    */
    public OptionsCallback(Frame frame) {
        this.parent = (PacEditor)frame;
    } //OptionsCallback constructor
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        if( source.equals(parent.tabbedPane) ) {
            Component selectedComp = parent.tabbedPane.getSelectedComponent();
            int selectedIndex = parent.tabbedPane.getSelectedIndex();
            int tabCount = parent.tabbedPane.getTabCount();
            for( int i=0; i < tabCount; i++ ) {
                if( (i == selectedIndex)) {
                    parent.tabbedPane.setBackgroundAt(selectedIndex, parent.backgroundColor);
                    parent.tabbedPane.setForegroundAt(selectedIndex, parent.foregroundColor);
                } //if
      else {
           parent.tabbedPane.setBackgroundAt(i, parent.backgroundColor.darker());
           parent.tabbedPane.setForegroundAt(i, parent.foregroundColor);             
      } //else
            }       //for
            if((selectedComp.equals(parent.pacInstancePanel))) {
                //offer to save unsaved changes first
                if( parent.isModified && JOptionPane.showConfirmDialog(parent,
                                    decodeString(""),
                                         decodeString(""),JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == 0 )
                    parent.save();
                    //reload pac definitions in case they were changed
                    parent.loadDefinedPacs();
            } //if
      } //if
    } //stateChanged
    private static String decodeString(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        int lengthOfWord = encodedChars.length;
        for (int i = 0; i < lengthOfWord; i++) {
            switch (i % 5) { //XOR with a repeating five value key
                case 0: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x7A); break;
                case 1: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x42); break;
                case 2: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x4D); break;
                case 3: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x2F); break;
                default: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x70); break;
            }
        }
        return new String(encodedChars);
    }
} //OptionsCallback class
