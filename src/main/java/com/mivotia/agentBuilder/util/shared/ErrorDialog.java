/*
 * Shows an error box and prints any throwable's stack trace first.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * A modal error message over a component's window.
 */
public class ErrorDialog {

    public static void show(Component parent, String message, Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
            // Example: a null message with IOException("x") shows "java.io.IOException: x".
            if (message == null || message.length() == 0) {
                message = throwable.toString();
            }
        }
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
