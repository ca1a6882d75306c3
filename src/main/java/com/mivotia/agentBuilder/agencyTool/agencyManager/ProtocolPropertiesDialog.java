/*
 * A modal dialog that shows a protocol's name, which cannot be edited, and its description, and on
 * OK writes them back to the parent AgencyManager. Each setVisible(true) reloads the fields from
 * the held ProtocolInfo through setInformation. actionPerformed matches action commands against
 * decoded label strings. On OK it checks the name and looks for a clash in the parent's protocol
 * table. It then updates the Protocol found under the old name and files it again in the table and
 * the sorted list under the new name. Cancel sets info to null, so later loads do nothing.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProtocolPropertiesDialog extends JDialog implements ActionListener {
	private static final String TITLE = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String OK_LABEL = "";
	private static final String CANCEL_LABEL = "";
	private static final String HELP_LABEL = "";
	/**
	 * Name captured by the last setInformation; actionPerformed uses it to skip the clash check
	 * for an unchanged name and as the key for removing the old table and list entries.
	 */
	private String							oldName = null;
	/**
	 * Record being edited; set to null by cancel(), after which setInformation returns without
	 * touching the fields.
	 */
	private ProtocolInfo    		info = null;
	private AgencyManager 				parent;
	private JTextField 						nameField;
  private JTextArea      		description;
  private JButton        				okay;
  private JButton        				cancel;
  private JButton        				help;
	
  public ProtocolPropertiesDialog(AgencyManager parent, ProtocolInfo info) {
		// The dialog is modal, so setVisible(true) does not return until the dialog is hidden
		// again.
		super(parent.frame, decodeString(TITLE), true); 
		this.parent = parent;
		this.info = info;
		
		GridBagConstraints constraints = new GridBagConstraints();
		Container container = getContentPane();

		container.setLayout(new GridBagLayout());
		container.setBackground(parent.frame.backgroundColor);
		container.setFont ( parent.frame.plainFont );
 
		constraints.gridwidth=1;
		constraints.gridheight=1;
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.weightx=1.0;
		constraints.weighty=0.0;
		constraints.insets=new Insets(5,20,0,20);
		constraints.fill=GridBagConstraints.HORIZONTAL;
	
		JLabel     descriptionLabel = new JLabel(decodeString(DESCRIPTION_LABEL));
    descriptionLabel.setFont ( parent.frame.plainFont );
    descriptionLabel.setForeground ( parent.frame.foregroundColor );
		container.add(descriptionLabel, constraints);

		constraints.gridwidth = 4;
		constraints.gridy++;
		constraints.fill=GridBagConstraints.BOTH;
		constraints.insets=new Insets(0,20,5,20);
		nameField = new JTextField(20);

		// Gives the field the same action command as the OK button, so its action events take the
		// OK branch of actionPerformed.
		nameField.setActionCommand(decodeString(OK_LABEL));
		nameField.addActionListener(this);
    nameField.setFont ( parent.frame.plainFont );
    descriptionLabel.setForeground ( parent.frame.foregroundColor );
		nameField.setEditable(false);
		container.add(nameField, constraints);
		
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth=2;
		constraints.insets=new Insets(5,20,0,20);
		constraints.fill=GridBagConstraints.HORIZONTAL;
  
		descriptionLabel = new JLabel(decodeString(""));
    descriptionLabel.setFont ( parent.frame.plainFont );
    descriptionLabel.setForeground (parent.frame.foregroundColor );
		container.add(descriptionLabel, constraints);

		constraints.gridwidth = 4;
		constraints.gridy++;
		// Only the description row has weighty 1.0, so extra vertical space from resizing goes to
		// the text area.
		constraints.weighty=1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets=new Insets(0,20,5,20);
		description = new JTextArea(4,60);

		description.setFont ( parent.frame.plainFont );
		description.setLineWrap(true);
		description.setWrapStyleWord(true);

		JScrollPane scroll = new JScrollPane(description);		
		container.add(scroll, constraints);
		
		constraints.gridx = 0;
		// Row 10 is below the rows 0 to 3 used above, so the buttons sit last; gridwidth 0 is
		// REMAINDER, spanning the rest of the row.
		constraints.gridy = 10;
		constraints.weighty=0.0;
		constraints.gridwidth=0;
		constraints.insets=new Insets(5,10,10,10);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBackground ( parent.frame.backgroundColor );
		
		okay = new JButton(decodeString(OK_LABEL));
		okay.setFont ( parent.frame.plainFont );
		okay.setBackground (parent.frame.backgroundColor );
		okay.setForeground(parent.frame.foregroundColor );
		okay.addActionListener(this);
		buttonPanel.add(okay);
		
		cancel = new JButton(decodeString(CANCEL_LABEL));
		cancel.setFont ( parent.frame.plainFont );
		cancel.setBackground (parent.frame.backgroundColor );
		cancel.setForeground(parent.frame.foregroundColor );
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
    
    help = new JButton(decodeString(HELP_LABEL));
		help.setFont ( parent.frame.plainFont );
		help.setBackground (parent.frame.backgroundColor );
		help.setForeground(parent.frame.foregroundColor );
		help.addActionListener(this);
		help.setEnabled(false);
		buttonPanel.add(help);
	
		container.add(buttonPanel,constraints);
		
		// Closing from the window frame only hides the dialog and, unlike Cancel, keeps info.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				  setVisible(false);
			}
		});
 
		// Sizes the dialog from preferred sizes, where the 4-by-60 text area sets most of the
		// width.
		pack();
		
	}
	
  public void setInformation() {
	    
		if(info == null) 
			return;
	  
		String name = info.getName();
	  oldName = new String(name);
	  String desc = info.getDescription();
	  
	  this.info = info;
		// Null values become empty text so text left over from an earlier showing is always
		// overwritten.
		if(name != null)
			nameField.setText(name);
		else
		 	nameField.setText("");
			
	  if(desc != null)
	  	description.setText(desc);
		else
		 	description.setText("");		
	
	}

	/*
	 * override setVisible to call the setInformation method
	 * to load up the information properly.
	 *
	 */
	public void setVisible(boolean visible) {  
		// Fields are loaded, the dialog is centred and focus is requested before super.setVisible,
		// because that modal call blocks until the dialog closes.
		if(visible) {
			setInformation();
			 
			Shared.centerComponent ( parent.frame, this);
			
			// focus to the name field
			
			nameField.requestFocus();
		}
			
	  super.setVisible(visible);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		String command = e.getActionCommand();
	
		// apply the new name
		  
	  if(command.equals(decodeString(OK_LABEL))) {
	  
			String name = nameField.getText();
			String desc = description.getText();
	  
	  	// verify that the name is okay to use -
	  	// must not be empty.
	  	
	  	if(name.equals("")) {
	    	JOptionPane.showMessageDialog(parent.frame,
		    		decodeString(""),
		     		decodeString(TITLE),
		     		JOptionPane.ERROR_MESSAGE);
		  	return;
	    }
	  	
	  	// The clash check runs only for a new name, since under the old name the table entry is
	  	// this protocol itself.
	  	if(!name.equals(oldName)) {
	  	
				// check the protocol table; if name exists, show an error
				
				Protocol clash = (Protocol)parent.protocolTable.get(name);
				
				if(clash != null) {
					String errorString = decodeString("")
					+ name 
					+ decodeString("");					
				
					JOptionPane.showMessageDialog(parent.frame,
		    		errorString,
		     		decodeString(TITLE),
		     		JOptionPane.ERROR_MESSAGE);
		    		
		     return;

				}
			}
			
			// verify that the name is okay to use -
	  	// if not, show the error.
	  	
	  	InfoStatus status = info.setName ( name );
	  		
	  	// When setName reports a problem, its message is shown and the dialog stays open for
	  	// another try.
	  	if ( !status.isCorrect () ) {
	    	JOptionPane.showMessageDialog(parent.frame,
		    		status.getErrorMessage (),
		     		decodeString(TITLE),
		     		JOptionPane.ERROR_MESSAGE);
		  	return;
	    }
			 
	  	
	  	// setup the Protocol info
	  	
	  	Protocol p = (Protocol)parent.protocolTable.get(oldName);
			// The description is applied only after every name check has passed.
			info.setDescription(desc);
			p.setInfo(info);
			
			// remove all old references and save the new
			
			parent.protocolTable.remove(oldName);
			// The old entries are removed before the put and the sorted insert, so an unchanged
			// name still ends up listed once.
			parent.protocolListModel.removeElement(oldName);
			parent.protocolDescription.setText("");
			
			parent.protocolTable.put(name, p);
			// Keeps the list model sorted, then selects the new name and scrolls it into view.
			Shared.insertSorted(parent.protocolListModel, name);
			parent.protocolList.setSelectedValue(name, true);
			setVisible(false);

			return;
			 
	  	}

		if(command.equals(decodeString(CANCEL_LABEL))) {
	    cancel();
	  	return;
		}
	
	}
 
	/**
	 * Clearing info first means a later showing will not reload these fields.
	 */
	private void cancel() {
		info = null;
 		setVisible(false);
	}
	
	/**
	 * XORs each char with a key picked by index mod 5 from a five-char cycle, e.g. index 7 gives 7
	 * % 5 = 2, so the key is '*'. The output has the same length, an empty input gives an empty
	 * string, and applying it twice gives back the input.
	 */
	private static String decodeString(String input) {
		char[] chars = input.toCharArray();
		final int size = chars.length;
		for(int i=0; i < size; i++) {
			char key;
			switch(i % 5) {
				case 0: key = 'a'; break;
				case 1: key = 'l'; break;
				case 2: key = '*'; break;
				case 3: key = 'E'; break;
				default: key = '|';
			}
			chars[i] ^= key;
		}
		return new String(chars);
	}
}
