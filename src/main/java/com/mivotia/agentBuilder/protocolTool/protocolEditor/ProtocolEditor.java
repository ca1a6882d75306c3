/*
 * Provides a Swing window for editing a protocol's state diagram and writing it back to a
 * repository. The constructor takes the agent, agency, ontology and protocol stores from the
 * Repository, builds a menu bar whose items route to file, edit and diagram callbacks, and wraps a
 * DiagramArea in a scroll pane. setProtocolName loads a stored ProtocolInfo, copies its reply-with
 * entries and role table, and has the DiagramArea redraw it. save reverses that path: it rebuilds
 * layout vectors from the diagram, stores info and protocol, and notifies observers such as the
 * protocol manager. close consults checkModified first and may save, and the process exits once
 * the window manager holds no windows.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.StateLayoutInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionLayoutInfo;
import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class ProtocolEditor extends RSIJFrame
        implements Runnable {

    /**
     * Fields first get defaults, then the four stores are replaced with the repository's, so the
     * repository must not be null. Menus and the diagram area are built only after that, so each
     * callback constructed with this sees an editor whose stores are already set.
     */
    public ProtocolEditor(Repository repository) {
        updateInfo = new ProtocolEditorUpdateInfo();
        diagramWidth = 550;
        diagramHeight = 450;
        width = 650;
        height = 550;
        protocolManager = null;
        agentStore = null;
        agencyStore = null;
        ontologyStore = null;
        protocolStore = null;
        isModified = false;
        protocol = new Protocol();
        oldName = new String("");
        protocolName = null;
        title = decodeString("");
        // The working role table and reply-with list start empty, so save has non-null collections
        // to write even before any protocol is loaded.
        roleTable = new Hashtable();
        replyWithVector = new Vector();
        this.repository = repository;
        agentStore = repository.getAgentStore();
        agencyStore = repository.getAgencyStore();
        ontologyStore = repository.getOntologyStore();
        protocolStore = repository.getProtocolStore();
        Container container = getContentPane();
        container.setBackground(backgroundColor);
        container.setForeground(foregroundColor);
        JMenuBar jmenubar = new JMenuBar();
        jmenubar.setFont(boldFont);
        jmenubar.setBackground(backgroundColor);
        jmenubar.setForeground(foregroundColor);
        jmenubar.add(createFileMenu());
        jmenubar.add(createEditMenu());
        jmenubar.add(createDiagramMenu());
        jmenubar.add(createWindowsMenu());
        // The help menu is created here but added after the glue, so the glue takes the spare
        // width and pushes help to the far right of the bar.
        JMenu jmenu = createHelpMenu();
        jmenubar.add(Box.createGlue());
        jmenubar.add(jmenu);
        setJMenuBar(jmenubar);
        // The diagram area gets this editor as its owner and a 550 by 450 drawing size. The window
        // itself falls back to 650 by 550 in setVisible when no stored size can be parsed.
        diagramArea = new DiagramArea(this, diagramWidth, diagramHeight);
        diagramScroller = new JScrollPane(diagramArea);
        diagramScroller.setDoubleBuffered(false);
        diagramScroller.setHorizontalScrollBarPolicy(30);
        diagramScroller.setVerticalScrollBarPolicy(20);
        container.add(diagramScroller,
                decodeString(""));
        setTitle(title);
    }

    /**
     * Observers registered here are told after each successful save, with this editor passed as
     * the argument.
     */
    public void addObserver(Observer observer) {
        updateInfo.addObserver(observer);
    }

    /**
     * Keeps the observer and also registers it, so the manager hears about every successful save.
     */
    public void setProtocolManager(Observer observer) {
        protocolManager = observer;
        addObserver(protocolManager);
    }

    public void setAgentStore(Store store) {
        agentStore = store;
    }

    public Store getAgentStore() {
        return agentStore;
    }

    public Store getAgencyStore() {
        return agencyStore;
    }

    public void setOntologyStore(Store store) {
        ontologyStore = store;
    }

    public Store getOntologyStore() {
        return ontologyStore;
    }

    /**
     * Swapping repositories refreshes all four store references together, overwriting anything set
     * earlier through setAgentStore or setOntologyStore.
     */
    public void setRepository(Repository repository) {
        this.repository = repository;
        agentStore = repository.getAgentStore();
        agencyStore = repository.getAgencyStore();
        ontologyStore = repository.getOntologyStore();
        protocolStore = repository.getProtocolStore();
    }

    /**
     * Both protocolName and oldName take a copy of the name. An empty name stops before the store
     * lookup, leaving the current diagram, protocol and title untouched.
     */
    public void setProtocolName(String s) {
        protocolName = new String(s);
        oldName = new String(s);
        if (protocolName.equals(""))
            return;
        try {
            // A StoreException here leaves the diagram, protocol and reply-with list as they were,
            // because nothing is assigned before this lookup succeeds.
            ProtocolInfo protocolinfo = (ProtocolInfo) protocolStore.getInfo(protocolName);
            replyWithVector = protocolinfo.getReplyWithEntries();
            setProtocol((Protocol) protocolinfo.getStorable());
            // Old nodes and links are removed before loadProtocol draws the named protocol, so two
            // diagrams never merge in one area.
            diagramArea.removeAll();
            diagramArea.loadProtocol(s);
            // Loading counts as unmodified, so closing right after a load raises no save prompt.
            isModified = false;
            String s1 = new String(title + decodeString("") + protocolName);
            Shared.windowManager.setWindowTitle(this, s1);
        } catch (StoreException storeexception) {
            storeexception.printStackTrace();
        }
    }

    /**
     * The role table is cloned, so edits made in the editor do not reach the protocol's own table
     * until save writes roleTable back with setRoleTable. A null protocol keeps the previous
     * roleTable but still clears the modified flag.
     */
    public void setProtocol(Protocol protocol1) {
        protocol = protocol1;
        if (protocol != null)
            roleTable = Cloner.cloneHashtable(protocol.getRoleTable());
        isModified = false;
    }

    public Thread getThread() {
        return protocolEditorThread;
    }

    public void setVisible(boolean flag) {
        boolean flag1 = flag;
        // Taken when hiding, or when showing a window that is already on screen: the current size
        // and screen position are written to preferences and saved before the frame changes state.
        if (!flag1 || isShowing()) {
            Dimension dimension = getSize();
            Point point = getLocationOnScreen();
            Shared.preferences.put(decodeString(""), String.valueOf(dimension.width));
            Shared.preferences.put(decodeString(""), String.valueOf(dimension.height));
            Shared.preferences.put(decodeString(""), String.valueOf(point.x));
            Shared.preferences.put(decodeString(""), String.valueOf(point.y));
            Shared.preferences.save();
            super.setVisible(flag);
            // After hiding or re-showing, the method ends here, so the restore steps below run
            // only when a hidden window is being shown.
            if (ProtocolEditor.guard == 0)
                return;
        }
        // The four stored values are read back as strings. A missing entry gives null, which
        // Integer.parseInt rejects with NumberFormatException just like non-numeric text.
        String s = Shared.preferences.getProperty(decodeString(""));
        String s1 = Shared.preferences.getProperty(decodeString(""));
        String s2 = Shared.preferences.getProperty(decodeString(""));
        String s3 = Shared.preferences.getProperty(decodeString(""));
        int i;
        int j;
        int k;
        int l;
        try {
            i = Integer.parseInt(s2);
            j = Integer.parseInt(s3);
            k = Integer.parseInt(s);
            l = Integer.parseInt(s1);
            // The first two stored values, read into k and l, become the first two arguments, and
            // the last two, in i and j, follow. For example, stored values 700, 600, 40, 30 lead
            // to setSizeAndPosition(700, 600, 40, 30).
            setSizeAndPosition(k, l, i, j);
        } catch (NumberFormatException numberformatexception) {
            // If any stored value fails to parse, none of them is used: the frame is packed and
            // then given the fixed 650 by 550 size.
            pack();
            setSize(width, height);
        }
        // The window is registered with the window manager before it is shown, so close can later
        // remove it and count what remains.
        Shared.windowManager.addWindow(this);
        super.setVisible(flag);
    }

    public void update(Observable observable, Object obj) {
    }

    /**
     * checkModified returns 1 when there is nothing to save. A result of 2 cancels the close, and
     * 0 saves first, cancelling the close if that save fails.
     */
    public void close() {
        int i = checkModified();
        if (i == 2)
            return;
        if (i == 0 && !save())
            return;
        if (getThread() != null)
            stop();
        Shared.windowManager.deleteWindow(this);
        setVisible(false);
        // Closing the last registered window ends the whole process, not just this editor.
        if (Shared.windowManager.getWindows().size() <= 0)
            System.exit(0);
    }

    /**
     * Returns true only when every step finishes; any caught exception leaves the result false and
     * isModified unchanged. The busy state is always reset in finally.
     */
    public boolean save() {
        boolean flag = false;
        try {
            setBusy(true);
            ProtocolInfo protocolinfo = (ProtocolInfo) protocolStore.getInfo(protocolName);
            Vector vector = new Vector();
            Enumeration enumeration = diagramArea.stateDiagram.getTransitionInfoTable().elements();
            // Collects each distinct, non-null, non-empty ontology named by a transition's KQML
            // message that passes the prefix test. The list replaces the info's ontologies, so
            // ontologies no longer used by any transition are dropped.
            do {
                if (!enumeration.hasMoreElements())
                    break;
                String s = ((TransitionInfo) enumeration.nextElement()).getKqmlMessage().getOntology();
                if (ProtocolEditor.guard != 0)
                    break;
                if (s != null && !s.equals("") && !s.startsWith("") && !vector.contains(s)) {
                    vector.addElement(s);
                    if (ProtocolEditor.guard != 0)
                        break;
                }
            } while (true);
            protocolinfo.setOntologies(vector);
            protocolinfo.setReplyWithEntries(replyWithVector);
            // The object returned by putInfo replaces the local one, and later steps use that
            // returned instance.
            protocolinfo = (ProtocolInfo) repository.getProtocolStore().putInfo(protocolinfo);
            protocolinfo.save();
            Protocol protocol1 = protocolinfo.getProtocol();
            protocol1.setInfo(protocolinfo);
            // Layouts are rebuilt from the current node positions and links, and attached to the
            // state diagram before setStateTable, so the saved state table carries the on-screen
            // layout.
            Vector vector1 = buildStateLayoutVector();
            Vector vector3 = buildTransitionLayoutVector();
            diagramArea.stateDiagram.setStateLayoutVector(vector1);
            diagramArea.stateDiagram.setTransitionLayoutVector(vector3);
            protocol1.setStateTable(diagramArea.stateDiagram);
            protocol1.setRoleTable(roleTable);
            protocol1.save();
            // Observable.notifyObservers only calls observers when the changed flag is set, so
            // setChanged must come first. clearChanged then resets the flag for the next save.
            updateInfo.setChanged();
            updateInfo.notifyObservers(this);
            updateInfo.clearChanged();
            isModified = false;
            flag = true;
        } catch (StoreException storeexception) {
            ErrorDialog.show(this, storeexception.getMessage(), storeexception);
        } catch (NullPointerException nullpointerexception) {
            ErrorDialog.show(this,
                    decodeString(""), nullpointerexception);
        } finally {
            setBusy(false);
        }
        return flag;
    }

    /**
     * Prompts only when isModified is true; otherwise it returns 1, which close treats as "go
     * ahead without saving". The value returned is the dialog's answer, which close compares
     * against 0 and 2.
     */
    public int checkModified() {
        int i = 1;
        if (isModified)
            i = JOptionPane.showConfirmDialog(this,
                    decodeString(""), decodeString(""), 1, 3);
        return i;
    }

    /**
     * Standalone entry point: builds a repository, shows an editor, and opens the protocol named
     * by the single argument if exactly one is given.
     */
    public static void main(String args[]) {
        Repository repository1 = null;
        try {
            String s = "";
            if (Constants.isUnixPlatform()) {
                // On Unix the repository path is prefixed with a directory built from a system
                // property and a fixed sub-folder; on other platforms the path stays relative.
                s = System.getProperty(decodeString("")) + File.separator + decodeString("") + File.separator;
            }
            File file = new File(s + decodeString(""));
            // Any failure while opening the repository prints the stack trace and exits with
            // status 0, before any window is created.
            repository1 = new Repository(file, System.getProperty(decodeString("")));
        } catch (Exception exception) {
            exception.printStackTrace();
            System.exit(0);
        }
        ProtocolEditor protocoleditor = new ProtocolEditor(repository1);
        protocoleditor.setVisible(true);
        if (args.length == 1)
            protocoleditor.setProtocolName(args[0]);
    }

    /**
     * Both run and start only show the window; run also lets the editor be passed to a Thread.
     */
    public void run() {
        setVisible(true);
    }

    public void start() {
        setVisible(true);
    }

    /**
     * Only drops the stored thread reference; nothing else is halted.
     */
    public void stop() {
        protocolEditorThread = null;
    }

    public void clear() {
    }


    /**
     * One FileCallback instance serves every item here, and each item is told apart by its action
     * command.
     */
    private JMenu createFileMenu() {
        FileCallback filecallback = new FileCallback(this);
        JMenu jmenu = new JMenu(decodeString(""), false);
        jmenu.setMnemonic(decodeString("").charAt(0));
        jmenu.setFont(boldFont);
        jmenu.setBackground(backgroundColor);
        jmenu.setForeground(foregroundColor);
        JMenuItem jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(79, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(83, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenu.addSeparator();
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        // The print item is added only if the printing classes can be loaded. A
        // NoClassDefFoundError skips just this item, and the rest of the menu is still built.
        try {
            PrinterJob.getPrinterJob();
            jmenuitem = new JMenuItem(decodeString(""));
            jmenuitem.setActionCommand(decodeString(""));
            jmenuitem.addActionListener(filecallback);
            jmenuitem.setFont(boldFont);
            jmenuitem.setBackground(backgroundColor);
            jmenuitem.setForeground(foregroundColor);
            jmenu.add(jmenuitem);
        } catch (NoClassDefFoundError error) {
        }
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(66, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenu.addSeparator();
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(87, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(81, 2));
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.addActionListener(filecallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        return jmenu;
    }

    private JMenu createEditMenu() {
        JMenu jmenu = new JMenu(decodeString(""), false);
        jmenu.setMnemonic(decodeString("").charAt(0));
        jmenu.setFont(boldFont);
        jmenu.setBackground(backgroundColor);
        jmenu.setForeground(foregroundColor);
        // editCallback is static, so constructing another editor replaces the callback shared by
        // all instances.
        editCallback = new EditCallback(this);
        // This local DiagramCallback serves only the last Edit item and is separate from the
        // static one built for the Diagram menu.
        DiagramCallback diagramcallback = new DiagramCallback(this);
        JMenuItem jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(88, 2));
        jmenuitem.addActionListener(editCallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(67, 2));
        jmenuitem.addActionListener(editCallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(86, 2));
        jmenuitem.addActionListener(editCallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.setAccelerator(KeyStroke.getKeyStroke(68, 2));
        jmenuitem.addActionListener(editCallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenu.addSeparator();
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramcallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        return jmenu;
    }

    private JMenu createDiagramMenu() {
        JMenu jmenu = new JMenu(decodeString(""), true);
        jmenu.setMnemonic(decodeString("").charAt(0));
        jmenu.setFont(boldFont);
        jmenu.setBackground(backgroundColor);
        jmenu.setForeground(foregroundColor);
        // Like editCallback, this static field is overwritten by each newly constructed editor.
        diagramCallback = new DiagramCallback(this);
        // Items with no explicit action command report their own text as the command, so the
        // callback tells them apart by label.
        JMenuItem jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        // A submenu nested inside the Diagram menu. Its first item has an explicit action command;
        // its second relies on its label.
        JMenu jmenu1 = new JMenu(decodeString(""));
        jmenu1.setFont(boldFont);
        jmenu1.setBackground(backgroundColor);
        jmenu1.setForeground(foregroundColor);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setActionCommand(decodeString(""));
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu1.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu1.add(jmenuitem);
        jmenu.add(jmenu1);
        jmenu.addSeparator();
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenu.addSeparator();
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        jmenuitem = new JMenuItem(decodeString(""));
        jmenuitem.addActionListener(diagramCallback);
        jmenuitem.setFont(boldFont);
        jmenuitem.setBackground(backgroundColor);
        jmenuitem.setForeground(foregroundColor);
        jmenu.add(jmenuitem);
        return jmenu;
    }

    /**
     * WindowMenu is styled like the other menus but gets no callback here.
     */
    private WindowMenu createWindowsMenu() {
        WindowMenu windowmenu = new WindowMenu(decodeString(""));
        windowmenu.setMnemonic(decodeString("").charAt(0));
        windowmenu.setFont(boldFont);
        windowmenu.setBackground(backgroundColor);
        windowmenu.setForeground(foregroundColor);
        return windowmenu;
    }

    private JMenu createHelpMenu() {
        JMenu jmenu = new HelpMenu(this, 12);
        // The mnemonic is the first character of whatever text HelpMenu gives the menu.
        jmenu.setMnemonic(jmenu.getText().charAt(0));
        jmenu.setFont(boldFont);
        jmenu.setBackground(backgroundColor);
        jmenu.setForeground(foregroundColor);
        return jmenu;
    }

    /**
     * Snapshots each state node's label, type and current x and y in the diagram's node order.
     * save attaches the result to the state diagram.
     */
    private Vector buildStateLayoutVector() {
        Vector vector = diagramArea.getStateNodes();
        Vector vector1 = new Vector();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            StateNode statenode = (StateNode) enumeration.nextElement();
            Point point = statenode.getLocation();
            StateLayoutInfo statelayoutinfo = new StateLayoutInfo(statenode.getLabel(), statenode.getType(), point.x, point.y);
            vector1.addElement(statelayoutinfo);
            if (ProtocolEditor.guard != 0)
                break;
        }

        return vector1;
    }

    /**
     * Each link is recorded by the labels of its start and end nodes, not by node reference,
     * together with its type and label.
     */
    private Vector buildTransitionLayoutVector() {
        Vector vector = diagramArea.getTransitionLinks();
        Vector vector1 = new Vector();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            TransitionLink transitionlink = (TransitionLink) enumeration.nextElement();
            String s = transitionlink.getStartNode().getLabel();
            String s1 = transitionlink.getEndNode().getLabel();
            int i = transitionlink.getType();
            String s2 = transitionlink.getLabel();
            TransitionLayoutInfo transitionlayoutinfo = new TransitionLayoutInfo(s, s1, i, s2);
            vector1.addElement(transitionlayoutinfo);
            if (ProtocolEditor.guard != 0)
                break;
        }

        return vector1;
    }

    // Unmasks a string stored XOR-ed with a repeating five-value key.
    private static String decodeString(String s) {
        // Each character is XOR-ed with the key chosen by its position modulo 5, so the sixth
        // character reuses the first key. For example, 'A' (65) at index 0 becomes 65 ^ 56 = 121,
        // which is 'y'. Applying the method twice returns the input, because XOR with the same
        // value undoes itself.
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 56;
                    break;

                case 1:
                    c ^= 63;
                    break;

                case 2:
                    c ^= 108;
                    break;

                case 3:
                    c ^= 45;
                    break;

                default:
                    c ^= 5;
                    break;
            }
            ac[i] = c;
        }
        return new String(ac);
    }

    /**
     * The Observable that save uses to tell registered observers a protocol was stored.
     */
    private ProtocolEditorUpdateInfo updateInfo;
    /**
     * Drawing size passed to the DiagramArea; it is separate from the window size held in width
     * and height.
     */
    private int diagramWidth;
    private int diagramHeight;
    private int width;
    private int height;
    /**
     * Returned by getThread and cleared by stop; close calls stop only while it is non-null.
     */
    private Thread protocolEditorThread;
    Observer protocolManager;
    Store agentStore;
    Store agencyStore;
    Store ontologyStore;
    Store protocolStore;
    Repository repository;
    DiagramArea diagramArea;
    static DiagramCallback diagramCallback;
    static EditCallback editCallback;
    /**
     * Cleared by setProtocol, setProtocolName and a successful save. checkModified prompts only
     * while it is true.
     */
    boolean isModified;
    Protocol protocol;
    /**
     * Copy of the name given to setProtocolName, kept alongside protocolName.
     */
    String oldName;
    String protocolName;
    String title;
    /**
     * Working copy of the protocol's role table, written back to the protocol on save.
     */
    Hashtable roleTable;
    /**
     * Reply-with entries loaded from the ProtocolInfo and written back to it on save.
     */
    Vector replyWithVector;
    JScrollPane diagramScroller;
    private static final String FILE_LABEL = "";
    private static final String EDIT_LABEL = "";
    private static final String DIAGRAM_LABEL = "";
    private static final String WINDOWS_LABEL = "";
    static final String OPEN_LABEL = "";
    static final String PRINT_DIAGRAMAREA_LABEL = "";
    static final String PRINTPREVIEW_LABEL = "";
    static final String PRINT_LABEL = "";
    static final String SAVE_LABEL = "";
    static final String CLOSE_LABEL = "";
    static final String QUIT_LABEL = "";
    static final String CUT_LABEL = "";
    static final String COPY_LABEL = "";
    static final String PASTE_LABEL = "";
    static final String DELETE_LABEL = "";
    static final String REFRESH_LABEL = "";
    static final String CLEAR_LABEL = "";
    static final String STATE_TABLE_LABEL = "";
    static final String ROLES_LABEL = "";
    static final String NEW_STATE_LABEL = "";
    static final String NEW_TRANSITION_LABEL = "";
    static final String CIRCULAR_TRANSITION_LABEL = "";
    static final String NORMAL_TRANSITION_LABEL = "";
    static final String PROPERTIES_LABEL = "";
    static final String PROTOCOL_PROPERTIES_COMMAND = "";
    public static int guard = 0;
}
