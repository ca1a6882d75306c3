/*
 * A modal Swing dialog that shows one agency record's name, description, author and vendor, plus a
 * read-only creation date, and writes edits back through the repository's agency store. The
 * constructor builds the form, taking fonts and colours from shared preferences. Each time the
 * dialog is shown, setInformation copies the record into the fields and remembers its current
 * name. Enter in the name field, or the matching action button, runs updateAgencyInfo through
 * actionPerformed; it checks the name, renames in the store or rejects duplicates, copies the
 * fields in, stores and saves the record, and hides the dialog. Cancel or a store failure leaves
 * the record null, which getAgencyInfo then returns.
 */
package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog to edit Agency information.
 */
public final class AgencyPropertiesDialog extends JDialog implements ActionListener 
{
	private static final String NAME_LABEL = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String CREATION_DATE_LABEL = "";
	private static final String AUTHOR_LABEL = "";
	private static final String VENDOR_LABEL = "";

	// Instance Variables 
	private Repository repository;		// The repository
	/**
	 * The record being edited. It is replaced by the object putInfo returns, and set to null by
	 * cancel or a store failure.
	 */
	private AgencyInfo _info = null;        // The returned information
	/**
	 * Working copy of the record's agency-tool agent info. The communications dialog edits it, and
	 * updateAgencyInfo writes it into the record only when it is non-null and the update gets that
	 * far.
	 */
	private AgentInfo perceptionConfig;   // Auxiliary data storage
	/**
	 * Name captured when the dialog is shown, kept for the rename check. It stays null while the
	 * record has no non-empty name, so updateAgencyInfo then skips the store rename.
	 */
	private String _oldName = null;	// The old name of the agency
	private Vector _oldAgencies = new Vector();
	private boolean isModified = false;
	/**
	 * Used twice: it makes the name field read-only, and updateAgencyInfo checks it again before
	 * accepting a changed name.
	 */
	private boolean allowRename;		// True if agency can be renamed

	// Protected Variables 
	protected JTextField nameField;
	protected JTextArea descriptionArea;
	protected JTextField dateField;
	protected JTextField authorField;
        protected JTextField   vendorField;
	protected JButton ontologies;
	protected JButton communications;
	protected JButton security;

	// Constants 
	protected static final String OK_LABEL = "";
	protected static final String CANCEL_LABEL = "";
	protected static final String HELP_LABEL = "";
	protected static final String ONTOLOGIES_LABEL = "";
	protected static final String COMMUNICATIONS_LABEL = "";
	protected static final String SECURITY_LABEL = "";

	Frame parent;
	Font plainFont;
	Font boldFont;
	Color backgroundColor;
        Color foregroundColor;

static final boolean DEBUG = false;

	
	/**
	 * Constructs the popup window to set properties for a single Agency.
	 * If no Agency is given, a new one is created with the preferred
	 * author and vendor.
	 * @param parent	The parent frame.
	 * @param info			The Agency to edit.
	 * @param repository	The repository that contains the Agency
	 * @param allowRename			True if Agency can be renamed.
	 */
	public AgencyPropertiesDialog( Frame parent, AgencyInfo info, 
			Repository repository, boolean allowRename )
	{
		// Parent constructor
		super( parent, unscramble( "" ), true );
				
                // Only logs to standard error, so construction carries on with the null value.
                if( parent == null || repository == null )
                    System.err.println(unscramble( "" ));
                
		// With no record given, a fresh AgencyInfo is made. Author and vendor come from
		// preferences when present; a missing preference leaves the AgencyInfo default.
		if( info == null ) 
		{
			info = new AgencyInfo();
			String author = Shared.preferences.getProperty( unscramble( "" ) );
			if( author != null )
					info.setAuthor( author );

                        String vendor = Shared.preferences.getProperty( unscramble( "" ) );
			if( vendor != null )
					info.setVendor( vendor );
		}
		
		this.parent = parent;
                this.repository = repository;
		_info = info;
                // Seeded from the record here. setInformation may replace it with a clone each
                // time the dialog is shown.
                perceptionConfig = _info.getAgencyToolAgentInfo();
		this.allowRename = allowRename;
		// This must run before any component is built. Every label, field and button below reads
		// plainFont and the two colours it sets.
		setGlobalProperties();
		
        	Container container = getContentPane();
        	container.setLayout( new BorderLayout() );
		container.setFont( plainFont );
		container.setBackground( backgroundColor );

		

                // One constraints object is reused for every component. GridBagLayout keeps its
                // own copy on each add, so every value not reset before an add carries over from
                // the previous component.
                GridBagConstraints constraints = new GridBagConstraints();	

		// Populate the object pane.
		JPanel objectPanel = new JPanel( new GridBagLayout() );
                objectPanel.setBackground( backgroundColor );

		// Name area ***********************************************
		
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
                constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 10, 10, 10, 0 );
                constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;        
		JLabel label = new JLabel( unscramble( "" ), SwingConstants.RIGHT );
		label.setFont( plainFont );
                label.setForeground( foregroundColor );
		objectPanel.add( label, constraints );
		
