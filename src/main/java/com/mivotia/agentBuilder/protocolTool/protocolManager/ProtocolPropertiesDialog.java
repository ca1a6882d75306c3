/*
 * Modal Swing dialog that edits one protocol's name and description and writes them to a
 * repository's protocol store. Each time it is shown, setVisible reloads the fields from the held
 * ProtocolInfo and records its name as oldName. On save, actionPerformed checks the entered name,
 * renames the store entry if the name changed, updates the info, puts it into the store and asks
 * the parent manager to show it. Validation errors leave the dialog open, while store failures
 * clear the held info through cancel, so getInfo then returns null.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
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

/**
 * Dialog to edit protocol properties of protocols.
 */

public class ProtocolPropertiesDialog extends JDialog implements ActionListener
{
  private JTextField nameField;
  private JTextArea description;

  private JButton okay, cancel, help;

  /**
   * Name the info had when the dialog was last shown; it stays null if info was null then, and in
   * that case a save does no rename and only puts the entry.
   */
  private String oldName = null;
  /**
   * Protocol being edited; a new ProtocolInfo is created at save time if this is null, and cancel
   * sets it back to null.
   */
  private ProtocolInfo info = null;

  private Repository repository;
  private ProtocolManager parent;


  private static final String TITLE = "";
  private static final String OK_LABEL = "";
  private static final String CANCEL_LABEL = "";
  private static final String HELP_LABEL = "";

  /**
   * Create a new dialog, which is attached to the given protocol manager
   * and edits the protocol properties of the given protocol.
   * @param pc The parent protocol manager object
   * @param repository The repository of the current protocol.
   * @param pi The protocol information for the protocol
   */

  public ProtocolPropertiesDialog( ProtocolManager pc,
                           Repository repository,
                           ProtocolInfo pi )
  {
    // The true argument makes the dialog modal over the manager's frame, so setVisible(true)
    // blocks the caller until the dialog is hidden.
    super( pc.frame, decode(""), true );
    this.parent = pc;
    this.info = pi;
    this.repository = repository;
    // One GridBagConstraints object is reused for every component, and GridBagLayout copies it on
    // each add, so a field left unchanged carries over to the next component; gridx, for example,
    // stays 0 for all rows.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    Container cp = getContentPane();
    cp.setLayout( new GridBagLayout() );
    cp.setBackground( RSIJFrame.backgroundColor );
    cp.setFont( RSIJFrame.plainFont );
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.insets = new Insets (5, 20, 0, 20);
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    JLabel label = new JLabel( decode("") );
    label.setFont( RSIJFrame.plainFont );
    label.setForeground( RSIJFrame.foregroundColor );
    cp.add( label, gridBagConstraints );
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets (0, 20, 5, 20);
    nameField = new JTextField( 20 );
    nameField.setActionCommand( decode("") );
    nameField.addActionListener(this);
    nameField.setFont( RSIJFrame.plainFont );
    label.setForeground( RSIJFrame.foregroundColor );
    cp.add( nameField, gridBagConstraints );
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets (5, 20, 0, 20);
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    label = new JLabel( decode("") );
    label.setFont( RSIJFrame.plainFont );
    label.setForeground( RSIJFrame.foregroundColor );
    cp.add( label, gridBagConstraints );
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.gridy = 3;
    // Only the description row gets vertical weight, so extra height on resize goes to the text
    // area; weighty is reset to 0 for the button row below.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(0, 20, 5, 20);
    description = new JTextArea(4, 60);
    description.setFont( RSIJFrame.plainFont );
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    cp.add( new JScrollPane( description ), gridBagConstraints );
    gridBagConstraints.gridx = 0;
    // Row 10 puts the buttons below the four content rows, and rows 4 to 9 hold no components, so
    // they take no space.
    gridBagConstraints.gridy = 10;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.insets = new Insets( 5, 10, 10, 10 );
    JPanel p = new JPanel( new FlowLayout(FlowLayout.CENTER) );
    p.setBackground( RSIJFrame.backgroundColor );
    okay = new JButton( decode("") );
    okay.setFont( RSIJFrame.plainFont );
    okay.setBackground( RSIJFrame.backgroundColor );
    okay.setForeground( RSIJFrame.foregroundColor );
    okay.addActionListener(this);
    p.add(okay);
    cancel = new JButton( decode("") );
    cancel.setFont( RSIJFrame.plainFont );
    cancel.setBackground( RSIJFrame.backgroundColor );
    cancel.setForeground( RSIJFrame.foregroundColor );
    cancel.addActionListener(this);
    p.add(cancel);
    help = new JButton( decode("") );
    help.setFont( RSIJFrame.plainFont );
    help.setBackground( RSIJFrame.backgroundColor );
    help.setForeground( RSIJFrame.foregroundColor );
    help.addActionListener(this);
    // A disabled button fires no action events, so the handler never sees help clicks.
    help.setEnabled(false);
    p.add(help);
    cp.add( p, gridBagConstraints );
    // Closing from the window frame only hides the dialog without calling cancel, so info keeps
    // whatever value it had.
    addWindowListener( new WindowAdapter()
	                     {
                         public void windowClosing( WindowEvent ev ) 
                         {
                           setVisible(false);
                         }
                     } );
    // Sizes the dialog from preferred sizes: a 20-column name field and a 4-row by 60-column text
    // area.
    pack();
  }


