/*
 * Modal dialog that lets the user pick a message property from a tree and a value from an editable
 * combo box, then adds that pair to a Pattern as a bound value. Selecting a tree node refills the
 * combo with suggestions for that property and records the property in _lastChoice. Suggestions
 * come from KQML performatives, the editor's agents, Java types plus profile names, ontologies or
 * protocols. OK builds an Attribute from the chosen or typed value, adds it to the pattern and
 * rewrites the caller's pattern field with the reported range highlighted. Labels and property
 * names pass through decodeString, both where they are set and where they are compared.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.BeliefTemplate;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.BoundValue;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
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
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import java.awt.event.WindowAdapter;

/**
 * Needed for the raw JComboBox, Vector and Enumeration uses below.
 */
@SuppressWarnings(value = { "unchecked", "rawtypes" })
class MessageValueDialog extends JDialog implements ActionListener, TreeSelectionListener {
    // Updated on every non-root tree selection. OK compares it with a decoded property name to
    // choose how the Attribute is built.
    private String _lastChoice = "";

    // Cast from the owning frame, so the dialog must be opened from a RuleEditor.
    private RuleEditor _parent;

    private JButton _okay , _cancel , _help;
    private JPanel _mainPanel , _variablePanel;
    private JTree _messageTree;
    private JComboBox _values;

    // Both are supplied by the caller. OK mutates the pattern and overwrites the field's text, so
    // the caller sees the result without a return value.
    private ReadOnlyPatternArea     patternField;
    private Pattern                 pattern;

    private static final  String TITLE                    = "";
    private static final  String OK_LABEL                 = "";
    private static final  String CANCEL_LABEL             = "";
    private static final  String HELP_LABEL               = "";
    private static final  String MESSAGE_PROPERTIES_LABEL = "";

    public MessageValueDialog(Frame frame, ReadOnlyPatternArea pf, Pattern p) {
        // Modal, so showing the dialog blocks the caller until OK, Cancel or the window close
        // hides it.
        super(frame, decodeString(TITLE), true);

        _parent = (RuleEditor) frame;

        this.patternField  = pf;
        this.pattern   =   p;

        Container container = getContentPane();
        container.setBackground(_parent.backgroundColor);
        container.setFont(_parent.plainFont);
        GridBagConstraints constraint = new GridBagConstraints();
        container.setLayout(new GridBagLayout());
        // The main tree panel takes row 0 with weight in both directions, so it absorbs all
        // resizing.
        constraint.gridx = 0; constraint.gridy = 0;
        constraint.gridwidth = GridBagConstraints.REMAINDER;
        constraint.gridheight  = 1;
        constraint.weightx = 1.0; constraint.weighty = 1.0;
        constraint.insets = new Insets(10, 10, 10, 10);
        constraint.fill = GridBagConstraints.BOTH;
        _mainPanel = createMainPanel();
        _mainPanel.setBackground(_parent.backgroundColor);
        container.add(_mainPanel, constraint);

        // Using -1 (RELATIVE) for gridx and gridy with REMAINDER width stacks each later panel on
        // its own row below the previous one. Zero weighty keeps those rows at their preferred
        // height.
        constraint.gridx = -1; constraint.gridy = -1;
        constraint.weighty = 0.0;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.insets = new Insets(0, 10, 10, 10);
        _variablePanel = createVariablePanel();
        _variablePanel.setBackground(_parent.backgroundColor);
        container.add(_variablePanel, constraint);
        JPanel panel = createResponsePanel();
        panel.setBackground(_parent.backgroundColor);
        container.add(panel, constraint);
        addWindowListener(new WindowAdapter() {
            // Closing the window goes through the overridden setVisible, hiding the dialog instead
            // of disposing it.
            public void windowClosing(WindowEvent event) { setVisible(false); }
            });
        pack();
    }

