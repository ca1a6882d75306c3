/*
 * Builds the ontology browser panel. The constructor assembles a menu bar whose item events go to
 * shared FileCallback, EditCallback and ToolsCallback objects, plus a split pane that holds an
 * OntologyTree rooted at an OntologyStoreFolder beside a read-only text pane.
 * showOntologyDescription turns an OntologyInfo into label and value rows, and showDescription
 * renders those rows into a fresh styled document on that pane. showOntologyProperties starts from
 * the tree selection: it loads the info from the owning repository's ontology store, opens a
 * properties dialog, renames the tree node if the name changed and refreshes the description.
 * Every label and message passes through decodeText, which XORs each character with a key chosen
 * by its position.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.ontologyTool.conceptMapper.ConceptMapper;
import com.mivotia.agentBuilder.ontologyTool.objectModeler.ObjectModeler;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.StyledText;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A JPanel that supplies its own menu bar and title through getMenubar and getTitle, so the
 * hosting frame can install them.
 */
public class OntologyManager extends JPanel {

    private JMenuBar menubar;
    private final int WIDTH = 700;
    private final int HEIGHT = 450;
    private static final String TITLE = "";
    private static final String FILE_LABEL = "";
    private static final String EDIT_LABEL = "";
    private static final String OPTIONS_LABEL = "";
    private static final String TOOLS_LABEL = "";
    private static final String WINDOWS_LABEL = "";
    private static final String ONTOLOGIES_LABEL = "";
    private final String STORE_LOCATION_LABEL = decodeText("");
    /**
     * The owning window: it parents every error dialog and handles close through exit.
     */
    RSIJFrame frame;
    ConceptMapper conceptMapper = null;
    ObjectModeler objectModeler = null;
    static final String CONCEPT_MAP_LABEL = "";
    static final String OBJECT_MODEL_LABEL = "";
    static final String CUT_LABEL = "";
    static final String COPY_LABEL = "";
    static final String PASTE_LABEL = "";
    static final String DELETE_LABEL = "";
    static final String PROPERTIES_LABEL = "";
    static final String NEW_ONTOLOGY_LABEL = "";
    static final String QUIT_LABEL = "";
    static final String ONTOLOGY_NAME_LABEL = "";
    static final String DESCRIPTION_LABEL = "";
    static final String PARENTS_LABEL = "";
    static final String CHILDREN_LABEL = "";
    static final String AXIOMS_LABEL = "";
    /**
     * Never edited in place; showDescription swaps in a whole new document on each call, so stale
     * text from an earlier selection cannot linger.
     */
    JTextPane ontologyDescription;
    /**
     * Root node handed to OntologyTree in the constructor. The tree nodes examined in
     * showOntologyProperties hang below it.
     */
    OntologyStoreFolder ontologyRoot;
    OntologyTree ontologyTree;
    Repository repositories[];
    /**
     * Static, so it is shared by every instance. Each method copies it into a local at entry, so a
     * change made during one call only affects later calls.
     */
    public static boolean toggled;

