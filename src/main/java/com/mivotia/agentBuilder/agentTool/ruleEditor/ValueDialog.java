/*
 * Shows a modal dialog for entering one literal value of a fixed type, checks it, and adds it to a
 * rule pattern as a bound value. The constructor builds a form of type and value fields plus a row
 * of buttons, taking colours and font from the owning RuleEditor. Showing the dialog centres it
 * and focuses the value field. The value field and the buttons all report to actionPerformed,
 * which checks the text with isCorrectType, then updates the shared Pattern and redraws the
 * pattern area with the part the pattern reports highlighted.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.BoundValue;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.util.basic.Status;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ValueDialog extends JDialog implements ActionListener{
  /**
   * Owning editor; every panel, label and button copies its background, foreground colour and font
   * from it.
   */
  private RuleEditor parent;
  private ReadOnlyPatternArea patternField;
  /**
   * The pattern that an accepted value is appended to; the dialog changes this object directly
   * rather than returning a result.
   */
  private Pattern pattern;
  /**
   * Type of the value being entered; it is fixed for the life of the dialog and both shown in
   * typeField and passed to isCorrectType.
   */
  private String type;
  
  protected JTextField typeField;
  protected JTextField valueField;
  protected JButton okay;
  protected JButton cancel;  
  protected JButton help;
  protected JPanel mainPanel;
  
  protected static final String TITLE = "";  
  protected static final String LITERAL_TYPE_LABEL 
      = "";
  protected static final String LITERAL_VALUE_LABEL 
      = "";
  protected static final String OK_LABEL = "";
  protected static final String CANCEL_LABEL = "";
  protected static final String HELP_LABEL = "";
  
  
  public ValueDialog(Frame parent, ReadOnlyPatternArea patternField, 
  Pattern pattern, String type){    
	super(parent, decodeString(""), true);
    // The frame must be a RuleEditor, because the cast here throws for any other Frame.
    this.parent = (RuleEditor)parent;
    this.patternField = patternField;
    this.pattern = pattern;    
    this.type = type;
    
    Container content = getContentPane();
    GridBagConstraints constraints = new GridBagConstraints();
    
    content.setLayout(new GridBagLayout());
    content.setBackground(this.parent.backgroundColor);
    content.setFont(this.parent.plainFont);
    
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    mainPanel = createMainPanel();
    content.add(mainPanel, constraints);
    
    // The main panel used REMAINDER width and so ended its row, which puts the response panel on
    // the row below it.
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.insets = new Insets(0, 10, 10, 10);
    content.add(createResponsePanel(), constraints);
    
    // Closing the window only hides the dialog, so the same instance and its typed text remain for
    // the next time it is shown.
    addWindowListener(new WindowAdapter(){   
    	public void windowClosing(WindowEvent e){           
    		setVisible(false);
    	}
      });
    pack();
  }

  
  public void setVisible(boolean visible){
    if(visible == true){
      // Centring and focusing happen before the superclass call because a modal dialog's
      // setVisible(true) does not return until it is hidden.
      Shared.centerComponent(this.parent, this);
      this.valueField.requestFocus();
    }

    super.setVisible(visible);
  }

  
  public void actionPerformed(ActionEvent event){
	try {
		// The 250 ms pause runs on the event thread, so the whole UI stalls briefly on every
		// action.
		Thread.sleep(250);
	} catch (InterruptedException e) {
	}
	String action = event.getActionCommand();
    
    if(action.equals(decodeString(""))){
      String value = this.valueField.getText();
      
      // An empty value just returns, which leaves the dialog open with nothing added.
      if(value.equals(""))
	  return;
      
      Status correctType = isCorrectType(this.type, value);
      
      // On a type failure the dialog stays open so the user can correct the text.
      if(correctType.isCorrect() == false){
	String errorMessage = 
	  decodeString("") + 
	  correctType.getErrorMessage();
	JOptionPane.showMessageDialog(this.parent, errorMessage, 
				      decodeString(""),
				      JOptionPane.ERROR_MESSAGE);
	return;
      } else {
	// The attribute is built with a null first argument and carries only the dialog's type and the
	// entered text.
	Attribute newAttribute = new Attribute(null, this.type, value);
	BoundValue newBoundValue = new BoundValue(newAttribute);
	PatternStatus status = this.pattern.addBoundValue(newBoundValue);
	this.patternField.setText(this.pattern.toString());
	// Selects the span the pattern reports, so the affected part of the pattern is highlighted
	// after the text is redrawn.
	this.patternField.select(status.getHighlightStart(), 
				 status.getHighlightEnd());
	
	if(status.getIsCorrect() == false){
	  JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(),
					decodeString(""),
					JOptionPane.ERROR_MESSAGE);
	}
	
	// The dialog closes even when the pattern reported an error, because the message was already
	// shown and the pattern text was already refreshed.
	setVisible(false);
      }
    } else if(action.equals(decodeString(""))){
      setVisible(false);
    }
  }

  
  private JPanel createMainPanel(){
    GridBagConstraints constraints = new GridBagConstraints();    
    JPanel mainPanel = new JPanel(new GridBagLayout());
    
    mainPanel.setBackground(this.parent.backgroundColor);
    mainPanel.setFont(this.parent.plainFont);
    
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    // The grid has two columns: each label has weightx 0 and each field has weightx 1 with
    // REMAINDER width, so the fields take any extra width and every label starts a new row.
    constraints.weighty = 1.0;
    constraints.insets = new Insets(0, 0, 10, 0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    JLabel typeLabel = new JLabel(decodeString(""), SwingConstants.LEFT);
    typeLabel.setFont(this.parent.plainFont);
    typeLabel.setForeground(this.parent.foregroundColor);
    mainPanel.add(typeLabel, constraints);
  
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    this.typeField = new JTextField(this.type);
    this.typeField.setFont(this.parent.plainFont);
    // Disabled so the type is shown but cannot be edited.
    this.typeField.setEnabled(false);
    mainPanel.add(this.typeField, constraints);
    
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    JLabel valueLabel = new JLabel(decodeString(""), SwingConstants.LEFT);
    valueLabel.setFont(this.parent.plainFont);
    valueLabel.setForeground(this.parent.foregroundColor);
    mainPanel.add(valueLabel, constraints);
   
    
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    this.valueField = new JTextField();
    this.valueField.setFont(this.parent.plainFont);
    this.valueField.setActionCommand(decodeString(""));
    // Pressing Enter in the value field fires actionPerformed with the command set just above.
    this.valueField.addActionListener(this);
    mainPanel.add(this.valueField, constraints);
    
    return mainPanel;
  }
  
  
 private JPanel createResponsePanel(){ 
    GridBagConstraints constraints = new GridBagConstraints();
    JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    
    responsePanel.setBackground(this.parent.backgroundColor);
    responsePanel.setFont(this.parent.plainFont);
    
    this.okay = new JButton(decodeString(""));
    this.okay.setFont(this.parent.plainFont);
    this.okay.setBackground(this.parent.backgroundColor);
    this.okay.setForeground(this.parent.foregroundColor);
    this.okay.addActionListener(this);
    responsePanel.add(this.okay);
    
    this.cancel = new JButton(decodeString(""));
    this.cancel.setFont(this.parent.plainFont);
    this.cancel.setBackground(this.parent.backgroundColor);
    this.cancel.setForeground(this.parent.foregroundColor);
    this.cancel.addActionListener(this);
    responsePanel.add(this.cancel);
    
    this.help = new JButton(decodeString(""));
    this.help.setFont(this.parent.plainFont);
    this.help.setBackground(this.parent.backgroundColor);
    this.help.setForeground(this.parent.foregroundColor);
    // The help button is created disabled, so it never fires its listener.
    this.help.setEnabled(false);
    this.help.addActionListener(this);
    responsePanel.add(this.help);   
    
    return responsePanel;
  }

  
  /**
   * Each numeric type is checked by parsing the text with the matching wrapper's valueOf, whose
   * result is discarded. For example, "12a" checked as an integer throws NumberFormatException,
   * and the catch returns a false status. A type matching none of the branches falls through and
   * is reported as correct.
   */
  public Status isCorrectType(String type, Object value){
      Status status = new Status();
      status.setIsCorrect(true);

      try{
	  
	  if(type.equals(decodeString(""))){
	      // This first check casts value to String, so it expects a String argument.
	      if(((String)value).indexOf("") != -1){
		  status.setIsCorrect(false);
		  status.setErrorMessage(decodeString(""));
	    
		  return status;
	      }
	  }
	  
	  if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Integer.valueOf(value.toString());
	    
	      return status;
	  } else if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Float.valueOf(value.toString());
	    
	      return status;
	  } else if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Double.valueOf(value.toString());
	    
	      return status;
	  } else if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Long.valueOf(value.toString());
	    
	      return status;
	  } else if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Short.valueOf(value.toString());
	    
	      return status;
	  } else if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	      Byte.valueOf(value.toString());
	    
	      return status;
	  }
    } catch(NumberFormatException e){
	status.setIsCorrect(false);
	status.setErrorMessage(decodeString(""));
	return status;
    }

    // The remaining type only accepts values that are exactly one character long.
    if(type.equals(decodeString("")) || type.equals(decodeString(""))){
	// For example, "ab" has length 2 and is rejected, and an empty value is rejected too, although
	// actionPerformed never passes one.
	if(value.toString().length() != 1){
		status.setIsCorrect(false);
		status.setErrorMessage(decodeString(""));	  
	}
    }

    return status;
  }

	// Reverses the XOR obfuscation applied to the string literals.
	private static String decodeString(String input) {
		char[] key = input.toCharArray();
		for(int i = 0, l = key.length; i < l; i++) {
			// Each character is XORed with one of five key values chosen by its index modulo 5, so
			// the sequence repeats every five characters and applying it twice restores the input.
			key[i] ^= i%5 == 0 ? 93 : i%5 == 1? 87: i%5 == 2? 22: i%5 == 3? 58: 101;
		}
		return new String(key);
	}  
}
