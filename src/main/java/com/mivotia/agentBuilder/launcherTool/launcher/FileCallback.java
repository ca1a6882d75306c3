package com.mivotia.agentBuilder.launcherTool.launcher;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles the File menu and toolbar items.
 */
public class FileCallback implements ActionListener{
    
    //
    // Data
    //
    
    private Launcher parent;  // the parent window
    
    //            
    // Constructors
    //
    
        /**
         * Construct a FileCallback object.
         * 
         * @param parent the parent window
         */
        public FileCallback(Frame parent) {
            this.parent = (Launcher)parent;  
        }
    
    //
    // New methods
    //
    
        /**
         * Responds to file menu and toolbar items.
         * 
         * @param e the event that is to be handled
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals(zkmToString(""))) {
                parent.exit();
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                DefaultMutableTreeNode node = parent.projectTree.getSelected();
                if (node instanceof ProjectFolder) {
                    parent.projectTree.createNewAgency();
                }
                else if (node instanceof AgencyFolder) {
                    parent.projectTree.createNewAgent();
                }
                else {
                    parent.projectTree.createNewProject();
                }
            }
        }
    
        /**
         * Decodes an obfuscated string literal.
         */
        private static String zkmToString(String s) {
            char[] cs = s.toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                char c = cs[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 90;
                        break;
                }
                cs[i] = (char) (c ^ key);
            }
            return new String(cs);
        }
    
}
