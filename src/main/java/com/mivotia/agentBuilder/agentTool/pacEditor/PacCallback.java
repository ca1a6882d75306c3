/*
 * Listens for button clicks and pac list selections on a PacEditor frame. Button commands are
 * forwarded to editor methods. When the list selection settles on a pac, a clone of it becomes the
 * editor's current pac and fills the name, description, package and ontology fields. The selected
 * pac's own attribute and method counts decide whether those two buttons are enabled.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;

/**
 * <p>Provides the listeners for the interface to
 * the pac editor
 */

public
class PacCallback implements java.awt.event.ActionListener, javax.swing.event.ListSelectionListener
{
    /**
     * Shared editor whose public fields this listener reads and writes directly.
     */
    private PacEditor parent;
    public PacCallback(java.awt.Frame f) {
        // The cast throws ClassCastException unless the frame is a PacEditor.
        parent = (PacEditor)f;
    }

    /**
     * <p>Processes button clicks for all action buttons
     * except the pac instance buttons.
     * @param e action event.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The action command is matched against decoded command names to choose the editor method.
        String cmd = e.getActionCommand();
        if (cmd.equals(decodeString(""))) {
            parent.deletePac();
        }
        else if (cmd.equals(decodeString(""))) {
            parent.showPacAttributes();
        }
        else if (cmd.equals(decodeString(""))) {
            parent.showPacMethods();
        }
    }

    /**
     * <p>Responds to a change in the selected pac name and
     * updates the pac interface.
     * @param e list selection event.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
        // Drag-in-progress events are skipped so the fields update once, on the final selection.
        if (e.getValueIsAdjusting())
            return;
        Pac p = (Pac)parent.pacList.getSelectedValue();
        // A cleared selection leaves every field as it was.
        if (p == null)
            return;
        // The fields are filled from this clone, while the button checks below read p, the list
        // entry itself.
        parent.currentPac = (Pac)p.clone();
        String name = parent.currentPac.getName();
        parent.pacNameField.setText(name);
        String description = parent.currentPac.getDescription();
        if (description != null)
            parent.pacDescription.setText(description);
        else
            parent.pacDescription.setText("");

        String packageName = parent.currentPac.getPackageName();

        // show the class name
        String objClassName = parent.currentPac.getClassName();

        // A missing or empty class name falls back to the pac name.
        if (objClassName == null || objClassName.equals(""))
        {
            System.err.println(decodeString(""));
            objClassName = new String(name);
        }

        // With no package, the field shows only the pac name.
        if (packageName == null || packageName.equals(""))
            parent.packageField.setText(name);
        else
            parent.packageField.setText(packageName + "" + objClassName);
        String ontology = parent.currentPac.getOntology();

        if (ontology != null)
            parent.ontologyField.setText(ontology);
        else
            parent.ontologyField.setText("");
        // Each button is enabled only when the collection it opens has at least one entry.
        if (p.getAttributes().getAttributes().size() <= 0)
            parent.pacAttributeButton.setEnabled(false);
        else
            parent.pacAttributeButton.setEnabled(true);
        if (p.getMethods().size() <= 0)
            parent.pacMethodButton.setEnabled(false);
        else
            parent.pacMethodButton.setEnabled(true);
    }

    /**
     * A pac counts as valid only with a non-empty name and a non-null, non-empty ontology.
     */
    private boolean isValidPac()
    {
        if (parent.currentPac.getName().equals(""))
            return false;
        String ontology = parent.currentPac.getOntology();
        if (ontology == null || ontology.equals(""))
            return false;
        return true;
    }
    /**
     * XORs each character with a five-entry key, cycling by index (index 6 uses key[1]), so
     * running it twice returns the input.
     */
    private static  String decodeString(String str) {
		
		final int key[] = {126, 43, 71, 17, 3};
		
		char[] cs = str.toCharArray();
		int m = cs.length;
		for (int i=0; i<m; i++)
			cs[i] = (char) (cs[i] ^ key[i%5]);
		
		return new String(cs);
	}
}
