package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class AgencyRuntimeListDialog$MouseHandler extends MouseAdapter {

    private final AgencyRuntimeListDialog dialog;

    public AgencyRuntimeListDialog$MouseHandler(AgencyRuntimeListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * When the left mouse button is double clicked while over an entry in the list of
     * agency runtimes, the selected runtime is chosen and the dialog is closed.
     * 
     * @param me
     */
    public void mouseClicked(MouseEvent me) {

        Object src = me.getSource();
        if (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2) {
            if (src.equals(dialog.agencyRuntimeList)) {
                int selectedIndex = dialog.agencyRuntimeList.locationToIndex(me.getPoint());
                if (selectedIndex == -1) {
                    return;
                }
                String rtName = (String) dialog.agencyRuntimeList.getSelectedValue();
                dialog.setAgencyRuntime(rtName);
                dialog.setVisible(false);
            }
        }
    }
}
