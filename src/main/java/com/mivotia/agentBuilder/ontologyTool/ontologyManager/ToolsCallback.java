/*
 * Handles two action commands that each open a tool on the ontology folder currently selected in
 * the parent's tree. One command creates or reuses the parent's ConceptMapper, and the other does
 * the same for its ObjectModeler. Both paths mark the parent frame busy and require the selection
 * to be an OntologyFolder. They then point the tool at that folder's repository, start it and pass
 * it the folder label as the ontology name. The tools are kept in the parent's fields, so later
 * invocations reuse the same instance with a new repository.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.ontologyTool.conceptMapper.ConceptMapper;
import com.mivotia.agentBuilder.ontologyTool.objectModeler.ObjectModeler;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ToolsCallback implements ActionListener
{
	/**
	 * The manager whose frame, tree and tool fields this listener reads and assigns.
	 */
	private OntologyManager parent;
	
	/**
	 * Create a new ToolsCallback object.
	 * 
	 * @param parent The parent OntologyManager object.
	 */
	public ToolsCallback (OntologyManager parent)
	{
		this.parent = parent;
	}

	/**
	 * Handle the action events received from the componets over which
	 * this object is a listener.
	 */
	public void actionPerformed (ActionEvent event)
	{
		String command = event.getActionCommand();

		// First command: open the ConceptMapper on the selected folder.
		if (command.equals(zkmToString("")))
		{
			try
			{
				// The finally block clears this flag on every exit from the branch, including when
				// a runtime exception escapes.
				parent.frame.setBusy(true);

				DefaultMutableTreeNode node = parent.ontologyTree.getSelected();

				if (node instanceof OntologyFolder)
				{
					OntologyFolder folder = (OntologyFolder) node;

					try
					{
						// The tool is created on first use only; later calls swap in the newly
						// selected folder's repository, so one instance is shared across
						// selections.
						if (parent.conceptMapper == null)
						{
							parent.conceptMapper = new ConceptMapper(folder.getRepository());
						}
						else
						{
							parent.conceptMapper.setRepository(folder.getRepository());
						}

						parent.conceptMapper.start();
						// The name is set only after start() returns; if start throws, the name is
						// not set and the error dialog is shown instead.
						parent.conceptMapper.setOntologyName(folder.getLabel());
					}
					catch (Exception e)
					{
						ErrorDialog.show(parent, zkmToString(""), e);
					}
				} 
				else
				{
					// Any other selection, including none, gets an error dialog and leaves the
					// tool fields untouched.
					JOptionPane.showMessageDialog(parent, zkmToString(""), zkmToString(""), JOptionPane.ERROR_MESSAGE);
				}
			}
			finally
			{
				parent.frame.setBusy(false);
			}
		}
		else if (command.equals(zkmToString("")))
		{
			try
			{
				parent.frame.setBusy(true);

				DefaultMutableTreeNode node = parent.ontologyTree.getSelected();

				if (node instanceof OntologyFolder)
				{
					OntologyFolder folder = (OntologyFolder) node;

					try
					{
						if (parent.objectModeler == null)
						{
							parent.objectModeler = new ObjectModeler(folder.getRepository());
						}
						else
						{
							parent.objectModeler.setRepository(folder.getRepository());
						}

						parent.objectModeler.start();
						parent.objectModeler.setOntologyName(folder.getLabel());
					}
					catch (Exception e)
					{
						ErrorDialog.show(parent, zkmToString(""), e);
					}
				} 
				else
				{
					JOptionPane.showMessageDialog(parent, zkmToString(""), zkmToString(""), JOptionPane.ERROR_MESSAGE);
				}

			}
			finally
			{
				parent.frame.setBusy(false);
			}
		}
	}

	/**
	 * Decode an obfuscated string literal.
	 */
	private static String zkmToString(String s)
	{
		// Each character is XORed with a key that repeats every five positions, so applying the
		// method twice returns the input.
		char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 33;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 109;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
