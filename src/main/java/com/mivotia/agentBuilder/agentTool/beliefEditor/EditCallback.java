/*
 * Dispatches edit-menu commands to copy, paste and delete, with one command running copy and then
 * delete. It also publishes a shared DataFlavor whose class and name both pass through
 * decodeString. The class is loaded through classForName and cached in stringClass. The
 * constructor stores the system clipboard in a static field.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds copy/paste callback to the editor.
 * 
 * @see BeliefEditor
 * @see FileCallback
 * 
 */
public class EditCallback implements ActionListener {
    // declared before dataFlavor so they exist when its initializer decodes strings
    private static final char keys[] = { 44, 111, 23, 125, 31 };
    private static final int keyLength = keys.length;

    /**
     * stringClass is still null while the class initializes, so the class is loaded here and
     * cached for later reads.
     */
    public final static DataFlavor dataFlavor = new DataFlavor(
            (EditCallback.stringClass == null) ? (EditCallback.stringClass = classForName(decodeString("")))
                    : EditCallback.stringClass,
            decodeString(""));

    private BeliefEditor parent;
    /**
     * Static, so it is shared by all instances, and each new EditCallback replaces it with its own
     * frame's system clipboard.
     */
    private static Clipboard clipboard;

    public EditCallback(Frame parent) {
        this.parent = (BeliefEditor) parent;
        clipboard = parent.getToolkit().getSystemClipboard();
    }

    public void actionPerformed(ActionEvent ae) {
        String action = ae.getActionCommand();

        // Copies first and then deletes, so the data reaches the clipboard before it is removed.
        if (action.equals(decodeString(""))) {
            copy();
            delete();
            return;
        }

        if (action.equals(decodeString(""))) {
            copy();
            return;
        }

        if (action.equals(decodeString(""))) {
            paste();
            return;
        }

        if (action.equals(decodeString(""))) {
            delete();
        }
    }

    public void copy() {
    }

    public void paste() {
    }

    public void delete() {
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class classForName(String className) {
        try {
            // Turns the checked ClassNotFoundException into an unchecked error, so that a static
            // field initializer can call this method.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Same XOR scheme as the other editor classes, but using this class's own key array.
     */
    private static String decodeString(String s) {
        char data[] = s.toCharArray();
        int length = data.length;
        for (int pos = 0; pos < length; pos++) {
            data[pos] ^= keys[pos % keyLength];
        }
        return new String(data);
    }

    /**
     * Package-visible cache for the loaded class. It is filled on first use by the dataFlavor
     * initializer.
     */
    static Class stringClass;
}
