package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Time;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.BoundValue;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *  A pop up window for letting the user to introduce time information to 
 *  be added to a given pattern. 
 */

public class TimeDialog  extends JDialog implements ActionListener {

    private RuleEditor parent;
    private JComboBox months;
    private JComboBox days;
    private JTextField yearField;
    private JTextField hourField;
    private JTextField minuteField;
    private JTextField secondsField;
    private JButton okay;
    private JButton help, cancel;
    private String[] monthArray={unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""),
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble(""), 
                                 unscramble("")  
                                };
    private String[] dayArray={ unscramble(""), 
                                unscramble(""), 
                                unscramble(""), 
                                unscramble(""), 
                                unscramble(""), 
                                unscramble(""), 
                                unscramble("")
                               };

    private ReadOnlyPatternArea  patternField;
    private Pattern pattern;                        // a reference to the pattern

    private static final String TITLE="";
    private static final String OK_LABEL=""; 
    private static final String CANCEL_LABEL="";
    private static final String HELP_LABEL="";
    private static final String TIME_PROPERTIES_TITLE="";
    private static final String DATE_LABEL="";
    private static final String TIME_LABEL="";
    private static final String TIME_SEPARATOR="";


  /**
   *  Prepares to create a TimeDialog which is used for setting a point in
   *  time.  
   *
   *  @param parent The RuleEditor which created this, so it can be the parent
   *         window
   *  @param patternField The pattern field which is to be modified by this time 
   *         dialog when the user presses accept
   *  @param pattern A pattern to be used by this TimeDialog 
   */

  public TimeDialog(Frame parent, ReadOnlyPatternArea patternField, Pattern pattern) {
    super(parent, unscramble(TITLE));
    this.parent=(RuleEditor) parent;
    this.pattern=pattern;
    this.patternField=patternField;

    Container cp = getContentPane();            // content pane with attributes of
    cp.setBackground(((RuleEditor) parent).backgroundColor);  // the parent window
    cp.setForeground(((RuleEditor) parent).foregroundColor);
    cp.setFont(((RuleEditor) parent).plainFont);

    GridBagConstraints gbc = new GridBagConstraints(); // a reusable constraint
    cp.setLayout(new GridBagLayout());          // a layout manager for this dialog

    gbc.gridx=0;                
    gbc.gridy=0;                
    gbc.gridwidth=GridBagConstraints.REMAINDER; 
    gbc.gridheight=1;           
    gbc.weightx=1;              
    gbc.weighty=1;              
    gbc.insets=new Insets(10, 10, 10, 10);
    gbc.fill=GridBagConstraints.BOTH;

    JPanel jpStatusPanel=createMainPanel();     // create panel with attributes of 
    jpStatusPanel.setBackground(               // parent window
          ((RuleEditor) parent).backgroundColor);
    cp.add(jpStatusPanel, gbc);


    gbc.gridx=GridBagConstraints.RELATIVE;      // these components modify attributes
    gbc.gridy=GridBagConstraints.RELATIVE;      // for the following row of components
    gbc.weighty=0;                              // consistent with using a GridLayout
    gbc.fill=GridBagConstraints.HORIZONTAL;

    JPanel jpResponsePanel=createResponsePanel(); // create panel with attributes of 
    jpResponsePanel.setBackground(                // parent window
          ((RuleEditor) parent).backgroundColor);   
    cp.add(jpResponsePanel, gbc);                 
                                                  

    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
            setVisible(false);
        }
    });
    pack();
  }

  /*
   *  Centers the dialog to our window before displaying it.  
   *
   *  @param visible Whether the dialog should be visible or not
   */

   public void setVisible(boolean visible) {
    if (visible)
      Shared.centerComponent(((RuleEditor) parent),this);
    super.setVisible(visible);
  }


   /*
   *  Display the dialogs fields with state for this Time.  
   *
   *  @param time The value to be displayed
   */

   public void setInformation(Time time) {
     months.setSelectedItem(String.valueOf(time.getMonth()));
     days.setSelectedItem(String.valueOf(time.getDay()));
     yearField.setText(String.valueOf(time.getYear()));
     hourField.setText(String.valueOf(time.getHour()));
     minuteField.setText(String.valueOf(time.getMinutes()));
     secondsField.setText(String.valueOf(time.getSeconds()));
   }


  /*
   *  Process the two buttons.
   *
   *  @param ae An ActionEvent describing which button was pressed.
   */

   public void actionPerformed(ActionEvent ae) {
    String ac = ae.getActionCommand();
    if (ac.equals(unscramble(OK_LABEL))) {      // the okay button
      Time t = getTime();                       // get the time specified and add it
      if (t!=null) {                            // to the pattern and set its cursor 
        ComplexAttribute ca=                    // and contents on the READONLY pattern
             new ComplexAttribute(unscramble(((RuleEditor) parent).TIME_TAG), unscramble(DATE_LABEL));
        Vector<Attribute> v=new Vector<Attribute>(6);
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_YEAR_TAG), unscramble(""), String.valueOf(t.getYear())));
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_MONTH_TAG), unscramble(""), String.valueOf(t.getMonth())));
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_DAY_TAG), unscramble(""), String.valueOf(t.getDay())));
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_HOUR_TAG), unscramble(""), String.valueOf(t.getHour())));
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_MINUTES_TAG), unscramble(""), String.valueOf(t.getMinutes())));
        v.addElement(new Attribute(unscramble(((RuleEditor) parent).TIME_SECONDS_TAG), unscramble(""), String.valueOf(t.getSeconds())));
        ca.setAttributes(v);
        BoundValue bv=new BoundValue(ca);
        PatternStatus ps=pattern.addBoundValue(bv);
        patternField.setText(pattern.toString());
        patternField.select(ps.getHighlightStart(),ps.getHighlightEnd());
        if (!ps.getIsCorrect())
           JOptionPane.showMessageDialog(parent, ps.getErrorMessage(), unscramble(""), JOptionPane.ERROR_MESSAGE);  
        setVisible(false);
      }
      
    }
    else if (ac.equals(unscramble(CANCEL_LABEL))) {
      setVisible(false);
    }
  }

  /*
   *  Builds the panel with the Combo boxes and text boxes where the user 
   *  can configure what options for the time we have.  
   *
   *  @return A panel with the options for the dialog
   */
  
  private JPanel createMainPanel() {
    GridBagConstraints gbc = new GridBagConstraints(); 

    JPanel jpResponsePanel = new JPanel(new GridBagLayout()); 

    TitledBorder tb=BorderFactory.createTitledBorder(
                   unscramble(TIME_PROPERTIES_TITLE)); 
    tb.setTitleFont(((RuleEditor) parent).boldFont);
    tb.setTitleColor(((RuleEditor) parent).foregroundColor);
    jpResponsePanel.setBorder(tb);

    // Date label
    gbc.gridx=0;  
    gbc.gridy=0;    
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridheight=1;   
    gbc.gridwidth=1;
    gbc.insets=new Insets(0, 10, 0, 0); 
    gbc.fill=GridBagConstraints.HORIZONTAL;

    JLabel jlDate=new JLabel(unscramble(DATE_LABEL), JLabel.RIGHT);
    jlDate.setFont(((RuleEditor) parent).plainFont);
    jlDate.setForeground(((RuleEditor) parent).foregroundColor);
    jpResponsePanel.add(jlDate, gbc);

    // list months

    gbc.gridx=GridBagConstraints.RELATIVE;  
    gbc.gridy=GridBagConstraints.RELATIVE;
    gbc.weightx=1;

    months=new JComboBox();
    months.setFont(((RuleEditor) parent).plainFont);
    months.setBackground(((RuleEditor) parent).backgroundColor);
    months.setForeground(((RuleEditor) parent).foregroundColor);
    months.setMaximumRowCount(4);
    loadMonths();
    jpResponsePanel.add(months);

    days=new JComboBox();
    days.setFont(((RuleEditor) parent).plainFont);
    days.setBackground(((RuleEditor) parent).backgroundColor);
    days.setForeground(((RuleEditor) parent).foregroundColor);
    days.setMaximumRowCount(4);
    loadDays();
    jpResponsePanel.add(days);


    gbc.weightx=1;
    gbc.insets=new Insets(0, 10, 0, 10);
    gbc.anchor=GridBagConstraints.WEST;
    yearField=new JTextField(4);                   // no limit of years !!!
    yearField.setFont(((RuleEditor) parent).plainFont);
    jpResponsePanel.add(yearField, gbc);

    gbc.weightx=0;
    gbc.gridwidth=1;
    gbc.insets=new Insets(0, 10, 0, 0); 
    gbc.anchor=GridBagConstraints.EAST;
    JLabel yearLabel=new JLabel(unscramble(""), JLabel.RIGHT);
    yearLabel.setFont(((RuleEditor) parent).plainFont);
    yearLabel.setForeground(((RuleEditor) parent).foregroundColor);
    jpResponsePanel.add(yearLabel, gbc);

    // TIME
    gbc.weightx=1;
    gbc.anchor=GridBagConstraints.WEST;
    hourField=new JTextField();
    hourField.setFont(((RuleEditor) parent).plainFont);
    hourField.setColumns(2);                     
    jpResponsePanel.add(hourField, gbc);

    JLabel separator=new JLabel(TIME_SEPARATOR);
    separator.setFont(((RuleEditor) parent).plainFont);
    separator.setForeground(((RuleEditor) parent).foregroundColor);
    jpResponsePanel.add(separator, gbc);


    minuteField=new JTextField();                   
    minuteField.setFont(((RuleEditor) parent).plainFont);
    minuteField.setColumns(2);
    jpResponsePanel.add(minuteField, gbc);

    separator=new JLabel(TIME_SEPARATOR);
    separator.setFont(((RuleEditor) parent).plainFont);
    separator.setForeground(((RuleEditor) parent).foregroundColor);
    jpResponsePanel.add(separator, gbc);

    gbc.gridwidth=GridBagConstraints.REMAINDER;

    secondsField=new JTextField();                   
    secondsField.setFont(((RuleEditor) parent).plainFont);
    secondsField.setColumns(2);
    jpResponsePanel.add(secondsField, gbc);

    gbc.weighty=1;               // an extra empty component for beauty
    gbc.insets=new Insets(0, 0, 0, 0);
    gbc.fill=GridBagConstraints.BOTH;
    jpResponsePanel.add(new JLabel(), gbc);

    return jpResponsePanel;
  }


  /*
   *  Creates a panel with an 'okay', 'help' and cancel buttons, and set's their 
   *  appearance to the editor's.  
   *
   *  @return A panel with the buttons.
   */

  private JPanel createResponsePanel() {
    GridBagConstraints gbc = new GridBagConstraints(); 

    JPanel jpResponsePanel=new JPanel(new FlowLayout(FlowLayout.CENTER)); 

    okay=new JButton(unscramble(OK_LABEL));
    okay.setFont(((RuleEditor) parent).plainFont);
    okay.setBackground(((RuleEditor) parent).backgroundColor);
    okay.setForeground(((RuleEditor) parent).foregroundColor);
    okay.addActionListener(this);
    jpResponsePanel.add(okay);

    cancel=new JButton(unscramble(CANCEL_LABEL));
    cancel.setFont(((RuleEditor) parent).plainFont);
    cancel.setBackground(((RuleEditor) parent).backgroundColor);
    cancel.setForeground(((RuleEditor) parent).foregroundColor);
    cancel.addActionListener(this);
    jpResponsePanel.add(cancel);

    help=new JButton(unscramble(HELP_LABEL));
    help.setFont(((RuleEditor) parent).plainFont);
    help.setBackground(((RuleEditor) parent).backgroundColor);
    help.setForeground(((RuleEditor) parent).foregroundColor);
    help.setEnabled(false);
    help.addActionListener(this);
    jpResponsePanel.add(help);

    return jpResponsePanel;
  }


  private void loadMonths() {
    for (int i=0; i<monthArray.length; i++) 
      months.addItem(monthArray[i]);
  }

  private void loadDays() {
    for (int i=1, length=31; i<=length; i++) 
      days.addItem(String.valueOf(i));
  }

  /**
   *  Extracts the user information of the fields and creates a Time 
   *  instance out of it.<P>
   *
   *  If the information was not enough or incorrect, returns null.
   */

  // TODO check that the day is possible for that month 

  private Time getTime() {
    String month=(String) months.getSelectedItem();
    String day=(String) days.getSelectedItem();
    String year=yearField.getText().trim();
    String hour=hourField.getText().trim();
    String minute=minuteField.getText().trim();
    String seconds=secondsField.getText().trim();

    int iYear, iDay, iHour, iMinute, iSeconds;

    iYear=convertToInt(year);
    if (iYear==-1 || iYear<1998) {   // a year earlier than 1998 should not be possible
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }
    iHour=convertToInt(hour);
    if (iHour==-1 || iHour<1 || iHour>24) {       
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }
    iMinute=convertToInt(minute);
    if (iMinute==-1 || iMinute<0 || iMinute>60) {       
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }
    iSeconds=convertToInt(seconds);
    if (iSeconds==-1 || iSeconds<0 || iSeconds>60) {       
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }

    int iMonth=-1;

    for (int i=0; i<monthArray.length; i++)
         if (month.equals(monthArray[i]))
             iMonth=i+1;
    if (iMonth==-1) {
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }
    iDay=convertToInt(day);
    if (iDay==-1) {   // shouldn't happen
        JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
        return null;
    }
    return new Time(iYear, iDay, iMonth, iHour, iMinute, iSeconds);
  }

  private int convertToInt(String number) {
    int converted;

    try {
       converted=Integer.parseInt(number);
    }
    catch (NumberFormatException nfe) {
       converted=-1;
    }
    return converted; 
  }

  /*
    Method that implements a very simple algorithm for unscrambling strings.
   */

  private static String unscramble(String line) 
  {
    char[] chars = line.toCharArray();
    int len = chars.length; 
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0 : chars[i] ^= 115; break;
        case 1 : chars[i] ^= 54; break;
        case 2 : chars[i] ^= 108; break;
        case 3 : chars[i] ^= 127; break;
        default : chars[i] ^= 25; break;
      }
    }
  return new String(chars);
  }


}
