/*
 * Wraps one object as clipboard contents offered under exactly one DataFlavor. As the clipboard
 * owner, it drops its reference to the object when another owner takes the clipboard.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

class EditCallbackSelection implements Transferable, ClipboardOwner {
    protected Object selection;
    protected DataFlavor dataFlavor;

    public EditCallbackSelection(Object selection, DataFlavor dataFlavor) {
        this.selection = selection;
        this.dataFlavor = dataFlavor;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Returns a new one-element array on each call, so callers cannot change the stored flavor
        // through it.
        DataFlavor[] dataFlavors = new DataFlavor[1];
        dataFlavors[0] = dataFlavor;

        return dataFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        // Only the flavor given at construction counts as supported.
        return dataFlavor.equals(this.dataFlavor);
    }

    public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException {
        // On a match, the stored object itself is returned, not a copy.
        if (dataFlavor.equals(this.dataFlavor))
            return selection;

        // Before throwing, prints the requested flavor's presentable name, or a fixed message when
        // the flavor is null.
        if (dataFlavor == null)
            System.out.println(decodeString(""));
        else
            System.out.println(dataFlavor.getHumanPresentableName());

        throw new UnsupportedFlavorException(dataFlavor);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // After ownership is lost, a matching request returns null.
        selection = null;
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

    private static final char keys[] = { 124, 103, 112, 51, 63 };
    private static final int keyLength = keys.length;
}