    /**
     * One FileCallback instance serves both items. Each item's action command is set to its
     * decoded label, so the listener receives that label as the command.
     */
    private JMenu createFileMenu() {
        JMenu jmenu = new JMenu(decodeText(FILE_LABEL), false);
        jmenu.setMnemonic(decodeText(FILE_LABEL).charAt(0));
        jmenu.setFont(RSIJFrame.boldFont);
        jmenu.setBackground(RSIJFrame.backgroundColor);
        jmenu.setForeground(RSIJFrame.foregroundColor);
        FileCallback filecallback = new FileCallback(this);
        JMenuItem jmenuitem = new JMenuItem(decodeText(NEW_ONTOLOGY_LABEL));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(78, 2));
        jmenuitem.setActionCommand(decodeText(NEW_ONTOLOGY_LABEL));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(RSIJFrame.boldFont);
        jmenuitem.setBackground(RSIJFrame.backgroundColor);
        jmenuitem.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem);
        jmenu.addSeparator();
        JMenuItem jmenuitem1 = new JMenuItem(decodeText(QUIT_LABEL));
        jmenuitem1.setAccelerator(KeyStroke.getKeyStroke(81, 2));
        jmenuitem1.setActionCommand(decodeText(QUIT_LABEL));
        jmenuitem1.addActionListener(filecallback);
        jmenuitem1.setFont(RSIJFrame.boldFont);
        jmenuitem1.setBackground(RSIJFrame.backgroundColor);
        jmenuitem1.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem1);
        return jmenu;
    }

    /**
     * Same pattern as the File menu: a single EditCallback listens to all five items and receives
     * each item's decoded label as its action command.
     */
    private JMenu createEditMenu() {
        JMenu jmenu = new JMenu(decodeText(EDIT_LABEL));
        jmenu.setMnemonic(decodeText(EDIT_LABEL).charAt(0));
        jmenu.setFont(RSIJFrame.boldFont);
        jmenu.setBackground(RSIJFrame.backgroundColor);
        jmenu.setForeground(RSIJFrame.foregroundColor);
        EditCallback editcallback = new EditCallback(this);
        JMenuItem jmenuitem = new JMenuItem(decodeText(CUT_LABEL));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(88, 2));
        jmenuitem.addActionListener(editcallback);
        jmenuitem.setActionCommand(decodeText(CUT_LABEL));
        jmenuitem.setFont(RSIJFrame.boldFont);
        jmenuitem.setBackground(RSIJFrame.backgroundColor);
        jmenuitem.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem);
        JMenuItem jmenuitem1 = new JMenuItem(decodeText(COPY_LABEL));
        jmenuitem1.setAccelerator(KeyStroke.getKeyStroke(67, 2));
        jmenuitem1.addActionListener(editcallback);
        jmenuitem1.setActionCommand(decodeText(COPY_LABEL));
        jmenuitem1.setFont(RSIJFrame.boldFont);
        jmenuitem1.setBackground(RSIJFrame.backgroundColor);
        jmenuitem1.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem1);
        JMenuItem jmenuitem2 = new JMenuItem(decodeText(PASTE_LABEL));
        jmenuitem2.setAccelerator(KeyStroke.getKeyStroke(86, 2));
        jmenuitem2.addActionListener(editcallback);
        jmenuitem2.setActionCommand(decodeText(PASTE_LABEL));
        jmenuitem2.setFont(RSIJFrame.boldFont);
        jmenuitem2.setBackground(RSIJFrame.backgroundColor);
        jmenuitem2.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem2);
        JMenuItem jmenuitem3 = new JMenuItem(decodeText(DELETE_LABEL));
        jmenuitem3.setAccelerator(KeyStroke.getKeyStroke(68, 2));
        jmenuitem3.addActionListener(editcallback);
        jmenuitem3.setActionCommand(decodeText(DELETE_LABEL));
        jmenuitem3.setFont(RSIJFrame.boldFont);
        jmenuitem3.setBackground(RSIJFrame.backgroundColor);
        jmenuitem3.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem3);
        jmenu.addSeparator();
        // Properties is the only Edit item given no accelerator, so it can be reached only through
        // the menu.
        JMenuItem jmenuitem4 = new JMenuItem(decodeText(PROPERTIES_LABEL));
        jmenuitem4.addActionListener(editcallback);
        jmenuitem4.setActionCommand(decodeText(PROPERTIES_LABEL));
        jmenuitem4.setFont(RSIJFrame.boldFont);
        jmenuitem4.setBackground(RSIJFrame.backgroundColor);
        jmenuitem4.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem4);
        return jmenu;
    }

    /**
     * The menu is added to the bar but disabled, and no items are ever attached to it here.
     */
    private JMenu createOptionsMenu() {
        JMenu jmenu = new JMenu(decodeText(OPTIONS_LABEL), false);
        jmenu.setMnemonic(decodeText(OPTIONS_LABEL).charAt(0));
        jmenu.setFont(RSIJFrame.boldFont);
        jmenu.setBackground(RSIJFrame.backgroundColor);
        jmenu.setForeground(RSIJFrame.foregroundColor);
        jmenu.setEnabled(false);
        return jmenu;
    }

    private JMenu createToolsMenu() {
        JMenu jmenu = new JMenu(decodeText(TOOLS_LABEL), false);
        jmenu.setMnemonic(decodeText(TOOLS_LABEL).charAt(0));
        jmenu.setFont(RSIJFrame.boldFont);
        jmenu.setBackground(RSIJFrame.backgroundColor);
        jmenu.setForeground(RSIJFrame.foregroundColor);
        // Unlike the other menus, these items never call setActionCommand. Swing then reports each
        // item's text as its command, so ToolsCallback still receives the decoded label.
        ToolsCallback toolscallback = new ToolsCallback(this);
        JMenuItem jmenuitem = new JMenuItem(decodeText(CONCEPT_MAP_LABEL));
        jmenuitem.addActionListener(toolscallback);
        jmenuitem.setFont(RSIJFrame.boldFont);
        jmenuitem.setBackground(RSIJFrame.backgroundColor);
        jmenuitem.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem);
        JMenuItem jmenuitem1 = new JMenuItem(decodeText(OBJECT_MODEL_LABEL));
        jmenuitem1.addActionListener(toolscallback);
        jmenuitem1.setFont(RSIJFrame.boldFont);
        jmenuitem1.setBackground(RSIJFrame.backgroundColor);
        jmenuitem1.setForeground(RSIJFrame.foregroundColor);
        jmenu.add(jmenuitem1);
        return jmenu;
    }

    private WindowMenu createWindowsMenu() {
        WindowMenu windowmenu = new WindowMenu(decodeText(WINDOWS_LABEL));
        windowmenu.setMnemonic(decodeText(WINDOWS_LABEL).charAt(0));
        windowmenu.setFont(RSIJFrame.boldFont);
        windowmenu.setBackground(RSIJFrame.backgroundColor);
        windowmenu.setForeground(RSIJFrame.foregroundColor);
        return windowmenu;
    }

    /**
     * HelpMenu sets its own text, so the mnemonic is taken from that text rather than from a label
     * constant.
     */
    private JMenu createHelpMenu() {
        JMenu jmenu = new HelpMenu(this, 3);
        jmenu.setFont(RSIJFrame.boldFont);
        jmenu.setBackground(RSIJFrame.backgroundColor);
        jmenu.setForeground(RSIJFrame.foregroundColor);
        jmenu.setMnemonic(jmenu.getText().charAt(0));
        return jmenu;
    }

    /**
     * Each row is a label and value pair. Per row, the label is inserted as a header line, then
     * the value in normal style. A null value or one that is empty after trimming becomes a lone
     * newline. Any other value is inserted untrimmed, followed by a decoded suffix. For example,
     * rows {{"Name","  Foo "},{"Axioms",null}} yield a header "Name", the text "  Foo " with the
     * suffix, a header "Axioms", then a blank line.
     */
    private void showDescription(String rows[][]) {
        boolean flag = toggled;
        // Built against the shared StyledText context so that HEADER_STYLE and NORMAL_STYLE
        // resolve to the same styles on every call.
        DefaultStyledDocument defaultstyleddocument = new DefaultStyledDocument(StyledText.STYLE_CONTEXT);
        try {
            int i = 0;
            do {
                if (i >= rows.length) {
                    break;
                }
                // Appending at getLength keeps every insert at the end, so rows appear in array
                // order.
                defaultstyleddocument.insertString(defaultstyleddocument.getLength(), (new StringBuffer()).append(rows[i][0]).append("\n").toString(), StyledText.HEADER_STYLE);
                String s = rows[i][1];
                if (flag) {
                    return;
                }
                String value = s;
                valueBlock: {
                    if (!flag) {
                        // The null check must come before trim, which would otherwise throw.
                        if (value == null) {
                            defaultstyleddocument.insertString(defaultstyleddocument.getLength(), "\n", StyledText.NORMAL_STYLE);
                            break valueBlock;
                        }
                        value = s.trim();
                    }
                    if (value.length() > 0) {
                        // The trimmed copy is used only for the emptiness test. The original
                        // rows[i][1] is what gets written, so surrounding spaces are kept.
                        defaultstyleddocument.insertString(defaultstyleddocument.getLength(), (new StringBuffer()).append(rows[i][1]).append(decodeText("")).toString(), StyledText.NORMAL_STYLE);
                        if (flag) {
                            defaultstyleddocument.insertString(defaultstyleddocument.getLength(), "\n", StyledText.NORMAL_STYLE);
                        }
                    } else {
                        defaultstyleddocument.insertString(defaultstyleddocument.getLength(), "\n", StyledText.NORMAL_STYLE);
                    }
                }
                i++;
            } while (!flag);
        } catch (BadLocationException badlocationexception) {
            badlocationexception.printStackTrace();
        }
        ontologyDescription.setDocument(defaultstyleddocument);
    }

    /**
     * Builds the menus first, then the tree and description views. The tree needs this panel and
     * its root node, so the root is created just before the tree.
     */
    public OntologyManager(RSIJFrame frame, Repository repositories[]) {
        super();
        boolean flag = toggled;
        this.frame = frame;
        this.repositories = repositories;
        setBackground(RSIJFrame.backgroundColor);
        setForeground(RSIJFrame.foregroundColor);
        menubar = new JMenuBar();
        menubar.setBackground(RSIJFrame.backgroundColor);
        JMenu jmenu = createFileMenu();
        menubar.add(jmenu);
        JMenu jmenu1 = createEditMenu();
        menubar.add(jmenu1);
        JMenu jmenu2 = createOptionsMenu();
        menubar.add(jmenu2);
        JMenu jmenu3 = createToolsMenu();
        menubar.add(jmenu3);
        WindowMenu windowmenu = createWindowsMenu();
        menubar.add(windowmenu);
        JMenu jmenu4 = createHelpMenu();
        // Glue in the bar's box layout takes up the spare width, pushing the Help menu to the far
        // end.
        menubar.add(Box.createGlue());
        menubar.add(jmenu4);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The root is labelled with decoded text, which becomes the visible top of the tree.
        ontologyRoot = new OntologyStoreFolder(this, decodeText(ONTOLOGIES_LABEL));
        ontologyTree = new OntologyTree(this, ontologyRoot);
        JScrollPane jscrollpane = new JScrollPane(ontologyTree);
        ontologyDescription = new JTextPane();
        ontologyDescription.setEditable(false);
        JScrollPane jscrollpane1 = new JScrollPane(ontologyDescription);
        JSplitPane jsplitpane = new JSplitPane(1, jscrollpane, jscrollpane1);
        jsplitpane.setBackground(RSIJFrame.backgroundColor);
        add(jsplitpane, decodeText(""));
        // Flips the shared toggled flag relative to the value read at entry. The flip affects only
        // methods called later, because each one snapshots the flag on entry.
        if (RSIJFrame.a != 0) {
            toggled = !flag;
        }
    }

    public String getTitle() {
        return decodeText(TITLE);
    }

    public JMenuBar getMenubar() {
        return menubar;
    }

    /**
     * Row order fixes display order: name, description, children, parent, then axioms. Any null
     * field shows as a blank line under its header.
     */
    public void showOntologyDescription(OntologyInfo ontologyinfo) {
        showDescription(new String[][]{
            {
                decodeText(ONTOLOGY_NAME_LABEL), ontologyinfo.getName()
            }, {
                decodeText(DESCRIPTION_LABEL), ontologyinfo.getDescription()
            }, {
                decodeText(CHILDREN_LABEL), ontologyinfo.getChildren()
            }, {
                decodeText(PARENTS_LABEL), ontologyinfo.getParent()
            }, {
                decodeText(AXIOMS_LABEL), ontologyinfo.getAxioms()
            }
        });
    }

    /**
     * Needs a selected node that is an OntologyFolder; otherwise an error dialog is shown and
     * nothing else happens.
     */
    public void showOntologyProperties() {
        boolean flag = toggled;
        DefaultMutableTreeNode defaultmutabletreenode = ontologyTree.getSelected();
        if (!flag) {
            if (defaultmutabletreenode == null) {
                JOptionPane.showMessageDialog(frame, decodeText(""), decodeText(""), 0);
                return;
            }
            if (!(defaultmutabletreenode instanceof OntologyFolder)) {
                JOptionPane.showMessageDialog(frame, decodeText(""), decodeText(""), 0);
                return;
            }
        }
        OntologyFolder ontologyfolder = (OntologyFolder) defaultmutabletreenode;
        // The folder's parent is cast to RepositoryFolder to find which repository stores this
        // ontology. The folder's label is then the key passed to the store's getInfo.
        Repository repository = ((RepositoryFolder) ontologyfolder.getParent()).getRepository();
        OntologyInfo ontologyinfo = null;
        try {
            ontologyinfo = (OntologyInfo) repository.getOntologyStore().getInfo(ontologyfolder.getLabel());
        } catch (StoreException storeexception) {
            // A store failure is printed and the method ends before any dialog opens, leaving the
            // tree and description unchanged.
            storeexception.printStackTrace();
            return;
        }
        OntologyPropertiesDialog ontologypropertiesdialog = new OntologyPropertiesDialog(this, repository, ontologyinfo);
        ontologypropertiesdialog.setVisible(true);
        // When the dialog's getInfo returns null, the method ends without renaming or refreshing
        // anything.
        if (!flag) {
            ontologyinfo = ontologypropertiesdialog.getInfo();
            if (ontologyinfo == null) {
                return;
            }
        }
        String oldName = ontologypropertiesdialog.getOldName();
        String newName = ontologyinfo.getName();
        // The tree is touched only when the name differs from the dialog's old name. An unchanged
        // name skips the rename but still refreshes the description.
        if (!oldName.equals(newName)) {
            ontologyTree.renameOntology(ontologyfolder, oldName, newName);
        }
        showOntologyDescription(ontologyinfo);
        if (!flag) {
            return;
        }
        JOptionPane.showMessageDialog(frame, decodeText(""), decodeText(""), 0);
    }

    public void update(Observable observable, Object arg) {
    }

    /**
     * Closing the panel delegates to the frame's exit rather than only disposing this panel.
     */
    public void close() {
        frame.exit();
    }

    public static void main(String args[]) {
    }

    // XOR-decodes obfuscated string literals with a repeating five-value key
    private static String decodeText(String text) {
        // Works on a fresh char array. The result always has the same length as the input, one
        // output char per input char.
        char chars[] = text.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int j = i;
            char c = chars[j];
            byte key;
            // The key depends only on the position modulo 5, so index 5 reuses index 0's key,
            // index 6 reuses index 1's, and so on.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;

                case 1:
                    key = 127;
                    break;

                case 2:
                    key = 126;
                    break;

                case 3:
                    key = 22;
                    break;

                default:
                    key = 86;
                    break;
            }
            // XOR with the same key is its own inverse, so applying decodeText twice returns the
            // input. For example, 'A' (65) at index 0 becomes 65 ^ 10 = 75, which is 'K', and 'K'
            // at index 0 turns back into 'A'.
            chars[j] = (char) (c ^ key);
        }

        return new String(chars);
    }

}
