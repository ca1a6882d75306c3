package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * This class implements the callback functions of the map panel (see the class
 * MapArea). This class will perform actions for the Object Modeler Dialog class. The
 * map panel can be used to create nodes, and create either directed or
 * non-directed links between the nodes.
 */
public class MapCallback implements ActionListener
{

    private ObjectModeler parent;

    /**
     * <P>Constructor of the MapCallback Class. </P>
     * <b>Pre-condition</b>: None.
     *
     * @param parent This is the Object Modeler Dialog class that uses this
     *               callback class. This is used to make the coordination between the two.
     */
    public MapCallback(Frame parent)
    {
        this.parent = (ObjectModeler) parent;
    }

    /**
     * <P>This function is an event handler that will be invoked when an event
     * occurs. The parameter of the function is an event object that holds the
     * detailed information about the event that occurred. In this method we
     * delegate other methods (private methods only accessible by this class)
     * to handle the specific event request.</P>
     *
     * @param e A gui component Event object.
     * @see ActionEvent
     * <b>Pre-condition</b>: None.
     */
    public void actionPerformed(ActionEvent e)
    {
        String action_command = e.getActionCommand();
        parent.mapArea.setActionCommand(action_command);

        if (action_command.equals(xorString("")))
        {
            createNode();
        } else if (action_command.equals(xorString("")) || action_command
                .equals("") || action_command
                .equals(xorString(""))
                || action_command
                .equals(xorString(""))
                || action_command
                .equals("")
                || action_command
                .equals(xorString(""))
                )
        {
            parent.mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.repaint();
        } else if (action_command.equals(xorString("")))
        {
            Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(1);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {
            Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(3);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {
            Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(4);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {
            Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(5);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(6);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {
            Component item = parent.mapArea.selected;
            if (item instanceof ObjectLink)
            {
                ((ObjectLink) item).setType(7);
                parent.mapArea.repaint();
            }
        } else if (action_command.equals(xorString("")))
        {
            parent.mapArea.setActionCommand(xorString(""));
            showProperties();
        } else if (action_command.equals(xorString("")))
        {
            parent.mapArea.update(parent.mapArea.getGraphics());
        } else if (action_command.equals(xorString("")))
        {
            clearMapArea();
        }
    }

    /**
     * <P>This method shows the properties dialog of the object currently
     * selected on the MapArea. For a node it will instantiate an
     * ObjectPropertiesDialog and invoke its setInformation method; for any
     * other object a LinkPropertiesDialog is shown.</P>
     * <b>Pre-condition</b>: None.
     */
    public void showProperties()
    {
        Component item = parent.mapArea.selected;

        if (item == null)
        {
            return;
        }

        if (item instanceof ObjectNode)
        {
            try
            {
                parent.setBusy(true);

                ObjectPropertiesDialog dlg = new ObjectPropertiesDialog(parent, (ObjectNode) item);
                Shared.centerComponent(parent.mapArea, dlg);
                dlg.setInformation();
                dlg.setVisible(true);
                dlg = null;
            } finally
            {
                parent.setBusy(false);
            }
        } else
        {
            LinkPropertiesDialog dlg = new LinkPropertiesDialog(parent);
            Shared.centerComponent(parent.mapArea, dlg);
            dlg.setVisible(true);
            dlg = null;
        }
    }

    /**
     * <P>This method will create a new node on the map area. An
     * ObjectPropertiesDialog will be instantiated and invoke to enter the
     * information needed to create the node.</P>
     * <b>Pre-condition</b>: None.
     */
    private void createNode()
    {
        ObjectPropertiesDialog dlg = new ObjectPropertiesDialog(parent, null);
        Shared.centerComponent(parent.mapArea, dlg);
        dlg.setVisible(true);
        dlg = null;
    }

    /**
     * <P>This method will clear the map area by marking each and every node in
     * the ObjectModel for deletion and removing all nodes from the map. It will
     * display a simple dialog to pop up a confirmation message window for the
     * user to confirm the deletion.</P>
     * <b>Pre-condition</b>: The MapArea field and the ObjectModel it contains
     * cannot be null.
     */
    private void clearMapArea()
    {
        if (JOptionPane.showConfirmDialog(parent, xorString(""), xorString(""), 0, 3) !=
                JOptionPane.YES_OPTION)
        {
            return;
        }
        Enumeration e = parent.mapArea.objectModel.getObjects().elements();

        while (e.hasMoreElements())
        {
            String obj = ((ObjectInfo)e.nextElement()).getName();
            parent.deleteObjectVector.addElement(obj);
        }

        parent.mapArea.removeAll();
        parent.mapArea.repaint();
        parent.isModified = true;
    }
    private static String xorString(String message)
    {
        char[] ca = message.toCharArray();
        int keyIndex = 0;
        for (int i = 0; i < ca.length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    keyIndex = 20;
                    break;
                case 1:
                    keyIndex = 30;
                    break;
                case 2:
                    keyIndex = 109;
                    break;
                case 3:
                    keyIndex = 74;
                    break;
                default:
                    keyIndex = 17;
            }
            ca[i] = (char) (ca[i] ^ keyIndex);
        }
        return new String(ca);
    }
}
