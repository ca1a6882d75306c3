package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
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
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  The {@link AgentPropertiesDialog} class is used to provide capabilities
 *  to the application to change the current properties of an agent and
 *  defined an agent.  In conjuction with the {@link Repository} it is
 *  to change the information on an agent.
 *
 */
public final class AgentPropertiesDialog extends JDialog implements ActionListener
{
	private static final String NAME_LABEL = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String CREATION_DATE_LABEL = "";
	private static final String AUTHOER_LABEL = "";
	private static final String VENDOR_LABEL = "";
	private static final String ICON_FILE_LABEL = "";
	private static final String CYCLE_TIME_LABEL = "";
	private Repository repository;

	private AgentProfileInfo _info					= null;		  // only valid if ok clicked
	private String _oldName							= null;
		// used to keep a copy of old agencies list in order to compare with
		// any changes made to agencies.
	private Vector  _oldAgencies					= new Vector();
	private boolean isModified						= false;	  // true if agency membership was changed

	// Used for addressing the individual fields.
	protected JTextField nameField; 					// name		(AgentProfileInfo)
	protected JTextArea description;				// description	(AgentProfileInfo)
	protected JTextField dateField; 					// date 	(AgentProfileInfo)
	protected JTextField authorField;				// author	(AgentProfileInfo)
	protected JTextField vendorField;				// vendor	(AgentProfileInfo)
	protected JTextField iconField; 					// icon;	(AgentProfileInfo)
	protected JComboBox  cycleTimeList; 				// cycle;	(AgentProfileInfo)

	protected JButton ontologies;					// ontologies (opens a ontologies dialog)
	protected JButton agencies; 					// agencies (opens a agencies dialog)
	protected JButton communications;				// communications (opens a new dialog)
	protected JButton security; 				// security (disabled)

	protected static final String OK_LABEL			= "";
	protected static final String CANCEL_LABEL		= "";
	protected static final String HELP_LABEL		= "";
	protected static final String AGENCIES_LABEL	= "";
	protected static final String ONTOLOGIES_LABEL	= "";
	protected static final String COMMUNICATIONS_LABEL	= "";
	protected static final String SECURITY_LABEL 	= "";
	protected static final String BROWSE_LABEL		= "";

	Frame parent;									// for sizing, centering, icons etc.
	Font plainFont;
	Font boldFont;
	Color backgroundColor;
	Color foregroundColor;

	Vector ontologyVector = new Vector();
	Vector agencyVector = new Vector();
	AgentInfo perceptionConfig = new AgentInfo();

	private static final boolean DEBUG = false;

