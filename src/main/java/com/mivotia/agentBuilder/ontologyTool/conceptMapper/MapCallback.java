/*
 * Turns menu action commands into concept map operations. Each command is first handed to
 * mapArea.setActionCommand and then compared with decoded strings to pick a branch: open a node
 * dialog to create a concept, switch to a crosshair cursor, set the selected link's type, show the
 * selected item's properties dialog, redraw at once, or clear the map after confirmation. Each
 * dialog is built fresh, centred on the map area with Shared.centerComponent, and then shown.
 */
package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** 
 * This class listens for callbacks from items in the menu. 
 * 
 */
public class MapCallback implements ActionListener
{
	//this is the link to the parent app.
	private ConceptMapper parent;

	/**
	 * Creates a new callback object, initializing it with the parent concept mapper.
	 */
	public MapCallback(Frame parent)
	{
		// The frame must be a ConceptMapper, or this cast throws ClassCastException.
		this.parent = (ConceptMapper)parent;
	}

	/**
	 * Performs actions when the callback object receives a notification.
	 *
	 * @param	e	the ActionEvent which caused this operation
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// The command is forwarded before matching, so the map area receives every command,
		// including ones no branch below handles.
		parent.mapArea.setActionCommand(command);

		if (command.equals(decodeText(""))) createConcept();
		else if (command.equals(decodeText("")) ||
				 command.equals(decodeText("")) ||
				 command.equals(decodeText("")))
		{
			// Three commands share this branch, which only changes the cursor and repaints; the
			// map area knows which mode applies from the command forwarded above.
			parent.mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			parent.mapArea.repaint();
		}
        else if(command.equals(decodeText(""))) {
          // The three type commands act only when a link is selected, and set type code 0, 1 or 2
          // respectively.
          Component comp = parent.mapArea.selected;
          if(comp == null || !(comp instanceof ConceptMapLink)) return;
          ((ConceptMapLink)comp).setType(0);
          parent.mapArea.repaint();
        }
        else if(command.equals(decodeText(""))) {
          Component comp = parent.mapArea.selected;
          if(comp == null || !(comp instanceof ConceptMapLink)) return;
          ((ConceptMapLink)comp).setType(1);
          parent.mapArea.repaint();
        }
        else if(command.equals(decodeText(""))) {
          Component comp = parent.mapArea.selected;
          if(comp == null || !(comp instanceof ConceptMapLink)) return;
          ((ConceptMapLink)comp).setType(2);
          parent.mapArea.repaint();
        }
        else if(command.equals(decodeText(""))) showProperties();
        else if(command.equals(decodeText(""))) {
		  // Paints right away through the map area's current Graphics instead of queuing a
		  // repaint.
		  parent.mapArea.update(parent.mapArea.getGraphics());
        }
		else if (command.equals(decodeText(""))) clearMapArea();
  }

  /**
   * Show properties of object currently selected.
   */
  public void showProperties() {
    // A selected node opens NodePropertiesDialog and loads it with setInformation; any other
    // selection opens LinkPropertiesDialog, whose setVisible loads its own fields.
    Component comp = parent.mapArea.selected;
    if(comp == null) return;
    if(comp instanceof ConceptMapNode) {
      NodePropertiesDialog dialog = new NodePropertiesDialog(parent);
      Shared.centerComponent(parent.mapArea, dialog);
      dialog.setInformation();
      dialog.setVisible(true);
      dialog = null;
    } else {
      LinkPropertiesDialog dialog = new LinkPropertiesDialog(parent);
      Shared.centerComponent(parent.mapArea, dialog);
      dialog.setVisible(true);
      dialog = null;
    }
  }

	/**
	 * Adds a new concept to the concept map area.
	 */
	private void createConcept() {
	    // Unlike showProperties, this does not call setInformation before showing the dialog.
	    NodePropertiesDialog nodePropertiesDialog = new NodePropertiesDialog(parent);
	    Shared.centerComponent(parent.mapArea, nodePropertiesDialog);
	    nodePropertiesDialog.setVisible(true);
	    nodePropertiesDialog = null;
	}

	/**
	 * Removes all items from concept map area.
	 */
	private void clearMapArea() {
		// Only a Yes answer continues; No or closing the prompt leaves the map as it is.
		int confirm = JOptionPane.showConfirmDialog(parent, decodeText(""),
												decodeText(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (confirm != JOptionPane.YES_OPTION) return;
		// All child components of the map area are removed, and the map is then marked as
		// unmodified.
		parent.mapArea.removeAll();
		parent.mapArea.repaint();
		parent.isModified = false;
	}
	/**
	 * Quick dirty decode
	 */
	private static String decodeText(String in) {
		// Uses the same XOR scheme as LinkPropertiesDialog but with five different values, so text
		// meant for one class does not decode the same way in the other.
		char[] chars = in.toCharArray();
		int linear = 0;
		int shift = 0;
		for(int i = 0, n = chars.length; i < n; i++) {
			linear = i % 5;
			switch(linear) {
				case 0: shift = 0x54; break;
				case 1: shift = 0x14; break;
				case 2: shift = 0x61; break;
				case 3: shift = 0x18; break;
				default: shift = 0x78;
			}
			chars[i] = (char)(chars[i] ^ shift);
		}
		return new String(chars);
	}

}