    public void setVisible(boolean visible) {
        // Re-centres over the editor each time the dialog is shown, not only on the first show.
        if (visible) { Shared.centerComponent(_parent, this); }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();

        if (action.equals(decodeString(OK_LABEL))) {
            // The combo is editable, so this may be typed text rather than a listed suggestion.
            // Null means nothing is selected and OK does nothing.
            String value = (String) _values.getSelectedItem();
            if (value == null) { return; }

            if (value.startsWith("")) {
                return;
            }

            Attribute attribute = null;

            if(_lastChoice.equals(decodeString(""))) {
            	attribute = new Attribute(null, decodeString(""), value);
            }
            else {
            	attribute = new Attribute(null, decodeString(""), value);
            }
            BoundValue boundValue = new BoundValue(attribute);
            // The returned status carries the correctness flag, highlight range and error message.
            // The field text is replaced first so the highlight indices apply to the new pattern
            // text.
            PatternStatus status = pattern.addBoundValue(boundValue);
            patternField.setText(pattern.toString());
            patternField.select(status.getHighlightStart(),
                                        status.getHighlightEnd());

            // The error is shown, and the dialog still hides afterwards whether or not the status
            // is correct.
            if(!status.getIsCorrect()) {
	            JOptionPane.showMessageDialog(_parent, status.getErrorMessage(),
	                                          decodeString(""), JOptionPane.ERROR_MESSAGE);
            }

            setVisible(false);
            return;
        }
        // The Cancel button has no explicit action command, so Swing uses its label text. That
        // text is decodeString(CANCEL_LABEL), which is why this comparison matches.
        if (action.equals(decodeString(CANCEL_LABEL))) {
            setVisible(false);
            return;
        }
    }

    public void valueChanged(TreeSelectionEvent event) {
        // Null when the selection is cleared, for example by a deselect, so there is nothing to
        // load.
        TreePath path = event.getNewLeadSelectionPath();
        if (path == null) { return; }
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                                           path.getLastPathComponent();
        // The root node only labels the tree and is not a property, so selecting it leaves the
        // combo unchanged.
        if (node.isRoot()) { return; }

        String choice = (String) node.getUserObject();
        // Values are loaded for the new choice before it is recorded, so _lastChoice always names
        // the property whose suggestions are listed.
        loadValues(choice); _lastChoice = choice;
    }

    private JPanel createMainPanel() {
        GridBagConstraints constraint = new GridBagConstraints();

        JPanel mainPanel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decodeString(MESSAGE_PROPERTIES_LABEL));
        border.setTitleFont(_parent.boldFont);
        border.setTitleColor(_parent.foregroundColor);
        mainPanel.setBorder(border);
        mainPanel.setBackground(_parent.backgroundColor);

        constraint.gridx = 0; constraint.gridy = 0;
        constraint.gridwidth = GridBagConstraints.REMAINDER;
        constraint.gridheight  = 1;
        constraint.weightx = 1.0; constraint.weighty = 1.0;
        constraint.insets = new Insets(0, 0, 0, 0);
        constraint.fill = GridBagConstraints.BOTH;

