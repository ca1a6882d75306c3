/*
 * Routes file-menu commands from the belief editor. Save, close and exit go straight to the
 * editor's own methods. New template and new instance first ask for a yes, no or cancel
 * confirmation when something is currently loaded, and clear the matching panel only on yes.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * This class is the file menu callback for the editor.
 * 
 * @see BeliefEditor
 * @see OptionsCallback
 * @see BeliefTemplateCallback
 * 
 */
public class FileCallback implements ActionListener {
    private BeliefEditor parent;

    public FileCallback(Frame parent) {
        // Set the parent editor
        this.parent = (BeliefEditor) parent;
    }

    public void actionPerformed(ActionEvent ae) {
        // The first branch whose string matches handles the command and returns, so at most one
        // action runs.
        String source = ae.getActionCommand();

        // File menu
        if (source.equals(decodeString(""))) {
            newTemplate();
            return;
        }

        if (source.equals(decodeString(""))) {
            newInstance();
            return;
        }

        if (source.equals(decodeString(""))) {
            parent.save();
            return;
        }

        if (source.equals(decodeString(""))) {
            parent.close();
            return;
        }

        if (source.equals(decodeString(""))) {
            parent.exit();
        }
    }

    private void newTemplate() {
        // When no template is loaded, the panel is cleared without asking.
        if (parent.currentTemplate != null) {
            int result = JOptionPane.showConfirmDialog(parent,
                    decodeString(""),
                    decodeString(""),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            // Only YES_OPTION goes on. No, cancel and closing the dialog all leave the current
            // template as it is.
            if (result == JOptionPane.CANCEL_OPTION
                    || result == JOptionPane.NO_OPTION
                    || result == JOptionPane.CLOSED_OPTION)
                return;
        }
        parent.clearTemplatePanel();
    }

    private void newInstance() {
        // When no instance is loaded, the instance panel is cleared without asking.
        if (parent.currentInstance != null) {
            int result = JOptionPane.showConfirmDialog(parent,
                    decodeString(""),
                    decodeString(""),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            // As with templates, only YES_OPTION clears the instance panel.
            if (result == JOptionPane.CANCEL_OPTION
                    || result == JOptionPane.NO_OPTION
                    || result == JOptionPane.CLOSED_OPTION)
                return;
        }
        parent.clearInstancePanel();
    }

    /**
     * Same XOR scheme as the other editor classes, but using this class's own key array.
     */
    private static String decodeString(String s) {
        char data[] = s.toCharArray();
        int length = data.length;
        for (int pos = 0; pos < length; pos++) {
            data[pos] ^= keys[pos % keyLength];
        }
        return new String(data);
    }

    private static final char keys[] = { 118, 74, 42, 88, 59 };
    private static final int keyLength = keys.length;
}
