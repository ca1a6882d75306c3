/*
 * Handles button commands and list-selection changes for the message-condition list of a
 * RuleEditor, reading and writing that editor's list, list model and flags directly.
 * actionPerformed moves the selected pattern one place up or down by swapping it with its
 * neighbour, or removes it, and each change sets the editor's modified flag. valueChanged copies
 * the newly selected pattern into the editor's current pattern and text field and clears the
 * mental-condition list's selection.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MessageConditionsCallback extends Object implements ActionListener, ListSelectionListener {
    private RuleEditor parent;
    private int variableCount = 1;
    private PatternStatus status = null;

    public MessageConditionsCallback(Frame parent) {
        // The frame must be a RuleEditor; any other Frame makes this cast throw
        // ClassCastException.
        this.parent = (RuleEditor) parent;
        this.status = new PatternStatus();
    }

    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();

        // Move the selected condition one place up
        if (actionCommand.equals(decodeString(""))) {
            int index = parent.messageConditionList.getSelectedIndex();
            if (index == -1) {
                return;
            }

            LhsPattern pattern1 = (LhsPattern) parent.messageConditionList.getSelectedValue();

            // The first row has nowhere to go, so index 0 returns without touching the model.
            if ((index - 1) < 0) {
                return;
            }
            LhsPattern pattern2 = (LhsPattern) parent.messageConditionsListModel.elementAt(index - 1);

            // Swap through the model: with the selection at 2, the pattern at 1 moves to 2 and the
            // selected one to 1. Reselecting index 1 keeps the same pattern selected for repeated
            // presses.
            parent.messageConditionsListModel.setElementAt(pattern1, index - 1);
            parent.messageConditionsListModel.setElementAt(pattern2, index);

            parent.messageConditionList.validate();
            parent.messageConditionList.setSelectedIndex(index - 1);

            parent.isModified = true;
            return;
        }
        // Move the selected condition one place down
        if (actionCommand.equals(decodeString(""))) {
            int index = parent.messageConditionList.getSelectedIndex();
            if (index == -1) {
                return;
            }

            LhsPattern pattern1 = (LhsPattern) parent.messageConditionList.getSelectedValue();

            // With 3 conditions the last index is 2, and 2 + 1 >= 3 stops the move.
            if ((index + 1) >= parent.messageConditionsListModel.size()) {
                return;
            }
            LhsPattern pattern2 = (LhsPattern) parent.messageConditionsListModel.elementAt(index + 1);

            parent.messageConditionsListModel.setElementAt(pattern1, index + 1);
            parent.messageConditionsListModel.setElementAt(pattern2, index);

            parent.messageConditionList.validate();
            parent.messageConditionList.setSelectedIndex(index + 1);

            parent.isModified = true;
            return;
        }
        // Remove the selected condition
        if (actionCommand.equals(decodeString(""))) {
            int index = parent.messageConditionList.getSelectedIndex();
            if (index == -1) {
                return;
            }
            // No new selection is set after removal.
            parent.messageConditionsListModel.remove(index);
            parent.messageConditionList.revalidate();

            parent.isModified = true;
            return;
        }
    }

    public void valueChanged(ListSelectionEvent event) {
        // Skips the intermediate events fired while a selection is still being changed, so the
        // field is updated once per final selection.
        if (event.getValueIsAdjusting()) {
            return;
        }

        LhsPattern pattern = (LhsPattern) parent.messageConditionList.getSelectedValue();

        if (pattern == null) {
            return;
        }

        // The editor works on a clone rather than the list's own object. The condition text shown
        // comes from that clone.
        parent.lhsPattern = (LhsPattern) pattern.clone();
        parent.mentalConditionField.setText(parent.lhsPattern.toString());
        parent.mentalConditionField.repaint();
        // Clears the other condition list's selection while a message condition is the one being
        // shown.
        parent.mentalConditionList.clearSelection();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        // XORs each character with a key picked by its position modulo 5 from a cycle of five
        // values. For example, index 7 gives 7 % 5 = 2, so key 57. Applying it twice returns the
        // input, because XOR with the same key cancels.
        char[] data = string.toCharArray();
        for (int i = 0, n = data.length; i < n; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 100;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return (new String(data));
    }
}