		// RELATIVE places the field right after its label. REMAINDER ends the row, so the next
		// label starts a new row at the left.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.insets = new Insets( 10, 0, 10, 10 );
		constraints.anchor = GridBagConstraints.CENTER;
		nameField = new JTextField( 20 );
		nameField.setFont( plainFont );
		nameField.addActionListener( this );
		nameField.setEditable( allowRename );
		objectPanel.add( nameField, constraints);

		// Description area ****************************************

		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.insets = new Insets( 0, 10, 10, 0 );
		constraints.anchor = GridBagConstraints.NORTHEAST;
		label = new JLabel( unscramble( "" ), SwingConstants.RIGHT );
		label.setFont( plainFont );
                label.setForeground( foregroundColor );
		objectPanel.add( label, constraints );

		// weighty 1 with fill BOTH gives all spare vertical space to the description scroll pane.
		// The date row sets weighty back to 0, so only this row stretches.
		constraints.weighty = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets( 0, 0, 10, 10 );
        	constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		descriptionArea = new JTextArea( 5, 20 );
		descriptionArea.setFont( plainFont );
		descriptionArea.setLineWrap( true );
		descriptionArea.setWrapStyleWord( true );
		objectPanel.add( new JScrollPane( descriptionArea ), constraints );

		// Date area ***********************************************
		
		label = new JLabel( unscramble( "" ), SwingConstants.RIGHT );
		label.setFont( plainFont );
                label.setForeground( foregroundColor );
		constraints.insets = new Insets( 0, 10, 10, 0 );
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
		objectPanel.add( label, constraints );
		
		dateField = new JTextField( 20 );
		dateField.setFont( plainFont );
		// Shown only. updateAgencyInfo never reads it back, so the creation date cannot change
		// through this dialog.
		dateField.setEditable( false ); // Don't let them change date
		dateField.addActionListener( this );
		constraints.insets = new Insets( 0, 0, 10, 10 );
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		objectPanel.add( dateField, constraints );

		// Author area *********************************************
		
		label = new JLabel( unscramble( "" ), SwingConstants.RIGHT );
		label.setFont( plainFont );
                label.setForeground( foregroundColor );
		constraints.insets = new Insets( 0, 10, 10, 0 );
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 0;
		constraints.gridwidth = 1;
		objectPanel.add( label, constraints );
		
		authorField = new JTextField( "", 20 );
		authorField.setFont( plainFont );
		authorField.addActionListener( this );
		constraints.insets = new Insets( 0, 0, 10, 10 );
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		objectPanel.add( authorField, constraints );

                
                // Vendor Area **********************************************
		
		label = new JLabel( unscramble( "" ), SwingConstants.RIGHT );
		label.setFont( plainFont );
                label.setForeground( foregroundColor );
		constraints.insets = new Insets( 0, 10, 10, 0 );
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 0;
		constraints.gridwidth = 1;
		objectPanel.add( label, constraints );
		
		vendorField = new JTextField( "", 20 );
		vendorField.setFont( plainFont );
		vendorField.addActionListener( this );
		constraints.insets = new Insets( 0, 0, 10, 10 );
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		objectPanel.add( vendorField, constraints );
                
		// Configuration buttons *************************************

		constraints.insets = new Insets( 0, 10, 10, 10 );
		// With a non-zero row count, GridLayout ignores the column count. The three buttons added
		// below therefore share one row in three equal cells with 10-pixel gaps.
		JPanel buttonPanel = new JPanel( new GridLayout( 1, 2, 10, 0 ) );
                buttonPanel.setBackground( backgroundColor );
		
               
		