        // One child per entry of KQML_MESSAGE_CONDITION_LIST under a single root. Each child's
        // user object is the condition string that valueChanged casts back to String.
        DefaultMutableTreeNode base = new DefaultMutableTreeNode(decodeString(""));
        for (int i = 0; i < Constants.KQML_MESSAGE_CONDITION_LIST.length; i++) {
            String condition = Constants.KQML_MESSAGE_CONDITION_LIST[i];
            Shared.insertSorted(base, new DefaultMutableTreeNode(condition));
        }
        _messageTree = new JTree(base);
        _messageTree.setCellRenderer(new DialogTreeCellRenderer());
        _messageTree.setDoubleBuffered(true);
        _messageTree.setFont(_parent.plainFont);
        _messageTree.addTreeSelectionListener(this);
        mainPanel.add(new JScrollPane(_messageTree), constraint);
        return mainPanel;
    }

    private JPanel createVariablePanel() {
        GridBagConstraints constraint = new GridBagConstraints();

        JPanel locationPanel = new JPanel(new GridBagLayout());
        locationPanel.setBackground(_parent.backgroundColor);
        constraint.gridx = 0; constraint.gridy = 0;
        constraint.gridwidth = GridBagConstraints.REMAINDER;
        constraint.gridheight  = 1;
        constraint.weightx = 1.0; constraint.weighty = 0.0;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        _values = new JComboBox();
        _values.setFont(_parent.plainFont);
        _values.setBackground(_parent.backgroundColor);
        _values.setForeground(_parent.foregroundColor);
        // Starts with one decoded entry and is editable, so a value can be typed even when no
        // property has been chosen.
        _values.addItem(decodeString(""));
        _values.setEditable(true);
        locationPanel.add(_values, constraint);
        return locationPanel;
    }

    private JPanel createResponsePanel() {
        JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        _okay = new JButton(decodeString(OK_LABEL));
        // The action command is set explicitly to the same decoded label that actionPerformed
        // compares against.
        _okay.setActionCommand(decodeString(OK_LABEL));
        _okay.setFont(_parent.plainFont);
        _okay.setBackground(_parent.backgroundColor);
        _okay.setForeground(_parent.foregroundColor);
        _okay.addActionListener(this);
        responsePanel.add(_okay);

        _cancel = new JButton(decodeString(CANCEL_LABEL));
        _cancel.setFont(_parent.plainFont);
        _cancel.setBackground(_parent.backgroundColor);
        _cancel.setForeground(_parent.foregroundColor);
        _cancel.addActionListener(this);
        responsePanel.add(_cancel);

        _help = new JButton(decodeString(HELP_LABEL));
        _help.setFont(_parent.plainFont);
        _help.setBackground(_parent.backgroundColor);
        _help.setForeground(_parent.foregroundColor);
        // The Help button is disabled, and actionPerformed has no branch for it.
        _help.setEnabled(false);
        _help.addActionListener(this);
        responsePanel.add(_help);
        return responsePanel;
    }

    private void loadValues(String choice) {
        // Each call resets the combo to the single leading entry before adding suggestions, so
        // lists from earlier choices never mix.
        _values.removeAllItems();
        _values.addItem(decodeString(""));

        if (choice.equals(decodeString(""))) {
            for (int i = 0; i < Constants.KQML_PERFORMATIVE_LIST.length; i++) {
                String performative = Constants.KQML_PERFORMATIVE_LIST[i];
                Shared.insertSorted(_values, performative, 0);
            }
            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        if (choice.equals(decodeString("")) ||
            choice.equals(decodeString("")) ||
            choice.equals(decodeString("")) ||
            choice.equals(decodeString(""))) {

            // With no agents this returns early, skipping the reselect and focus steps the other
            // branches perform.
            if (_parent.agentVector.size() == 0) {
                return;
            }
            Enumeration elements = _parent.agentVector.elements();
            while (elements.hasMoreElements()) {
                String agent = (String) elements.nextElement();
                Shared.insertSorted(_values, agent, 0);
            }
            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        if (choice.equals(decodeString(""))) {

            for (int i = 0; i < Constants.JAVA_TYPE_LIST.length; i++) {
                String type = Constants.JAVA_TYPE_LIST[i];
                Shared.insertSorted(_values, type, 0);
            }
            // The item count after the type entries is passed as the start index for profile
            // names. It is then refreshed so belief-template names get their own start index after
            // the Pac names. For example, with 8 items after the types and 3 Pac names, the
            // templates start at 11.
            int base = _values.getItemCount();

            Enumeration elements = _parent.getAgentProfile().getPacs().elements();
            while (elements.hasMoreElements()) {
                Pac pac = (Pac) elements.nextElement();
                Shared.insertSorted(_values, pac.getName(), base);
            }
            base = _values.getItemCount();

            elements = _parent.getAgentProfile().getBeliefTemplates().elements();
            while (elements.hasMoreElements()) {
                BeliefTemplate template = (BeliefTemplate) elements.nextElement();
                Shared.insertSorted(_values, template.getName(), base);
            }

            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        // These properties offer no suggested values
        if (choice.equals(decodeString("")) ||
            choice.equals(decodeString("")) ||
            choice.equals(decodeString(""))) {
            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        if (choice.equals(decodeString(""))) {
            // An empty ontology list returns early, leaving only the leading entry and no refocus.
            Vector stringVector = _parent.ontologyVector;
            if (stringVector.size() == 0) {
                return;
            }
            Enumeration elements = stringVector.elements();
            while (elements.hasMoreElements()) {
                String name = (String) elements.nextElement();
                Shared.insertSorted(_values, name, 0);
            }
            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        if (choice.equals(decodeString(""))) {
            // Protocol names are taken from the keys of protocolStore, not its values.
            Enumeration elements = _parent.protocolStore.keys();
            while (elements.hasMoreElements()) {
                String name = (String) elements.nextElement();
                Shared.insertSorted(_values, name, 0);
            }
            _values.setSelectedIndex(0);
            _values.revalidate();
            _values.requestFocus();
            return;
        }

        // A property matching none of the branches above gets no suggestions, only the leading
        // entry.
        _values.setSelectedIndex(0);
        _values.revalidate();
        _values.requestFocus();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        // Same position-modulo-5 XOR scheme as in the callback class, but with a different key
        // cycle. For example, index 5 gives 5 % 5 = 0, so key 21. Strings encoded for one class
        // therefore do not decode correctly in the other.
        char[] data = string.toCharArray();
        for (int i = 0, n = data.length; i < n; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 4;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return (new String(data));
    }
}
