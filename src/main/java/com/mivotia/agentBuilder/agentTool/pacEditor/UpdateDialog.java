/*
 * Shows a modal dialog listing the pac names from the parent PacEditor's pacTable and re-syncs
 * each selected pac with its object definition in the ontology store. Showing the dialog refills
 * the list. OK then runs, per selected name, updatePac against the matching ontology object,
 * constructUndefinedTypes, and, if that succeeds, updatePacInstances on the pac's instances.
 * Finally it reloads the parent's pac list and hides the dialog. All state it changes belongs to
 * the parent: pacTable, instanceTable and the isModified flag, plus the parent's lists and panel,
 * which it clears.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.profile.PacStatus;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class UpdateDialog extends JDialog implements ActionListener {
	private PacEditor parent;
	private JList pacList;
	/**
	 * Holds only pac names, not Pac objects, so actionPerformed has to look each selected name up
	 * again in the parent's pacTable.
	 */
	private DefaultListModel pacListModel = new DefaultListModel();
	private JButton selectAll, okay, cancel, help;
	/**
	 * Every label and command constant passes through unscramble before it is shown or compared. A
	 * button's default action command is its label text, so actionPerformed can compare commands
	 * against the same unscrambled labels.
	 */
	private static final String TITLE = "";
	private static final String OK_LABEL = "";
	private static final String CANCEL_LABEL = "";
	private static final String HELP_LABEL = "";
	private static final String SELECT_ALL_COMMAND = "";
	private static final String PACS_TITLE = "";

	/**
	 * The parent must be a PacEditor: the cast throws ClassCastException otherwise. Its fonts and
	 * colors are read here, so they must be set before the dialog is built. createMainPanel also
	 * creates pacList, which setInformation later needs.
	 */
	public UpdateDialog(Frame parent) {
		super(parent, unscramble(TITLE), true);
		this.parent = (PacEditor) parent;

		Container myContent = getContentPane();
		GridBagConstraints myPanelConstraints = new GridBagConstraints();

		// Set layout, font and background
		myContent.setLayout(new GridBagLayout());
		myContent.setFont(this.parent.plainFont);
		myContent.setBackground(this.parent.backgroundColor);

		// Place main panel
		myPanelConstraints.gridx = 0;
		myPanelConstraints.gridy = 0;
		myPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		myPanelConstraints.gridheight = 1;
		myPanelConstraints.weightx = 1.0;
		myPanelConstraints.weighty = 1.0;
		myPanelConstraints.insets = new Insets(10, 10, 10, 10);
		myPanelConstraints.fill = GridBagConstraints.BOTH;
		JPanel mainPanel = this.createMainPanel();
		mainPanel.setBackground(this.parent.backgroundColor);
		myContent.add(mainPanel, myPanelConstraints);

		// Place response panel
		myPanelConstraints.gridx = GridBagConstraints.RELATIVE;
		myPanelConstraints.gridy = GridBagConstraints.RELATIVE;
		myPanelConstraints.weighty = 0.0;
		myPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel controlPanel = this.createResponsePanel();
		controlPanel.setBackground(this.parent.backgroundColor);
		myContent.add(controlPanel, myPanelConstraints);

		// Handle windowClosing
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				setVisible(false);
			}
		});

		this.pack();
	}

	/**
	 * Because the dialog is modal, super.setVisible(true) blocks until the dialog is hidden. The
	 * list is therefore refilled and the dialog centered before that call, so each showing
	 * reflects the current pacTable.
	 */
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			this.setInformation();
			Shared.centerComponent(this.parent, this);
		}
		super.setVisible(isVisible);
	}

	/**
	 * Rebuilds the list from scratch: it clears the model, then inserts each pac name at its
	 * sorted position through Shared.insertSorted. An empty pacTable leaves an empty list.
	 */
	public void setInformation() {
		boolean b = PacEditor.a;

		this.pacListModel.clear();
		Pac pac;
		Enumeration enumeration = this.parent.pacTable.elements();

		while (enumeration.hasMoreElements()) {
			pac = (Pac) enumeration.nextElement();
			Shared.insertSorted(this.pacListModel, pac.getName());
			if (b) {
				return;
			}
		}

		this.pacList.revalidate();
	}

	/**
	 * Dispatches on the action command. The disabled help button never fires, and no branch
	 * handles it.
	 */
	public void actionPerformed(ActionEvent event) {
		boolean b = PacEditor.a;

		String ae = event.getActionCommand();
		if (ae.equals(unscramble(SELECT_ALL_COMMAND))) {
			// A single entry is selected by index. An empty list returns without change. Otherwise
			// the whole range is selected, e.g. 4 names select indices 0 through 3.
			int pacListSize = this.pacListModel.size();
			if (pacListSize == 1) {
				this.pacList.setSelectedIndex(0);
			} else {
				if (pacListSize <= 1) {
					return;
				}
				this.pacList.setSelectionInterval(0, pacListSize - 1);
			}
			this.pacList.revalidate();
			return;
		}
		if (ae.equals(unscramble(OK_LABEL))) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Names come back in list order. If none is selected, the loop does nothing, but the
			// parent is still reloaded and the dialog hidden below.
			Object[] selectedPacs = this.pacList.getSelectedValues();
			int pLen = selectedPacs.length;
			Hashtable objects;
			String s;
			ClassTable classTable = null;

			boolean isUpdated = false;

			// On a StoreException, classTable stays null, and that null is what gets passed to
			// constructUndefinedTypes.
			try {
				classTable = this.parent.repository.getClassTable();
			} catch (StoreException se) {
				// continue without a class table
			}

			for (int i = 0; i < pLen; i++) {
				String selectedName = (String) selectedPacs[i];

				// Reset for each pac, so the error message after the loop reflects only this pac.
				// It stays false if no ontology object matched or if the lookup threw.
				isUpdated = false;
				Pac pac = (Pac) this.parent.pacTable.get(selectedName);
				String ontology = pac.getOntology();
				try {
					// Only the object model of the pac's own ontology is searched.
					OntologyInfo ontologyInfo = (OntologyInfo) this.parent.ontologyStore.getInfo(ontology);
					objects = ontologyInfo.getOntology().getObjectModel().getObjects();
					if (b) {
						break;
					}
					Enumeration enumeration = objects.elements();

					// Every object is scanned, not just the first match, so if more than one
					// object's full or short name equals the selected name, updatePac runs once
					// for each.
					while (enumeration.hasMoreElements()) {
						ObjectInfo oI = (ObjectInfo) enumeration.nextElement();
						s = oI.getName();
						String shortName = this.parent.agentProfile.getShortName(s);
						// the selected pac may be listed by its full or its short name
						if (selectedName.equals(s) || selectedName.equals(shortName)) {
							isUpdated = true;
							this.updatePac(pac, oI);

							// Runs after updatePac so that attribute types newly copied from the
							// ontology get resolved against the pacs, class table and name table.
							// Instances are updated only when the result is correct. Otherwise the
							// status message is shown, and the instances keep their old attributes
							// while the pac itself is already changed.
							PacStatus pacStatus = pac.constructUndefinedTypes(this.parent.ontologyStore,
									this.parent.pacTable, classTable, this.parent.agentProfile.getNameTable());

							if (b) {
								break;
							}

							if (pacStatus.isCorrect()) {
								this.updatePacInstances(selectedName);
								if (b) {
									break;
								}

							} else {
								JOptionPane.showMessageDialog(this.parent, pacStatus.getErrorMessage(),
										unscramble(""), JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				} catch (StoreException se) {
					// print error message
					System.out.println(se.getMessage());
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				}

				// Also reached after a StoreException, since isUpdated is only set on a name
				// match. The message is built from unscrambled fragments around the pac name and
				// its ontology.
				if (!isUpdated) {
					JOptionPane.showMessageDialog(this.parent, unscramble("") + selectedName + unscramble("")
							+ ontology + unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
				}
			}

			// clear pac panel
			this.parent.pacList.clearSelection();
			// Reloading from pacTable refreshes the parent's pac list. Clearing both selections
			// and the pac panel keeps the parent from showing a pac's pre-update state.
			this.parent.loadPacs(this.parent.pacTable);
			this.parent.instanceList.clearSelection();
			this.parent.clearPacPanel();
			this.parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			this.setVisible(false);
			return;
		}
		if (ae.equals(unscramble(CANCEL_LABEL))) {
			this.setVisible(false);
		}
	}

	/**
	 * Builds a grid with the scrolling pac list in the first cell, which takes all extra space,
	 * and the select-all button at the end of the row, anchored to the bottom.
	 */
	private JPanel createMainPanel() {
		GridBagConstraints c = new GridBagConstraints();
		JPanel mPanel = new JPanel(new GridBagLayout());
		mPanel.setBackground(this.parent.backgroundColor);

		TitledBorder mBorder = BorderFactory.createTitledBorder(unscramble(PACS_TITLE));
		mBorder.setTitleFont(this.parent.boldFont);
		mBorder.setTitleColor(this.parent.foregroundColor);
		mPanel.setBorder(mBorder);

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		this.pacList = new JList(this.pacListModel);
		this.pacList.setFont(this.parent.plainFont);
		JScrollPane instanceScroller = new JScrollPane(this.pacList);
		mPanel.add(instanceScroller, c);

		c.weightx = 1.0;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.SOUTH;
		this.selectAll = new JButton(unscramble(SELECT_ALL_COMMAND));
		this.selectAll.setFont(this.parent.plainFont);
		this.selectAll.setBackground(this.parent.backgroundColor);
		this.selectAll.setForeground(this.parent.foregroundColor);
		this.selectAll.addActionListener(this);
		mPanel.add(this.selectAll, c);

		return mPanel;
	}

	/**
	 * Uses the JPanel's default flow layout, so the three buttons sit side by side in the order
	 * added.
	 */
	private JPanel createResponsePanel() {
		GridBagConstraints c = new GridBagConstraints();
		JPanel mPanel = new JPanel();

		this.okay = new JButton(unscramble(OK_LABEL));
		this.okay.setFont(this.parent.plainFont);
		this.okay.setBackground(this.parent.backgroundColor);
		this.okay.setForeground(this.parent.foregroundColor);
		this.okay.addActionListener(this);
		mPanel.add(this.okay);

		this.cancel = new JButton(unscramble(CANCEL_LABEL));
		this.cancel.setFont(this.parent.plainFont);
		this.cancel.setBackground(this.parent.backgroundColor);
		this.cancel.setForeground(this.parent.foregroundColor);
		this.cancel.addActionListener(this);
		mPanel.add(this.cancel);

		this.help = new JButton(unscramble(HELP_LABEL));
		this.help.setFont(this.parent.plainFont);
		this.help.setBackground(this.parent.backgroundColor);
		this.help.setForeground(this.parent.foregroundColor);
		this.help.addActionListener(this);
		// Disabled, so its listener never receives an event.
		this.help.setEnabled(false);
		mPanel.add(this.help);

		return mPanel;
	}

	/**
	 * Merges attributes by name and type. Old pac attributes whose name exists in the object with
	 * the same type are kept. Object attributes whose name the pac lacks are appended. Example:
	 * pac {a:int, b:String} and object {a:int, b:Date, c:int} give {a, c}. Attribute b is dropped
	 * because its type changed, and it is not re-added because the pac already had that name.
	 */
	private void updatePac(Pac selectedPac, ObjectInfo oI) {
		boolean b = PacEditor.a;

		Vector updatedPacAttributes, oldPacAttributes, existingAttributes;
		AttributeInterface ae1;
		String type = null, name, typePac;
		boolean member;

		// Vector.clone is shallow: the vectors are copied, but appended attributes are the
		// ontology object's own attribute instances.
		updatedPacAttributes = (Vector) oI.getAttributes().clone();
		oldPacAttributes = (Vector) selectedPac.getAttributes().getAttributes().clone();

		// Name-to-type maps used for the lookups below. With duplicate names, the last type put
		// wins.
		Hashtable hTwoAttributes = new Hashtable();
		Enumeration attributes = updatedPacAttributes.elements();
		while (attributes.hasMoreElements()) {
			AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
			hTwoAttributes.put(attribute.getName(), attribute.getType());
			if (b) {
				break;
			}
		}

		Hashtable hPacAttributes = new Hashtable();
		attributes = oldPacAttributes.elements();
		while (attributes.hasMoreElements()) {
			AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
			hPacAttributes.put(attribute.getName(), attribute.getType());
			if (b) {
				break;
			}
		}

		// keep old attributes whose name and type are unchanged
		existingAttributes = new Vector();
		name = "";
		typePac = "";
		member = false;

		// Kept attributes stay in the pac's old order, ahead of all newly added ones.
		for (attributes = oldPacAttributes.elements(); attributes.hasMoreElements();) {
			AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
			name = attribute.getName();
			typePac = attribute.getType();
			type = (String) hTwoAttributes.get(name);
			if (b) {
				break;
			}

			if (type != null) {
				member = type.equals(typePac);
				if (b) {
					return;
				}

				if (member) {
					existingAttributes.addElement(attribute);
					if (b) {
						return;
					}
				}
			}
		}

		// add attributes the pac did not have yet
		attributes = updatedPacAttributes.elements();
		ae1 = null;
		type = null;

		while (attributes.hasMoreElements()) {
			ae1 = (AttributeInterface) attributes.nextElement();
			name = ae1.getName();
			type = (String) hPacAttributes.get(name);
			if (b) {
				break;
			}

			if (type == null) {
				existingAttributes.addElement(ae1);
				if (b) {
					break;
				}
			}
		}
		selectedPac.getAttributes().setAttributes(existingAttributes);

		// keep old methods still defined, then add the new ones
		Vector updatedMethods = new Vector();
		Vector objectMethods = oI.getMethods();
		Vector pacMethods = selectedPac.getMethods();
		Enumeration methods = pacMethods.elements();
		while (methods.hasMoreElements()) {
			Method method = (Method) methods.nextElement();
			if (objectMethods.contains(method)) {
				updatedMethods.addElement(method);
			}
		}
		methods = objectMethods.elements();
		while (methods.hasMoreElements()) {
			Method method = (Method) methods.nextElement();
			if (!pacMethods.contains(method)) {
				updatedMethods.addElement(method);
			}
		}
		selectedPac.setMethods(updatedMethods);
		// Package name and description are overwritten from the object. isModified marks the
		// parent's data as changed.
		selectedPac.setPackageName(oI.getPackageName());
		selectedPac.setDescription(oI.getDescription());
		this.parent.isModified = true;
	}

	/**
	 * Applies the same name-and-type merge to every instance whose type equals fullPacName. This
	 * time the reference is the pac's already updated attribute list, so it must run after
	 * updatePac.
	 */
	private void updatePacInstances(String fullPacName) {
		boolean b = PacEditor.a;

		Vector updatedPacAttributes, oldInstanceAttributes, existingAttributes;
		AttributeInterface ae1;
		String type = null, name, typeInstance;
		boolean member;
		Pac selectedPac;

		// loop through instances
		Enumeration instances = this.parent.instanceTable.elements();
		while (instances.hasMoreElements()) {
			PacInstance instance = (PacInstance) instances.nextElement();
			String pacName = instance.getType();
			selectedPac = (Pac) this.parent.pacTable.get(pacName);
			if (b) {
				break;
			}
			if (selectedPac != null) {
				// only instances of the updated pac
				if (pacName.equals(fullPacName)) {

					try {
						String ontology = selectedPac.getOntology();
						OntologyInfo ontologyInfo = (OntologyInfo) this.parent.ontologyStore.getInfo(ontology);

						Hashtable objects = ontologyInfo.getOntology().getObjectModel().getObjects();
						if (b) {
							break;
						}
						// The object is looked up by the instance's type name as a key; if no such
						// key exists, that instance is left unchanged.
						Object oI = objects.get(pacName);

						if (oI != null) {
							// Attributes appended to the instance are the pac's own attribute
							// instances, taken from a shallow clone.
							updatedPacAttributes = (Vector) selectedPac.getAttributes().getAttributes().clone();
							oldInstanceAttributes = (Vector) instance.getAttributes().getAttributes().clone();
							// index attribute types of the updated pac
							Hashtable hUpdatedPacAttributes = new Hashtable();
							Enumeration attributes = updatedPacAttributes.elements();
							while (attributes.hasMoreElements()) {
								AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
								hUpdatedPacAttributes.put(attribute.getName(), attribute.getType());
								if (b) {
									break;
								}
							}

							// index attribute types of the old instance
							Hashtable hOldInstanceAttributes = new Hashtable();
							Enumeration oldInstanceAttr = oldInstanceAttributes.elements();
							while (oldInstanceAttr.hasMoreElements()) {
								AttributeInterface attribute = (AttributeInterface) oldInstanceAttr.nextElement();
								hOldInstanceAttributes.put(attribute.getName(), attribute.getType());
								if (b) {
									break;
								}
							}
							existingAttributes = new Vector();

							// find existing attributes
							Enumeration newOldInstanceAttr = oldInstanceAttributes.elements();
							name = "";
							typeInstance = "";
							member = false;
							while (newOldInstanceAttr.hasMoreElements()) {
								AttributeInterface attribute = (AttributeInterface) newOldInstanceAttr.nextElement();
								name = attribute.getName();
								typeInstance = attribute.getType();
								type = (String) hUpdatedPacAttributes.get(name);
								if (b) {
									break;
								}
								if (type != null) {
									member = type.equals(typeInstance);
									if (b) {
										break;
									}
									if (member) {
										existingAttributes.addElement(attribute);
										if (b) {
											break;
										}
									}
								}
							}

							ae1 = null;
							type = null;

							// additional attributes of updated Pac
							Enumeration updatedPacAttr = updatedPacAttributes.elements();

							while (updatedPacAttr.hasMoreElements()) {
								ae1 = (AttributeInterface) updatedPacAttr.nextElement();
								name = ae1.getName();
								type = (String) hOldInstanceAttributes.get(name);

								if (b) {
									break;
								}

								if (type == null) {

									// clear values of new attributes for initial pacs
									boolean isInitialPac = instance.getIsInitialPac();
									if (b) {
										break;
									}
									if (isInitialPac) {
										if (ae1 instanceof Attribute) {
											((Attribute) ae1).setValue(null);
										} else if (ae1 instanceof ComplexAttribute) {
											initializeComplexAttribute((ComplexAttribute) ae1, unscramble(""));
										}
									}
									existingAttributes.addElement(ae1);
									if (b) {
										break;
									}
								}
							}
							instance.getAttributes().setAttributes(existingAttributes);
						}
					} catch (StoreException e) {
						e.printStackTrace();
						if (b) {
							break;
						}
					}
				}
			}
		}

		// Set even when no instance matched.
		this.parent.isModified = true;
	}

	/**
	 * Walks the nested attributes depth-first. Simple attributes get a null value, and complex
	 * ones are descended into. The type argument is only passed on down the recursion.
	 */
	private void initializeComplexAttribute(ComplexAttribute c, String type) {
		boolean b = PacEditor.a;

		Enumeration attributes = c.getAttributes().elements();
		while (attributes.hasMoreElements()) {
			AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
			if (attribute instanceof Attribute) {
				if (type.equals(unscramble(""))) {
					((Attribute) attribute).setValue(null);
					if (!b) {
						continue;
					}
				}
				((Attribute) attribute).setValue(null);
				if (!b) {
					continue;
				}
			}
			if (attribute instanceof ComplexAttribute) {
				initializeComplexAttribute((ComplexAttribute) attribute, type);
				if (b) {
					break;
				}
			}
		}
	}

	/**
	 * Turns each character into itself XOR one of five fixed keys, picked by position, so the
	 * output has the same length. XOR undoes itself, so applying this twice returns the input.
	 */
	private static String unscramble(String scrambled) {
		char[] chars = scrambled.toCharArray();

		int index;
		for (int i = 0; i < chars.length; ++i) {
			index = i;
			char current = chars[index];
			byte key;
			// The key repeats every five characters: positions 0 and 5 share the first key,
			// positions 1 and 6 the second, and so on.
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 88;
			}

			chars[index] = (char) (current ^ key);
		}

		return new String(chars);
	}

}
