/*
 * Handles the File menu of a ProtocolEditor. actionPerformed matches the menu's action command
 * against strings built by readString and sends it to opening, saving, printing, print preview,
 * writing to a file, closing or exiting. The handlers read and change state on the parent editor:
 * protocolName, isModified, protocolStore and the diagramArea with its stateDiagram. Opening first
 * asks the editor about unsaved changes. Printing and preview run on new threads and mark the
 * editor busy while they work, and printing falls back to the older AWT PrintJob when the
 * java.awt.print classes cannot be loaded.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.shared.ListDialog;
import com.mivotia.agentBuilder.util.shared.PrintPreviewDialog;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** includes the action listener and actionPerformed callback for
 * the File menu in the ProtocolEditor.
 */
public class FileCallback implements ActionListener {
    
    
    /**
     * the protocolEditor parent
     */
    private ProtocolEditor parent;
    
    
    /** Creates a new instance of FileCallback */
    public FileCallback(Frame frame) {
        // The cast throws a ClassCastException unless the frame is a ProtocolEditor, and every
        // handler depends on this parent.
        parent = (ProtocolEditor) frame;
    }
    
    /** provides an action listener for the event fired from
     * the File menu in the ProtocolEditor.
     */
    public void actionPerformed(ActionEvent e) {
        
        String command = (String) e.getActionCommand();
        
        // The branches are tested in order and the first matching command wins; a command that
        // matches none of them does nothing.
        if ( command.equals(readString("")) ) {
            openProtocol();
        }
        else if ( command.equals(readString("")) ) {
            parent.save();
        }
        else if ( command.equals(readString("")) ) {
            printDiagramArea();
        }
        else if ( command.equals(readString("")) ) {
            printPreview();
        }
        else if ( command.equals(readString("")) ) {
            writeToFile();
        }
        else if ( command.equals(readString("")) ) {
            parent.close();
        }
        else if ( command.equals(readString("")) ) {
            parent.exit();
        }
    }
    
    /** opens a protocol to be editted in the ProtocolEditor.
     */
    private void openProtocol() {
        // A cancel answer aborts the open, a yes answer saves first and aborts if the save fails,
        // and any other answer goes on and drops the unsaved changes.
        int modifiedStatus = parent.checkModified();
        if ( modifiedStatus  == JOptionPane.CANCEL_OPTION ) {
            return;
        }
        if ( modifiedStatus == JOptionPane.YES_OPTION ) {
            boolean status = parent.save();
            if ( !status ) {
                return;
            }
        }
        ListDialog listDialog = new ListDialog(parent, readString(""),
        readString(""),
        parent.protocolStore.getKeys(),
        true);
        listDialog.setVisible(true);
        // The selection is read once the dialog's setVisible call returns; a null value leaves the
        // current protocol as it is.
        String drawingName = (String) listDialog.getSelectedValue();
        listDialog = null;
        if ( drawingName != null ) {
            try {
                // The busy state is cleared in the finally block even if loading throws, but then
                // isModified is not reset, because that line is skipped.
                parent.setBusy(true);
                parent.setProtocolName(drawingName);
            }
            finally {
                parent.setBusy(false);
            }
            parent.isModified = false;
        }
    }
    
    /** writes the current protocol to a file chosen by the user
     * in a JFileChooser.
     */
    private void writeToFile() {
        // A protocol with a null or empty name is rejected with an error dialog before any file
        // chooser is shown.
        if ( (parent.protocolName == null) || (parent.protocolName.equals("")) ) {
            JOptionPane.showMessageDialog(parent, readString(""),
            readString(""),
            JOptionPane.ERROR_MESSAGE);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setBackground(ProtocolEditor.backgroundColor);
        chooser.setForeground(ProtocolEditor.foregroundColor);
        chooser.setFileHidingEnabled(false);
        // The starting directory comes from a system property, and the suggested file name is the
        // protocol name followed by a suffix from readString.
        chooser.setCurrentDirectory(new File(System.getProperty(readString(""))));
        chooser.setSelectedFile(new File(parent.protocolName+readString("")));
        int action = chooser.showSaveDialog(parent);
        // Only an approved save with a non-null current directory writes the file; cancelling
        // returns without a message.
        if ( (action == JFileChooser.APPROVE_OPTION)  && (chooser.getCurrentDirectory() != null) )   {
            File selectedFile = chooser.getSelectedFile();
            // generateFile reports failure through the returned Status rather than an exception,
            // so its error message is shown in a dialog.
            Status status = parent.diagramArea.stateDiagram.generateFile(selectedFile, (ProtocolInfo) parent.protocol.getInfo());
            if ( !status.isCorrect() ) {
                JOptionPane.showMessageDialog(parent, status.getErrorMessage(), readString(""), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
    }
    
    
    /** prepairs the DiagramArea image for printing and instantiates a threaded print
     * action, allowing the user to select a printing service of which to print to.
     */
    private void printDiagramArea() {
        // Printing runs on its own thread so that the print dialog and the job do not block the
        // caller; the finally block clears the busy state on every path, including the early
        // return when the user cancels.
        new Thread() {
            public void run() {
                try {
                    parent.setBusy(true);
                    PrinterJob printJob = PrinterJob.getPrinterJob();
                    printJob.setPrintable(parent.diagramArea.getPrintable());
                    if ( !printJob.printDialog() ) {
                        return;
                    }
                    try {
                        printJob.print();
                    }
                    catch (PrinterException e) {
                        // A PrinterException is caught here, so a failed print is only logged and
                        // does not reach the AWT fallback below.
                        System.out.println(readPrintString("")+e.getMessage());
                        e.printStackTrace();
                    }
                }
                catch (NoClassDefFoundError e) {
                    // falls back to the older AWT printing when java.awt.print is unavailable
                    Properties properties = new Properties();
                    // getPrintJob returns null when the user cancels the AWT print dialog, and
                    // then nothing is printed.
                    PrintJob printJob = parent.getToolkit().getPrintJob(parent, parent.getTitle(), properties);
                    if ( printJob == null ) {
                        return;
                    }
                    // The diagram paints itself into the page's graphics, which are then disposed
                    // before end() finishes the job.
                    Graphics graphics = printJob.getGraphics();
                    graphics.setFont(ProtocolEditor.plainFont);
                    parent.diagramArea.update(graphics);
                    graphics.dispose();
                    printJob.end();
                }
                finally {
                    parent.setBusy(false);
                }
            }
        }.start();
    }
    
    /** prepairs the DiagramArea image for previewing and instantiates a threaded print
     * preview action using the PrintPreviewDialog.
     */
    private void printPreview() {
        new Thread() {
            public void run() {
                // The busy state is released before the preview is shown, so the editor is not
                // marked busy while the preview dialog is open.
                PrintPreviewDialog printPreviewDialog = null;
                try {
                    parent.setBusy(true);
                    printPreviewDialog = new PrintPreviewDialog(parent, parent.diagramArea.getPrintable(), parent.protocolName);
                }
                finally {
                    parent.setBusy(false);
                }
                printPreviewDialog.setVisible(true);
            }
        }.start();
    }
    
    
    // Local Helper: decodes an obfuscated string
    private static String readString(String value)
    {
        // Each character is XORed with one of five keys chosen by its index mod 5; for example,
        // index 7 gives 7 % 5 = 2 and so key 98. Because XOR undoes itself, the same function
        // turns a result back into its input.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
    
    // Local Helper: decodes an obfuscated string of the printing thread
    private static String readPrintString(String value)
    {
        // This uses the same cycling XOR as readString with a different set of five keys; for
        // example, index 3 uses key 90.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
