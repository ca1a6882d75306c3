/*
 * Modal dialog, opened over a RuleEditor frame, for choosing an array element type and a dimension
 * count. The constructor stacks four rows in a GridBagLayout: a title, a scrolling list of type
 * names, a dimension combo box and an okay/cancel/help button row. loadArrayTypes fills the list
 * from the standard type list, the predefined class list and the Pac names of the parent's agent
 * profile. getSelectedType joins the chosen name with one decoded suffix per dimension. Every
 * label and compared string passes through decodeText first, so decoding the same constant twice
 * gives equal strings.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This class implements a simple array declaration dialog whereby a Java array
 * can be declared for use on a rule's declaration panel.
 */
public class ArrayDialog extends JDialog implements ActionListener {

    /**
     * Backs the type list; loadArrayTypes clears it before refilling, so a reload does not
     * duplicate entries.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JList list;

    /**
     * Holds the dimension choices; getSelectedType parses the selected item as an integer repeat
     * count.
     */
    private JComboBox dimensions;
    private JButton okay, cancel, help;
    private final static String OK_LABEL = "";
    private final static String CANCEL_LABEL = "";
    private final static String HELP_LABEL = "";
    /**
     * Typed as RuleEditor so fonts, colours and the agent profile can be reached; the
     * constructor's cast throws ClassCastException for any other Frame.
     */
    private RuleEditor parent;
    private final static String TITLE = "";

    public ArrayDialog(Frame parent) {
        super(parent, decodeText(TITLE), true);
        // The cast must come before any use of this.parent below, since every font and colour is
        // read from it.
        this.parent = (RuleEditor) parent;

        Container contentPane = getContentPane();
        GridBagConstraints constraints = new GridBagConstraints();
        contentPane.setLayout(new GridBagLayout());
        contentPane.setFont(this.parent.plainFont);
        contentPane.setBackground(this.parent.backgroundColor);

        //---------------------------------------------------------------------------//
        // Create the label at the top of the ArrayDialog
        //---------------------------------------------------------------------------//
        constraints.gridx = 0;
        constraints.gridy = 0;
        // REMAINDER stays set for every later component, so each one fills a whole row and the
        // rows stack vertically.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(10, 10, 5, 10);

        JLabel jLabel = new JLabel(decodeText(TITLE),
                SwingConstants.LEFT);
        jLabel.setFont(this.parent.boldFont);
        jLabel.setBackground(this.parent.backgroundColor);
        jLabel.setForeground(this.parent.foregroundColor);
        contentPane.add(jLabel, constraints);

        //---------------------------------------------------------------------------//
        // Create the type list on the ArrayDialog
        //---------------------------------------------------------------------------//
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        // Only the list row gets vertical weight, so extra dialog height goes to the scroller and
        // the other rows keep their preferred height.
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 10, 5, 10);

        this.list = new JList(listModel);
        this.list.setFont(this.parent.plainFont);
        // Must run after the JList exists and parent is set, because it revalidates and selects on
        // the list and reads the parent's agent profile.
        loadArrayTypes();

        JScrollPane scroller = new JScrollPane(this.list);
        scroller.setBackground(this.parent.backgroundColor);
        scroller.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPane.add(scroller, constraints);

