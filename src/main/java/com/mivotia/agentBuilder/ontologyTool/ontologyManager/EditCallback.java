package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * Called when a menu item in the Edit menu has been selected.
 * 
 */
public class EditCallback implements ActionListener {
	/**
	 * The parent OntologyManager for this Callback
	 */
	private OntologyManager parent;

	/**
	 * The default label displayed on copied objects.
	 */
	private static final String COPY_OF_LABEL = "";

	/**
	 * Construct a new EditCallback for the 
	 * specified OntologyManager.
	 * 
	 * @param parent The OntologyManager for which this object contains a callback.
	 */
	public EditCallback(OntologyManager parent) {
		this.parent = parent;
	}

	/**
	 * Called when a menu item is selected.
	 * 
	 * @param e The <B>ActionEvent</B> representing the menu item that has been
	 * selected.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(decodeString(""))) {
			if (copy())
				delete();
		}
		else if (command.equals(decodeString(""))) {
			copy();
		}
		else if (command.equals(decodeString(""))) {
			paste();
		}
		else if (command.equals(decodeString(""))) {
			delete();
		}
		else if (command.equals(decodeString(""))) {
			parent.showOntologyProperties();
		}
	}

	/**
	 * Delete the current object by telling the object tree to
	 * remove the selected object.
	 */
	private void delete() {

		parent.ontologyTree.removeSelected();

	}

	/**
	 * Copy the selected model.
	 * @return false if the selected ontology could not be read to be copied
	 */
	private boolean copy() {
		DefaultMutableTreeNode node = parent.ontologyTree.getSelected();
		if (node instanceof OntologyFolder) {
			try {
				parent.frame.setBusy(true);
				OntologyFolder folder = (OntologyFolder) node;
				String name = folder.getLabel();
				Repository repository = folder.getRepository();

				try {
					OntologyInfo info = (OntologyInfo) repository.getOntologyStore().getInfo(name);
					Ontology ontology = info.getOntology();
					Selection data = new Selection(ontology, Selection.ONTOLOGY_FLAVOR);
					Shared.clipboard.setContents(data, data);
				}
				catch (StoreException e) {
					e.printStackTrace();
					return false;
				}
			}
			finally {
				parent.frame.setBusy(false);
			}

		}
		return true;
	}

	/**
	 * Paste a model from the clipboard into the 
	 * currently selected folder
	 */
	public void paste() {
		DefaultMutableTreeNode node = parent.ontologyTree.getSelected();
		if (node instanceof RepositoryFolder) {

			Transferable transferable = Shared.clipboard.getContents(parent.ontologyTree);

			// Get access to clipboard data.
			Object data = transferable;
			if (data == null) {
				parent.ontologyTree.getToolkit().beep();
				return;
			}
			try {
				parent.frame.setBusy(true);
				data = transferable.getTransferData(Selection.ONTOLOGY_FLAVOR);
				RepositoryFolder repositoryFolder = (RepositoryFolder) node;
				Repository repository = repositoryFolder.getRepository();
				Ontology ontology = (Ontology) data;
				OntologyInfo info = (OntologyInfo) ontology.getInfo();
				String name = null;
				OntologyInfo existingOntologyInfo = null;
				do {
					existingOntologyInfo = (OntologyInfo) repository.getOntologyStore().getInfo(info.getName());
					if (existingOntologyInfo != null) { // name already taken
						name = info.getName();
						info.setName(decodeString("") + name);
					}
				} while (existingOntologyInfo != null);

				info = (OntologyInfo) repository.getOntologyStore().putInfo(info);
				info.setIsWritable(repository.isWritable());
				ontology.setInfo(info);
				ontology.save();
				ontology.addToClassTable(repository);
				OntologyFolder ontologyFolder = new OntologyFolder(parent, repository, info.getName(), repository.isWritable());
				Shared.insertSorted(parent.ontologyTree.treeModel, repositoryFolder, ontologyFolder);
				parent.ontologyTree.expandRow(parent.ontologyTree.getLeadSelectionRow());
			}
			catch (UnsupportedFlavorException ex) {
				parent.ontologyTree.getToolkit().beep();
				return;
			}
			catch (Exception ex) {
				parent.ontologyTree.getToolkit().beep();
				return;
			}
			finally {
				parent.frame.setBusy(false);
			}
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}
}
