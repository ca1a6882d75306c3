/*
 * Turns user input in the rule editor's condition panel into edits of the pattern being built,
 * then files finished patterns into the editor's rule and lists. It listens for presses on the
 * condition text field, button actions, combo-box picks and list selections. Each handler reads
 * and writes public state on the RuleEditor frame: the pattern in progress (lhsPattern), the rule,
 * the text field, the two condition lists with their models, and the isModified flag. After each
 * edit the handler shows the pattern's text again, selects the span given by the returned
 * PatternStatus, and shows that status's error message when it reports a problem. Choosing an
 * entry in the mental-condition list loads a clone of that entry back into the field for more
 * editing.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.ArithmeticFunction;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.BindPattern;
import com.mivotia.agentBuilder.agent.rule.BooleanOperator;
import com.mivotia.agentBuilder.agent.rule.BoundValue;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.MathFunction;
import com.mivotia.agentBuilder.agent.rule.NumericalRelation;
import com.mivotia.agentBuilder.agent.rule.ObjectRelation;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.QuantifiedPattern;
import com.mivotia.agentBuilder.agent.rule.StringFunction;
import com.mivotia.agentBuilder.agent.rule.TemporaryVariable;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One instance is registered as a mouse, action, item and list-selection listener. Each callback
 * finds its case by comparing the event source with the editor's components, or the action command
 * with decoded labels.
 */
