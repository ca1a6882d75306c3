/*
 * Modal dialog that lists the strings it is given for single selection and returns the choice. The
 * constructor builds a BorderLayout panel with a title label, a scrolling list and a button row.
 * After the dialog hides, getSelectedValue returns what actionPerformed stored, and that depends
 * on the static RuleEditor.flag.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Provides an interface to define an class parameter value.
 */
class ClassValueDialog extends JDialog implements ActionListener {

    private final static String TITLE = "";
    private final static String OK_LABEL =
            "";
    private final static String CANCEL_LABEL =
            "";
    private final static String HELP_LABEL =
            "";

    /**
     * Supplies fonts and colours and is the anchor used to position the dialog.
     */
    private RSIJFrame _parent;
    private String[] _valuesList;
    private JList _values;
    /**
     * Result read by getSelectedValue; null until OK stores a selection, and set to null again by
     * cancel.
     */
    private String _selectedValue;

    public ClassValueDialog(RSIJFrame parent, String[] valuesList) {
        super(parent, decodeText(TITLE), true);
        _parent = parent;
        _valuesList = valuesList;
        setContentPane(createMainPanel());
        // Closing from the title bar disposes the dialog without touching _selectedValue, so the
        // last stored value stays readable.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent w) {
                ClassValueDialog.this.dispose();
            }//windowClosing
        });
        pack();
    }//constructor

    public void setVisible(boolean visible) {
        if (visible) {
            // Positions the dialog relative to the parent just before it is shown.
            setLocationRelativeTo(_parent);
        }//if

        super.setVisible(visible);
    }//setVisible

    public String getSelectedValue() {
        return _selectedValue;
    }//getSelectedValue

    public void actionPerformed(ActionEvent actionEvent) {
        // Read once into a local, so a change to RuleEditor.flag during this call has no effect on
        // it.
        int flag = RuleEditor.flag;

        String actionCommand = actionEvent.getActionCommand();

        //Determine the identity of the requested action
        boolean okResponse = actionCommand.equals(decodeText(OK_LABEL));
        // With flag 0, OK stores the list selection (null if nothing is selected), hides and
        // returns; otherwise the flag is re-tested against cancel. With any other flag the OK test
        // carries to the final block, so OK clears the result and cancel does nothing.
        if (flag == 0) {
            if (okResponse) {
                _selectedValue = (String) _values.getSelectedValue();
                setVisible(false);
                if (flag == 0) {
                    return;
                }//if
            }//if

            // From here okResponse means "cancel was pressed".
            okResponse = actionCommand.equals(decodeText(CANCEL_LABEL));
        }//if
        if (okResponse) {
            _selectedValue = null;
            setVisible(false);
        }//if
    }//actionPerformed

    /**
     * Adds the title, list and button parts with BorderLayout constraint strings that come from
     * decodeText.
     */
    public JComponent createMainPanel() {
        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        main.setBackground(_parent.backgroundColor);
        main.add(createTitlePanel(), decodeText(""));
        main.add(createListPanel(), decodeText(""));
        main.add(createResponsePanel(), decodeText(""));
        return main;
    }//createMainPanel

    private JComponent createTitlePanel() {
        JLabel jLabel = new JLabel(decodeText(TITLE), SwingConstants.LEFT);
        jLabel.setFont(_parent.boldFont);
        jLabel.setBackground(_parent.backgroundColor);
        jLabel.setForeground(_parent.foregroundColor);
        return jLabel;
    }//createTitlePanel

    private JPanel createListPanel() {
        JPanel main = new JPanel(new BorderLayout());
        main.setBackground(_parent.backgroundColor);
        _values = new JList(_valuesList);
        _values.setFont(_parent.plainFont);
        _values.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first value when any exist, so pressing OK without clicking still yields
        // a value.
        if (_valuesList.length > 0) {
            _values.setSelectedIndex(0);
        }//if
        main.add(new JScrollPane(_values), decodeText(""));
        return main;
    }//createListPanel

    private JPanel createResponsePanel() {
        JPanel response = new JPanel(new FlowLayout(FlowLayout.CENTER));
        response.setBackground(_parent.backgroundColor);
        // GridLayout with one row and zero columns makes as many equal-width cells as buttons
        // added, with 5-pixel gaps.
        JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));
        buttons.setBackground(_parent.backgroundColor);

        JButton button = new JButton(decodeText(OK_LABEL));
        // Explicit action commands are what actionPerformed compares against the decoded labels.
        button.setActionCommand(decodeText(OK_LABEL));
        button.setFont(_parent.plainFont);
        button.setBackground(_parent.backgroundColor);
        button.setForeground(_parent.foregroundColor);
        button.addActionListener(this);
        buttons.add(button);

        button = new JButton(decodeText(CANCEL_LABEL));
        button.setActionCommand(decodeText(CANCEL_LABEL));
        button.setFont(_parent.plainFont);
        button.setBackground(_parent.backgroundColor);
        button.setForeground(_parent.foregroundColor);
        button.addActionListener(this);
        buttons.add(button);

        button = new JButton(decodeText(HELP_LABEL));
        button.setActionCommand(decodeText(HELP_LABEL));
        button.setFont(_parent.plainFont);
        button.setBackground(_parent.backgroundColor);
        button.setForeground(_parent.foregroundColor);
        button.addActionListener(this);
        // Help is listened to but disabled, so it never reaches actionPerformed.
        button.setEnabled(false);
        buttons.add(button);

        response.add(buttons);
        return response;
    }//createResponsePanel

    // Decodes a string by XOR-ing each character with a repeating five-value key
    private static String decodeText(String theString) {
        int i0;
        char[] temp = theString.toCharArray();
        int length = temp.length;
        for (int x = 0; x < length; x++) {
            i0 = x;
            temp[i0] ^= ((x % 5) == 0) ? 0x15 :
                    ((x % 5) == 1) ? 0x4B :
                            ((x % 5) == 2) ? 0x7E :
                                    ((x % 5) == 3) ? 0x1A : 0x31;
        }//for
        return new String(temp);
    }//decodeText

}//ClassValueDialog