		ontologies = new JButton( unscramble( "" ) );
		ontologies.setFont( plainFont );
                ontologies.setBackground( backgroundColor );
                ontologies.setForeground( foregroundColor );
		ontologies.addActionListener( this );
                ontologies.setEnabled(false);
		buttonPanel.add( ontologies );
		
		communications = new JButton( unscramble( "" ) );
		communications.setFont( plainFont );
                communications.setBackground( backgroundColor );
                communications.setForeground( foregroundColor );
		communications.addActionListener( this );
		buttonPanel.add( communications );


		security = new JButton( unscramble( "" ) );
		security.setFont( plainFont );
                security.setBackground( backgroundColor );
                security.setForeground( foregroundColor );
		security.addActionListener( this );
                security.setEnabled(false);
		buttonPanel.add( security );

		// gridwidth is still REMAINDER from the vendor field, so the button panel takes a whole
		// row. The new insets give it 10-pixel margins on the left, right and bottom.
		objectPanel.add( buttonPanel, constraints);

		// ************************************************************

                container.add(objectPanel, unscramble( "" ));

		// Create the action buttons
		JPanel actionPanel = new JPanel( new FlowLayout (FlowLayout.CENTER));
                actionPanel.setBackground( backgroundColor );
		// For a JButton with no explicit action command, the command is its label text.
		// actionPerformed tells these buttons apart by comparing that text.
		JButton button = new JButton( unscramble( "" ) );
		button.setFont( plainFont );
                button.setBackground( backgroundColor );
                button.setForeground( foregroundColor );
                button.addActionListener( this );
		actionPanel.add( button );
		
		button = new JButton( unscramble( "" ) );
		button.setFont( plainFont );
                button.setBackground( backgroundColor );
                button.setForeground( foregroundColor );
		button.addActionListener( this );
		actionPanel.add( button );
		
		button = new JButton( unscramble( "" ) );
		button.setFont( plainFont );
                button.setBackground( backgroundColor );
                button.setForeground( foregroundColor );
		button.addActionListener( this );
                button.setEnabled( false );
		actionPanel.add( button );
		
		container.add( actionPanel, unscramble( "" ) );
		
		// Closing the window only hides it and leaves the record untouched. The cancel branch in
		// actionPerformed nulls the record instead.
		addWindowListener( new WindowAdapter(){
			public void windowClosing(WindowEvent event) 
                                { setVisible( false ); }} );
		
