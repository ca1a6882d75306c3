/*
 * Builds a modal preferences dialog for the launcher. The dialog has a left-side tabbed pane for
 * user details, directories, appearance, socket port and a disabled license tab, with an
 * OK/Cancel/Help row below it. Each time the dialog is shown, setInformation copies values from
 * Shared.preferences into the controls. The dialog is the action, item and change listener for its
 * own controls, and it routes each event by action command or by event source. OK runs a fixed
 * chain of Shared.preferences setters and puts, replaces the launcher's repository, saves and
 * hides the dialog. Choosing a look-and-feel radio button applies it at once to every window that
 * Shared.windowManager holds.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;

/**
 * The user's preferences.
 */
public class PreferencesDialog extends JDialog implements ActionListener, ItemListener, ChangeListener {
	/**
	 * The owning launcher, cast from the constructor's Frame argument. Its fonts, colours,
	 * repository loading, project tree and busy flag are used throughout.
	 */
	private Launcher parent;
	/**
	 * Colour components are held as strings between opening the dialog and pressing OK.
	 * setInformation fills them from preferences, a colour pick replaces them, and only OK writes
	 * them back, so Cancel discards a pick.
	 */
	private String fgRed, fgGreen, fgBlue, bgRed, bgGreen, bgBlue;
	private JTextField nameField;
	private JTextField emailField;
	private JTextField companyField;
	private JTable directoryTable;
	private JButton browseDirectory;
	/**
	 * Both choosers are created once in the constructor and reused for every browse, so the folder
	 * each one last showed can carry over to the next browse.
	 */
	private JFileChooser directoryDialog;
	private JFileChooser fileDialog;
	private JCheckBox errorLog;
	private JButton browseErrorLog;
	private JRadioButton windows, motif, metal;
	private JTextField fontSizeField;
	private JButton foreground, background;
	private JButton okay;
	private JButton cancel;
	private JButton help;
	/**
	 * Non-null only while a colour dialog opened from actionPerformed is in use. It is cleared as
	 * soon as that dialog returns, and the isShowing check on it refuses to open a second one.
	 */
	private ColorDialog colorDialog = null;
	private JTabbedPane tabbedPane;
	private static final String TITLE = "";
	/**
	 * These labels and command strings are produced by decode when each instance is constructed.
	 * OK_LABEL and CANCEL_LABEL are also the action commands that actionPerformed matches, because
	 * those buttons keep their label as their command.
	 */
	private final String USER_INFO_TAB_LABEL = decode("");
	private final String DIRECTORIES_TAB_LABEL = decode("");
	private final String SOCKET_TAB_LABEL = decode("");
	private final String LICENSE_TAB_LABEL = decode("");
	private final String APPEARANCE_TAB_LABEL = decode("");
	private final String USER_NAME_LABEL = decode("");
	private final String EMAIL_LABEL = decode("");
	private final String COMPANY_LABEL = decode("");
	private final String ERROR_LOG_LOCATION_LABEL = decode("");
	private final String OK_LABEL = decode("");
	private final String CANCEL_LABEL = decode("");
	private final String HELP_LABEL = decode("");
	private final String BROWSE_LABEL = decode("");
	private final String BROWSE_DIRECTORY_COMMAND = decode("");
	private final String BROWSE_ERROR_LOG_COMMAND = decode("");
	private final String WINDOWS_LAF = decode("");
	private final String WINDOWS_LAF_PACKAGE = decode("");
	private final String METAL_LAF = decode("");
	private final String METAL_LAF_PACKAGE = decode("");
	private final String MOTIF_LAF = decode("");
	private final String MOTIF_LAF_PACKAGE = decode("");
	private final String LAF_TITLE = decode("");
	private final String FONT_TITLE = decode("");
	private final String COLOR_TITLE = decode("");
	private final String COLOR_LABEL = decode("");
	private final String INVALID_INPUT = decode("");
	private final String FONT_SIZE_LABEL = decode("");
	private final String BACKGROUND_LABEL = decode("");
	private final String FOREGROUND_LABEL = decode("");
	private final String SOCKET_LABEL = decode("");
	/**
	 * Table row that was selected when the directory Browse button was pressed. A value of -1 from
	 * getSelectedRow means no row is selected, and the browse is dropped.
	 */
	int selectedRow;
	/**
	 * Holds the repository, agent definitions and generated classes locations. setInformation
	 * fills it, the directory browse writes column 1 of the selected row, and OK reads the three
	 * values back.
	 */
	DirectoryTableModel directoryTableModel;
	JTextField errorLogField, socketField;
	/**
	 * Set on OK when the trimmed font size text differs from the stored preference. While it is
	 * true, OK shows a notice about the appearance change.
	 */
	boolean restartForGuiChange = false; //track if changes will require restart

