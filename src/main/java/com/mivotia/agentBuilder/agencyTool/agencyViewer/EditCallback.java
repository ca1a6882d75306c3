package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.shared.AgencyPropertiesDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditCallback implements ActionListener {
    private AgencyViewer parent;

    public EditCallback(Frame p) {
        parent = (AgencyViewer)p;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ( cmd.equals( decodeString(""))  ) {
            agencyProperties();
        } else if ( cmd.equals( decodeString("") ) ) {
            agentProperties();
        }
    }

    private void agencyProperties() {
        Repository r = parent.getRepository();
        AgencyInfo ai = parent.agencyPanel.getAgencyInfo();
        AgencyPropertiesDialog apd =
            new AgencyPropertiesDialog( parent, ai, r, false );
        apd.setVisible( true );
    }

    private void agentProperties() {
        parent.agencyPanel.displayAgentProperties();
    }



	private static String decodeString(String s2) {
		int n = 5;
		char[] arrc;
		int n2 = (arrc = s2.toCharArray()).length;
		for (int i2 = 0; i2 < n2; ++i2) {
			char c = arrc[i2];
			char c2 = '\u0000';
			switch (i2 % n) {
			case 0: {
				c2 = 'O';
				break;
			}
			case 1: {
				c2 = 'Y';
				break;
			}
			case 2: {
				c2 = '$';
				break;
			}
			case 3: {
				c2 = '}';
				break;
			}
			default: {
				c2 = '\n';
			}
			}
			arrc[i2] = (char) (c ^ c2);
		}
		return new String(arrc);
	}
}
