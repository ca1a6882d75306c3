package com.mivotia.agentBuilder.launcherTool.dataDictionary;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This is the dialog for the user to enter information about the project
or verbage relating to the project.
The data dictionary should contain information about the project or agent
itself.
<br><br>
<b><a name="DataDictionary">See Also:</a></b>
<pre>
    java.awt.Label,
    java.awt.TextArea,
    java.awt.Panel,
    java.awt.Frame,
</pre>
*/

public class DataDictionaryDialog extends Dialog
    implements ActionListener{


  /** A place where the user can enter the name of the project */
  private TextField term;


  /** A more thorough description of the above term, the project
    or some other part of the agent or project.*/
  private TextArea definition;


  /** An instance of the information object for this module
    @see DictionaryInfo
    */
  private static DictionaryInfo info;


  /** The frame that owns this dialog.*/
  private DataDictionary parent;


  /** ok and cancel for this dialog.*/
  private Button okay, cancel;


  /** the font to be used here.*/
  private Font textFont = new Font(decodeString(""),Font.PLAIN,12);

  /** This constructor registers the parent frame, sets up callback,
    and creates the gui for this dialog
    @param parent the Lad that invoked this dialog
    */
  public DataDictionaryDialog(Frame parent){
    super(parent, decodeString(""));

    // register the owner of this dialog
    this.parent = (DataDictionary) parent;

    // setup layout
    GridBagLayout gbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbag);

    // add the name label
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.insets = new Insets(5,20,0,20);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    Label title = new Label(decodeString(""));
    gbag.setConstraints(title,gbc);
    add(title);

    // add the name text field
    gbc.gridwidth = 4;
    gbc.gridy = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,20,5,20);
    term = new TextField(20);
    term.setFont(textFont);
    gbag.setConstraints(term,gbc);
    add(term);

    // add the description label
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.weighty = 0;
    gbc.insets = new Insets(5,20,0,20);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    Label descrip = new Label(decodeString(""));
    gbag.setConstraints(descrip,gbc);
    add(descrip);

    // add the description area
    gbc.gridwidth = 5;
    gbc.gridy = 3;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,20,5,20);
    definition = new TextArea(4,60);
    definition.setFont(textFont);
    gbag.setConstraints(definition,gbc);
    add(definition);

    // add okay and close buttons in a panel
    gbc.gridx = 0;
    gbc.gridy = 10;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(5,10,10,10);
    Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
    okay = new Button(decodeString(""));
    okay.addActionListener(this);
    buttons.add(okay);
    cancel = new Button(decodeString(""));
    cancel.addActionListener(this);
    buttons.add(cancel);
    gbag.setConstraints(buttons,gbc);
    add(buttons);

  }


  /** Placeholder for initializing the fields from the given
    information object; currently does nothing.
    @param info information object to use
    @see DictionaryInfo
    */
  public void setInformation( DictionaryInfo info ){
    ;
  }


  /** Receives the events for the buttons in the dialog; currently
    no action is taken.
    @param evt the action event.
    */
  public void actionPerformed( ActionEvent evt ){
    ;
  }
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 54 : 87 : 59 : 17 : 84;

        return new String(ac);
    }


}