  public ProtocolInfo getInfo()
  {
    return info;
  }

  public String getOldName()
  {
    return oldName;
  }

  /**
   * Copies the info's name and description into the fields, showing empty text for a null
   * description or name; with no info it returns early and leaves the fields and oldName
   * unchanged.
   */
  public void setInformation()
  {
    if ( info == null )
      return;

    String name = info.getName();
    oldName = new String(name);
    String nd = info.getDescription();

    info = info;

    if ( name != null )
      nameField.setText( name );
    else
      nameField.setText( "" );

    if ( nd != null )
      description.setText( nd );
    else
      description.setText( "" );
  }

  /**
   * Reloading on every show means text typed before a cancel is replaced by the stored values the
   * next time the dialog opens.
   */
  public void setVisible( boolean visible )
  {
    if( visible )
      {
        setInformation();
	Shared.centerComponent( parent.frame, this );
	nameField.requestFocus();
      }

    super.setVisible( visible );
  }

  /**
   * The first branch saves and the second cancels; any other command, such as one from the
   * disabled help button, falls through and does nothing.
   */
  public void actionPerformed( ActionEvent ev )
  {
    String command = ev.getActionCommand();

    if( command.equals(decode("")) ) 
      {
        String proName = nameField.getText();
        String description = this.description.getText();

        // An empty name is refused and the dialog stays open; a name of only spaces is not empty
        // and passes this check.
        if ( proName.equals( "" ) )
	  {
	    JOptionPane.showMessageDialog
                 ( parent.frame, decode("") ,
                   decode(""), JOptionPane.ERROR_MESSAGE );
	     return;
	  }    

        // The store is consulted only when the name changed, so saving under the same name is not
        // rejected as a duplicate of its own entry; with oldName "A", entering "A" skips this, and
        // entering "B" fails if "B" is already stored.
        if ( ! proName.equals( oldName ) )
        try {
            if ( repository.getProtocolStore().getInfo( proName ) != null )
              {
                String message = decode("") +
                    proName + decode("");
                JOptionPane.showMessageDialog
                    ( parent.frame, message, decode(""), JOptionPane.ERROR_MESSAGE );
                return;
              } else {
                // A null oldName means a new protocol, so nothing is renamed and the putInfo below
                // creates the entry.
                if ( oldName != null )
                  {
                    InfoStatus result = repository.getProtocolStore().rename( oldName, proName );
                    if ( ! result.isCorrect() )
                      {
                        JOptionPane.showMessageDialog
                            ( parent.frame, result.getErrorMessage(), decode(""), JOptionPane.ERROR_MESSAGE );
                        return;
                      }
                  }
              }
        } catch( StoreException e ) {
            JOptionPane.showMessageDialog( parent.frame, e.getMessage(), decode(""), JOptionPane.ERROR_MESSAGE );
            // On a store error, cancel clears info and hides the dialog instead of leaving it open
            // for another try.
            cancel();
            return;
        }

        if (info == null)
          info = new ProtocolInfo();

        // The info may refuse the name; its message is shown and the dialog stays open.
        InfoStatus status = info.setName(proName);
        if( !status.isCorrect() )
        {
          JOptionPane.showMessageDialog( parent.frame, status.getErrorMessage(), decode(""), JOptionPane.ERROR_MESSAGE);
          return;
        }

        info.setDescription( description );

        try {
            // The entry is put into the store before the info's own save is called.
            repository.getProtocolStore().putInfo( info );
            info.save();
        } catch( StoreException e ) {
            JOptionPane.showMessageDialog( parent.frame, e.getMessage(), decode(""), JOptionPane.ERROR_MESSAGE );
            cancel();
            return;
        }

        // The parent shows the saved info before the dialog hides.
        parent.showProtocolDescription( info );
        setVisible(false);
        return;
      }

    if( command.equals(decode("")) )
      cancel();
  }

  /**
   * A null info after hiding is how getInfo tells callers that nothing was saved.
   */
  private void cancel()
  {
    info = null;
    setVisible(false);
 }

  /**
   * Decodes an obfuscated string.
   *
   * @param str string to decode
   * @return decoded string
   */
  private static String decode(String str) {
    // Each character is XORed with one of five keys chosen by its position modulo 5; position 7,
    // for example, uses the third key, and running the result through again gives back the input.
    char[] data = str.toCharArray();
    int len = data.length;

    for(int i = 0; i < len; i++)
      {
        int key;

        switch( i%5 )
          {
          case 0:
            key = 0x4a; break;
          case 1:
            key = 0x1a; break;
          case 2:
            key = 0x28; break;
          case 3:
            key = 0x36; break;
          default:
            key = 0x12; break;
          }

        data[i] = (char) (data[i] ^ key);
      }

    return new String(data);
  }
}