	/**
	 * Constructs the object.
	 * @param parent the parent component.
	 */
	public PreferencesDialog(Frame parent) {
		// The third argument true makes the dialog modal, so setVisible(true) blocks the caller
		// until OK, Cancel or the close box hides the dialog.
		super(parent, PreferencesDialog.decode(""), true);
		// The owner must be a Launcher. Any other Frame makes this cast throw ClassCastException
		// before any component is built.
		this.parent = (Launcher)parent;

		// Create a directory chooser dialog
		directoryDialog = new JFileChooser();
		directoryDialog.setBackground(this.parent.backgroundColor);
		directoryDialog.setForeground(this.parent.foregroundColor);
		directoryDialog.setDialogTitle(PreferencesDialog.decode(""));
		directoryDialog.setFileHidingEnabled(false);
		directoryDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Create a file chooser dialog
		fileDialog = new JFileChooser();
		fileDialog.setDialogTitle(PreferencesDialog.decode(""));
		fileDialog.setFileHidingEnabled(false);
		// The content pane is a two-row grid bag: row 0 holds the tabbed pane and takes all extra
		// space, and row 1 holds the button panel.
		Container contentPane = getContentPane();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		contentPane.setLayout(new GridBagLayout());
		contentPane.setFont(this.parent.plainFont);
		contentPane.setBackground(this.parent.backgroundColor);
		// Initialize tabbed pane
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// createTabbedPane also creates nameField, directoryTableModel, the radio buttons and the
		// other controls, which setInformation reads later. It must therefore run before the
		// dialog is first shown.
		contentPane.add(createTabbedPane(), gridBagConstraints);
		// Initialize response panels
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		// RELATIVE, together with the still-REMAINDER width, puts the button panel on the next
		// row. A weighty of 0 keeps that row at its preferred height when the dialog is resized.
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(createResponsePanel(), gridBagConstraints);
		// Closing the window only hides it. Unlike Cancel, this never ends the process, and like
		// Cancel it stores nothing.
		this.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					setVisible(false);
				}
			});
		pack();
	}

	/**
	 * Shows the dialog.
	 * @param show false to hide it, true to show it.
	 */
	public void setVisible(boolean show) {
		// Every show reloads the controls from preferences, so edits left by Cancel or the close
		// box are overwritten on the next open. Hiding skips the reload.
		if (show) {
			setInformation();
			Shared.centerComponent(parent, this);
		}
		// Because the dialog is modal, showing it returns only after the dialog has been hidden
		// again.
		super.setVisible(show);
	}

	/**
	 * Sets up the dialog.
	 */
	public void setInformation() {
		// The controls are filled in a fixed order. The radio button clicks further down can
		// change the look and feel of every window as a side effect, through itemStateChanged.
		nameField.setText(Shared.preferences.getProperty(PreferencesDialog.decode("")));
		// Each table row is set from its own preference key. Changes the user makes in the table
		// are read back only when OK is pressed.
		directoryTableModel.setRepository(Shared.preferences.getProperty(PreferencesDialog.decode("")));
		directoryTableModel.setAgentDefinitions(Shared.preferences.getProperty(PreferencesDialog.decode("")));
		directoryTableModel.setGeneratedClasses(Shared.preferences.getProperty(PreferencesDialog.decode("")));
		// See if error logging is enabled or disabled
		String errorLogLocation = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		// setSelected fires itemStateChanged only when the state actually changes. That handler
		// enables or disables the log path field and its Browse button to match the checkbox.
		if (errorLogLocation.equals(PreferencesDialog.decode(""))) {
			errorLog.setSelected(true);
		}
		else {
			errorLog.setSelected(false);
		}
		errorLogField.setText(Shared.preferences.getProperty(PreferencesDialog.decode("")));
		// Moving the caret to 0 keeps the start of a long path visible in the narrow field.
		errorLogField.setCaretPosition(0);
		//email
		String email = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		// A missing email preference and an empty one both show as an empty field; the company
		// field below follows the same rule.
		if (email != null && !email.equals("")) {
			emailField.setText(email);
		}
		else {
			emailField.setText("");
		}
		//company
		String company = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		if (company != null && !company.equals("")) {
			companyField.setText(company);
		}
		else {
			companyField.setText("");
		}
		// Disable the windows option when the system value does not match
		String systemValue = System.getProperty(PreferencesDialog.decode(""));
		// When the system property does not match, the button is disabled and stops sending item
		// events, so selecting it cannot switch the look and feel. Nothing in this class enables
		// it again.
		if (!systemValue.startsWith(PreferencesDialog.decode(""))) {
			windows.removeItemListener(this);
			windows.setEnabled(false);
		}
		// Check the last look and feel selection
		String laf = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		// doClick selects the button and fires itemStateChanged, which switches the look and feel
		// only when the button text differs from the active look and feel's name. A stored value
		// that matches none of these branches leaves the previous radio selection as it is.
		if (laf == null) {
			metal.doClick();
		}
		else if (laf.equals("")) {
			metal.doClick();
		}
		else if (laf.equals(PreferencesDialog.decode(""))) {
			metal.doClick();
		}
		else if (laf.equals(PreferencesDialog.decode(""))) {
			windows.doClick();
		}
		else if (laf.equals(PreferencesDialog.decode(""))) {
			motif.doClick();
		}
		// Display socket number
		String socketPort = Shared.preferences.getProperty(PreferencesDialog.decode(""),
			PreferencesDialog.decode(""));
		// The second argument to getProperty above supplies the text shown when no port preference
		// is stored.
		socketField.setText(socketPort);
		// Set the initial font height
		String fontSize = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		fontSizeField.setText(fontSize);
		// Initialize background color
		bgRed = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		bgGreen = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		bgBlue = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		// getColor returns null when any component is missing or is not an integer. In that case
		// the button keeps its previous text colour, but the raw strings stay in the fields and OK
		// writes them back unchanged.
		Color bgColor = getColor(bgRed, bgGreen, bgBlue);
		if (bgColor != null) {
			background.setForeground(bgColor);
		}
		// Initialize foreground color
		fgRed = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		fgGreen = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		fgBlue = Shared.preferences.getProperty(PreferencesDialog.decode(""));
		Color fgColor = getColor(fgRed, fgGreen, fgBlue);
		if (fgColor != null) {
			foreground.setForeground(fgColor);
		}
	}

	/**
	* Invoked when an action occurs.
	* @param e the associated event.
	*/
	public void actionPerformed(ActionEvent e) {
		// Dispatch is by action command. The Browse buttons carry explicit commands, the other
		// buttons use their label, and text fields send their current text when Enter is pressed.
		// Each matching branch returns, so at most one branch runs, and a command that matches
		// none does nothing.
		String actionCommand = e.getActionCommand();
		// Browse for the location of the repository
		if (actionCommand.equals(BROWSE_DIRECTORY_COMMAND)) {
			selectedRow = directoryTable.getSelectedRow();
			if (selectedRow == -1) {
				return;
			}
			// Column 1 of the model holds the location. The cast assumes the model returns a
			// String there.
			String existingLocation = (String)directoryTableModel.getValueAt(selectedRow, 1);
			// Set location to existing location if one exists
			if (!existingLocation.equals("")) {
				// The chooser starts in the parent of the stored location, so the existing
				// directory appears as an entry. For example, "/home/u/repo/" becomes the File
				// "/home/u/repo", whose parent "/home/u" becomes the start folder.
				File dir = new File(existingLocation);
				directoryDialog.setCurrentDirectory(new File(dir.getParent()));
			}
			// Create and display the dialog
			Point middle = new Point();
			Point upperLeft = getLocationOnScreen();
			Dimension parentSize = getSize();
			Dimension mySize = getSize();
			middle.x = upperLeft.x + (parentSize.width / 2) - (mySize.width / 2);
			middle.y = upperLeft.y + (parentSize.height / 2) - (mySize.height / 2);
			directoryDialog.setLocation(middle.x, middle.y);
			// showOpenDialog blocks until the chooser closes. Cancelling or closing the chooser
			// returns something other than APPROVE_OPTION, and the table stays unchanged.
			int value = directoryDialog.showOpenDialog(this);
			if (value != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// Determine the directory
			File selectedDirectory = directoryDialog.getCurrentDirectory();
			if (selectedDirectory == null) {
				return;
			}
			selectedDirectory = directoryDialog.getSelectedFile();
			if (selectedDirectory == null) {
				return;
			}
			// The stored value is rebuilt from the chooser's current directory plus the selected
			// file's name, with a separator appended. For example, current directory "/home/u" and
			// selection "repo" store "/home/u/repo/" in column 1 of the selected row.
			selectedDirectory = directoryDialog.getCurrentDirectory();
			String path = selectedDirectory.getAbsolutePath();
			// Determine the file name
			String name = directoryDialog.getSelectedFile().getName();
			// Create file
			File file = new File(path, name);
			directoryTableModel.setValueAt(file.getAbsolutePath() + File.separator, selectedRow, 1);
			return;
		}
		// Browse for the location of the error log
		if (actionCommand.equals(BROWSE_ERROR_LOG_COMMAND)) {
			// Create and display the dialog
			Point middle = new Point();
			Point upperLeft = getLocationOnScreen();
			Dimension parentSize = getSize();
			Dimension mySize = getSize();
			middle.x = upperLeft.x + (parentSize.width / 2) - (mySize.width / 2);
			middle.y = upperLeft.y + (parentSize.height / 2) - (mySize.height / 2);
			fileDialog.setLocation(middle.x, middle.y);
			// The start folder comes from a system property on every browse, so the log location
			// chosen last time is not used as the start point.
			fileDialog.setCurrentDirectory(new File(System.getProperty(PreferencesDialog.decode(""))));
			File selectedDirectory = null;
			// A save dialog lets the user type the name of a log file that does not exist yet.
			int value = fileDialog.showSaveDialog(this);
			if (value != JFileChooser.APPROVE_OPTION) {
				return;
			}
			if (value == JFileChooser.APPROVE_OPTION) {
				// After approval, the path is composed from the current directory and the selected
				// name. For example, "/var/tmp" and "err.log" give "/var/tmp/err.log", and only
				// the text field changes until OK is pressed.
				selectedDirectory = fileDialog.getCurrentDirectory();
			}
			if (selectedDirectory == null) {
				selectedDirectory = fileDialog.getSelectedFile();
				if (selectedDirectory == null) {
					return;
				}
				selectedDirectory = fileDialog.getCurrentDirectory();
			}
			// Determine the directory
			String path = selectedDirectory.getAbsolutePath();
			// Determine the file name
			String name = fileDialog.getSelectedFile().getName();
			// Create file
			File file = new File(path, name);
			errorLogField.setText(file.getAbsolutePath());
			errorLogField.setCaretPosition(0);
			return;
		}
		// Specify foreground or background color
		if (actionCommand.equals(PreferencesDialog.decode(""))) {
			// Both colour buttons share one label and therefore one action command, so the event
			// source decides whether the foreground or the background colour is edited.
			Object object = e.getSource();
			int red, green, blue;
			// Initialize foreground color
			if (object.equals(foreground)) {
				// The picker starts from the launcher's colour currently in use, not from a colour
				// picked earlier while this dialog is open.
				red = parent.foregroundColor.getRed();
				green = parent.foregroundColor.getGreen();
				blue = parent.foregroundColor.getBlue();
			}
			else {
				red = parent.backgroundColor.getRed();
				green = parent.backgroundColor.getGreen();
				blue = parent.backgroundColor.getBlue();
			}
			// While a colour dialog is still showing, a second press is ignored, so at most one
			// picker is open.
			if (colorDialog != null && colorDialog.isShowing()) {
				return;
			}
			// getColor is read as soon as setVisible returns. A null result means nothing was
			// chosen, and the buttons and strings stay as they were.
			colorDialog = new ColorDialog(parent, this, red, green, blue);
			colorDialog.setVisible(true);
			Color color = colorDialog.getColor();
			colorDialog = null;
			if (color == null) {
				return;
			}
			// The picked colour is shown as the button's text colour and kept as decimal strings.
			// For example, Color(255, 128, 0) is stored as "255", "128" and "0", and OK writes
			// these to preferences.
			if (object.equals(foreground)) {
				foreground.setForeground(color);
				fgRed = String.valueOf(color.getRed());
				fgGreen = String.valueOf(color.getGreen());
				fgBlue = String.valueOf(color.getBlue());
				return;
			}
			if (!object.equals(background)) {
				return;
			}
			background.setForeground(color);
			bgRed = String.valueOf(color.getRed());
			bgGreen = String.valueOf(color.getGreen());
			bgBlue = String.valueOf(color.getBlue());
			return;
		}
		// Save the preferences
		if (actionCommand.equals(OK_LABEL)) {
			// OK runs its steps in order, and the first step that fails shows its error and
			// returns with the dialog still open. save() and hiding happen only after every step
			// succeeds, but puts and setters that ran before a failure have already been applied
			// to Shared.preferences.
			boolean restartIsRequired = false;
			String newRepositoryLocation = directoryTableModel.getRepository();
			String newAgentDefinitionsLocation = directoryTableModel.getAgentDefinitions();
			String newGeneratedClassLocation = directoryTableModel.getGeneratedClasses();
			String newLogLocation = errorLogField.getText().trim();
			Status status = new Status();
			String name = nameField.getText().trim();
			String oldName = Shared.preferences.getProperty(PreferencesDialog.decode(""));
			// setName runs only when the trimmed text differs from the stored name, and a change
			// marks that a restart is needed. An unchanged name skips setName entirely.
			if (!oldName.equals(name)) {
				status = Shared.preferences.setName(name);
				if (!status.isCorrect()) {
					JOptionPane.showMessageDialog(parent, status.getErrorMessage(), PreferencesDialog.decode(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				restartIsRequired = true;
			}
			//email
			String email = emailField.getText().trim();
			if (email != null && !email.equals("")) {
				Shared.preferences.put(PreferencesDialog.decode(""), email);
			}
			else {
				Shared.preferences.put(PreferencesDialog.decode(""), "");
			}
			//company
			String company = companyField.getText().trim();
			if (company != null && !company.equals("")) {
				Shared.preferences.put(PreferencesDialog.decode(""), company);
			}
			else {
				Shared.preferences.put(PreferencesDialog.decode(""), "");
			}
			// The old location is read before setRepositoryLocation replaces it, so the comparison
			// below can tell whether the repository moved.
			String oldRepositoryLocation = Shared.preferences.getProperty(PreferencesDialog.decode(""));
			// Set the new location for the repository preference
			status = Shared.preferences.setRepositoryLocation(newRepositoryLocation);
			if (!status.isCorrect()) {
				JOptionPane.showMessageDialog(parent, status.getErrorMessage(), PreferencesDialog.decode(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// If the launcher returns no repository, OK ends here without a message from this
			// method, and the new repository location preference is already set.
			Repository repository = parent.loadRepository(newRepositoryLocation,
				Shared.preferences.getProperty(PreferencesDialog.decode("")));
			// Set the new repository
			if (repository == null) {
				return;
			}
			parent.setUserRepository(repository);
			// The repository object is replaced on every OK. Only a real change of location
			// reloads the project tree, when the launcher is visible, and rebuilds the launcher's
			// tools.
			if (!oldRepositoryLocation.equals(newRepositoryLocation)) {
				if (parent.isShowing()) {
					// Set the new workspace
					parent.projectTree.reload();
				}
				// Construct the tools of the parent component
				parent.constructTools();
				restartIsRequired = true;
			}
			// Set the new location for the agent definitions preference
			status = Shared.preferences.setRadlLocation(newAgentDefinitionsLocation);
			if (!status.isCorrect()) {
				JOptionPane.showMessageDialog(parent, status.getErrorMessage(), PreferencesDialog.decode(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Set the new location for the generated class files
			status = Shared.preferences.setClassesLocation(newGeneratedClassLocation);
			if (!status.isCorrect()) {
				JOptionPane.showMessageDialog(parent, status.getErrorMessage(), PreferencesDialog.decode(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// See if error logging is enabled or disabled
			if (errorLog.isSelected()) {
				// Set the new location for the log preference
				status = Shared.preferences.setErrorLogLocation(newLogLocation);
				if (!status.isCorrect()) {
					JOptionPane.showMessageDialog(parent, status.getErrorMessage(), PreferencesDialog.decode(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else {
				// With the checkbox cleared, error logging is turned off through
				// Shared.disableErrorLog, and the typed path is not stored.
				Shared.disableErrorLog();
			}
			// Specify the look and feel
			String lookAndFeel = null;
			// The selected button's text is stored as the look-and-feel preference, and
			// setInformation compares against it on the next open. When no button is selected, a
			// fixed default is stored instead.
			if (metal.isSelected()) {
				lookAndFeel = new String(metal.getText());
			}
			else if (windows.isSelected()) {
				lookAndFeel = new String(windows.getText());
			}
			else if (motif.isSelected()) {
				lookAndFeel = new String(motif.getText());
			}
			if (lookAndFeel == null) {
				Shared.preferences.put(PreferencesDialog.decode(""),
					PreferencesDialog.decode(""));
			}
			else {
				Shared.preferences.put(PreferencesDialog.decode(""), lookAndFeel);
			}
			// Set font size
			String newFontSize = fontSizeField.getText().trim();
			// For example, a stored value "12" and field text " 12 " trim to equal strings, so no
			// restart notice appears. A missing stored value never equals the text and always sets
			// the flag.
			String oldFontSize = Shared.preferences.getProperty(PreferencesDialog.decode(""));
			if (!newFontSize.equals(oldFontSize)) {
				restartForGuiChange = true;
			}
			if (newFontSize == null) {
				if (!newFontSize.equals("")) {
					Shared.preferences.put(PreferencesDialog.decode(""), newFontSize);
				}
			}
			else {
				Shared.preferences.put(PreferencesDialog.decode(""), newFontSize);
			}
			// Set the colors
			Shared.preferences.put(PreferencesDialog.decode(""), fgRed);
			// Along with the red value just stored, all six colour strings are written as held,
			// whether they were loaded in setInformation or picked while the dialog was open.
			Shared.preferences.put(PreferencesDialog.decode(""), fgGreen);
			Shared.preferences.put(PreferencesDialog.decode(""), fgBlue);
			Shared.preferences.put(PreferencesDialog.decode(""), bgRed);
			Shared.preferences.put(PreferencesDialog.decode(""), bgGreen);
			Shared.preferences.put(PreferencesDialog.decode(""), bgBlue);
			// Set the new socket setting
			String newPortNumber = socketField.getText().trim();
			// The port text is stored after trimming, and no numeric check is made here.
			Shared.preferences.put(PreferencesDialog.decode(""), newPortNumber);
			// The restart notice for a name or repository change appears only when the launcher is
			// already showing.
			if (restartIsRequired) {
				if (parent.isShowing()) {
					JOptionPane.showMessageDialog(this, PreferencesDialog.decode(""),
						PreferencesDialog.decode(""), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			// This notice depends on the field, unlike the local flag above, and appears even when
			// the launcher is not yet showing.
			if (restartForGuiChange) {
				JOptionPane.showMessageDialog(this, PreferencesDialog.decode(""),
					PreferencesDialog.decode(""), JOptionPane.INFORMATION_MESSAGE);
			}
			// Saving comes after every step and notice, so a failed step above never reaches
			// save().
			Shared.preferences.save();
			setVisible(false);
			return;
		}
		// Cancel the dialog; exit if the launcher is not showing yet
		if (actionCommand.equals(CANCEL_LABEL)) {
			// Cancel writes nothing back to preferences before hiding the dialog.
			setVisible(false);
			if (!parent.isShowing()) {
				System.exit(0);
			}
			return;
		}
	}

	/**
	 * Invoked when the state of an item changes.
	 * @param e the associated event.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Enable or disable the 'browse' button when the error log checkbox is changed
		Object object = e.getSource();
		// The log path field and its Browse button follow the checkbox. Both the checkbox and the
		// field start unchecked and disabled, so they stay in step.
		if (object.equals(errorLog)) {
			if (errorLog.isSelected()) {
				browseErrorLog.setEnabled(true);
				errorLogField.setEnabled(true);
			}
			else {
				browseErrorLog.setEnabled(false);
				errorLogField.setEnabled(false);
			}
			return;
		}
		int stateChange;
		// Only radio button events go further. Selecting one button in the group deselects the
		// previous one, and that DESELECTED event is dropped, so each switch is handled once, for
		// the newly selected button.
		if (!(object instanceof JRadioButton)) {
			return;
		}
		stateChange = ((ItemEvent)e).getStateChange();
		if (stateChange == ItemEvent.DESELECTED) {
			return;
		}
		// Obtain the selected look and feel
		JRadioButton button = (JRadioButton)object;
		// The button text alone decides which look-and-feel class name is used.
		String text = button.getText();
		// Specify the appropriate look and feel
		String name = "";
		Frame frame = null;
		JRootPane rootPane = null;
		// Text that matches neither of the first two comparisons falls through to the third name.
		if (text.equals(PreferencesDialog.decode(""))) {
			name = new String(PreferencesDialog.decode(""));
		}
		else if (text.equals(PreferencesDialog.decode(""))) {
			name = new String(PreferencesDialog.decode(""));
		}
		else {
			name = new String(PreferencesDialog.decode(""));
		}
		// Determine if the new look and feel is different from the existing look and feel
		String nameLAF = text;
		// The button text is compared with the name of the active look and feel, so choosing the
		// look and feel already in use does nothing.
		if (nameLAF.equals(UIManager.getLookAndFeel().getName())) {
			return;
		}
		// Set the new look and feel
		try {
			// The busy flag is set before the switch, and the finally block clears it on success
			// and on every caught failure.
			parent.setBusy(true);
			// setLookAndFeel takes a class name. A class that cannot run on this platform raises
			// UnsupportedLookAndFeelException, and other failures such as a missing class reach
			// the generic catch below.
			UIManager.setLookAndFeel(name);
			// Each window that the window manager lists is cast to a Frame and then a JFrame, and
			// its component tree gets the new UI. This dialog's own tree is updated afterwards.
			// The invalidate, validate and repaint calls apply the new sizes and painting at once.
			Enumeration enumeration = Shared.windowManager.getWindows().elements();
			while (enumeration.hasMoreElements()) {
				frame = (Frame)enumeration.nextElement();
				rootPane = ((JFrame)frame).getRootPane();
				SwingUtilities.updateComponentTreeUI(rootPane);
				rootPane.invalidate();
				rootPane.validate();
				rootPane.repaint();
			}
			rootPane = getRootPane();
			SwingUtilities.updateComponentTreeUI(rootPane);
			rootPane.invalidate();
			rootPane.validate();
			rootPane.repaint();
		}
		catch (UnsupportedLookAndFeelException exception) {
			// Display an error message
			ErrorDialog.show(parent,
				PreferencesDialog.decode("")
				+ name, (Exception)exception);
		}
		catch (Exception exception) {
			// Display an error message
			ErrorDialog.show(parent,
				PreferencesDialog.decode(""),
				(Exception)exception);
		}
		finally {
			// Clearing the flag here runs whether the switch succeeded or an error dialog was
			// shown.
			parent.setBusy(false);
		}
	}

	/**
	 * Create the panel to collect information about the user account.
	 * @return the panel to collect information about the user account.
	 */
	private JPanel createUserInfoPanel() {
		// A REMAINDER width puts every label and field on its own row in the order they are added,
		// each filling the panel's width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(this.parent.backgroundColor);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Create and add the user name label
		JLabel label = new JLabel(USER_NAME_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Create and add a field to display the user account name
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		nameField = new JTextField(40);
		// Pressing Enter in a JTextField sends its current text as the action command, so
		// actionPerformed acts on it only when that text equals one of the commands it checks.
		nameField.addActionListener(this);
		nameField.setFont(parent.plainFont);
		panel.add(nameField, gridBagConstraints);
		// Create and add the email label
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		// The 10-pixel top inset separates each label from the field above it, while fields sit
		// directly under their labels.
		label = new JLabel(EMAIL_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Create and add a field to display the user email
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		emailField = new JTextField(40);
		emailField.addActionListener(this);
		emailField.setFont(parent.plainFont);
		panel.add(emailField, gridBagConstraints);
		// Create and add the company label
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		label = new JLabel(COMPANY_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Create and add a field to display the user company name
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		companyField = new JTextField(40);
		companyField.addActionListener(this);
		companyField.setFont(parent.plainFont);
		panel.add(companyField, gridBagConstraints);
		return panel;
	}

	/**
	 * Create the panel to collect directory location information.
	 * @return the panel to collect directory location information.
	 */
	private JPanel createDirectoriesPanel() {
		// The panel has three columns: the table spans columns 0 and 1, both Browse buttons sit in
		// column 2, and the checkbox and path field fill row 1.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setFont(parent.plainFont);
		panel.setBackground(parent.backgroundColor);
		// Add table header
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(10, 10, 10, 5);
		// The model is created here and reached by setInformation and actionPerformed through the
		// field, so this panel must be built before either of them runs.
		directoryTableModel = new DirectoryTableModel();
		directoryTable = new JTable(directoryTableModel);
		directoryTable.setFont(parent.plainFont);
		JTableHeader header = directoryTable.getTableHeader();
		header.setFont(parent.boldFont);
		// Only whole rows can be selected, which matches the directory browse reading
		// getSelectedRow.
		directoryTable.setColumnSelectionAllowed(false);
		directoryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		JScrollPane scrollPane = new JScrollPane(directoryTable);
		// With a preferred height of 75 pixels, the table shows its rows without scrolling only if
		// they fit in that height; when the dialog grows, the extra space goes to the scroll pane.
		scrollPane.setPreferredSize(new Dimension(350, 75));
		scrollPane.getViewport().setBackground(Color.white);
		panel.add(scrollPane, gridBagConstraints);
		// Add browse button
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(10, 0, 0, 10);
		browseDirectory = new JButton(BROWSE_LABEL);
		// Both Browse buttons share one label, so each gets its own action command, which lets
		// actionPerformed tell them apart.
		browseDirectory.setActionCommand(BROWSE_DIRECTORY_COMMAND);
		browseDirectory.setFont(parent.plainFont);
		browseDirectory.setBackground(parent.backgroundColor);
		browseDirectory.setForeground(parent.foregroundColor);
		browseDirectory.addActionListener(this);
		panel.add(browseDirectory, gridBagConstraints);
		// Add checkbox
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		errorLog = new JCheckBox(ERROR_LOG_LOCATION_LABEL, false);
		errorLog.setBackground(parent.backgroundColor);
		errorLog.setFont(parent.plainFont);
		errorLog.setBackground(parent.backgroundColor);
		errorLog.setForeground(parent.foregroundColor);
		// The dialog listens to the checkbox so that itemStateChanged can enable or disable the
		// path field and its Browse button.
		errorLog.addItemListener(this);
		panel.add(errorLog, gridBagConstraints);
		// Add text field
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 10, 5);
		errorLogField = new JTextField(20);
		errorLogField.addActionListener(this);
		errorLogField.setFont(parent.plainFont);
		// The field starts disabled to match the unchecked box. It is enabled only through
		// itemStateChanged.
		errorLogField.setEnabled(false);
		panel.add(errorLogField, gridBagConstraints);
		// Add button
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(0, 0, 10, 10);
		browseErrorLog = new JButton(BROWSE_LABEL);
		browseErrorLog.setActionCommand(BROWSE_ERROR_LOG_COMMAND);
		browseErrorLog.setFont(parent.plainFont);
		browseErrorLog.setBackground(parent.backgroundColor);
		browseErrorLog.setForeground(parent.foregroundColor);
		browseErrorLog.addActionListener(this);
		panel.add(browseErrorLog, gridBagConstraints);
		return panel;
	}

	/**
	 * Creates the socket panel.
	 * @return the socket panel.
	 */
	public JComponent createSocketPanel() {
		// The port label sits on row 0 and its text field on row 1, and both stretch across the
		// panel's width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(parent.backgroundColor);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel socketLabel = new JLabel(SOCKET_LABEL, SwingConstants.LEFT);
		socketLabel.setFont(parent.plainFont);
		socketLabel.setForeground(parent.foregroundColor);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		panel.add(socketLabel, gridBagConstraints);
		// The field starts empty; setInformation fills it with the stored port, or the default,
		// each time the dialog is shown.
		socketField = new JTextField("");
		socketField.setFont(parent.plainFont);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		panel.add(socketField, gridBagConstraints);
		return panel;
	}

	/**
	 * Create the panel to collect license information.
	 * @return the panel to collect license information.
	 */
	private JPanel createLicensePanel() {
		// The panel is left without contents, and createTabbedPane disables its tab, so the user
		// can never select it.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setFont(parent.plainFont);
		panel.setBackground(parent.backgroundColor);
		return panel;
	}

	/**
	 * Create the panel to collect appearance information.
	 * @return the panel to collect appearange information.
	 */
	private JPanel createAppearancePanel() {
		// The look-and-feel panel spans the full top row. The font panel takes one cell of the
		// next row, and the colour panel takes the rest of that row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		ButtonGroup group = new ButtonGroup();
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setFont(parent.plainFont);
		panel.setBackground(parent.backgroundColor);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(createLookAndFeelPanel(), gridBagConstraints);
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth = 1;
		panel.add(createFontPanel(), gridBagConstraints);
		// REMAINDER here makes the colour panel the last cell of the second row, and the extra
		// left inset separates it from the font panel.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		panel.add(createColorPanel(), gridBagConstraints);
		return panel;
	}

	/**
	 * Create the panel to collect Look and Feel information.
	 * @return the Look and Feel panel.
	 */
	private JPanel createLookAndFeelPanel() {
		// The ButtonGroup keeps at most one of the three buttons selected, so selecting one
		// deselects the previous one, and itemStateChanged sees that as a DESELECTED event.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		ButtonGroup group = new ButtonGroup();
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), LAF_TITLE);
		border.setTitleFont(parent.boldFont);
		border.setTitleColor(parent.foregroundColor);
		panel.setBorder(border);
		panel.setBackground(parent.backgroundColor);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		metal = new JRadioButton(METAL_LAF);
		metal.addItemListener(this);
		metal.setFont(parent.plainFont);
		metal.setBackground(parent.backgroundColor);
		metal.setForeground(parent.foregroundColor);
		// All three buttons use this dialog as their item listener, so a user click and a doClick
		// from setInformation both take the same path.
		group.add(metal);
		panel.add(metal, gridBagConstraints);
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		windows = new JRadioButton(WINDOWS_LAF);
		windows.addItemListener(this);
		windows.setFont(parent.plainFont);
		windows.setBackground(parent.backgroundColor);
		windows.setForeground(parent.foregroundColor);
		group.add(windows);
		panel.add(windows, gridBagConstraints);
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		motif = new JRadioButton(MOTIF_LAF);
		motif.addItemListener(this);
		motif.setFont(parent.plainFont);
		motif.setBackground(parent.backgroundColor);
		motif.setForeground(parent.foregroundColor);
		group.add(motif);
		panel.add(motif, gridBagConstraints);
		return panel;
	}

	/**
	 * Creates the font panel.
	 * @return the font panel.
	 */
	public JPanel createFontPanel() {
		// The font panel holds a label and a small text field on one row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), FONT_TITLE);
		border.setTitleFont(parent.boldFont);
		border.setTitleColor(parent.foregroundColor);
		panel.setBorder(border);
		panel.setFont(parent.plainFont);
		panel.setBackground(parent.backgroundColor);
		JLabel label;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Add label
		label = new JLabel(FONT_SIZE_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Add field
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		// The field is two columns wide. Its text is not validated here, and OK stores it trimmed.
		fontSizeField = new JTextField(2);
		fontSizeField.setFont(parent.plainFont);
		panel.add(fontSizeField, gridBagConstraints);
		return panel;
	}

	/**
	 * Creates the color panel.
	 * @return the color panel.
	 */
	public JPanel createColorPanel() {
		// The colour panel is a 2x2 grid: a background label and button on row 0, and a foreground
		// label and button on row 1.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), COLOR_TITLE);
		border.setTitleFont(parent.boldFont);
		border.setTitleColor(parent.foregroundColor);
		panel.setBorder(border);
		panel.setBackground(parent.backgroundColor);
		// Add background text label
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		JLabel label = new JLabel(BACKGROUND_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Add background color selection button
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The button's text colour acts as the colour swatch. setInformation and a colour pick
		// both set it, and the white background keeps it visible.
		background = new JButton(COLOR_LABEL);
		background.setBackground(Color.white);
		background.setFont(parent.boldFont);
		background.addActionListener(this);
		panel.add(background, gridBagConstraints);
		// Add foreground text label
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		label = new JLabel(FOREGROUND_LABEL, SwingConstants.LEFT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, gridBagConstraints);
		// Add foreground color selection button
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		foreground = new JButton(COLOR_LABEL);
		foreground.setBackground(Color.white);
		foreground.setFont(parent.boldFont);
		foreground.addActionListener(this);
		panel.add(foreground, gridBagConstraints);
		return panel;
	}

	/**
	 * Creates the tabbed pane.
	 * @return the tabbed pane.
	 */
	public JTabbedPane createTabbedPane() {
		// Tabs sit on the left side. Unselected tabs use a darker shade of the launcher
		// background, which stateChanged keeps up to date.
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setFont(parent.plainFont);
		tabbedPane.setBackground(parent.backgroundColor.darker());
		tabbedPane.setForeground(parent.foregroundColor);
		// The field is assigned before the listener is registered and before any tab is added, so
		// stateChanged can compare an event's source against tabbedPane.
		tabbedPane.addChangeListener(this);
		tabbedPane.addTab(USER_INFO_TAB_LABEL, createUserInfoPanel());
		tabbedPane.addTab(DIRECTORIES_TAB_LABEL, createDirectoriesPanel());
		tabbedPane.addTab(APPEARANCE_TAB_LABEL, createAppearancePanel());
		tabbedPane.addTab(SOCKET_TAB_LABEL, createSocketPanel());
		tabbedPane.addTab(LICENSE_TAB_LABEL, createLicensePanel());
		// The license tab is looked up by its label and disabled, so it stays visible but cannot
		// be selected.
		tabbedPane.setEnabledAt(tabbedPane.indexOfTab(LICENSE_TAB_LABEL), false);
		return tabbedPane;
	}

	/**
	 * Invoked when the target of the listener has changed its state.
	 * @param e a ChangeEvent object.
	 */
	public void stateChanged(ChangeEvent e) {
		// Set tab foreground colors
		Object object = e.getSource();
		// Only events from the tabbed pane recolour the tabs, and any other source is ignored.
		if (!object.equals(tabbedPane)) {
			return;
		}
		// For example, with 5 tabs and index 2 selected, tab 2 gets the launcher background, tabs
		// 0, 1, 3 and 4 get the darker shade, and all five use the launcher foreground.
		int index = tabbedPane.getSelectedIndex();
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			if (i == index) {
				tabbedPane.setBackgroundAt(index, parent.backgroundColor);
				tabbedPane.setForegroundAt(index, parent.foregroundColor);
			}
			else {
				tabbedPane.setBackgroundAt(i, parent.backgroundColor.darker());
				tabbedPane.setForegroundAt(i, parent.foregroundColor);
			}
		}
	}

	/**
	 * Create the panel containing the response buttons.
	 * @return the panel containing the response buttons.
	 */
	private JPanel createResponsePanel() {
		// Create and add buttons
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// A JPanel's default FlowLayout centres the three buttons in one row.
		JPanel panel = new JPanel();
		panel.setBackground(parent.backgroundColor);
		// Create and add the OK button
		okay = new JButton(OK_LABEL);
		// OK and Cancel have no explicit action command, so each button's command is its label,
		// which actionPerformed compares with OK_LABEL and CANCEL_LABEL.
		okay.setFont(parent.plainFont);
		okay.setForeground(parent.foregroundColor);
		okay.setBackground(parent.backgroundColor);
		okay.addActionListener(this);
		panel.add(okay);
		// Create and add the CANCEL button
		cancel = new JButton(CANCEL_LABEL);
		cancel.setFont(parent.plainFont);
		cancel.setBackground(parent.backgroundColor);
		cancel.setForeground(parent.foregroundColor);
		cancel.addActionListener(this);
		panel.add(cancel);
		// Create and add the HELP button
		help = new JButton(HELP_LABEL);
		help.setFont(parent.plainFont);
		help.setBackground(parent.backgroundColor);
		help.setForeground(parent.foregroundColor);
		help.addActionListener(this);
		// The Help button is added but disabled, so it never sends an action event.
		help.setEnabled(false);
		panel.add(help);
		return panel;
	}

	/**
	 * Returns the color represented by the specified RGB components.
	 * @param red the red component.
	 * @param green the green component.
	 * @param blue the blue component.
	 * @return the color represented by the specified RGB components or null if the components were not integers.
	 */
	private Color getColor(String red, String green, String blue) {
		// For example, "255", "128" and "0" give Color(255, 128, 0). A null or non-numeric
		// component makes parseInt throw NumberFormatException, and the method returns null. "300"
		// parses, but Color rejects it with an IllegalArgumentException that is not caught here.
		int redValue, greenValue, blueValue;
		try {
			redValue = Integer.parseInt(red);
			greenValue = Integer.parseInt(green);
			blueValue = Integer.parseInt(blue);
		}
		catch (NumberFormatException exception) {
			return null;
		}
		return new Color(redValue, greenValue, blueValue);
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its index modulo 5. The result
		// keeps the input's length, and running the method twice on a string gives back the
		// original.
		char c[] = s.toCharArray();
		for(int i=0; i < c.length; i++)
			c[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 77 : 101 : 9 : 39 : 125;
		// The keys repeat every five characters, so the characters at index 1 and index 6 use the
		// same key.
		return new String(c);
	}

}
