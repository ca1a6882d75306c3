/*
 * Maps two action commands from the protocol manager to closing the manager or creating a new
 * protocol through its protocol tree. Each command is compared with strings from a position-keyed
 * XOR routine.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileCallback implements ActionListener {
    private ProtocolManager parent;

    public FileCallback(ProtocolManager parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e){
        String command = e.getActionCommand();
        // Checked in order; any other command is ignored.
        if (command.equals(decodeString(""))) {
            parent.close();
        } else if (command.equals(decodeString(""))) {
            newProtocol();
        }
    }

    public void newProtocol(){
        parent.protocolTree.createNewProtocol();
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        // Uses the same scheme as the edit handler's routine but with its own five masks; for
        // example, index 3 uses mask 21.
        for (int i = 0, mask; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                default:
                    mask = 120;
                    break;

            }
            chars[i] ^= mask;
        }
        return new String(chars);
    }

}
