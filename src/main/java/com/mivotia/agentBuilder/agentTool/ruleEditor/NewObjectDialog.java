/*
 * Shows a modal dialog where the user picks a class and one of its constructors, then adds a
 * NewObject to the Pattern being edited. The user can pick from one of two trees: the agent
 * profile's pacs, or the Java type list plus the Java pacs. Building the dialog fills the pac and
 * Java pac tables first, because both panel builders read them. After that, tree selections refill
 * the matching constructor combo, and tab changes recolour the tabs. On OK, actionPerformed reads
 * the selected tab's tree and combo, calls Pattern.addNewObject, rewrites the read-only pattern
 * area and selects the range reported by the returned PatternStatus.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.NewObject;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * One object handles button actions, selections in both trees and tab changes, so every handler
 * works out which control is involved from dialog state rather than from separate listener
 * objects.
 */
public class NewObjectDialog extends JDialog 
    implements ActionListener, TreeSelectionListener, ChangeListener {

    protected JButton okay, cancel, help;
    protected JTabbedPane tabbedPane;
    protected JPanel primitivePanel, pacPanel;
    protected JTree primitiveTree, pacTree;
    protected JComboBox pacConstructors, javaConstructors;
    /**
     * Each entry becomes a leaf of the primitive tree, alongside the names of the Java pacs.
     */
    protected String[] primitives = Constants.JAVA_CLASS_LIST;
    /**
     * Keyed by pac name. If the parent editor has no agent profile, this stays empty and the pac
     * tree shows only its root.
     */
    protected Hashtable pacs = new Hashtable();
    /**
     * Looked up by tree node name in valueChanged to find constructors; its values' names are also
     * added to the primitive tree.
     */
    protected Hashtable javaPacs = new Hashtable();
    protected Hashtable beliefTemplates = new Hashtable();

    //Messages
    protected static final String
        title = (""),
        PRIMITIVE_RADIO_LABEL = (""),
        PAC_RADIO_LABEL = (""),
        OK_LABEL = (""),
        CANCEL_LABEL = (""),
        HELP_LABEL = ("");
        

    private boolean displayBeliefs;
    private RuleEditor parent;
    private ReadOnlyPatternArea patternField;
    private Pattern pattern;

    /* these are panel spesific messages */
    private static final String
	CONSTRUCTOR_LABEL = (""),
	CONSTRUCTOR_COMBO_LABEL = (""),
	PAC_LABEL = (""),
	JAVA_TYPES_LABEL = ("");

    /**
     * The parent frame must be a RuleEditor, because it is cast straight away and its colours,
     * fonts and agent profile are read throughout; any other Frame causes a ClassCastException
     * here.
     */
    public NewObjectDialog(Frame parent, ReadOnlyPatternArea patternField, Pattern pattern, boolean displayBeliefs) {
	super(parent, decodeString(title), true);

	this.parent = (RuleEditor)parent;
	this.patternField = patternField;
	this.pattern = pattern;
	this.displayBeliefs = displayBeliefs;
	// This must run before createPrimitivePanel, which enumerates javaPacs to build its tree.
	this.javaPacs = Pac.getJavaPacs();

	if (this.parent.agentProfile != null) {
		this.pacs = this.parent.agentProfile.getPacs();
	}

	Container dialogContainer = this.getContentPane();
	dialogContainer.setBackground(this.parent.backgroundColor);
	dialogContainer.setFont(this.parent.plainFont);

	GridBagConstraints gbc = new GridBagConstraints();
	dialogContainer.setLayout(new GridBagLayout());
       
	/* add the relevant panels to the dialog */
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(10,10,10,10);
	gbc.fill = GridBagConstraints.BOTH;

	this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	// The pac panel is added first, so it is tab 0 and the one shown when the dialog opens. Both
	// builders depend on the tables set above.
	this.pacPanel = createPacPanel();
	this.primitivePanel = createPrimitivePanel();
	this.tabbedPane.add(decodeString(PAC_RADIO_LABEL), this.pacPanel);
	this.tabbedPane.add(decodeString(PRIMITIVE_RADIO_LABEL), this.primitivePanel);
	this.tabbedPane.setFont(this.parent.plainFont);
	this.tabbedPane.addChangeListener(this);
	// Starts every tab darker; stateChanged then gives the selected tab the plain background.
	this.tabbedPane.setBackground(this.parent.backgroundColor.darker());
	this.tabbedPane.setForeground(this.parent.foregroundColor);
	dialogContainer.add(this.tabbedPane, gbc);

	/* add the dialog resposne buttons */
	gbc.gridx = GridBagConstraints.RELATIVE;
	// The tabbed pane spans the full width (REMAINDER), so RELATIVE puts the button row on the
	// next row below it.
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.weighty = 0;
	gbc.insets = new Insets(0,10,10,10);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	JPanel responsePanel = createResponsePanel();
	responsePanel.setBackground(this.parent.backgroundColor);
	dialogContainer.add(responsePanel, gbc);
	
	/* add a window listener for closing the window */
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent we) {
		    setVisible(false);
		}
	    });

	/* all done, so pack */
	pack();
    }

    /**
     * Recolours every tab on each change: the selected index gets the parent's plain background
     * and all others get the darker shade. For example, with two tabs and index 1 selected, tab 1
     * turns plain and tab 0 turns darker.
     */
    public void stateChanged (ChangeEvent ce) {
	Object obj = ce.getSource();
	if(!obj.equals(this.tabbedPane))
		return;
	int selected = this.tabbedPane.getSelectedIndex();
	int count = this.tabbedPane.getTabCount();
	for (int i=0;i<count;i++) {
		if(i == selected){
			this.tabbedPane.setBackgroundAt(selected, this.parent.backgroundColor);
			this.tabbedPane.setForegroundAt(selected, this.parent.foregroundColor);
		}
		else{
			this.tabbedPane.setBackgroundAt(i, this.parent.backgroundColor.darker());		
			this.tabbedPane.setForegroundAt(i, this.parent.foregroundColor);		
		}
	}
    }   

    /* center on parent */
    public void setVisible(boolean visibility) {
	// Centres on the editor before showing. Because the dialog is modal, super.setVisible(true)
	// blocks the caller until the dialog is hidden.
	if (visibility) 
	    Shared.centerComponent(this.parent, this);
	super.setVisible(visibility);
    }

    /* respond to response button */
    public void actionPerformed(ActionEvent event){
	// Buttons use their text as the action command, so the handler matches on the same decoded
	// labels the buttons were built with. The Help button is disabled and never fires.
	String action = event.getActionCommand();
	if(action.equals(decodeString(OK_LABEL))){
	    // This fresh status is what gets highlighted whenever no object is added.
	    PatternStatus status = new PatternStatus();
	    Component component = this.tabbedPane.getSelectedComponent();
	    if(component.equals(this.primitivePanel)){
		DefaultMutableTreeNode selection = (DefaultMutableTreeNode)this.primitiveTree.getLastSelectedPathComponent();
		// With nothing or only the root selected, nothing is added and the pattern text is just
		// redrawn.
		if(selection == null) {
		    this.patternField.setText(this.pattern.toString());
		    this.patternField.select(status.getHighlightStart(),
					    status.getHighlightEnd());
		}
	        else if(selection.isRoot()){
		    this.patternField.setText(this.pattern.toString());
		    this.patternField.select(status.getHighlightStart(),
					     status.getHighlightEnd());
		}
		else {
		    /* extract selected var and constructor */
		    String name = (String) selection.getUserObject();
		    Method constructor = null;
		    Object obj = ((Object) this.javaConstructors.getSelectedItem());
		    // The combo still holds the placeholder string and the name is a Java type. A
		    // one-parameter constructor is therefore built from the name, with its parameter type
		    // taken from Constants.convertWrapperToPrivitive(name).
		    if((obj instanceof String) && Constants.isJavaType(name)) {
		        constructor = new Method(name);
		        Vector parameters = new Vector();
		        parameters.addElement(new Parameter(decodeString(CONSTRUCTOR_LABEL) + name, Constants.convertWrapperToPrivitive(name)));
	           	((Method)constructor).setParameters(parameters);
		    } else if(!(obj instanceof Method)){
			    JOptionPane.showMessageDialog(this,
							  decodeString(JAVA_TYPES_LABEL),
							  decodeString(OK_LABEL),
							  JOptionPane.ERROR_MESSAGE);
			return;			    
		    } else
			    constructor = (Method) obj;
		    
		    /* construct new object and add to status */
		    NewObject newObject = new NewObject(name, constructor);
		    // From here on, addNewObject's status decides the highlight range and whether an error
		    // is shown.
		    status = this.pattern.addNewObject(newObject);
		    /* update the read only text area */
		    this.patternField.setText(this.pattern.toString());
		    this.patternField.select(status.getHighlightStart(),
					     status.getHighlightEnd());
		}
	    }
	    else if(component.equals(this.pacPanel)){
		    // A null or root selection skips the add, but the pattern text is still redrawn below.
		    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)this.pacTree.getLastSelectedPathComponent();
		    if(treeNode != null)
			    if(!treeNode.isRoot()){
				String name = (String)treeNode.getUserObject();
				/* get constructor info */
				Object obj = this.pacConstructors.getSelectedItem();
				Method constructor;
				// The placeholder means no constructor was chosen. Unlike the primitive tab, no
				// constructor is built for the user, and the dialog stays open.
				if(obj instanceof String){
				    JOptionPane.showMessageDialog(this,
								  decodeString(CONSTRUCTOR_LABEL), 
								  decodeString(OK_LABEL),
								  JOptionPane.ERROR_MESSAGE);
				    return;
				}
				// Any item that is not a Method is also refused before the cast below.
				if(!(obj instanceof Method)){
				    JOptionPane.showMessageDialog(this,
								  decodeString(CONSTRUCTOR_LABEL), 
								  decodeString(OK_LABEL),
								  JOptionPane.ERROR_MESSAGE);
				    return;
				}
				constructor = (Method)obj;
				/* constructor and name ok so create NewObject */
				NewObject newObject = new NewObject(name, constructor);
				status = this.pattern.addNewObject(newObject);
			    }
		    this.patternField.setText(this.pattern.toString());
		    this.patternField.select(status.getHighlightStart(),
					     status.getHighlightEnd());			    
	    }
	    else{
	        // Neither known panel is selected, so the text is only redrawn.
	        this.patternField.setText(this.pattern.toString());
	        this.patternField.select(status.getHighlightStart(),
					     status.getHighlightEnd());			    
	    }
	    /* error occured*/
	    if(!status.getIsCorrect())
		/* display error message */
		JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(),
					      decodeString(OK_LABEL),
					      JOptionPane.ERROR_MESSAGE);
	    // Reached after every OK path that did not return early. An incorrect status has already
	    // been reported above, with the editor as owner, and the dialog closes either way.
	    this.setVisible(false);
	    return;
	}
	else if(action.equals(decodeString(CANCEL_LABEL)))
		this.setVisible(false);
    }
     
    /* respond to tree selection  */
    public void valueChanged(TreeSelectionEvent event) {
	// The lead path is null when the selection is cleared, so there is nothing to load.
	TreePath path = event.getNewLeadSelectionPath();
	if(path == null)
		    return;
	// Both trees share this listener, so the currently selected tab, not the event source, decides
	// which tree and combo are involved.
	DefaultMutableTreeNode selection = (DefaultMutableTreeNode)path.getLastPathComponent();
	/* get name of selected obj */
	Component component = this.tabbedPane.getSelectedComponent();
	String name;
	if(component.equals(this.pacPanel)){
		// The root and names with no pac entry return early, and pacConstructors then keeps
		// whatever items it already had.
		if(selection.isRoot()) return;
		name = (String)selection.getUserObject();
		Pac pac = (Pac) this.pacs.get(name);
		if(pac == null) 
		    return;
		/* get the pac's constructors */
		this.pacConstructors.removeAllItems();
		this.pacConstructors.addItem(decodeString(CONSTRUCTOR_COMBO_LABEL));
		Method[] constructors = pac.getConstructors();
		for(int i = 0; i < constructors.length;i++)
		    this.pacConstructors.addItem(constructors[i]);		
		return;
	}
	else if(!component.equals(this.primitivePanel))
		return;
	/* not pac so it is primitive */
	name = (String)selection.getUserObject();
	// Names from Constants.JAVA_CLASS_LIST may have no Java pac entry. The combo is then disabled
	// with only the placeholder, and OK falls back to the one-parameter constructor built in
	// actionPerformed.
	Pac pac = (Pac) this.javaPacs.get(name);
	/* no constructor of an earlier selection stays */
	this.javaConstructors.removeAllItems();
	this.javaConstructors.addItem(decodeString(CONSTRUCTOR_COMBO_LABEL));
	// The root also disables the combo, even though its label was looked up above.
	if(pac == null || selection.isRoot()){
	    this.javaConstructors.setEnabled(false);
	    return;
	}
	this.javaConstructors.setEnabled(true);
	/* get the pac's constructors */
	Method[] constructors = pac.getConstructors();
	for(int i = 0;i < constructors.length;i++)
	  this.javaConstructors.addItem(constructors[i]);
    }

    /* build and return the panel which dispays the primitive trees */
    private JPanel createPrimitivePanel(){  
	// The tree holds every JAVA_CLASS_LIST name plus each Java pac's name, except a pac whose name
	// equals the decoded PAC_LABEL. Each name is added through Shared.insertSorted rather than
	// appended.
	GridBagConstraints gbc = new GridBagConstraints();
	JPanel primitivePanel = new JPanel(new GridBagLayout());
	primitivePanel.setBackground(this.parent.backgroundColor);

	/* set pane main container attributes */
	gbc.gridx = 0; 
	gbc.gridy = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx    = 1.0;
	gbc.weighty    = 1.0;
	gbc.insets    = new Insets(0,0,0,0);
	gbc.fill      = GridBagConstraints.BOTH;

	DefaultMutableTreeNode root = new DefaultMutableTreeNode(decodeString(PRIMITIVE_RADIO_LABEL));
	DefaultMutableTreeNode child;
	for(int i = 0;i < this.primitives.length;i++){
	    child = new DefaultMutableTreeNode(this.primitives[i]);
	    Shared.insertSorted(root, child);
	}
	// Names come from the pacs' getName(), while valueChanged looks them up by javaPacs key, so
	// lookups succeed only where the two match.
	Enumeration primitives = this.javaPacs.elements();
	while(primitives.hasMoreElements()) {
	    String element = ((Pac)primitives.nextElement()).getName();
	    if(element.equals(decodeString(PAC_LABEL)))
		    continue;
	    child = new DefaultMutableTreeNode(element);
	    Shared.insertSorted(root, child);
	}
	// The tree's only selection listener is this dialog, which refills javaConstructors.
	this.primitiveTree = new JTree(root);
	this.primitiveTree.setCellRenderer(new DialogTreeCellRenderer());
	this.primitiveTree.addTreeSelectionListener(this);
	primitivePanel.add(new JScrollPane(this.primitiveTree), gbc);
	/* construct constructors panel */
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.weighty = 0;
	gbc.insets =new  Insets(0,0,0,0);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	JLabel label = new JLabel(decodeString(CONSTRUCTOR_COMBO_LABEL), JLabel.LEFT);
	label.setFont(this.parent.plainFont);
	label.setBackground(this.parent.backgroundColor);
	label.setForeground(this.parent.foregroundColor);
	primitivePanel.add(label, gbc);
	gbc.insets =new  Insets(0,0,5,0);
	// Holds only the placeholder until a tree selection loads real Method items.
	this.javaConstructors = new JComboBox();
	this.javaConstructors.setFont(this.parent.plainFont);
	this.javaConstructors.setBackground(this.parent.backgroundColor);
	this.javaConstructors.setForeground(this.parent.foregroundColor);
	this.javaConstructors.addItem(decodeString(CONSTRUCTOR_COMBO_LABEL));
	primitivePanel.add(this.javaConstructors,  gbc);
	return primitivePanel;
    }

    /* build and return the panel which displays the pac trees */
    private JPanel createPacPanel(){
	GridBagConstraints gbc = new GridBagConstraints();
	JPanel pacPanel = new JPanel(new GridBagLayout());
	pacPanel.setBackground(this.parent.backgroundColor);

	/* set pane main container attributes */
	gbc.gridx = 0; 
	gbc.gridy = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx    = 1.0;
	gbc.weighty    = 1.0;
	gbc.insets    = new Insets(0,0,10,0);
	gbc.fill      = GridBagConstraints.BOTH;

	// The pac tree lists the keys of pacs, which are the same keys valueChanged uses to fetch the
	// selected pac.
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(decodeString(PAC_LABEL));
	DefaultMutableTreeNode child;
	Enumeration pacs = this.pacs.keys();
	while(pacs.hasMoreElements()) {
	    String element = (String)pacs.nextElement();
	    child = new DefaultMutableTreeNode(element);
	    Shared.insertSorted(root, child);
	}
	this.pacTree = new JTree(root);
	this.pacTree.setCellRenderer(new DialogTreeCellRenderer());
	this.pacTree.addTreeSelectionListener(this);
	pacPanel.add(new JScrollPane(this.pacTree), gbc);
	/* construct constructors panel */
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.weighty = 0;
	gbc.insets =new  Insets(0,0,0,0);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	// The label text is the same decoded CONSTRUCTOR_LABEL that the pac-tab error dialogs show
	// when no constructor is picked.
	JLabel label = new JLabel(decodeString(CONSTRUCTOR_LABEL), JLabel.LEFT);
	label.setFont(this.parent.plainFont);
	label.setBackground(this.parent.backgroundColor);
	label.setForeground(this.parent.foregroundColor);
	pacPanel.add(label, gbc);
	gbc.insets =new  Insets(0,0,5,0);
	// Starts with only the placeholder. valueChanged clears and refills it whenever a pac with an
	// entry in pacs is selected.
	this.pacConstructors = new JComboBox();
	this.pacConstructors.setFont(this.parent.plainFont);
	this.pacConstructors.setBackground(this.parent.backgroundColor);
	this.pacConstructors.setForeground(this.parent.foregroundColor);
	this.pacConstructors.addItem(decodeString(CONSTRUCTOR_COMBO_LABEL));
	pacPanel.add(this.pacConstructors,  gbc);
	return pacPanel;
    }

    /* build and return the panel which dispays the button responses */
    private JPanel createResponsePanel() {
	GridBagConstraints gbc = new GridBagConstraints();
	JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	// The decoded button text doubles as the action command that actionPerformed compares against.
	this.okay = new JButton(decodeString(OK_LABEL));
	this.okay.setFont(this.parent.plainFont);
	this.okay.setBackground(this.parent.backgroundColor);
	this.okay.setForeground(this.parent.foregroundColor);		
	this.okay.addActionListener(this);
	responsePanel.add(this.okay);	
	this.cancel = new JButton(decodeString(CANCEL_LABEL));
	this.cancel.setFont(this.parent.plainFont);
	this.cancel.setBackground(this.parent.backgroundColor);
	this.cancel.setForeground(this.parent.foregroundColor);
	this.cancel.addActionListener(this);
	responsePanel.add(this.cancel);	
	this.help = new JButton(decodeString(HELP_LABEL));
	this.help.setFont(this.parent.plainFont);
	this.help.setBackground(this.parent.backgroundColor);
	this.help.setForeground(this.parent.foregroundColor);
	// The button is disabled, so its registered listener is never called.
	this.help.setEnabled(false);
	this.help.addActionListener(this);
	responsePanel.add(this.help);
	return responsePanel;
    }

    
    /* decodes a string XOR'd with a repeating five-character key */
    static private String decodeString(String msg) {
        // Works on a copy of msg's characters, so the argument is left unchanged and the result
        // has the same length. Because XOR is its own inverse, applying this twice returns the
        // input.
        String result;
	char[] chars = msg.toCharArray();
	int length = chars.length;
	for(int i=0;i<length;i++) {
            char xorKey;
            // Positions 0, 5, 10 and so on share the first key character, positions 1, 6, 11 and
            // so on share the second, and so on for all five.
            switch(i%5) {
                case 0:
		            xorKey = 't';
                    break;
                case 1:
		            xorKey = '_';
                    break;
                case 2:
                        xorKey = '&';
                    break;
                case 3:
                        xorKey = ')';
                    break;
                default:
                        xorKey = '7';
                    break;
            }
            // XOR each character with the key character for its position.
            chars[i] = (char)(chars[i]^xorKey);
        }
	result = new String(chars);
        return result;
    }
}// NewObjectDialog