		// Sizes the dialog from its components' preferred sizes. The text field column counts and
		// the 5x20 text area set the width.
		pack();

	}

	/**
	 * Each numeric preference goes through Integer.parseInt, so a missing or non-numeric value
	 * throws NumberFormatException. A colour part outside 0..255 makes Color throw
	 * IllegalArgumentException. For example, a size of "12" gives 12-point plain and bold fonts in
	 * the named family.
	 */
	public void setGlobalProperties()
	{
		// Set the properties
		String fontName = Shared.preferences.getProperty( unscramble( "" ) );
		String fontSize = Shared.preferences.getProperty( unscramble( "" ) );

		String backgroundColorRed = Shared.preferences.getProperty( unscramble( "" ) );
		String backgroundColorGreen = Shared.preferences.getProperty( unscramble( "" ) );
		String backgroundColorBlue = Shared.preferences.getProperty( unscramble( "" ) );

		String foregroundColorRed = Shared.preferences.getProperty( unscramble( "" ) );
		String foregroundColorGreen = Shared.preferences.getProperty( unscramble( "" ) );
		String foregroundColorBlue = Shared.preferences.getProperty( unscramble( "" ) );
		
		int size = Integer.parseInt( fontSize );
		plainFont = new Font( fontName, Font.PLAIN, size );
		boldFont = new Font( fontName, Font.BOLD, size );
		backgroundColor = new Color( Integer.parseInt( backgroundColorRed ),
				Integer.parseInt( backgroundColorGreen ),
				Integer.parseInt( backgroundColorBlue ) );
				
		foregroundColor = new Color( Integer.parseInt( foregroundColorRed ),
				Integer.parseInt( foregroundColorGreen ),
				Integer.parseInt( foregroundColorBlue ) );
				
	}

	/**
	 * Gets the information object containing the new Agency properties.
	 * @return The AgencyInfo object containing the new properties.
	 */
	public AgencyInfo getAgencyInfo()
	{
		return _info;	
	}

	/**
	 * Gets the old Agency name.
	 * @return The old Agency name.
	 */
	public String getOldName()
	{
		return _oldName;
	}


	/**
	 * Shows or hides the window.
	 * @param show	True to show the window, false to hide it.
	 */
	public void setVisible( boolean show )
	{
		// Showing the dialog refreshes every field from the record first. The record must
		// therefore be non-null whenever the dialog is shown, since setInformation reads it
		// directly.
		if( show ) 
		{
			setInformation();
			Shared.centerComponent( parent, this );
			nameField.requestFocus();
		}
		super.setVisible( show );
	}

	/**
	 * Sets the values of the various text fields in the dialog. Called
	 * when visibility is set to true.
	 */
	public void setInformation() 
	{
		// Get the fields
		String name = _info.getName();
		String description = _info.getDescription();
		Date creationDate = _info.getCreationDate();
		String author = _info.getAuthor();
                String vendor = _info.getVendor();
           	AgentInfo agencyToolAgentInfo = _info.getAgencyToolAgentInfo();
				
		// For rename operation
		if( name!=null && !name.equals("") )
				_oldName = new String( name );
		
		// Only a non-null agent info is cloned. Otherwise the working copy from earlier stays in
		// place.
		if(agencyToolAgentInfo!=null) perceptionConfig = (AgentInfo)agencyToolAgentInfo.clone();
		
		nameField.setText( name );
		descriptionArea.setText( description );
		// The record's creation date must be non-null here, or toString fails.
		dateField.setText( creationDate.toString() );
		authorField.setText( author );
                vendorField.setText( vendor );

	}

	/**
	 * This method handles all action events.
	 * @param event		The ActionEvent object.
	 */
	public void actionPerformed( ActionEvent event )
	{
		// For a button, the command is its label. For a JTextField with no command set, it is the
		// field's text. That is why the name field is matched by its source, not its command.
		String command = event.getActionCommand();
		Object source = event.getSource();
		
		// Set the properties
		if( command.equals( unscramble( "" ) ) || source.equals( nameField ) ) 
			updateAgencyInfo();

		else if( command.equals( unscramble( "" ) ) )
		{
			CommunicationsDialog perceptionDialog = 
					new CommunicationsDialog(parent, this, perceptionConfig);
			perceptionDialog.setVisible(true);
			// The working copy changes only when the communications dialog is not cancelled.
			if(perceptionDialog.isCancel()) ;
			else 
			{
				perceptionConfig = perceptionDialog.getPerceptionConfig();
				String name = perceptionConfig.getName();
				// Generate a name only when the configuration has none
				if(name==null)
				{
				 // Builds a name from a prefix, the local host name and a system property, used
				 // only when the configuration has no name. If the lookup failed, StringBuffer
				 // appends the text "null" for the missing host part.
				 name = getCurrentIPAddress();
				 String currentIP = name;
				 String currentTime = System.getProperty(unscramble( "" ));
				 name = new StringBuffer().append(unscramble( "" )).append(currentIP).append("").append(currentTime).toString();
				 perceptionConfig.setName(name);
				}
			}
			perceptionDialog = null;
		}

		else if( command.equals( unscramble( "" ) ) ) 
		{
			// No action for help
		}
		else if( command.equals( unscramble( "" ) ) ) 
		{
			// Same effect as cancel(): a null record tells the caller no result was kept.
			_info = null;
			setVisible(false);
		}

	}

    /**
     * Returns the local host's name from InetAddress.getLocalHost, or null when that lookup throws
     * UnknownHostException.
     */
    private String getCurrentIPAddress()
    {
      	InetAddress address = null;
        String currentIP    = null;
		try{ address = InetAddress.getLocalHost(); }
       	catch(UnknownHostException uhe) {  System.err.println( unscramble( "" ) ); }
       	if(address!=null)
       		currentIP= address.getHostName();
				
       	return currentIP;
    }

	/** 
	 * Updates the AgencyInfo object with the values 
         * from the Agency properties dialog.
	 */
	public void updateAgencyInfo() 
	{
		// Get the values
		String name = nameField.getText().trim();
		String description = descriptionArea.getText();
		String author = authorField.getText();
                String vendor = vendorField.getText();


		// Set cursor to busy
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		
		// A name that is empty after trimming is rejected, and the dialog stays open for another
		// try.
		if( name.equals("") ) 
		{		
			JOptionPane.showMessageDialog ( parent, 
				unscramble(""),
				unscramble(""), 
				JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		// Check if the name has changed
		if( !name.equals( _oldName ) ) 
		{
			// Check if rename is allowed
			if( !allowRename ) 
			{
				// A changed name with renaming disabled is refused, and the dialog stays open.
				String message = unscramble("");
				JOptionPane.showMessageDialog ( parent, message, 
					unscramble(""), 
					JOptionPane.ERROR_MESSAGE );
				return;
			}
			
			// Check if new name already exists
			try 
			{
				// Any record already stored under the new name blocks the change. For example,
				// editing "A" to "B" while "B" exists shows an error and renames nothing.
				AgencyInfo cur = (AgencyInfo)repository.getAgencyStore().
						getInfo( name );
				if( cur != null ) 	
				{
					String message = new StringBuffer().append(
							unscramble("")).append(name).append(
							unscramble("")).toString();
					JOptionPane.showMessageDialog ( parent, message, 
						unscramble(""), 
						JOptionPane.ERROR_MESSAGE );
					return;
				}
				
				// Rename Agency; only if old name not null
				if( _oldName != null ) 
				{
					// The store is renamed before the record's own name is set. A failed rename
					// returns early, so the record keeps its old name.
					InfoStatus status = repository.
							getAgencyStore().rename(
								_oldName, name );
					if( !status.isCorrect() ) 
					{
						JOptionPane.showMessageDialog ( parent, 
							status.getErrorMessage(), 
							unscramble(""), 
							JOptionPane.ERROR_MESSAGE );
						return;
					}
				}
			}
			catch( StoreException e ) 
			{
				// A store exception abandons the edit: cancel nulls the record and hides the
				// dialog.
				JOptionPane.showMessageDialog ( parent, 
					e.getMessage(), 
					unscramble(""), 
					JOptionPane.ERROR_MESSAGE );
				cancel();
				return;
			}
		}

		// Set the new name
		InfoStatus status = _info.setName( name );
		if( !status.isCorrect() ) 
		{
			JOptionPane.showMessageDialog ( parent, 
				status.getErrorMessage(), 
				unscramble(""), 
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		// Set the description, author and vendor
		_info.setDescription( description );
		_info.setAuthor( author );
                _info.setVendor( vendor );
		if(perceptionConfig!=null)
			_info.setAgencyToolAgentInfo( perceptionConfig );
				
		// Store and save the agency
		try 
		{
			// The stored object replaces the edited one, so getAgencyInfo returns whatever putInfo
			// handed back, and that object is the one saved.
			_info = (AgencyInfo)repository.getAgencyStore().
					putInfo( _info );
			_info.save();	
		}
		catch( StoreException e ) 
		{
			JOptionPane.showMessageDialog ( parent, e.getMessage(), 
				unscramble(""), JOptionPane.ERROR_MESSAGE );
			cancel();
			return;
		}

		// Reset cursor to normal
		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

		// Hide dialog
		setVisible( false );
	}

	// Handles the cancel operation
	private void cancel() 
	{
		// A null record is how callers see that the edit was cancelled or failed.
		_info = null;
		setVisible( false );
	}

	

    /**
     * Each character is XORed with a key picked by its index mod 5. For example, index 7 gives 7 %
     * 5 = 2, so key 90 is used. Since XOR with the same key undoes itself, applying this twice
     * gives back the input.
     */
    private static String unscramble(String str) {
        char[] value = str.toCharArray();
for(int i=0, len=value.length; i<len; i++) {

            value[i] ^= ( i%5 == 0 ? 1 : 
			 ( i%5 == 1 ? 34 : 
			 ( i%5 == 2 ? 90 : 
			 ( i%5 == 3 ? 40 : 
			 59))));
}
		return new String(value);
    }

}
