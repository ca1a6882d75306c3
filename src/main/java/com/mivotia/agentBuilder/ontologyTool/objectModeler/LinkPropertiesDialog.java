/*
 * Shows a modal dialog for editing the label, description and type of the link currently selected
 * in the parent modeler's map area. Each time the dialog is shown, setVisible refreshes its fields
 * from that selection through setInformation. The action handler writes the edited values back to
 * the link and the object model, repaints the map and marks the modeler as modified. Combo entries
 * are mapped to and from the link's integer type codes by matching fixed strings. The owning frame
 * supplies the fonts, colours, link-type list and shared selection, so it must be an
 * ObjectModeler.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptInfo;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LinkPropertiesDialog extends JDialog implements ActionListener{

	/**
	 * Owning modeler; its mapArea.selected is read again at commit time rather than stored, so the
	 * edits go to whatever is selected when the action fires.
	 */
	private ObjectModeler parent;
	private JTextField linkNameField;
	private JTextArea description;
	private JComboBox linkTypes;
	private JButton okay;
	private JButton cancel;
	private JButton help;
	
	//label strings
	private static final String TITLE = "";
	private static final String OK_LABEL = "";
	private static final String CANCEL_LABEL = "";
	private static final String HELP_LABEL = "";
	private static final String NAME_LABEL = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String BROWSE_LABEL = "";
	private static final String LINK_TYPE_LABEL = "";
	private static final String LINK_TYPE_COMBO_LABEL = "";
	
	public LinkPropertiesDialog(Frame parentFrame){
		// The third argument makes the dialog modal, and the cast below throws ClassCastException
		// unless the frame is an ObjectModeler.
		super(parentFrame, zkmToString(""), true);
		parent = (ObjectModeler) parentFrame;
		Container pane = getContentPane();
		GridBagConstraints c = new GridBagConstraints();
		pane.setLayout(new GridBagLayout());
		pane.setBackground(parent.backgroundColor);
		pane.setFont(parent.plainFont);
		
		//add the label and the text field for the name
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = c.HORIZONTAL;
		c.insets = new Insets(10,10,10,0);
		c.anchor = c.EAST;
		JLabel label = new JLabel(zkmToString(""), JLabel.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		pane.add(label, c);
		
		//add the text field
		c.gridx = c.RELATIVE;
		c.gridy = c.RELATIVE;
		c.weightx = 1;
		c.fill = c.HORIZONTAL;
		c.insets = new Insets(10,0,10,5);
		c.anchor = c.CENTER;
		linkNameField = new JTextField(20);
		linkNameField.setFont(parent.plainFont);
		// Pressing Enter in the name field fires an action with this command, which
		// actionPerformed handles the same way as a button press.
		linkNameField.setActionCommand(zkmToString(""));
		linkNameField.addActionListener(this);
		pane.add(linkNameField, c);
		
		//add the browse button
		c.gridwidth = c.REMAINDER;
		c.fill = c.NONE;
		c.weightx = 0;
		c.insets = new Insets(10,0,10,10);
		JButton browse = new JButton(zkmToString(""));
		browse.setFont(parent.plainFont);
		browse.setBackground(parent.backgroundColor);
		browse.setForeground(parent.foregroundColor);
		browse.addActionListener(this);
		browse.setEnabled(false);
		pane.add(browse, c);
		
		//create label for the description
		c.gridwidth = 1;
		c.fill = c.HORIZONTAL;
		c.insets = new Insets(0,10,10,0);
		c.anchor = c.NORTHEAST;
		label = new JLabel(zkmToString(""), JLabel.RIGHT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		pane.add(label, c);
		
		//create the text area for the description
		c.weightx = 1;
		// Only the description area gets vertical weight, so any extra height from resizing goes
		// to it.
		c.weighty = 1;
		c.gridwidth = c.REMAINDER;
		c.fill = c.BOTH;
		c.insets = new Insets(0,0,10,10);
		c.anchor = c.CENTER;
		description = new JTextArea(5, 25);
		description.setFont(parent.plainFont);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(description);
		pane.add(scrollPane, c);
		
		//add the label for the link type combo
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.fill = c.HORIZONTAL;
		c.insets = new Insets(0,10,10,0);
		label = new JLabel(zkmToString(""), JLabel.RIGHT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		pane.add(label, c);
		
		//add the combo for the link type
		c.weightx = 1;
		c.gridwidth = c.REMAINDER;
		c.insets = new Insets(0,0,10,10);
		linkTypes = new JComboBox();
		// The extra row covers the leading entry that loadLinkTypes adds, so for example 6 link
		// types give 7 visible rows with no scrolling.
		linkTypes.setMaximumRowCount(parent.LINK_TYPES.length+1);
		loadLinkTypes();
		linkTypes.setFont(parent.plainFont);
		linkTypes.setBackground(parent.backgroundColor);
		linkTypes.setForeground(parent.foregroundColor);
		pane.add(linkTypes, c);
		
		//create the panel for the buttons
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = c.NONE;
		c.insets = new Insets(0,10,10,10);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(parent.backgroundColor);
		okay = new JButton(zkmToString(""));
		okay.setFont(parent.plainFont);
		okay.setBackground(parent.backgroundColor);
		okay.setForeground(parent.foregroundColor);
		okay.addActionListener(this);
		buttonPanel.add(okay);
		cancel = new JButton(zkmToString(""));
		cancel.setFont(parent.plainFont);
		cancel.setBackground(parent.backgroundColor);
		cancel.setForeground(parent.foregroundColor);
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		help = new JButton(zkmToString(""));
		help.setFont(parent.plainFont);
		help.setBackground(parent.backgroundColor);
		help.setForeground(parent.foregroundColor);
		help.addActionListener(this);
		help.setEnabled(false);
		buttonPanel.add(help);
		pane.add(buttonPanel, c);
		
		//add window listener
		addWindowListener(new WindowAdapter(){
			// Closing goes through the overridden setVisible, and with false it only hides the
			// dialog without refreshing the fields.
			public void windowClosing(WindowEvent e){
				setVisible(false);
			}
		});
		pack();
	}
	
	public void setInformation(){
		Object link = parent.mapArea.selected;
		// Clearing first means no text from a previous link remains when the selection is empty or
		// is not a link.
		resetFields();
		if(link == null) return;
		if(!(link instanceof ObjectLink)) return;
		ObjectLink objectLink = (ObjectLink) link;
		String linkName = objectLink.getLabel();
		// Type codes not listed here, such as 2, leave the combo on whatever entry it showed last.
		switch(objectLink.getType()){
			case(1):{
				linkTypes.setSelectedItem(zkmToString(""));
				break;
			}
			case(3):{
				linkTypes.setSelectedItem("");
				break;
			}
			case(4):{
				linkTypes.setSelectedItem(zkmToString(""));
				break;
			}
			case(5):{
				linkTypes.setSelectedItem(zkmToString(""));
				break;
			}
			case(6):{
				linkTypes.setSelectedItem("");
				break;
			}
			case(7):{
				linkTypes.setSelectedItem(zkmToString(""));
				break;
			}
		}
		// A null or empty label leaves both fields cleared. Otherwise the description is looked up
		// by label in the object model, and an unknown label gives an empty description.
		if(linkName == null) return;
		if(!(linkName.equals(""))){
			linkNameField.setText(linkName);
			ConceptInfo info = parent.mapArea.objectModel.getLink(linkName);
			if(info != null){
				description.setText(info.getDescription());
			}else{
				description.setText("");
			}
		}
	}
	
	public void setVisible(boolean flag){
		if(flag == true){
			setInformation();
			// Fields are refreshed before the superclass call because setVisible(true) on a modal
			// dialog blocks until the dialog is hidden.
			linkNameField.requestFocus();
		}
		super.setVisible(flag);
	}
	
	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		// Only two commands are handled; any other command is ignored and the dialog stays open.
		if(command.equals(zkmToString(""))){
			String linkName = linkNameField.getText().trim();
			String objectDescription = description.getText().trim();
			Object link = parent.mapArea.selected;
			// When nothing or a non-link is selected, the edits are discarded but the dialog still
			// closes.
			if(link != null && link instanceof ObjectLink){
				ObjectLink objectLink = (ObjectLink) link;
				String oldName = objectLink.getLabel();
				String oldType = (String) linkTypes.getSelectedItem();
				// The mapping runs only when the selection differs from one fixed string, and an
				// entry that matches none of the inner strings leaves the link's type unchanged.
				if(!(oldType.equals(zkmToString("")))){
					if(oldType.equals(zkmToString(""))){
						objectLink.setType(1);
					}else if(oldType.equals("")){
						objectLink.setType(3);
					}else if(oldType.equals(zkmToString(""))){
						objectLink.setType(4);
					}else if(oldType.equals(zkmToString(""))){
						objectLink.setType(5);
					}else if(oldType.equals("")){
						objectLink.setType(6);
					}else if(oldType.equals(zkmToString(""))){
						objectLink.setType(7);
					}
				}
				objectLink.setLabel(linkName);
				// Removing before adding means that an unchanged name is re-added with the new
				// description, rather than being removed after it was added.
				if(oldName != null) parent.mapArea.objectModel.removeLink(oldName);
				parent.mapArea.objectModel.addLink(linkName, objectDescription);
				parent.mapArea.repaint();
				// Flags the model as unsaved for the owning modeler.
				parent.isModified = true;
			}
			setVisible(false);
		}else if(command.equals(zkmToString(""))){
			setVisible(false);
		}
	}
	
	/*clears the name field and the text area for the
	description*/
	private void resetFields(){
		linkNameField.setText("");
		description.setText("");
	}
	
	/*fills the combo box with a leading prompt entry
	followed by the link types*/
	public void loadLinkTypes(){
		// Clearing the existing items lets this method be called again after the type list changes
		// without duplicating entries.
		int counter = linkTypes.getItemCount();
		if(counter > 0) linkTypes.removeAllItems();
		linkTypes.addItem(zkmToString(""));
		for(int i=0; i < parent.LINK_TYPES.length;i++){
			linkTypes.addItem(parent.LINK_TYPES[i]);
		}
	}
	
	//decodes the masked string literals
	private static String zkmToString(String s){
		// Each character is XORed with a mask chosen by its position modulo 5 (44, 11, 50, 37,
		// 28), so index 7 uses 50. Because XOR undoes itself, applying the method twice returns
		// the input.
		char[] cs = s.toCharArray();
		int length = cs.length;
		for(int i=0; i < length; i++){
			char ch = cs[i];
			int mask;
			switch(i % 5){
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 28;
					break;
			}
			cs[i] = (char) (ch ^ mask);
		}
		return new String(cs);
	}
}
