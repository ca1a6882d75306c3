/*
 * Shows a modal dialog for editing a rule's name and description and writes confirmed edits back
 * into the owning RuleEditor. The constructor reads font and colour preferences first, then stacks
 * a field panel above a button row. Each time the dialog is shown, setVisible(true) reloads the
 * fields from the stored values and centres the dialog over its owner. actionPerformed reads the
 * edited text and may reset the editor or record its old name, depending on the menu selection set
 * beforehand. It flags the editor as modified only when the name or description really differs
 * from the rule's current values.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.Rule;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RulePropertiesDialog extends JDialog implements ActionListener {

	private RuleEditor parent;
	private JTextField ruleNameField;
	private JTextArea ruleDescriptionArea;
	private JButton okay;
	private JButton cancel;
	private JButton help;

	private static final String NAME_LABEL = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String OK_LABEL = "";
	private static final String CANCEL_LABEL = "";
	private static final String HELP_LABEL = "";
	
	private Font plainFont;
	private Font boldFont;
	private Color backgroundColor;
	private Color foregroundColor;
	
	/**
	 * Set once in the constructor and never reassigned in this class, so the getters return the
	 * constructor's values and not what the user typed.
	 */
	private String ruleName;
	private String ruleDescription;

	/**
	 * actionPerformed calls equals on this, so callers must set it before the dialog can receive
	 * OK or Enter.
	 */
	private String menuSelection;
	

	/*
	CONSTRUCTOR
	*/
		
	public RulePropertiesDialog(Frame parent, String ruleName, String ruleDescription) {
		
		super(parent, zkmToString(""), true);
		// The owner must be a RuleEditor; any other Frame makes this cast throw
		// ClassCastException.
		this.parent = (RuleEditor)parent;
		
		this.ruleName = ruleName;
		this.ruleDescription = ruleDescription;
		
		// Must run before the panels are built, because both creators read plainFont and the two
		// colours, which are still null until this sets them.
		setGlobalProperties();

		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.setFont(plainFont);
		c.setBackground(backgroundColor);
		
		GridBagConstraints constraints = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout();
		c.setLayout(layout);
		
		// initialize layout constraints
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
    	constraints.weightx = 1;
    	constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(10, 10, 10, 10);
		JPanel mainPanel = createMainPanel();
		mainPanel.setBackground(backgroundColor);
		c.add(mainPanel, constraints);
    	
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// The button row gets no vertical weight, so extra height from resizing goes entirely to
		// the main panel and its description area.
		constraints.weighty = 0;
		constraints.insets = new Insets(0, 10, 10, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel responsePanel = createResponsePanel();
		responsePanel.setBackground(backgroundColor);
		c.add(responsePanel, constraints);
		
		// Closing the window only hides the dialog, so the same instance can be reused and
		// refilled by the next setVisible(true).
		addWindowListener(	
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);
				}
			}
		);
		
		pack();		
	}
		
	
	/*
	PUBLIC METHODS
	*/
	
	public void setMenuSelection(String selection) {
		// Throws NullPointerException on a null selection.
		menuSelection = new String(selection);
	}		
	
	public String getRuleName() {
		return ruleName;
	}	
	
	public String getRuleDescription() {
		return ruleDescription;
	}
	
	/**
	 * Reloading the fields on every show discards edits from an earlier cancelled or closed
	 * session.
	 */
	public void setVisible(boolean b) {
		if (b) {
			ruleNameField.setText(ruleName);
			ruleDescriptionArea.setText(ruleDescription);
			Shared.centerComponent(parent, this);			
			ruleNameField.requestFocus();
		}

		super.setVisible(b);
	}

		
	/*
	EVENT HANDLERS
	*/
		
	public void actionPerformed(ActionEvent e) {
		
		String command = e.getActionCommand();
		Object source = e.getSource();
		
		// Enter in the name field also takes this path, since the field registers this listener; a
		// text field's action command defaults to its text, so the source check is what catches
		// that case.
		if (command.equals(zkmToString("")) ||
			(source.equals(ruleNameField))) {
		
			// Only the name is trimmed; leading and trailing whitespace in the description counts
			// as a change.
			String newRuleName = ruleNameField.getText().trim();
			String newRuleDescription = ruleDescriptionArea.getText();

			// The first branch clears the editor and starts a fresh Rule with an empty old name.
			// The second keeps the editor's current name as oldName before any rename below.
			if (menuSelection.equals(zkmToString(""))) {
				parent.clear();
				parent.rule = new Rule();
				parent.oldName = new String("");
			}
			
			else if (menuSelection.equals(zkmToString("")))
				parent.oldName = new String(parent.getRuleName());
			
			// compared with the rule that takes them, the new one for a new rule
			String currentRuleName = parent.rule.getName();
			String currentRuleDescription = parent.rule.getDescription();
			// The name is compared after trimming. If the rule is named "A" and the user types " A
			// ", the trimmed "A" matches, so neither the title nor isModified changes.
			if (!(currentRuleName.equals(newRuleName))) {
				
				// The window title is rebuilt from two fixed pieces followed by the new name.
				String title = new String(zkmToString("") + zkmToString("") + newRuleName);
				Shared.windowManager.setWindowTitle(parent, title);
				parent.rule.setName(newRuleName);
				parent.isModified = true;
			}
			
			// Checked separately from the name, so either change alone marks the editor modified.
			if (!(currentRuleDescription.equals(newRuleDescription))) {
				parent.rule.setDescription(newRuleDescription);
				parent.isModified = true;
			}			
			
			setVisible(false);
		}
		
		else if (command.equals(zkmToString("")))
			setVisible(false);
	}
	
	
	/*
	HELPER METHODS	
	*/
		
    /**
     * Create a panel to contain all of the required rule property components.
     */
		 
	private JPanel createMainPanel() {
		
		// Lays the panel out as two columns. Each label sits in column 0 with no horizontal
		// weight, and each input ends its row with REMAINDER and takes the extra width.
		GridBagConstraints constraints = new GridBagConstraints();
         
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
    	// add rule name label
    	constraints.gridx = 0;
    	constraints.gridy = 0;
    	constraints.weightx = 0;
    	constraints.weighty = 0;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
    	constraints.insets = new Insets(0, 0, 5, 0);
		// EAST keeps the name label flush against its field when the column is wider than the
		// label.
		constraints.anchor = GridBagConstraints.EAST;
		JLabel nameLabel = new JLabel(zkmToString(""), SwingConstants.RIGHT);
		nameLabel.setFont(plainFont);
		nameLabel.setForeground(foregroundColor);
		mainPanel.add(nameLabel, constraints);
		    	     	
		// add field to store rule name
    	constraints.gridx = GridBagConstraints.RELATIVE;
    	constraints.gridy = GridBagConstraints.RELATIVE;
    	constraints.weightx = 1;
    	constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		ruleNameField = new JTextField(20);
		ruleNameField.setFont(plainFont);
		// Registering here lets Enter in the name field confirm the dialog without clicking OK.
		ruleNameField.addActionListener(this);
		mainPanel.add(ruleNameField, constraints);

    	// add description label
    	constraints.weightx = 0;
    	constraints.gridwidth = 1;
    	constraints.insets = new Insets(0, 0, 0, 0);
		// NORTHEAST pins the description label to the top of the taller text area rather than
		// centring it vertically.
		constraints.anchor = GridBagConstraints.NORTHEAST;
		JLabel descriptionLabel = new JLabel(zkmToString(""), SwingConstants.RIGHT);
		descriptionLabel.setFont(plainFont);
		descriptionLabel.setForeground(foregroundColor);
		mainPanel.add(descriptionLabel, constraints);
		
		// add text area to display rule description
		constraints.weightx = 1;
		// Only the description area has vertical weight, so it absorbs any extra dialog height.
		constraints.weighty = 1;
    	constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		// Sized to 5 rows by 40 columns and wrapped at word boundaries; the scroll pane handles
		// longer text.
		ruleDescriptionArea = new JTextArea(5, 40);
		ruleDescriptionArea.setFont(plainFont);
		ruleDescriptionArea.setLineWrap(true);
		ruleDescriptionArea.setWrapStyleWord(true);
		JScrollPane pane = new JScrollPane(ruleDescriptionArea);
		mainPanel.add(pane, constraints);
		
		return mainPanel;
   }

  	
    /**
     * Create a panel to contain the buttons required for
     * interaction with the rule properties dialog.
     */
		 
   private JPanel createResponsePanel() {
        
   		JPanel responsePanel = new JPanel();
          
        // create okay button 
        okay = new JButton(zkmToString(""));
        okay.setFont(plainFont);
        okay.setBackground(backgroundColor);
		okay.setForeground(foregroundColor);
        // All three buttons share this dialog as their listener, so actionPerformed tells them
        // apart by action command.
        okay.addActionListener(this);
        responsePanel.add(okay);

		// create cancel button
        cancel = new JButton(zkmToString(""));
        cancel.setFont(plainFont);
		cancel.setBackground(backgroundColor);
		cancel.setForeground(foregroundColor);
        cancel.addActionListener(this);
        responsePanel.add(cancel);

		// create help button
        help = new JButton(zkmToString(""));
        help.setFont(plainFont);
		help.setBackground(backgroundColor);
		help.setForeground(foregroundColor);
        help.addActionListener(this);
        // Disabled, so this button never delivers an action event.
        help.setEnabled(false);
        responsePanel.add(help);        
        
        return responsePanel;
    }


    /**
     * Set the properties of the dialog according to the
     * corresponding global variables.
     */
     
    private void setGlobalProperties() {
        
		// Each value comes from the shared preferences by key. Integer.parseInt throws
		// NumberFormatException when a value is missing or not numeric.
		String fontName = Shared.preferences.getProperty(zkmToString(""));
		String fontSize = Shared.preferences.getProperty(zkmToString(""));
		String backgroundRed = Shared.preferences.getProperty(zkmToString(""));
		String backgroundGreen = Shared.preferences.getProperty(zkmToString(""));
		String backgroundBlue = Shared.preferences.getProperty(zkmToString(""));
		String foregroundRed = Shared.preferences.getProperty(zkmToString(""));
		String foregroundGreen = Shared.preferences.getProperty(zkmToString(""));
		String foregroundBlue = Shared.preferences.getProperty(zkmToString(""));
        
		plainFont = new Font(fontName, Font.PLAIN, Integer.parseInt(fontSize));
		boldFont = new Font(fontName, Font.BOLD, Integer.parseInt(fontSize));

        // The Color constructor throws IllegalArgumentException for any component outside 0 to
        // 255.
        backgroundColor = new Color(Integer.parseInt(backgroundRed),
						    Integer.parseInt(backgroundGreen),
						    Integer.parseInt(backgroundBlue));
						    
        foregroundColor = new Color(Integer.parseInt(foregroundRed),
						    Integer.parseInt(foregroundGreen),
						    Integer.parseInt(foregroundBlue));        
    }


    /**
     * Decode an encoded string by XOR-ing each character with a
     * repeating five-value key.
     */

    private static String zkmToString(String s) {
        // Works on a copy of the characters, so the argument is unchanged. An empty input returns
        // an empty string.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key depends only on the index modulo 5; for example, index 7 uses the same key
            // as index 2. Because XOR undoes itself, applying this twice returns the original
            // string.
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