        //---------------------------------------------------------------------------//
        // Create the dimension pull-down list on the ArrayDialog
        //---------------------------------------------------------------------------//
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 10, 10, 10);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(this.parent.backgroundColor);

        jLabel = new JLabel(decodeText(""), SwingConstants.LEFT);
        jLabel.setFont(this.parent.boldFont);
        jLabel.setBackground(this.parent.backgroundColor);
        jLabel.setForeground(this.parent.foregroundColor);
        panel.add(jLabel);

        this.dimensions = new JComboBox();
        this.dimensions.setFont(this.parent.boldFont);
        this.dimensions.setBackground(this.parent.backgroundColor);
        this.dimensions.setForeground(this.parent.foregroundColor);
        this.dimensions.addItem("");
        this.dimensions.addItem("");
        this.dimensions.addItem("");
        // Not editable, so the user can only pick one of the three items added above.
        this.dimensions.setEditable(false);
        panel.add(this.dimensions);
        contentPane.add(panel, constraints);

        //---------------------------------------------------------------------------//
        // Create the okay, cancel and help pushbuttons on the ArrayDialog
        //---------------------------------------------------------------------------//
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 10, 10, 10);

        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jPanel.setBackground(this.parent.backgroundColor);

        // The okay PushButton
        this.okay = new JButton(decodeText(OK_LABEL));
        this.okay.setFont(this.parent.plainFont);
        this.okay.setBackground(this.parent.backgroundColor);
        this.okay.setForeground(this.parent.foregroundColor);
        // JButton's default action command is its text, which is what actionPerformed compares
        // against the decoded OK label.
        this.okay.addActionListener(this);
        jPanel.add(this.okay);

        // The cancel PushButton
        this.cancel = new JButton(decodeText(CANCEL_LABEL));
        this.cancel.setFont(this.parent.plainFont);
        this.cancel.setBackground(this.parent.backgroundColor);
        this.cancel.setForeground(this.parent.foregroundColor);
        this.cancel.addActionListener(this);
        jPanel.add(this.cancel);

        // The help PushButton
        this.help = new JButton(decodeText(HELP_LABEL));
        this.help.setFont(this.parent.plainFont);
        this.help.setBackground(this.parent.backgroundColor);
        this.help.setForeground(this.parent.foregroundColor);
        this.help.addActionListener(this);
        // Help is wired to the listener but disabled, so it cannot fire.
        this.help.setEnabled(false);
        jPanel.add(this.help);

        contentPane.add(jPanel, constraints);

        // Closing from the title bar only hides the dialog, so the same instance, with its list
        // contents, can be shown again.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent w) {
                ArrayDialog.this.setVisible(false);
            }
        });
        pack();
    }//constructor

    /**
     * Centers over the parent only when showing; hiding skips the positioning.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            Shared.centerComponent(parent, this);
        }//if
        super.setVisible(visible);
    }//setVisible

    /**
     * Returns null when no type is selected or the selected dimension does not parse as an
     * integer. Example: with a type selected and a dimension that parses to 2, the loop runs twice
     * and the decoded suffix is appended twice after the type name.
     */
    public String getSelectedType() {
        Object object = list.getSelectedValue();
        if (object == null) {
            return null;
        }//if
        String javaType = (String) object;
        String dimension = (String) dimensions.getSelectedItem();
        StringBuffer buffer = new StringBuffer(javaType);

        int count;
        try {
            count = Integer.parseInt(dimension);
        } catch (NumberFormatException nfE) {
            return null;
        }//try-catch

        // A count of zero or less appends nothing, leaving just the type name.
        while (count > 0) {
            count--;
            buffer.append(decodeText(""));
        }//while

        return buffer.toString();
    }//getSelectedType

    /**
     * Every action, whichever button fired it, hides the dialog; because the dialog is modal,
     * hiding it lets the show call return to its caller.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(decodeText(OK_LABEL))) {
        }//if
        setVisible(false);
    }//actionPerformed

    /**
     * Loads the selectable array element types into the type list.
     */
    private void loadArrayTypes() {
        listModel.clear();

        // Capacity 25 with growth 5 is only a sizing hint; the Vector grows as needed.
        Vector names = new Vector(25, 5);
        int index = 0;

        // Load all Java standard types
        for (index = 0; index < Constants.JAVA_TYPE_LIST.length;
             index++) {
            names.addElement(Constants.JAVA_TYPE_LIST[index]);
        }//for

        // Load the predefined Pac classes
        for (index = 0; index < Constants.JAVA_PAC_CLASS_LIST.length;
             index++) {
            // Skips any predefined class entry equal to this decoded constant.
            if (Constants.JAVA_PAC_CLASS_LIST[index].equals(decodeText(""))) {
                continue;
            }//if
            names.addElement(Constants.JAVA_PAC_CLASS_LIST[index]);
        }//for

        // Load the user defined Pac classes
        for (Enumeration enumeration = parent.getAgentProfile().getPacs().
                elements(); enumeration.hasMoreElements();) {
            Pac pac = (Pac) enumeration.nextElement();
            names.addElement(pac.getName());
        }//for

        String items[] = new String[names.size()];
        names.copyInto(items);
        // Each name goes through Shared.insertSorted instead of being appended, so the model's
        // final order is set there, not by the load order above.
        for (int anObject = 0; anObject < items.length; anObject++) {
            Shared.insertSorted(listModel, items[anObject]);
        }//for

        list.revalidate();
        // With nothing loaded, no item is selected and getSelectedType then returns null.
        if (items.length <= 0) {
            return;
        }//if
        list.setSelectedIndex(0);
    }//loadArrayTypes

    /**
     * Creates the response panel for this dialog.
     *
     * @return JPanel The response panel for this dialog.
     */
    private JPanel createResponsePanel() {
        // Builds an okay/cancel/help row and reassigns the three button fields; unlike the
        // constructor's buttons, okay gets an explicit action command equal to its decoded label.
        GridBagConstraints gC = new GridBagConstraints();
        JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        okay = new JButton(decodeText(OK_LABEL));
        okay.setActionCommand(decodeText(OK_LABEL));
        okay.setFont(parent.plainFont);
        okay.setBackground(parent.backgroundColor);
        okay.setForeground(parent.foregroundColor);
        okay.addActionListener(this);
        responsePanel.add(okay);

        cancel = new JButton(decodeText(CANCEL_LABEL));
        cancel.setFont(parent.plainFont);
        cancel.setBackground(parent.backgroundColor);
        cancel.setForeground(parent.foregroundColor);
        cancel.addActionListener(this);
        responsePanel.add(cancel);

        help = new JButton(decodeText(HELP_LABEL));
        help.setFont(parent.plainFont);
        help.setBackground(parent.backgroundColor);
        help.setForeground(parent.foregroundColor);
        help.setEnabled(false);
        help.addActionListener(this);
        responsePanel.add(help);

        return responsePanel;
    }//createResponsePanel

    // Decodes a string by XOR-ing each character with a repeating five-value key
    private static String decodeText(String theString) {
        int i0;
        char[] temp = theString.toCharArray();
        int length = temp.length;
        for (int x = 0; x < length; x++) {
            i0 = x;
            temp[i0] ^= ((x % 5) == 0) ? 0x64 :
                    ((x % 5) == 1) ? 0x5F :
                            ((x % 5) == 2) ? 0x2A :
                                    ((x % 5) == 3) ? 0x54 : 0x78;
        }//for
        return new String(temp);
    }//decodeText

}//ArrayDialog
