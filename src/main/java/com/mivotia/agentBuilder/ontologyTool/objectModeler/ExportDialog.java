package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <code>ExportDialog</code> is a dialog for letting the user
 * export objects of the object model. It lets the user select a
 * directory to export to and select which objects to export.
 * The object names are listed alphabetically. The export
 * process supports 'select all'.
 *
 * @see java.awt.event.ActionListener
 * @see javax.swing.JDialog
 */
public class ExportDialog extends JDialog implements ActionListener
{
    // Instance variables

    /**
     * The GUI object modeler tool that this dialog is for. This is
     * provided in the constructor.
     */
    private ObjectModeler parent;


    /** The list of object names to display. */
    private JList objectList;

    /** The list model holding the object names. */
    private DefaultListModel objectListModel = new DefaultListModel();

    /** The select all button. */
    private JButton selectAll;

    /** The browse button. */
    private JButton browse;

    /** The file chooser for allowing the user to pick a directory. */
    private JFileChooser directoryDialog;

    /** Button: Okay */
    private JButton okay;

    /** Button: Cancel */
    private JButton cancel;
    
    /** Button: Help */
    private JButton help;

    private static final String TITLE = "";
    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";

    private static final String SELECT_ALL_COMMAND = "";

    private static final String OBJECTS_TITLE = "";
    private static final String DIRECTORY_TITLE = "";
    private static final String BROWSE_LABEL = "";

    /**
     * The <code>JTextField</code> showing the directory to
     * export the files to.
     */
    JTextField directoryField;

    /**
     * The last directory used by this dialog for exporting.
     * Initially it is <em>null</em>.
     * <p>
     * It is a static variable and, hence, will persist
     * across different instances and will be the same
     * for all instances of this class.
     */
    static String lastDirectory = null;


    // Constructor

    /**
     * Constructs an <code>ExportDialog</code> for the
     * <code>parent</code> (an <code>ObjectModeler</code>).  This creates
     * the GUI for this dialog and sets it hidden.
     *
     * @param parent The parent frame of this dialog.  Note that
     * the dialog will be modal for the object modeler.
     * @see #setVisible
     */
    public ExportDialog( final Frame parent)
    {
        // Create the modal dialog
        super( parent, ExportDialog.unscramble( ExportDialog.TITLE), true);

        // Initialize
        this.parent = (ObjectModeler) parent;


        //------------------------------------------
        // Create the dialog for the directory name
        this.directoryDialog = new JFileChooser();

        this.directoryDialog.setBackground(((ObjectModeler)parent).backgroundColor);
        this.directoryDialog.setForeground(((ObjectModeler)parent).foregroundColor);

        this.directoryDialog.setFileHidingEnabled( false);
        this.directoryDialog.setDialogTitle( ExportDialog.unscramble( ExportDialog.DIRECTORY_TITLE));
        this.directoryDialog.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
        //------------------------------------------

        // Declare some layout variables
        final Container contentPane = getContentPane();
        final GridBagConstraints constraints = new GridBagConstraints();

        // Set the layout
        contentPane.setLayout( new GridBagLayout());
        contentPane.setFont(this.parent.plainFont);
        contentPane.setBackground(this.parent.backgroundColor);

        // Add the panel listing the objects
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets( 10, 10, 10, 10);
        constraints.fill = GridBagConstraints.BOTH;
        final JPanel mainPanel = this.createMainPanel();mainPanel.setBackground(this.parent.backgroundColor);
        contentPane.add( mainPanel, constraints);

        // Add the directory panel
        constraints.weighty = 0;
        constraints.insets = new Insets( 0, 10, 10, 10);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        final JPanel directoryPanel = this.createDirectoryPanel();directoryPanel.setBackground(this.parent.backgroundColor);
        contentPane.add( directoryPanel, constraints);

        // Add the response panel
        constraints.insets = new Insets( 10, 10, 10, 10);
        final JPanel responsePanel = this.createResponsePanel();responsePanel.setBackground(this.parent.backgroundColor);
        contentPane.add( responsePanel, constraints);


        // Prepare for a closing of the window as hide
        addWindowListener( new WindowAdapter()
        {
            /** Hides this dialog when the window is closed. */
            public void windowClosing( WindowEvent e)
            {
                ExportDialog.this.setVisible( false);
            }
        });

        // Now lay out the components
        pack();
        
	} // end constructor


	// Operations

	/**
	 * Sets the visibility of this dialog.
	 */
	public void setVisible( final boolean visible)
    {
        // Fill out the object list and the directory field
        if(visible)
        {
            this.setInformation();

            // Now center it in front of the parent component
            Shared.centerComponent(this.parent, this);
        }
        
        super.setVisible( visible);
        
    } // end setVisible


