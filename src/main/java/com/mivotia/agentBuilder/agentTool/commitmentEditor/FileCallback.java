/*
 * Dispatches action commands to the owning CommitmentEditor. Each command string is compared in
 * turn against a decoded constant, and the first match runs a confirm-then-clear step, save, close
 * or exit, then returns. The frame given to the constructor must be a CommitmentEditor, and the
 * shared CommitmentEditor.stopFlag is read once per event.
 */
package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class FileCallback implements ActionListener {
    /**
     * Owning editor; its currentCommitment, clear, save, close and exit members carry out every
     * action here.
     */
    private CommitmentEditor parent;

    public FileCallback(Frame frame) {
        // The cast throws ClassCastException for any Frame that is not a CommitmentEditor.
        parent = (CommitmentEditor) frame;
    }

    public void actionPerformed(ActionEvent ae) {
        // Read once, so a change while handling has no effect on this event; when set, the middle
        // branches are skipped and only the final exit test runs, using the first comparison's
        // result.
        boolean stop = CommitmentEditor.stopFlag;
        String command = ae.getActionCommand();
        boolean condition = command.equals(decodeString(""));
        if (!stop) {
            if (condition) {
                newCommitment();
                if (!stop) {
                    return;
                }
            }
            condition = command.equals(decodeString(""));
        }
        if (!stop) {
            if (condition) {
                parent.save();
                if (!stop) {
                    return;
                }
            }
            condition = command.equals(decodeString(""));
        }
        if (!stop) {
            if (condition) {
                parent.close();
                if (!stop) {
                    return;
                }
            }
            condition = command.equals(decodeString(""));
        }
        if (condition) {
            parent.exit();
        }
    }

    private void newCommitment() {
        // Confirmation is asked only when a commitment is loaded; No or Cancel keep it, while Yes
        // or closing the dialog (CLOSED_OPTION) fall through to clear.
        if (parent.currentCommitment != null) {
            int option = JOptionPane.showConfirmDialog(parent, decodeString(""), decodeString(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION) {
                return;
            }
        }
        parent.clear();
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5, so applying it twice
     * returns the input.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 64;
                    break;
                case 1:
                    chars[i] ^= 90;
                    break;
                case 2:
                    chars[i] ^= 94;
                    break;
                case 3:
                    chars[i] ^= 72;
                    break;
                default:
                    chars[i] ^= 109;
                    break;
            }
        }
        return new String(chars);
    }
}
