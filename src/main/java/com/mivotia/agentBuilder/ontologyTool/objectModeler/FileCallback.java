/*
 * Handles commands for the object modeler window by passing each action command string to a
 * handler that works on the shared ObjectModeler instance and its map area, object model,
 * repository and ontology store. Every command goes to the map area first, then is tested against
 * a chain of literals, and the first match picks the handler. Opening, writing to file and listing
 * undefined types show Swing dialogs on the calling thread. The two map-printing handlers run on
 * their own threads and wrap their work in setBusy(true) and setBusy(false).
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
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
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class FileCallback implements ActionListener, Serializable {
    static private Properties print_prefs = new Properties();

    private ObjectModeler parent;

    /**
     * The frame must be an ObjectModeler: any other Frame fails this cast with a
     * ClassCastException here, not at first use.
     */
    public FileCallback(Frame parent) {
        this.parent = (ObjectModeler)parent;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // The map area receives every command before dispatch, including commands that no branch
        // below handles.
        parent.mapArea.setActionCommand(command);

        // Tests run in order and the first equal literal wins, so a command that equals several
        // literals only reaches the earliest handler; a command that matches none does nothing
        // more.
        if (command.equals(obf(""))) {
            parent.close();
        } else if (command.equals(obf(""))) {
            parent.exit();
        } else if (command.equals(obf(""))) {
            open();
        } else if (command.equals(obf(""))) {
            parent.save();
        } else if (command.equals(obf(""))) {
            printMapArea();
	} else if (command.equals(obf(""))) {
            printPreview();
        } else if (command.equals(obf(""))) {
            print();
        } else if (command.equals(obf(""))) {
            new ImportDialog(parent).setVisible(true);
        } else if (command.equals(obf(""))) {
            new UpdateDialog(parent).setVisible(true);
        } else if (command.equals(obf(""))) {
            listUndefinedTypes();
        } else if (command.equals(obf(""))) {
            new ExportDialog(parent).setVisible(true);
        }
    }

    /**
     * Asks the object model which types are undefined against the repository's class table,
     * collects the names into a list model and shows them in a warning dialog; a StoreException is
     * printed to stderr and ends the method with no dialog.
     */
    private void listUndefinedTypes() {
        DefaultListModel listModel = new DefaultListModel();
        JList list = new JList(listModel);
        DefaultListModel attributeModel = new DefaultListModel();
        JList attributeList = new JList(attributeModel);
        Vector undefinedTypes = null;

        int lastIndex = 0;

        try {
            undefinedTypes = parent.mapArea.objectModel.getUndefinedTypes(parent.repository.getClassTable());

            for (int i=0; i<undefinedTypes.size(); i++) {
                String className = (String)undefinedTypes.elementAt(i);
                // The duplicate search starts at lastIndex, so a name is skipped only when an
                // equal entry sits at or after that position; with entries [A, P1] and lastIndex
                // 1, another A is searched for only from P1 onward.
                int index = listModel.indexOf(className, lastIndex);
                boolean hasPrefix = className.startsWith(obf(""));

                if (index == -1) {
                    listModel.addElement(className);
                }

                // later lookups start from the last entry with the prefix
                if (hasPrefix) {
                    lastIndex = listModel.size()-1;
                }
            }

            // An empty model means no undefined types were found, so an information message is
            // shown instead of the list dialog.
            if (listModel.getSize() == 0) {
                JOptionPane.showMessageDialog(
                        parent,
                        obf(""),
                        obf(""),
                        JOptionPane.INFORMATION_MESSAGE
                );

                return;
            }
        } catch (StoreException e) {
            System.err.println(obf(""));
            e.printStackTrace();
            return;
        }

        JPanel panel = createUndefinedTypePanel(list);

        if (JOptionPane.showOptionDialog(parent, panel, obf(""),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null) == JOptionPane.CANCEL_OPTION) {
            return;
        }
    }

    /**
     * Stacks two left-aligned labels above the given list, which sits in a bevelled scroll pane
     * showing ten rows; the list is displayed as passed in, already filled.
     */
    private JPanel createUndefinedTypePanel(JList list) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(new JLabel(obf(""), SwingConstants.LEFT));
        panel.add(new JLabel(obf(""), SwingConstants.LEFT));

        list.setVisibleRowCount(10);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane);
        
        return panel;
    }

    /**
     * Cancel stops the open, Yes saves and stops if saving fails, and any other answer, such as
     * No, continues without saving.
     */
    private void open() {
    	int choice = parent.checkModified();

        if (choice == JOptionPane.CANCEL_OPTION) {
            return;
        } else if (choice == JOptionPane.YES_OPTION) {
            if (!parent.save()) {
                return;
            }
        }

        // Every key of the ontology store is offered; a null selection means the dialog was
        // dismissed, so nothing is loaded.
        String[] titles = parent.ontologyStore.getKeys();
        ListDialog dialog = new ListDialog(parent, obf(""), obf(""), titles, true);
        dialog.setVisible(true);

        String title = (String)dialog.getSelectedValue();
        if (title != null) {
            try {
                // Because setBusy(false) is in finally, the busy state is cleared even if setting
                // the ontology name throws; the modified flag is reset only when that call returns
                // normally.
                parent.setBusy(true);
                parent.setOntologyName(title);

                parent.isModified = false;
            } finally {
                parent.setBusy(false);
            }
        }
    }

    /**
     * Writes the current ontology through the object model's generateFile to a file chosen in a
     * save dialog; a null or empty ontology name gets an error message and no dialog.
     */
    private void print() {
		if (parent.ontologyName == null || parent.ontologyName.equals("")) {
			JOptionPane.showMessageDialog(parent, obf(""), obf(""), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
    	JFileChooser chooser = new JFileChooser();
    	chooser.setDialogTitle(obf(""));
    	chooser.setFileHidingEnabled(false);
    	chooser.setBackground(ObjectModeler.backgroundColor);
    	chooser.setForeground(ObjectModeler.foregroundColor);
    	// The chooser opens in a directory taken from a system property and proposes the ontology
    	// name plus a suffix as the file name.
    	File userDir = new File(System.getProperty(obf("")));
    	chooser.setCurrentDirectory(userDir);
    	chooser.setSelectedFile(new File( parent.ontologyName+obf("") ));
    	
		String path = null;
		String file = null;

    	int choice = chooser.showSaveDialog(parent);
    
    	if (choice == JFileChooser.APPROVE_OPTION) {
    		// The directory comes from the chooser's current directory and only the bare name from
    		// the selected file; a failing Status has its error message shown, and a cancelled
    		// dialog writes nothing.
    		if ( (chooser.getCurrentDirectory() != null) && (chooser.getSelectedFile() != null) ) {
    			path = chooser.getCurrentDirectory().getAbsolutePath();
    			file = chooser.getSelectedFile().getName();
    			
    			Status status = parent.mapArea.objectModel.generateFile(path, file, parent.ontologyName);
    			if (!status.isCorrect()) {
    				JOptionPane.showMessageDialog(parent, status.getErrorMessage(), obf(""), JOptionPane.ERROR_MESSAGE);
    			}
    		}
    	}
    }

    /**
     * Prints on a new thread so the print dialog and job do not block the caller; the Printable is
     * supplied by the map area.
     */
    private void printMapArea() {
        Thread printThread = new Thread() {
            public void run() {
                try {
                    parent.setBusy(true);
                    PrinterJob printJob = PrinterJob.getPrinterJob();
                    printJob.setPrintable(parent.mapArea.getPrintable());
                    // Returning here when the user declines still runs the outer finally, which
                    // clears the busy state.
                    if (!printJob.printDialog()) {
                        return;
                    }

                    try {
                        printJob.print();
                    } catch (PrinterException e) {
                        System.err.println(obfPrinter("")+e);
                    }
                } catch (java.lang.NoClassDefFoundError e) {
                    Properties print_prefs = new Properties();
                    PrintJob job = parent.getToolkit().getPrintJob(parent, parent.getTitle(), print_prefs);

                    if (job == null) {
                        return;
                    }

                    Graphics g = job.getGraphics();
                    g.setFont(ObjectModeler.plainFont);
    		    	parent.mapArea.update(g);
                    // Disposing the page Graphics finishes that page, and end() then closes the
                    // whole job.
                    g.dispose();
                    job.end();
    		    } finally {
    				parent.setBusy(false);
    			}
    		}
     	};

        printThread.start();
	}

    /**
     * Builds the preview dialog on a new thread while the window is busy, then clears busy before
     * showing it. If the constructor throws, finally still runs and the thread ends without
     * showing anything.
     */
    public void printPreview() {
        Thread printThread = new Thread() {
            public void run() {
                PrintPreviewDialog dialog;

                try {
                    parent.setBusy(true);

                    dialog = new PrintPreviewDialog(parent, parent.mapArea.getPrintable(), parent.getOntologyName());
                } finally {
                    parent.setBusy(false);
                }

                dialog.setVisible(true);
            }
     	};

        printThread.start();
    }

    /**
     * Returns a new string in which each char is XORed with a key chosen by its position modulo 5,
     * cycling 2, 8, 82, 112, 64; index 7 gives 7 % 5 = 2, so key 82. Applying the function twice
     * returns the input.
     */
    static private String obf(String value) {
        char[] chars = value.toCharArray();
        String result;
        int key;
        int length = chars.length;

        for (int i=0; i<length; i++) {
            switch (i%5) {
                case 0: {
                    key = 2;
                }
                break;

                case 1: {
                    key = 8;
                }
                break;

                case 2: {
                    key = 82;
                }
                break;

                case 3: {
                    key = 112;
                }
                break;

                default: {
                    key = 64;
                }
            }

            chars[i] ^= key;
        }

        result = new String(chars);

        return result;
    }

    // strings of the map print thread use their own key
    static private String obfPrinter(String value) {
        char[] chars = value.toCharArray();
        String result;
        int key;
        int length = chars.length;

        // Uses the same cycle as the other helper with keys 3, 20, 8, 17, 101; index 9 gives 9 % 5
        // = 4, which falls to the default key 101.
        for (int i=0; i<length; i++) {
            switch (i%5) {
                case 0: {
                    key = 3;
                }
                break;

                case 1: {
                    key = 20;
                }
                break;

                case 2: {
                    key = 8;
                }
                break;

                case 3: {
                    key = 17;
                }
                break;

                default: {
                    key = 101;
                }
            }

            chars[i] ^= key;
        }

        result = new String(chars);

        return result;
    }
}