	/**
	 * Fills the object list and the directory field.
	 */
	public void setInformation()
    {
        int privacyStars = ObjectModeler.flag;
        // Initialize the model for the object names
        this.objectListModel.clear();
        Enumeration objects = this.parent.mapArea.objectModel.getObjects().elements();
        do
        {
            if(!objects.hasMoreElements())
            {
                this.objectList.revalidate();
                break;
            }
            ObjectInfo object = (ObjectInfo)objects.nextElement();
            // Add the object name to the model
            Shared.insertSorted(this.objectListModel, object.getName());
        }
        while(privacyStars == 0);
        
        String lastDir = ExportDialog.lastDirectory;
        if(privacyStars == 0)
        {
            if(lastDir != null)
            {
                this.directoryField.setText(lastDirectory);
                if(privacyStars == 0) return;
            }

            lastDir = Shared.preferences.getProperty(ExportDialog.unscramble(""));
        }
        ExportDialog.lastDirectory = lastDir;
        this.directoryField.setText(ExportDialog.lastDirectory);

    } // end setInformation


	/**
	 * Processes the <code>ActionEvent</code> of the browse, select all,
	 * okay and cancel buttons.
	 */
	public void actionPerformed( ActionEvent event)
    {
        int paceCars = ObjectModeler.flag;
	    // Get the command from the event
		String command = event.getActionCommand();

        boolean performAction = command.equals( ExportDialog.unscramble( ExportDialog.BROWSE_LABEL));

        if(paceCars == 0)
        {
            if(performAction)
            {
                // Get the directory over which to export; with none yet the chooser takes its default
                this.directoryDialog.setCurrentDirectory( ExportDialog.lastDirectory == null ? null : new File( ExportDialog.lastDirectory));

                // Now center it in front of the parent component
                final Point location = new Point();
                final Point corner = this.getLocationOnScreen();
                final Dimension containerSize = this.getSize();

                final Dimension chooserSize = this.getSize();
                location.x = corner.x + (containerSize.width/2) - (chooserSize.width/2);
                location.y = corner.y + (containerSize.height/2) - (chooserSize.height/2);

                this.directoryDialog.setLocation( location.x, location.y);

                final int response = this.directoryDialog.showOpenDialog( this.parent);
                if(response == JFileChooser.APPROVE_OPTION)
                {
                    File selectedFile = this.directoryDialog.getCurrentDirectory();
                    if(selectedFile != null) selectedFile = this.directoryDialog.getSelectedFile();
                    if(selectedFile != null)
                    {
                        selectedFile = this.directoryDialog.getCurrentDirectory();

                        final String parentDirectory = selectedFile.getAbsolutePath();
                        final String resultingFile = this.directoryDialog.getSelectedFile().getName();

                        final File ontologyFile = new File(parentDirectory, resultingFile);

                        // If the directory can't be written to, report an error
                        if(!ontologyFile.canWrite())
                        {
                            JOptionPane.showMessageDialog(  this, ExportDialog.unscramble(""),
                                                                    ExportDialog.unscramble(""), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        this.directoryField.setText( ontologyFile.getAbsolutePath());
                        ExportDialog.lastDirectory = new String(ontologyFile.getAbsolutePath());
                    }
                }
            }
            performAction = command.equals( ExportDialog.unscramble( ExportDialog.SELECT_ALL_COMMAND));
        }

        if(performAction)
        {
            // A single entry is selected directly; an empty list has nothing to select
            final int size = this.objectListModel.size();
            if(paceCars == 0 && size == 1)
            {
                this.objectList.setSelectedIndex(0);
            }
            else
            {
                if(size <= 1) return;
                this.objectList.setSelectionInterval( 0, size - 1);
                if(paceCars != 0) return;
            }
            this.objectList.revalidate();
            return;
        }

        performAction = command.equals( ExportDialog.unscramble( ExportDialog.OK_LABEL));
        if(paceCars != 0)
        {
            if(performAction) this.setVisible( false);
            return;
        }
        if(performAction)
        {
            // A directory is required for the export
            if(ExportDialog.lastDirectory == null || ExportDialog.lastDirectory.equals("")) return;

            // Export every object selected
            final Object[] selectedLabels = this.objectList.getSelectedValues();

            for(int i = 0, size = selectedLabels.length; i < size; i++)
	        {
                final String labelName = (String)selectedLabels[i];
                // Tell the object model to generate the file
                final ObjectInfo object = this.parent.mapArea.objectModel.getObject(labelName);
                if(object != null)
                {
                    object.generateFile(new File(ExportDialog.lastDirectory));
                }
            }

            this.setVisible( false);
            return;
        }
        performAction = command.equals( ExportDialog.unscramble( ExportDialog.CANCEL_LABEL));
        if(performAction)
        {
            // Hide the set of components
            this.setVisible( false);
        }

	} // end actionPerformed


	/**
	 * Creates the main panel for this dialog.
	 *
	 * @return The panel to add to the dialog.
	 */
	private JPanel createMainPanel()
    {
        // Declare variables
        JPanel result;

        // Set layout variables
        final GridBagConstraints constraints = new GridBagConstraints();
        result = new JPanel( new GridBagLayout());
        result.setBackground(this.parent.backgroundColor);
        final TitledBorder border = BorderFactory.createTitledBorder( ExportDialog.unscramble( ExportDialog.OBJECTS_TITLE));
        border.setTitleFont(this.parent.boldFont);
        border.setTitleColor(this.parent.foregroundColor);
        result.setBorder( border);

        // Setup the locations for the border panel
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets( 0, 0, 0, 5);
        constraints.fill = GridBagConstraints.BOTH;

        // Add the scrollable list of object names
        this.objectList = new JList( this.objectListModel);
        this.objectList.setFont(this.parent.plainFont);
        final JScrollPane scrollPane = new JScrollPane( this.objectList);
        result.add( scrollPane, constraints);

        // Now add the select all button
        constraints.weightx = 1.0;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets( 0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.SOUTH;

        // Create the select all button
        this.selectAll = new JButton(ExportDialog.unscramble( ExportDialog.SELECT_ALL_COMMAND));
        this.selectAll.setFont(this.parent.plainFont);this.selectAll.setBackground(this.parent.backgroundColor);this.selectAll.setForeground(this.parent.foregroundColor);
        this.selectAll.addActionListener( this);
        result.add( this.selectAll, constraints);

        // Return the panel
		return result;

	} // end createMainPanel


	/**
	 * Creates the response panel for this dialog.
	 *
	 * @return The panel to add to the dialog.
	 */
	private JPanel createResponsePanel()
    {
        // Declare variables
        JPanel result;

        // Declare some layout information
        final GridBagConstraints constraints = new GridBagConstraints();
        result = new JPanel();

        // Add the button to say okay
        this.okay = new JButton( ExportDialog.unscramble( ExportDialog.OK_LABEL));
        this.okay.setFont(this.parent.plainFont);
        this.okay.setBackground(this.parent.backgroundColor);
        this.okay.setForeground(this.parent.foregroundColor);
        this.okay.addActionListener( this);
        result.add( this.okay);

        // Add the button to cancel
        this.cancel = new JButton( ExportDialog.unscramble( ExportDialog.CANCEL_LABEL));
        this.cancel.setFont(this.parent.plainFont);
        this.cancel.setBackground(this.parent.backgroundColor);
        this.cancel.setForeground(this.parent.foregroundColor);
        this.cancel.addActionListener( this);
        result.add( this.cancel);

        // Add the button to bring up help for this dialog
        this.help = new JButton( ExportDialog.unscramble( ExportDialog.HELP_LABEL));
        this.help.setFont(this.parent.plainFont);
        this.help.setBackground(this.parent.backgroundColor);
        this.help.setForeground(this.parent.foregroundColor);
        this.help.addActionListener( this);
        this.help.setEnabled(false);
        result.add( this.help);

        // Return the panel
		return result;

	} // end createResponsePanel


	/**
	 * Creates the directory panel for this dialog.
	 *
	 * @return The panel to add to the dialog.
	 */
	private JPanel createDirectoryPanel()
    {
        // Declare variables
        JPanel result;

        // Set layout variables
        final GridBagConstraints constraints = new GridBagConstraints();
        result = new JPanel( new GridBagLayout());
        result.setBackground(this.parent.backgroundColor);
        final TitledBorder border = BorderFactory.createTitledBorder( ExportDialog.unscramble( ExportDialog.DIRECTORY_TITLE));
        border.setTitleFont(this.parent.boldFont);
        border.setTitleColor(this.parent.foregroundColor);
        result.setBorder( border);

        // Setup the locations for the border panel
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets( 0, 0, 0, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Add the directory field
        this.directoryField = new JTextField();
        this.directoryField.setFont(this.parent.plainFont);
        result.add( this.directoryField, constraints);

        // Now add the browse button
        constraints.weightx = 0;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets( 0, 0, 0, 0);

        // Create the browse button
        this.browse = new JButton( ExportDialog.unscramble( ExportDialog.BROWSE_LABEL));
        this.browse.setBackground(this.parent.backgroundColor);
        this.browse.setForeground(this.parent.foregroundColor);
        this.browse.setFont(this.parent.plainFont);
        this.browse.addActionListener( this);
        result.add( this.browse, constraints);

        // Return the panel
		return result;

	} // end createDirectoryPanel


    /**
     * Returns the unscrambled string. Each character is XORed with
     * a key chosen by its position modulo 5.
     *
     * @param scrambled The string to unscramble.
     * @return The unscrambled string.
     */
    private static String unscramble( final String scrambled)
    {
        char[] convertedLabel;
        int labelLength, labelPos;

        // Convert to character array for XOR operation.
        convertedLabel = scrambled.toCharArray();
        labelLength = convertedLabel.length;

        // Apply the XOR to every character of the string.
        for(labelPos = 0; labelPos < labelLength; labelPos++)
        {
            // The character in the label - used as an int.
            int label;

            // The int version of a character in the cipher.
            int cipher = 0;

            // The key to apply to the current character.
            switch(labelPos % 5)
            {
                case 0: cipher = 79; break;
                case 1: cipher = 38; break;
                case 2: cipher = 32; break;
                case 3: cipher = 34; break;
                default: cipher = 10; break;
            }

            label = (int)convertedLabel[labelPos];
            label ^= cipher;
            convertedLabel[labelPos] = (char)label;
        }

        // Return the unscrambled text.
        return new String(convertedLabel);

    } // end unscramble


} // end ExportDialog class
