/*
 * A modal dialog that builds a sorted list of class names and, when confirmed, imports each one
 * into the parent ObjectModeler's map. A package chosen from the combo box, which holds the
 * packages of classes already in the object model, is merged into the text of the class field. The
 * add and delete commands edit the list. The import command runs each name through ObjectInfo
 * reflection and warns about unresolved types or missing interfaces. It then places a BoxNode for
 * the class and registers its info in the shared objectModel, marking the parent modified. Each
 * time the dialog is shown, setVisible(true) clears the list and the field, but the package combo
 * is filled only once, at construction.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ImportDialog extends JDialog implements ActionListener,
		ItemListener {

	/**
	 * Holds the owning frame cast to ObjectModeler, whose fonts, colours, mapArea, repository and
	 * classTable this dialog reads and writes; any other Frame makes the constructor throw
	 * ClassCastException.
	 */
	private ObjectModeler parent;

	private JComboBox packages;

	private JTextField classField;

	private JButton addClass;

	private JList selectedClassList;

	/**
	 * Created in the field initializer, which runs before the constructor body, so the model
	 * exists when createSelectedPanel wraps it in selectedClassList.
	 */
	private DefaultListModel selectedClassListModel = new DefaultListModel();

	private JButton deleteClass;

	private JCheckBox importInherited;

	private JButton okay;

	private JButton cancel;

	private JButton help;

	private static final String TITLE = "";

	private static final String OK_LABEL = "";

	private static final String CANCEL_LABEL = "";

	private static final String HELP_LABEL = "";

	private static final String ADD_LABEL = "";

	private static final String DELETE_LABEL = "";

	private static final String PACKAGE_LABEL = "";

	private static final String CLASS_LABEL = "";

	public ImportDialog(Frame parent) {
		// The final true makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden.
		super(parent, decryptString(""), true);

		this.parent = (ObjectModeler) parent;
		Container c = getContentPane();
		GridBagConstraints gbc = new GridBagConstraints();
		c.setLayout(new GridBagLayout());
		c.setFont(this.parent.plainFont);
		c.setBackground(this.parent.backgroundColor);

		// The selection panel spans the whole row with weighty 1 and BOTH fill, so it takes all
		// extra height when the dialog is resized.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.fill = GridBagConstraints.BOTH;
		JPanel selectedPanel = createSelectedPanel();
		selectedPanel.setBackground(this.parent.backgroundColor);
		c.add(selectedPanel, gbc);

		// The button row below gets weighty 0 and only horizontal fill, so it keeps its preferred
		// height.
		gbc.weighty = 0;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JPanel responsePanel = createResponsePanel();
		responsePanel.setBackground(this.parent.backgroundColor);
		c.add(responsePanel, gbc);

		// Closing the window goes through the overridden setVisible(false), which only hides the
		// dialog; the same instance is reused and refreshed on the next showing.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		// Sizes the dialog to the preferred sizes of both panels, which must already be added.
		pack();
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Resets the list and the field before showing, then centres the dialog over the
			// parent and focuses the package combo.
			setInformation();
			Shared.centerComponent(parent, this);
			packages.requestFocus();
		}

		super.setVisible(visible);
	}

	public void setInformation() {
		selectedClassListModel.clear();
		classField.setText("");
	}

	/**
	 * Commands fall into two groups: the outer test sends those matching neither of the first two
	 * strings to the import or hide branch, and sends the rest to the list-editing branch at the
	 * bottom.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (!(command.equals(decryptString(""))) &&
				!(command.equals(decryptString("")))) {

			if (command.equals(decryptString(""))) {

				try {
					// Shows a wait cursor for the whole import; the finally block restores it on
					// every exit, including the early returns.
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The map's current width limits each row of new nodes; the height is read but
					// nodes may still be placed below it.
					Dimension mapViewerSize = this.parent.mapArea.getSize();
					int maxXpos = mapViewerSize.width;
					int maxYpos = mapViewerSize.height;
					int xPos = 25;
					int yPos = 25;
					int xPosIncrement = 25;
					int yPosIncrement = 25;

					try {
						// Refreshes the parent's class table from the repository; on a
						// StoreException the trace is printed and the import goes on with the
						// previous table.
						this.parent.classTable = this.parent.repository.getClassTable();
					} catch (StoreException se) {
						se.printStackTrace();
					}

					////////////////////////////////////////
					// DO THE IMPORT AND CREATE THE CLASS //
					////////////////////////////////////////
					for (Enumeration thisClass = selectedClassListModel.elements(); thisClass
							.hasMoreElements();) {
						String name = (String) thisClass.nextElement();
						String packageName = new String("");

						// A name already present in the model is reported and skipped, and the
						// loop moves on to the next name instead of stopping the import.
						if (this.parent.duplicateExists(name)) {
							ErrorDialog.show(ImportDialog.this, decryptString("") + name, null);
							continue;
						}

						// packageName starts empty and is set only in the second branch; both
						// parts, together with the inherited-members checkbox, are passed to
						// generateInfoFromReflection.
						String className = null;
						if (name.indexOf("") == -1) {
							className = Constants.getClassName(name);
						} else {
							packageName = new String(Constants.getPackageName(name));
							className = Constants.getClassName(name);
						}

						ObjectInfo info = new ObjectInfo();
						Status status = new Status();
						try {
							status = info.generateInfoFromReflection(className,
									packageName, this.importInherited
											.isSelected());
						} catch (Exception cnf) {
							// An exception here or a failed Status ends the whole import at once,
							// leaving the dialog open and any classes placed earlier in this loop
							// on the map.
							ErrorDialog.show(ImportDialog.this, decryptString("") + className, cnf);
							return;
						}
						if (!status.isCorrect()) {
							ErrorDialog.show(ImportDialog.this, status.getErrorMessage(), null);
							return;
						}

						Object defInsel = null;
						DefaultListModel unknownleftListModel = new DefaultListModel();
						JList unknownleftList = new JList(unknownleftListModel);

						DefaultListModel unknownbottomListModel = new DefaultListModel();
						JList unknownbottomList = new JList(
								unknownbottomListModel);

						Vector undefinedClasses = null;
						try {
							// Collects the type names the new ObjectInfo uses that neither the
							// object model nor a freshly read class table defines.
							undefinedClasses = info
									.returnUndefinedTypes(
											this.parent.mapArea.objectModel,
											this.parent.repository
													.getClassTable());
						} catch (Exception re) {
							ErrorDialog.show(ImportDialog.this,decryptString(""), re);
							return;
						}

						for (Enumeration undefined = undefinedClasses
								.elements(); undefined.hasMoreElements();) {
							String undef = (String) undefined.nextElement();
							// Names repeated in the vector are skipped, so each unresolved type is
							// listed once in the sorted left list.
							if (unknownleftListModel.contains(undef)) {
								continue;
							}
							Shared
									.insertSorted(unknownleftListModel, undef);
						}

						// Each of the two interface checks adds the interface name to the bottom
						// list when the imported class does not implement it.
						defInsel = new String(decryptString(""));
						boolean defbol = info.implementsInterface((String) defInsel);
						if (!defbol) {
								Shared
										.insertSorted(unknownbottomListModel,(String) defInsel);
						}
						defInsel = new String(decryptString(""));
						defbol = info.implementsInterface((String) defInsel);
						if (!defbol) {
								Shared.insertSorted(unknownbottomListModel, (String) defInsel);
						}
						// A warning is shown only when something was found, and it shows only the
						// non-empty sections, each in a three-row scroll list.
						if (unknownleftListModel.getSize() > 0 || unknownbottomListModel.getSize() > 0) {
							JPanel alertPanel = new JPanel();
							alertPanel
									.setLayout(new BoxLayout(alertPanel, BoxLayout.Y_AXIS));
							if (unknownleftListModel.getSize() > 0) {
								alertPanel.add(new JLabel(decryptString(""),JLabel.LEFT));
								alertPanel.add(new JLabel(name,JLabel.LEFT));
								alertPanel.add(new JLabel(decryptString(""),JLabel.LEFT));
								unknownleftList.setVisibleRowCount(3);
								JScrollPane unknownScroller = new JScrollPane(
										unknownleftList);
								unknownScroller
										.setBorder(BorderFactory
												.createLoweredBevelBorder());
								alertPanel.add(unknownScroller);
							}
							if (unknownbottomListModel.getSize() > 0) {
								alertPanel.add(new JLabel(decryptString(""),JLabel.LEFT));
								alertPanel.add(new JLabel(decryptString(""),JLabel.LEFT));
								unknownbottomList.setVisibleRowCount(3);
								JScrollPane unknownScroller = new JScrollPane(
										unknownbottomList);
								unknownScroller
										.setBorder(BorderFactory
												.createLoweredBevelBorder());
								alertPanel.add(unknownScroller);
							}
							String[] options = new String[2];
							options[0] = decryptString("");
							options[1] = decryptString("");
							// showOptionDialog returns the index of the chosen option, so
							// options[1] maps to NO_OPTION (1); closing the warning returns
							// CLOSED_OPTION (-1), and the import then goes on.
							int choice = JOptionPane
									.showOptionDialog(
											ImportDialog.this,
											alertPanel,
											decryptString(""),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.WARNING_MESSAGE, null,
											options,decryptString(""));
							// Refusing the warning stops the import for this and all remaining
							// names, with the dialog left open.
							if (choice == JOptionPane.NO_OPTION) {
								return;
							}
						}

						// Example: with xPos at 25 the node goes to x 50; a node 100 wide then
						// moves xPos to 150.
						xPos = xPos + xPosIncrement;
						BoxNode newObject = this.parent.mapArea
								.addBoxNode(name, xPos, yPos);
						this.parent.mapArea.setPosition(newObject);
						xPos = xPos + newObject.getWidth();
						// When the right edge passes the map width, the next row starts at x 0,
						// and the next node gets x 25 once the increment is added. yPos moves down
						// by this node's height plus 25.
						if (xPos > maxXpos) {
							xPos = 0;
							yPos = yPos + newObject.getHeight()
									+ yPosIncrement;
						}

						this.parent.mapArea.objectModel.addObjectInfo(info);
						// a later class may stop the import; this one is in the map
						this.parent.isModified = true;
					}

					// Reached only when the loop runs to the end. The dialog is then hidden, which
					// returns control to the caller that showed it.
					this.parent.isModified = true;
					setVisible(false);
				} finally
				{
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

			} else if (command.equals(decryptString(""))) {
				// This command only hides the dialog; the list is discarded by setInformation on
				// the next showing.
				setVisible(false);
			}

		} else {
			if (command.equals(decryptString(""))) {
				// The trimmed field text is inserted in sorted order unless an equal entry already
				// exists, and the field is cleared for the next name.
				String className = classField.getText().trim();
				if (!selectedClassListModel.contains(className)) {
					Shared.insertSorted(selectedClassListModel, className);
				}
				selectedClassList.revalidate();
				classField.setText("");
			} else if (command.equals(decryptString(""))) {
				// getSelectedIndex returns -1 with no selection, so nothing is removed then; with
				// several rows selected only the lowest one is removed.
				int selectedIndex = selectedClassList.getSelectedIndex();
				if (selectedIndex != -1) {
					selectedClassListModel.remove(selectedIndex);
					selectedClassList.revalidate();
				}

			}
		}
	}

	/**
	 * Merges a package picked in the combo into the class field, then resets the combo so the same
	 * package can be picked again.
	 */
	public void itemStateChanged(ItemEvent ie) {
		Object src = ie.getSource();
		int state = ie.getStateChange();

		// A JComboBox change fires a DESELECTED event for the old item before SELECTED for the new
		// one; only the SELECTED event from packages is handled.
		if ((state == ItemEvent.DESELECTED) || (!(src.equals(packages))))
		{
			return;
		}

		String newPackageName = (String) packages.getSelectedItem();

		if (newPackageName.startsWith("")) {
			return;
		}

		String className = classField.getText().trim();

		int index = className.indexOf("");
		boolean onlyPackage = className.equals("");

		// When onlyPackage holds, the field is set to the package name alone instead of a combined
		// name.
		if (onlyPackage) {
			classField.setText(newPackageName);
			packages.setSelectedIndex(0);
			classField.requestFocus();
			return;
		}

		// If the field already holds a qualified name, only its class part is kept and is joined
		// to the new package; otherwise the whole text is joined to it.
		if (!(index == -1)) {
			className = new String(Constants.getClassName(className));
			classField.setText(Constants.getFullClassName(newPackageName,
					className));
		} else {
			classField.setText(Constants.getFullClassName(newPackageName,
					className));
		}
		// Selecting index 0 fires another item event, which re-enters this method with the first
		// combo entry.
		packages.setSelectedIndex(0);
		classField.requestFocus();

	}

	/**
	 * Lays out the package label, the combo with a filler cell, the class label, the field with
	 * the Add button, the list with the Delete button, and the checkbox. REMAINDER ends each row
	 * and RELATIVE places the next cell after the previous one.
	 */
	private JPanel createSelectedPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel selectedPanel = new JPanel(new GridBagLayout());
		selectedPanel.setBackground(this.parent.backgroundColor);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel packageLabel = new JLabel(decryptString(""));
		packageLabel.setFont(this.parent.boldFont);
		packageLabel.setForeground(this.parent.foregroundColor);
		selectedPanel.add(packageLabel, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 0, 10, 5);
		packages = new JComboBox();
		packages.setFont(this.parent.plainFont);
		packages.setBackground(this.parent.backgroundColor);
		packages.setForeground(this.parent.foregroundColor);
		packages.addItemListener(this);
		loadPackages();
		selectedPanel.add(packages, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		// The empty label fills the rest of the combo's row so that the class label starts a new
		// row.
		selectedPanel.add(new JLabel(""), gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel classLabel = new JLabel(decryptString(""));
		classLabel.setFont(this.parent.boldFont);
		classLabel.setForeground(this.parent.foregroundColor);
		selectedPanel.add(classLabel, gbc);

		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		classField = new JTextField();
		classField.setFont(this.parent.plainFont);
		// Pressing Enter in the field sends this command to actionPerformed, so a name can be
		// added from the keyboard.
		classField.setActionCommand(decryptString(""));
		classField.addActionListener(this);
		selectedPanel.add(classField, gbc);

		gbc.weightx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 10, 0);
		addClass = new JButton(ADD_LABEL);
		addClass.setFont(this.parent.plainFont);
		addClass.setBackground(this.parent.backgroundColor);
		addClass.setForeground(this.parent.foregroundColor);
		addClass.addActionListener(this);
		selectedPanel.add(addClass, gbc);

		// The list row alone gets weighty 1, so extra height in the panel goes to the list.
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.fill = GridBagConstraints.BOTH;
		selectedClassList = new JList(selectedClassListModel);
		selectedClassList.setFont(this.parent.plainFont);
		JScrollPane scroller = new JScrollPane(selectedClassList);
		selectedPanel.add(scroller, gbc);

		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Delete sits at the bottom of the list row, since SOUTH anchoring applies only to this
		// button and is reset to CENTER for the checkbox.
		gbc.anchor = GridBagConstraints.SOUTH;
		deleteClass = new JButton(DELETE_LABEL);
		deleteClass.setFont(this.parent.plainFont);
		deleteClass.setBackground(this.parent.backgroundColor);
		deleteClass.setForeground(this.parent.foregroundColor);
		deleteClass.addActionListener(this);
		selectedPanel.add(deleteClass, gbc);

		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		importInherited = new JCheckBox(decryptString(""), false);
		importInherited.setFont(this.parent.plainFont);
		importInherited.setBackground(this.parent.backgroundColor);
		importInherited.setForeground(this.parent.foregroundColor);
		selectedPanel.add(importInherited, gbc);

		return (selectedPanel);
	}

	/**
	 * Fills the combo with a leading first entry followed by the distinct package names of the
	 * objects now in the model; it runs once, during construction.
	 */
	public void loadPackages() {
		packages.addItem(decryptString(""));

		String packageName = null;
		// Reads the objects Hashtable shared with the map's object model, so the parent's mapArea
		// must be set up before this dialog is built.
		Hashtable objects = this.parent.mapArea.objectModel.getObjects();
		Hashtable packageTable = new Hashtable();

		for (Enumeration thisObject = objects.elements(); thisObject
				.hasMoreElements();) {
			ObjectInfo obj = (ObjectInfo) thisObject.nextElement();

			packageName = obj.getPackageName();

			// Null package names are skipped; using the names as Hashtable keys drops duplicates,
			// so each package is offered once.
			if (packageName == null) {
				continue;
			} else if (!(packageName.equals(""))) {
				packageTable.put(packageName, packageName);
			}
		}

		// Hashtable key order is unspecified, so the order in the combo comes from
		// Shared.insertSorted.
		for (Enumeration thisPackageName = packageTable.keys(); thisPackageName
				.hasMoreElements();) {
			packageName = (String) thisPackageName.nextElement();
			Shared.insertSorted(packages, packageName, 0);
		}
		// Leaves the first entry selected; itemStateChanged resets the combo to this same index
		// after each pick.
		packages.setSelectedIndex(0);

	}

	/**
	 * The JPanel's default FlowLayout puts OK, Cancel and Help side by side, centred; all three
	 * send their commands to actionPerformed.
	 */
	private JPanel createResponsePanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel responsePanel = new JPanel();

		okay = new JButton(OK_LABEL);
		okay.setFont(this.parent.plainFont);
		okay.setBackground(this.parent.backgroundColor);
		okay.setForeground(this.parent.foregroundColor);
		okay.addActionListener(this);
		responsePanel.add(okay);

		cancel = new JButton(CANCEL_LABEL);
		cancel.setFont(this.parent.plainFont);
		cancel.setBackground(this.parent.backgroundColor);
		cancel.setForeground(this.parent.foregroundColor);
		cancel.addActionListener(this);
		responsePanel.add(cancel);

		help = new JButton(HELP_LABEL);
		help.setFont(this.parent.plainFont);
		help.setBackground(this.parent.backgroundColor);
		help.setForeground(this.parent.foregroundColor);
		help.addActionListener(this);
		help.setEnabled(false);
		responsePanel.add(help);

		return (responsePanel);
	}
	
	// Decodes an obfuscated string literal with a repeating five-value XOR key
	private static String decryptString(String msg)
			   {
			     // toCharArray returns a new array, so the loop changes only this copy and msg
			     // stays as it was.
			     char[] val = msg.toCharArray();
			     int len = val.length;
			     for (int i = 0; i < len; i++) {
			       int key;
			       // i % 5 picks the key, so the key cycles with the position: index 5 reuses the
			       // key of index 0, and index 7 uses that of index 2.
			       switch (i % 5) {
			       case 0:
			         key = 116;
			         break;
			       case 1:
			         key = 100;
			         break;
			       case 2:
			         key = 12;
			         break;
			       case 3:
			         key = 38;
			         break;
			       default:
			         key = 25;
			         break;
			       }
			       // XOR with the same key twice restores a char, so applying this routine twice
			       // gives back the input; both operands fit in 16 bits, so the cast loses
			       // nothing.
			       val[i] = (char) (val[i] ^ key);
			     }
			     return new String(val);
			   }
	
	
}
