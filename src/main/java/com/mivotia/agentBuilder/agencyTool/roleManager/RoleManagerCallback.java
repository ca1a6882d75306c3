package com.mivotia.agentBuilder.agencyTool.roleManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * RoleManagerCallback handles list selection and mouse events for RoleManager.
 */

public class RoleManagerCallback extends MouseAdapter implements ListSelectionListener {

    private RoleManager parent;

    public RoleManagerCallback(Frame parent) {
        this.parent =(RoleManager)parent;
    }

    /**
     * Called whenever the value of a selection list is changed. Shows the
     * description of the selected role.
     */
    public void valueChanged(ListSelectionEvent e) {
        Object source = e.getSource();
        // if you're still manipulating, wait for it to end
        if (e.getValueIsAdjusting()) return;
        if(source.equals(parent.roleList) ) {
            String selected = (String) parent.roleList.getSelectedValue();
            if (selected == null) return;
            parent.showRoleDescription(selected);
        }
    }

    public void mouseClicked(MouseEvent e) {
        Object source = e.getSource();
        if(SwingUtilities.isLeftMouseButton(e)&&
        e.getClickCount() == 2) {
            if( parent.roleList.locationToIndex(e.getPoint()) == -1) {
                return;
            }
            String value =(String)(parent.roleList.getSelectedValue());
            Role rl =(Role)parent.roleTable.get(value);
            if(rl == null) {
                return;
            }
            RolePropertiesDialog viewPropertiesDialog = new RolePropertiesDialog(parent, rl);
            viewPropertiesDialog.setVisible(true);
        }
    }
}