public class MentalConditionsCallback
                   extends MouseAdapter
                   implements ActionListener, ItemListener, ListSelectionListener {

    /**
     * The editor whose fields every handler reads and changes; no other copy of this state exists
     * here.
     */
    private RuleEditor parent;
    /**
     * Holds the last result from a pattern edit and supplies the highlight range and error text
     * shown afterwards. It starts as a fresh PatternStatus, so handleOperator can read it before
     * any edit succeeds. Some branches of handleLiteral declare a local variable with this name,
     * and those results never reach this field.
     */
    private PatternStatus status = null;
    
    /**
     * The cast needs the given Frame to be a RuleEditor; any other Frame fails here with a
     * ClassCastException.
     */
    public MentalConditionsCallback(Frame frame) {
        parent = (RuleEditor)frame;
        status = new PatternStatus();     
    }

    /**
     * Presses elsewhere are ignored. The caret offset is passed to the pattern, which reports the
     * element under it; that element's span is selected only when the status is correct.
     */
    public void mousePressed(MouseEvent event) {
        Object source = event.getSource();
        if(source.equals(parent.mentalConditionField)) {
            int caretPos = parent.mentalConditionField.getCaretPosition();
            status = parent.lhsPattern.setCursorPosition(caretPos);
            if(status.getIsCorrect()) {
                parent.mentalConditionField.select(status.getHighlightStart(),
                                                   status.getHighlightEnd());
            }
        }
    }

    /**
     * The if/else chain compares the command with each decoded label in turn, and the first branch
     * that matches runs.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        
        if(command.equals(decodeString(""))) {
            // The pattern in progress decides which list and rule collection receive it.
            if(parent.lhsPattern.isMessageCondition()) {
              addMessageCondition();
            }
            else {
              addMentalCondition();
            }
        }
        else if(command.equals(decodeString(""))) {
            // Move up
            int selectedIndex = parent.mentalConditionList.getSelectedIndex();
            // getSelectedIndex returns -1 when nothing is selected, so there is nothing to move.
            if(selectedIndex == -1) {
                return;
            }
            LhsPattern selectedCond = (LhsPattern)parent.mentalConditionList.getSelectedValue();
            
            // For example, with index 2 selected, idx2 is 1: the element at 1 is saved in temp,
            // the selected element is written to 1 and temp to 2. When index 0 is selected, idx2
            // is -1 and the list is left unchanged.
            int idx2 = selectedIndex - 1;
            if(idx2 < 0) {
                return;
            }
            LhsPattern temp = (LhsPattern)parent.mentalConditionsListModel.elementAt(idx2);
            parent.mentalConditionsListModel.setElementAt(selectedCond, idx2);
            parent.mentalConditionsListModel.setElementAt(temp, selectedIndex);
            parent.mentalConditionList.validate();
            // Selecting idx2 moves the selection along with the item, so repeated presses keep
            // moving the same condition.
            parent.mentalConditionList.setSelectedIndex(idx2);
            // This flag marks the editor as having unsaved changes.
            parent.isModified = true;
        }
        else if(command.equals(decodeString(""))) {
            // Move down
            int selectedIndex = parent.mentalConditionList.getSelectedIndex();
            if(selectedIndex == -1) {
                return;
            }
            LhsPattern selectedCond = (LhsPattern)parent.mentalConditionList.getSelectedValue();
            
            int idx2 = selectedIndex + 1;
            // The last entry cannot move down: its idx2 equals size(), so the method returns.
            if(idx2 >= parent.mentalConditionsListModel.size()) {
                return;
            }
            LhsPattern temp = (LhsPattern)parent.mentalConditionsListModel.elementAt(idx2);
            parent.mentalConditionsListModel.setElementAt(selectedCond, idx2);
            parent.mentalConditionsListModel.setElementAt(temp, selectedIndex);
            parent.mentalConditionList.validate();
            parent.mentalConditionList.setSelectedIndex(idx2);
            parent.isModified = true;
        }
        else if(command.equals(decodeString(""))) {
            // delete
            int selectedIndex = parent.mentalConditionList.getSelectedIndex();
            if(selectedIndex == -1) {
                return;
            }
            // Only the list model changes here; this handler calls nothing on parent.rule.
            parent.mentalConditionsListModel.remove(selectedIndex);
            parent.mentalConditionList.revalidate();
            parent.isModified = true;
        }
        else if(command.equals(decodeString(""))) {
            // The dialog receives the field and the pattern so it can edit the pattern and show
            // the new text itself.
            InstancesDialog instancesDialog =
            new InstancesDialog(parent, parent.mentalConditionField,
                                parent.lhsPattern, true, false);
            instancesDialog.setVisible(true);
        }
        else if(command.equals(decodeString(""))) {
            NewVariableDialog varDialog = 
            new NewVariableDialog(parent, parent.mentalConditionField,
                                          parent.lhsPattern);
            varDialog.setVisible(true);
        }
        else if(command.equals(decodeString(""))) {
            DefinedVariablesDialog varDialog =
            new DefinedVariablesDialog(parent, parent.mentalConditionField,
                                       parent.lhsPattern, true, false);
            varDialog.setVisible(true);
        }
        else if(command.equals(decodeString(""))) {
            // Discards the condition under construction without adding it to any list.
            parent.clearConditionsPanel();
        }
    }

    /**
     * A JComboBox change fires a DESELECTED event for the old item and a SELECTED event for the
     * new one. Only the SELECTED event is acted on, so each pick is handled once.
     */
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        int stateChange = event.getStateChange();
        String selectedItem = null;
        
        if(stateChange == ItemEvent.DESELECTED) {
            // do nothing
        }
        else if(source.equals(parent.mentalConditionOperators)) {
            handleOperator((String)parent.mentalConditionOperators.getSelectedItem());
            // Setting the index back to 0 lets the combo act as a menu. Choosing the item that is
            // already selected fires no SELECTED event, so without this reset the same entry could
            // not be applied twice in a row.
            parent.mentalConditionOperators.setSelectedIndex(0);
        }
        else if(source.equals(parent.mentalConditionIntentions)) {
            selectedItem = (String)parent.mentalConditionIntentions.getSelectedItem();
            // getSelectedItem can return null when the combo is empty or nothing is selected.
            if(selectedItem == null) {
                return;
            }
            else if(selectedItem.equals(decodeString(""))) {
                return;
            }
            // This branch adds nothing to the pattern; it only resets the combo, as the two
            // branches after it also do.
            parent.mentalConditionIntentions.setSelectedIndex(0);
        }
        else if(source.equals(parent.mentalConditionActions)) {
            selectedItem = (String)parent.mentalConditionActions.getSelectedItem();
            if(selectedItem == null) {
                return;
            }
            else if(selectedItem.equals(decodeString(""))) {
                return;
            }
            parent.mentalConditionActions.setSelectedIndex(0);
        }
        else if(source.equals(parent.mentalConditionCommitments)) {
            selectedItem = (String)parent.mentalConditionCommitments.getSelectedItem();
            if(selectedItem == null) {
                return;
            }
            else if(selectedItem.equals(decodeString(""))) {
                return;
            }
            parent.mentalConditionCommitments.setSelectedIndex(0);
        }
        else if(source.equals(parent.literals)) {
            selectedItem = (String)parent.literals.getSelectedItem();
            // Any selected value, including null, is passed on; handleLiteral checks for null
            // itself.
            handleLiteral(selectedItem);
            parent.literals.setSelectedIndex(0);
        }
    }

    public void valueChanged(ListSelectionEvent event) {
        // Events fired while a mouse drag is still changing the selection are skipped, so the
        // pattern loads once, for the final selection.
        if(event.getValueIsAdjusting()) {
            return;
        }
        
        LhsPattern pattern =
            (LhsPattern)parent.mentalConditionList.getSelectedValue();
        // This is null once the selection has been cleared, for example by addMentalCondition
        // before it adds an element.
        if(pattern == null) {
            return;
        }
        // Edits made in the field then apply to the value returned by clone(), not to the list
        // element itself; a changed condition must be added again to appear in the list.
        parent.lhsPattern = (LhsPattern) pattern.clone();
        parent.mentalConditionField.setText(parent.lhsPattern.toString());
        parent.mentalConditionField.repaint();

        // Clearing the other list's selection leaves only the entry just loaded highlighted.
        parent.messageConditionList.clearSelection();
    }

    /**
     * The rule checks the pattern first. On success the pattern is added to the list and the panel
     * is cleared. On failure the pattern's text stays in the field with the faulty span selected,
     * and an error dialog is shown.
     */
    private void addMentalCondition() {
        if(parent.lhsPattern == null) {
           return;
        }

        status = parent.rule.addMentalPattern(parent.lhsPattern);
        if(status.getIsCorrect()) {
           // Clearing fires valueChanged with no selected value, which returns before it touches
           // lhsPattern or the field.
           parent.mentalConditionList.clearSelection();
           // The list stores the lhsPattern object itself; valueChanged clones entries when
           // loading them, so later edits do not reach the stored entry.
           parent.mentalConditionsListModel.addElement(parent.lhsPattern);
           parent.mentalConditionList.validate();
           parent.isModified = true;
           parent.clearConditionsPanel();
       }
       else {
           parent.mentalConditionField.setText(parent.lhsPattern.toString());
           parent.mentalConditionField.select(status.getHighlightStart(),
                                              status.getHighlightEnd());
           JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                              decodeString(""),
                                              JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Works like addMentalCondition but goes to the rule's message patterns and the message list,
     * and it clears no list selection first.
     */
    public void addMessageCondition() {
        if(parent.lhsPattern == null) {
           return;
        }

        status = parent.rule.addMessagePattern(parent.lhsPattern);
        if(status.getIsCorrect()) {
           parent.messageConditionsListModel.addElement(parent.lhsPattern);
           parent.messageConditionList.validate();
           parent.clearConditionsPanel();
           parent.isModified = true;
       }
       else {
           parent.mentalConditionField.setText(parent.lhsPattern.toString());
           parent.mentalConditionField.select(status.getHighlightStart(),
                                              status.getHighlightEnd());
           JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                              decodeString(""),
                                              JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Each recognised label either opens a dialog or adds an Attribute wrapped in a BoundValue.
     * Any label not matched falls through to the ValueDialog at the end.
     */
    public void handleLiteral(String selectedItem) {
        if(selectedItem == null) {
            return;
        }
        // A label equal to this first decoded constant adds nothing.
        if(selectedItem.equals(decodeString(""))) {
            return;
        }

        if(selectedItem.equals(decodeString(""))) {
            MessageValueDialog dialog =
            new MessageValueDialog(parent, parent.mentalConditionField,
                                               parent.lhsPattern);
            dialog.setVisible(true);
            // dispose frees the dialog's window resources once setVisible returns.
            dialog.dispose();
            return;
        }
        else if(selectedItem.equals(decodeString(""))) {
            Attribute attribute =
                new Attribute(null, decodeString(""), 
                                     decodeString(""));
            BoundValue boundValue = new BoundValue(attribute);
            // The field and the selection are updated even when the status is incorrect, so the
            // faulty span is visible behind the error dialog.
            status = parent.lhsPattern.addBoundValue(boundValue);
            parent.mentalConditionField.setText(parent.lhsPattern.toString());
            parent.mentalConditionField.select(status.getHighlightStart(),
                                               status.getHighlightEnd());
            if(!status.getIsCorrect()) {
               JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                                  decodeString(""),
                                                  JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        else if(selectedItem.equals(decodeString("")) ||
                selectedItem.equals(decodeString(""))) {

            Object[] defaultValues = {decodeString(""), 
                                      decodeString("")};
            // Two fixed choices are offered, with the first as the default; the dialog returns
            // null when it is cancelled, and then the pattern is left unchanged.
            String value = (String)JOptionPane.showInputDialog(
                            parent,
                            decodeString(""), 
                            decodeString(""),
                            JOptionPane.PLAIN_MESSAGE, null,
                            defaultValues, defaultValues[0]);
            if(value != null) {
                Attribute attribute =
                   new Attribute(null, decodeString(""), value);
                BoundValue boundValue = new BoundValue(attribute);
                // This local shadows the field, so the field keeps its earlier value after this
                // branch.
                PatternStatus status = parent.lhsPattern.addBoundValue(boundValue);
                parent.mentalConditionField.setText(parent.lhsPattern.toString());
                parent.mentalConditionField.select(status.getHighlightStart(),
                                                   status.getHighlightEnd());
                if(!status.getIsCorrect()) {
                   JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                                      decodeString(""),
                                                      JOptionPane.ERROR_MESSAGE);
                }
            }
            return;
        }
        else if(selectedItem.equals(decodeString(""))) {

            // The Vector starts with room for 25 names and grows by 5 at a time.
            Vector classes = new Vector(25, 5);
            DefaultMutableTreeNode rootNode = 
                new DefaultMutableTreeNode(decodeString(""));
            // count records each node inserted under rootNode, so the read-back loop below visits
            // exactly those children.
            int count = 0;
            // add Java classes
            for(int i = 0; i < Constants.JAVA_CLASS_LIST.length; i++) {
                // Shared.insertSorted places each node under rootNode, so the list is read from
                // the root's child order rather than from insertion order.
                Shared.insertSorted(rootNode, new DefaultMutableTreeNode(Constants.JAVA_CLASS_LIST[i]));
                count++;
            }
            // add PAC classes
            boolean isHeader = false;
            for(int i = 0; i < Constants.JAVA_PAC_CLASS_LIST.length; i++) {
                // Entries equal to this decoded label are skipped and not counted, so they never
                // appear as choices.
                isHeader = Constants.JAVA_PAC_CLASS_LIST[i].equals(decodeString(""));
                if(!isHeader) {
                    Shared.insertSorted(rootNode, new
DefaultMutableTreeNode(Constants.JAVA_PAC_CLASS_LIST[i]));
                    count++;
                }
            }

            // add the agent profile's PACs
            for(Enumeration pacs = parent.getAgentProfile().getPacs().elements(); pacs.hasMoreElements();) {
                Pac pac = (Pac)pacs.nextElement();
                Shared.insertSorted(rootNode, new DefaultMutableTreeNode(pac.getName()));
                count++;
            }
    
            for(int i = 0; i < count; i++) {
                classes.addElement(rootNode.getChildAt(i).toString());
            }

            // The dialog takes a String array, so the Vector is copied into one of matching
            // length.
            String[] list = new String[classes.size()];
            classes.copyInto(list);
            ClassValueDialog cvd = new ClassValueDialog(parent, list);            
            cvd.setVisible(true);
            String className = cvd.getSelectedValue();
            // A null result means the dialog closed with no class chosen, and nothing is added.
            if(className == null) {
                return;
            }
            if(!className.startsWith("")) {
               Attribute attribute =
               new Attribute(null, decodeString(""), className);
               BoundValue boundValue = new BoundValue(attribute);
               PatternStatus status = parent.lhsPattern.addBoundValue(boundValue);
               parent.mentalConditionField.setText(parent.lhsPattern.toString());
               parent.mentalConditionField.select(status.getHighlightStart(),
                                                  status.getHighlightEnd());
               if(!status.getIsCorrect()) {
                  JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                                     decodeString(""),
                                                     JOptionPane.ERROR_MESSAGE);
               }
            }
            return;
        }
        else if(selectedItem.equals(decodeString(""))) {
            // As with the other dialogs, TimeDialog receives the field and the pattern so it can
            // apply its result itself.
            new TimeDialog(parent, parent.mentalConditionField,
                                   parent.lhsPattern).setVisible(true);
            return;
        }

        // The label itself is passed, so one dialog serves every remaining literal kind.
        new ValueDialog(parent, parent.mentalConditionField,
                                parent.lhsPattern, selectedItem).setVisible(true);
    }

    /**
     * Each recognised label builds one pattern element and passes it to the matching add method;
     * all branches then share the display and error step at the end. When no branch matches, the
     * highlight and error check use the status left from the previous edit.
     */
    private void handleOperator(String selectedItem) {
        if(selectedItem == null) {
            return;
        }
        if(selectedItem.equals(decodeString(""))) {
           return;
        }

        if(selectedItem.equals(decodeString(""))) {
            BooleanOperator bool = new BooleanOperator(decodeString(""));
            status = parent.lhsPattern.addBooleanOperator(bool);
        }
        else if(selectedItem.equals(decodeString(""))) {
            BooleanOperator bool = new BooleanOperator(decodeString(""));
            status = parent.lhsPattern.addBooleanOperator(bool);
        }
        else if(selectedItem.equals(decodeString(""))) {
            BooleanOperator bool = new BooleanOperator(decodeString(""));
            status = parent.lhsPattern.addBooleanOperator(bool);
        }
        else if(selectedItem.equals(decodeString(""))) {
            // The bind element is built from the label itself, not from a decoded constant.
            BindPattern bindPat = new BindPattern(selectedItem);
            status = parent.lhsPattern.addBindPattern(bindPat);
        }
        else if(selectedItem.equals(decodeString(""))) {
            ObjectRelation objRelation = 
                            new ObjectRelation(decodeString(""));
            status = parent.lhsPattern.addObjectRelation(objRelation);
        }
        else if(selectedItem.equals(decodeString(""))) {
            ObjectRelation objRelation = 
                            new ObjectRelation(decodeString(""));
            status = parent.lhsPattern.addObjectRelation(objRelation);
        }
        else if(selectedItem.equals(decodeString("")) ||
                selectedItem.equals(decodeString(""))) {

            int quantifier = 0;
            // The prompt repeats until the user enters an integer from 1 to 5 or cancels. For
            // example, "7" parses but is out of range and "abc" throws NumberFormatException; both
            // show the error and ask again. "3" breaks out with quantifier 3.
            while(true) {
                String value = JOptionPane.showInputDialog(
                                 parent, 
                                 decodeString(""),
                                 decodeString(""),
                                 JOptionPane.PLAIN_MESSAGE);

                if(value == null) {
                    // Cancelling leaves the pattern and the field unchanged, because this returns
                    // before the shared display step.
                    return;
                }
                boolean isNumber = false;
                try {
                    quantifier = Integer.parseInt(value);
                    if(quantifier >= 1 && quantifier <= 5) {
                        isNumber = true;
                    }
                }
                catch(NumberFormatException ex) {
                    isNumber = false;
                }

                if(!isNumber) {
                    JOptionPane.showMessageDialog(
                               parent,
                               decodeString(""),
                               decodeString(""),
                               JOptionPane.ERROR_MESSAGE);
                }
                else {
                    break;
                }
            }
            QuantifiedPattern quantPat = new QuantifiedPattern(selectedItem, quantifier);
            status = parent.lhsPattern.addQuantifiedPattern(quantPat);
        }
        else if(selectedItem.equals(decodeString(""))) {
            TemporaryVariable temp = new TemporaryVariable(selectedItem);
            status = parent.lhsPattern.addTemporaryVariable(temp);
        }
        else if(Constants.isNumericalRelationSymbol(selectedItem)) {
            NumericalRelation numRelation = new NumericalRelation(selectedItem);
            status = parent.lhsPattern.addNumericalRelation(numRelation);
        }
        else if(Constants.isArithmeticFunction(selectedItem)) {
            ArithmeticFunction mathFunction = new ArithmeticFunction(selectedItem);
            status = parent.lhsPattern.addArithmeticFunction(mathFunction);
        }
        else if(Constants.isMathFunction(selectedItem)) {
            MathFunction mathFunction = new MathFunction(selectedItem);
            status = parent.lhsPattern.addMathFunction(mathFunction);
        }
        else if(Constants.isStringFunction(selectedItem)) {
            StringFunction stringFunction = new StringFunction(selectedItem);
            status = parent.lhsPattern.addStringFunction(stringFunction);
        }
        
        // Redisplaying the whole pattern keeps the field's offsets in step with the highlight
        // range the status reports.
        parent.mentalConditionField.setText(parent.lhsPattern.toString());
        parent.mentalConditionField.select(status.getHighlightStart(),
                                           status.getHighlightEnd());
        if(!status.getIsCorrect()) {
           JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
                                              decodeString(""),
                                              JOptionPane.ERROR_MESSAGE);
        }
    }

    // Undoes the XOR masking of the embedded string constants.
    private static String decodeString(String s) {
        // Each character is XORed with one of five keys, chosen by its index mod 5; for example
        // index 6 gives 6 % 5 = 1, so key 26. XOR with the same key reverses itself, so running
        // the method on its own output returns the input. Keys below 128 change only the low seven
        // bits of each char.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for(int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch(i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
}