	/**
	 *  Generic constructor for the {@link AgentPropertiesDialog}.  The properties can
	 *  either be an existing agent that is the value of the {@link com.mivotia.agentBuilder.util.persistentStore.StoreInfo},
	 *  or a newly created agent.  Upon completion of the use of the {@link AgentPropertiesDialog},
	 *  the caller can check the {@link #getInfo}, to determine what action should take place.
	 *
	 *  @param parent the parent frame of this dialog.
	 *  @param info the {@link AgentProfileInfo} that will be changed by this method.
	 *  @param repository the {@link Repository} where agent specific in formation will be
	 *  managed.
	 */
	public AgentPropertiesDialog(Frame parent, AgentProfileInfo info, Repository repository)
	{
		super(parent, decodeString(""), true);

		if (parent == null || repository == null) {
			System.err.println(decodeString(""));
		}

		this.parent = parent;
		this._info = info;
		this.repository=repository;
		if (_info != null)
		{
			ontologyVector = (Vector)_info.getOntologies().clone();
			agencyVector = (Vector)_info.getAgencies().clone();
			perceptionConfig = _info.getPerceptionConfig();
		}

		setGlobalProperties();
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setFont(plainFont);
		contentPane.setBackground(backgroundColor);

		contentPane.add(createMainPanel(),	decodeString(""));
		contentPane.add(createResponsePanel(), decodeString(""));

		// Set window listener to set visibility to false
		addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent event){
					setVisible(false);
				}
			});


		pack();
	}

	public void setGlobalProperties()
	{
		String age = Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_FFONT_SIZE_TEMP 	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_APLUS_RED_TEMP  	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_APLUS_GREEN_TEMP	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_APLUS_BLUE_TEMP 	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_TEXT_RED_TEMP   	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_TEXT_GREEN_TEMP 	= Shared.preferences.getProperty(decodeString(""));
		String DIALOG_DESIGN_TEXT_BLUE_TEMP  	= Shared.preferences.getProperty(decodeString(""));

		int DIALOG_DESIGN_FFONT_SIZE = Integer.parseInt(DIALOG_DESIGN_FFONT_SIZE_TEMP);

		plainFont = new Font(age,Font.PLAIN,DIALOG_DESIGN_FFONT_SIZE);
		boldFont  = new Font(age,Font.BOLD,DIALOG_DESIGN_FFONT_SIZE);
		backgroundColor = new Color(Integer.parseInt(DIALOG_DESIGN_APLUS_RED_TEMP),Integer.parseInt(DIALOG_DESIGN_APLUS_GREEN_TEMP),Integer.parseInt(DIALOG_DESIGN_APLUS_BLUE_TEMP));
		foregroundColor = new Color(Integer.parseInt(DIALOG_DESIGN_TEXT_RED_TEMP),Integer.parseInt(DIALOG_DESIGN_TEXT_GREEN_TEMP),Integer.parseInt(DIALOG_DESIGN_TEXT_BLUE_TEMP));

	}

	/**
	 *  Returns the {@link AgentProfileInfo} that is the value of the agent
	 *  profile.  It is valid after an {@link #actionPerformed} call. If the
	 *  "cancel" or close button sets the value to null.
	 */
	public AgentProfileInfo getInfo()
	{return _info;}

	/**
	 *  Checks to see if any agencies have changed in value.
	 */
	public boolean hasAgenciesChanged()
	{return isModified;}

	/**
	 *  Returns the name the agent had before it was edited.
	 */
	public String getOldName()
	{return _oldName;}

	/**
	 *  Retrieves a vector of the agencies the agent belonged to before it was edited.
	 *
	 *  @return the vector of agency names.
	 */
	public Vector getOldAgencies()
	{return _oldAgencies;}

	/**
	 *  Sets the value of the current list of agencies for this particular agent.
	 *  After this is set, the {@link #agencyVector} will have this value.
	 *
	 *  @param newAgencies the vector of agency names for this agent.
	 */
	public void setAgencies(Vector newAgencies)
	{agencyVector = newAgencies;}

	/**
	 *  Sets the icon file name shown in this dialog.
	 *
	 *  @param newIconName the file name of the new icon
	 */
	public void setIconFile(String newIconName)
	{iconField.setText(newIconName);}

	/**
	 *  Overridden to fill in the fields and center the dialog on the
	 *  parent when it is shown.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{	setInformation();
			Shared.centerComponent(parent, this);
			nameField.requestFocus();
		}
		super.setVisible(visible);
	}

	 /**
	  * Sets the {@link JButton}'s based on how many agencies and ontologies
	  * are contained in the {@link Repository}, and fills in the fields.
	  */
	public void setInformation()
	{
		if (repository.getAgencyStore().size() < 1)
			agencies.setEnabled(false);
		if (repository.getOntologyStore().size() < 1)
			ontologies.setEnabled(false);

		AgentProfileInfo temp = _info;
		if (temp == null)
		{
			Date tempDate = new Date();
			dateField.setText(tempDate.toString());
			String  agent = Shared.preferences.getProperty(decodeString(""));
			if (agent != null)
				authorField.setText(agent);
			agent = Shared.preferences.getProperty(decodeString(""));
			if (agent != null)
				vendorField.setText(agent);
		}
		else
		{
			//Put the current information
			String tempNameText;
			String tempDescriptionText;
			Date tempCreationDate;
			String tempAuthorText;
			String tempVendorText;
			String tempIconFileText;

			tempNameText = _info.getName();
			if ( tempNameText != null)
				_oldName = new String(tempNameText);
			tempDescriptionText = _info.getDescription();
			_info.getLocation();
			tempCreationDate = _info.getCreationDate();
			tempVendorText = _info.getVendor();
			tempAuthorText = _info.getAuthor();
			tempIconFileText = _info.getIconFile();
			ontologyVector = (Vector)_info.getOntologies().clone();
			agencyVector = (Vector)_info.getAgencies().clone();
				// used for comparison for changes
			_oldAgencies = (Vector)agencyVector.clone();
			AgentInfo tempPerceptionConfig = _info.getPerceptionConfig();
			if (tempPerceptionConfig != null)
			{
				perceptionConfig = (AgentInfo)tempPerceptionConfig.clone();
			}

			nameField.setText(tempNameText);
			description.setText(tempDescriptionText);
			dateField.setText(tempCreationDate.toString());
			authorField.setText(tempAuthorText);
			vendorField.setText(tempVendorText);
			iconField.setText(tempIconFileText);

			String time = Float.toString(_info.getCycleTime());
			int pos=0, size=cycleTimeList.getItemCount();
			while (pos<size)
			{
				String tempEntry = (String)cycleTimeList.getItemAt(pos);
				if (tempEntry.startsWith(time))
				{
					cycleTimeList.setSelectedItem(tempEntry);
					break;
				}
				else
					pos++;
			}
		}
	}

	/**
	  * Method used to determine what action to take when certain action
	  * events have been fired.
	  *
	  *	This method is the standard event listener that responds to button events.
	  * The method relies on the comparison of actionCommand (String) from event:
	  *		HELP_LABEL, BROWSE_LABEL, etc.
	  * An action from the name field is handled like the OK button by
	  * matching the source with the text field.
	  */
	public void actionPerformed (ActionEvent event)
	{
		boolean foundValid = true;
		String actionCommand = event.getActionCommand();
		Object source = event.getSource();
		String name;
		String author, vendor, description, iconName, cycleTime;
		float newCycleTime;

		if ((actionCommand.equals(decodeString(""))) || (source.equals(nameField)))
		{
			name = nameField.getText().trim();
		}
		else if (actionCommand.equals(decodeString("")))
		{
			new OntologiesDialog(parent,this,repository,ontologyVector).setVisible(true);
			return;
		}
		else if (actionCommand.equals(decodeString("")))
		{
			new AgenciesDialog (parent,this,repository,agencyVector).setVisible(true);
			return;
		}
		else if (actionCommand.equals(decodeString("")))
		{
			CommunicationsDialog communicationsDialog = new CommunicationsDialog(parent,this,perceptionConfig);
			communicationsDialog.setVisible(true);
			if (!communicationsDialog.isCancel())
				perceptionConfig = communicationsDialog.getPerceptionConfig();
			return;
		}
		else if (actionCommand.equals(decodeString("")))
		{
			return;
		}
		else if (actionCommand.equals(decodeString("")))
		{
			IconDialog iconDialog = new IconDialog(parent);
			iconDialog.setVisible(true);
			if (!iconDialog.isCancel())
				iconField.setText(iconDialog.getIconName());
			return;
		}
		else if (actionCommand.equals(decodeString("")))
		{
			_info = null;
			setVisible(false);
			return;
		}
		else
			return;
		description = this.description.getText();
		author = authorField.getText();
		vendor = vendorField.getText();
		iconName = iconField.getText();

		cycleTime = (String)cycleTimeList.getSelectedItem();
			int limit = cycleTime.indexOf(" ");
			if (limit != -1)
			{
				newCycleTime = (new Float(cycleTime.substring(0,limit))).floatValue();
			}
			else
			{
				System.err.println(decodeString(""));
				newCycleTime = 0.1f;
			}

		try
		{
			setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));

			foundValid = this.isValidAgent();
			if (!foundValid)
			{
				JOptionPane.showMessageDialog(parent, decodeString(""), decodeString(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			int checkSpace = name.indexOf(" ");
			if (checkSpace >= 0)
			{
				JOptionPane.showMessageDialog(parent, decodeString(""), decodeString(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			else foundValid = name.equals(_oldName); // overloaded foundValid -- checks if name is same as last one.
			// Check to see if a new agent name is specified and whether or not that agent name
			// already exists inside the agent persistent store.
			try
			{
				if (!foundValid)
				{
					AgentProfileInfo agentTempInfo = null;
					agentTempInfo = (AgentProfileInfo)repository.getAgentStore().getInfo(name);
					if (agentTempInfo != null)
					{
						JOptionPane.showMessageDialog(parent, decodeString("") + name + decodeString(""),
							decodeString(""), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			catch (StoreException e)
			{
				JOptionPane.showMessageDialog(parent, e.getMessage(),
					decodeString(""), JOptionPane.ERROR_MESSAGE);
				cancel();
				return;
			}
			if (_info != null) // Existing agent
			{
				_info.setName(name);
				_info.setDescription(description);
				_info.setAuthor(author);
				_info.setVendor(vendor);
				_info.setIconFile(iconName);
				_info.setCycleTime(newCycleTime);
				_info.setOntologies(ontologyVector);
				_info.setAgencies(agencyVector);
				if (perceptionConfig != null)
				{
					perceptionConfig.setName(name);
					_info.setPerceptionConfig(perceptionConfig);
				}
				try
				{
					if (_oldName != null && !name.equals(_oldName)) //rename?
					{
						InfoStatus status = repository.getAgentStore().rename(_oldName, name);
						if (!status.isCorrect())
						{
							JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
								decodeString(""), JOptionPane.ERROR_MESSAGE);
							return;
						}
						else
						{
							_info = (AgentProfileInfo)repository.getAgentStore().getInfo(name);
							updateAgentNames(name);
						}
					}
					else
					{
						try
						{
							_info = (AgentProfileInfo)repository.getAgentStore().putInfo(_info);
							_info.save();
							AgentProfile profile = _info.getAgentProfile();
							profile.setInfo(_info);
							profile.save();
							updateAgencies();
						}
						catch (InfoNotEqualException e)
						{
							System.err.println(decodeString(""));
							e.printStackTrace();
						}
					}
				}
				catch (StoreException e)
				{
					JOptionPane.showMessageDialog(parent, e.getMessage(),
						decodeString(""), JOptionPane.ERROR_MESSAGE);
					cancel();
					return;
				}
			}
			else // new Agent
			{
				_info = new AgentProfileInfo();
				_info.setName(name);
				_info.setDescription(description);
				_info.setAuthor(author);
				_info.setVendor(vendor);
				_info.setIconFile(iconName);
				_info.setCycleTime(newCycleTime);

				_info.setOntologies(ontologyVector);
				_info.setAgencies(agencyVector);
				perceptionConfig.setName(name);
				_info.setPerceptionConfig(perceptionConfig);

				InfoStatus status = _info.setName(name);
				if (!status.isCorrect())
				{
					JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
						decodeString(""), JOptionPane.ERROR_MESSAGE);
					_info = null;
					return;
				}
				// new agents always saved.
				try
				{
					_info = (AgentProfileInfo)repository.getAgentStore().putInfo(_info);
				}
				catch (StoreException e)
				{
					JOptionPane.showMessageDialog(parent, e.getMessage(),
						decodeString(""), JOptionPane.ERROR_MESSAGE);
					cancel();
					return;
				}
				AgentProfile profile = Shared.getDefaultAgentProfile(_info);

				// Save the default profile, if one was created.
				try
				{
					if (profile != null)
						profile.save();
				}
				catch (StoreException e)
				{
					JOptionPane.showMessageDialog(parent, e.getMessage(),
						decodeString(""), JOptionPane.ERROR_MESSAGE);
					cancel();
					return;
				}

				try
				{
					_info = (AgentProfileInfo)repository.getAgentStore().putInfo(_info);
					_info.save();
					profile = _info.getAgentProfile();
					profile.setInfo(_info);
					profile.save();
					updateAgencies();
				}
				catch (StoreException e)
				{
					JOptionPane.showMessageDialog(parent, e.getMessage(),
						decodeString(""), JOptionPane.ERROR_MESSAGE);
					cancel();
					return;
				}
				catch (NullPointerException e)
				{
					System.err.println(decodeString("") + _info.getName());
					_info = null;
				}
			}
			setVisible(false);
		}
		finally
		{setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
	}

	/**
	 *  Private method to set both the {@link #_info} to null, and then call
	 *  setVisible (false).  This is used to promote encapulation.
	 */
	private void cancel()
	{
		_info = null;
		setVisible(false);
	}

	/**
	 *  Adds the agent to each agency in the agency vector, and removes it
	 *  from the agencies it no longer belongs to.
	 */
	private void updateAgencies()
	{
		AgencyInfo agencyTempInfo = null;
		String tempValue = _info.getName();
		String agencyValue = null;

		Enumeration e = agencyVector.elements();
		while(e.hasMoreElements())
		{
			agencyValue = (String)e.nextElement();
			try
			{
				agencyTempInfo = (AgencyInfo) repository.getAgencyStore().getInfo(agencyValue);
				if (!agencyTempInfo.contains(tempValue))
				{
					agencyTempInfo.addAgent(tempValue);
					agencyTempInfo.save();
					isModified = true;
				}
			}
			catch(StoreException ex)
			{ex.printStackTrace();}
		}

		e = _oldAgencies.elements();
		while  (e.hasMoreElements())
		{
			agencyValue = (String)e.nextElement();
			try
			{
				if (!agencyVector.contains(agencyValue))
				{
					agencyTempInfo = (AgencyInfo) repository.getAgencyStore().getInfo(agencyValue);
					agencyTempInfo.removeAgent(tempValue);
					agencyTempInfo.save();
					isModified = true;
				}
			}
			catch(StoreException ex)
			{ex.printStackTrace();}
		}
	}

	/**
	 *  In the case of a rename, replaces the old agent name with the new one
	 *  in each of the agent's agencies.
	 */
	 private void updateAgentNames(String agentName)
	 {
		try
		{
			 Enumeration e = ((AgentProfileInfo)repository.getAgentStore().getInfo(agentName)).getAgencies().elements();
			 while(e.hasMoreElements())
			 {
				 String temp = (String)e.nextElement();
				 AgencyInfo agencyInfo = (AgencyInfo)repository.getAgencyStore().getInfo(temp);
				 agencyInfo.removeAgent(_oldName);
				 agencyInfo.addAgent(agentName);
				 agencyInfo.save();
			 }
		}
		catch(StoreException e)
		{
			e.printStackTrace();
		}
	 }

	/** Does data validation to determine if the information presented is
	  * valid.  The validity of the info is based on the nameField not being
	  * blank and there being at least one agency in the vector.
	  * @return boolean as to whether or not the info in the dialog is valid.
	  */
	public boolean isValidAgent()
	{
		boolean isValid = true;

		boolean nameEmpty = nameField.getText().trim().equals("");
		if (nameEmpty)
		{
			isValid = false;
		}
		else
		{
			int agencies = agencyVector.size();
			if (agencies < 1)
				isValid = false;
		}
		return isValid;
	}

	/* The main panel of the dialog. */
	private JComponent createMainPanel()
	{
		JLabel temp;
		GridBagConstraints  x=new GridBagConstraints();
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(backgroundColor);
			x.gridwidth=1;
			x.gridheight=1;
			x.gridx=0;
			x.gridy=0;
			x.weightx = 0.0;
			x.weighty = 0.0;
			x.insets = new Insets(10,10,10,0);
			x.fill = GridBagConstraints.HORIZONTAL;
			x.anchor = GridBagConstraints.EAST;
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			mainPanel.add(temp,x);
			x.gridx=GridBagConstraints.RELATIVE;
			x.gridy=GridBagConstraints.RELATIVE;
			x.gridwidth = GridBagConstraints.REMAINDER;
			x.weightx = 1.0;
			x.insets = new Insets(10,0,10,10);
			x.anchor = GridBagConstraints.CENTER;
			nameField = new JTextField(20);
			nameField.setFont(plainFont);
	        nameField.addActionListener(this);
			mainPanel.add(nameField,x);
			x.gridwidth=1;
			x.weightx = 0.0;
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.NORTHEAST;
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			mainPanel.add(temp, x);
			x.weighty=1.0;
			x.gridwidth = GridBagConstraints.REMAINDER;
			x.insets = new Insets(0,0,10,10);
			x.fill = GridBagConstraints.BOTH;
			x.anchor = GridBagConstraints.CENTER;
		description = new JTextArea(5, 20);
			description.setFont(plainFont);
	        description.setLineWrap(true);
			description.setWrapStyleWord(true);
			mainPanel.add(new JScrollPane(description), x);
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.EAST;
			x.weightx = 0.0;
			x.weighty = 0.0;
			x.gridwidth = 1;
			mainPanel.add(temp,x);
			dateField = new JTextField(20);
			dateField.setFont(plainFont);
	        dateField.setEditable(false);
			dateField.addActionListener(this);
			x.insets = new Insets(0,0,10,10);
			x.anchor = GridBagConstraints.CENTER;
			x.weightx = 1.0;
			x.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(dateField, x);
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.EAST;
			x.weightx = 0.0;
			x.gridwidth = 1;
			mainPanel.add(temp,x);
			authorField = new JTextField("",20);
			authorField.setFont(plainFont);
	        authorField.addActionListener(this);
			x.insets = new Insets(0,0,10,10);
			x.anchor = GridBagConstraints.CENTER;
			x.weightx = 1.0;
			x.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(authorField,x);
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.EAST;
			x.weightx = 0.0;
			x.gridwidth = 1;
			mainPanel.add(temp,x);
			vendorField = new JTextField("",20);
			vendorField.setFont(plainFont);
	        vendorField.addActionListener(this);
			x.insets = new Insets(0,0,10,10);
			x.anchor = GridBagConstraints.CENTER;
			x.weightx = 1.0;
			x.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(vendorField,x);
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.EAST;
			x.weightx = 0.0;
			x.weighty = 0.0;
			x.gridwidth = 1;
			mainPanel.add(temp,x);
			iconField = new JTextField(20);
			iconField.setFont(plainFont);
	        iconField.setEditable(false);
			iconField.addActionListener(this);
			x.insets = new Insets(0,0,10,10);
			x.anchor = GridBagConstraints.CENTER;
			x.weightx = 1.0;
			x.gridwidth = 2;
			mainPanel.add(iconField,x);
		JButton tmp = new JButton(decodeString(""));
			tmp.setFont(plainFont);
			tmp.setBackground(backgroundColor);
			tmp.setForeground(foregroundColor);
	        tmp.addActionListener(this);
			x.weightx = 0.0;
			x.insets = new Insets(0,0,10,10);
			x.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(tmp,x);
		temp = new JLabel(decodeString(""),SwingConstants.RIGHT);
			temp.setFont(plainFont);
			temp.setForeground(foregroundColor);
			x.insets = new Insets(0,10,10,0);
			x.anchor = GridBagConstraints.EAST;
			x.weightx = 0.0;
			x.weighty = 0.0;
			x.gridwidth = 1;
			mainPanel.add(temp,x);
		cycleTimeList = new JComboBox(Constants.ENGINE_CYCLE_VALUES_LIST);
			cycleTimeList.setFont(plainFont);
			cycleTimeList.setEditable(false);
			x.insets = new Insets(0,0,10,10);
			x.anchor = GridBagConstraints.WEST;
			x.weightx = 0.0;
			x.fill = GridBagConstraints.NONE;
			x.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(cycleTimeList,x);
		x.insets = new Insets(0,10,10,10);
		x.fill = GridBagConstraints.HORIZONTAL;
		JPanel subPanel = new JPanel(new GridLayout(1,2,10,0));
		subPanel.setBackground(backgroundColor);
		agencies = new JButton(decodeString(""));
			agencies.setFont(plainFont);
			agencies.setBackground(backgroundColor);
			agencies.setForeground(foregroundColor);
			agencies.addActionListener(this);
			subPanel.add(agencies);
		ontologies = new JButton(decodeString(""));
			ontologies.setFont(plainFont);
			ontologies.setBackground(backgroundColor);
			ontologies.setForeground(foregroundColor);
			ontologies.addActionListener(this);
			subPanel.add(ontologies);
		communications = new JButton(decodeString(""));
			communications.setFont(plainFont);
			communications.setBackground(backgroundColor);
			communications.setForeground(foregroundColor);
			communications.addActionListener(this);
			subPanel.add(communications);
		security = new JButton(decodeString(""));
			security.setFont(plainFont);
			security.setBackground(backgroundColor);
			security.setForeground(foregroundColor);
	        security.addActionListener(this);
			security.setEnabled(false);
			subPanel.add(security);
		mainPanel.add(subPanel,x);
		return mainPanel;
	}

// Creates the response panel found on the dialog.
	private JComponent createResponsePanel()
	{
		JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		responsePanel.setBackground(backgroundColor);
		JButton button = new JButton(decodeString(""));
			button.setFont(plainFont);
			button.setBackground(backgroundColor);
			button.setForeground(foregroundColor);
	        button.addActionListener(this);
			responsePanel.add(button);
		button = new JButton(decodeString(""));
			button.setFont(plainFont);
			button.setBackground(backgroundColor);
			button.setForeground(foregroundColor);
	        button.addActionListener(this);
			responsePanel.add(button);
        button = new JButton(decodeString(""));
            button.setFont(plainFont);
            button.setBackground(backgroundColor);
            button.setForeground(foregroundColor);
            button.addActionListener(this);
            button.setEnabled(false);
            responsePanel.add(button);
		return responsePanel;
	 }

	private static String decodeString(String s){
		char[]chars=s.toCharArray();int charsLength=chars.length;
		for(int i=0 ; i<charsLength ; i++){
		switch(i %5){
			case 0: chars[i]^=(char)'`';break;
			case 1: chars[i]^=(char)18;break;
			case 2: chars[i]^=(char)'U';break;
			case 3: chars[i]^=(char)'F';break;
			default: chars[i]^=(char)'y';}
		};
		return new String(chars);
	}
}
