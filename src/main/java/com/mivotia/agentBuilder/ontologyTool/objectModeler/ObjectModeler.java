/*
 * Shows and edits an ontology's object model as a graph of object nodes and typed links on a
 * scrollable MapArea, inside a frame whose menus pass actions to FileCallback, EditCallback and
 * MapCallback. setOntologyName clears the map and loads the named model from the repository. save
 * copies node positions and link ends back into the model, attaches the model to the ontology,
 * updates the repository's class table and stores the ontology. The type checks used when editing
 * classes look first in the loaded model and then in the class table cached by updateClassTable,
 * so that table is null until the first save. Frame size and position are read from
 * Shared.preferences the first time the frame is shown and written back whenever it is hidden.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptLinkLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

/**
 * Frame for one object-model editing session; run and start both just show it, and stop only drops
 * the thread reference that close checks before calling it.
 */
public class ObjectModeler extends RSIJFrame implements Runnable
{
	public static int flag;

    /**
     * Initial map size handed to the MapArea constructor; the scroll pane shows scroll bars when
     * the map outgrows the viewport.
     */
    private int mapAreaWidth = 550, mapAreaHeight = 450;
    private Thread objectModelerThread;
    /**
     * Fallback frame size, used by setVisible only when the stored geometry preferences are
     * missing or not numeric.
     */
    private int width = 650, height = 550;
    private final static String TITLE = "", FILE_LABEL = "",
            EDIT_LABEL = "", MAP_LABEL = "", WINDOWS_LABEL = "";

    /**
     * Package-visible, unlike the private labels above, so other classes in this package can refer
     * to them.
     */
    final static String OPEN_LABEL = "",
            PRINT_LABEL = "", PRINT_MAPAREA_LABEL = "",
            PRINT_PREVIEW_LABEL = "", SAVE_LABEL = "",
            IMPORT_LABEL = "", UPDATE_LABEL = "", CREATE_SOURCE_LABEL = "",
            UNDEFINED_CLASSES_LABEL = "", CLOSE_LABEL = "", QUIT_LABEL = "",

    CUT_LABEL = "", COPY_LABEL = "",
            PASTE_LABEL = "", DELETE_LABEL = "", PROPERTIES_LABEL = "",

    NEW_OBJECT_LABEL = "", GENERALIZATION_LABEL = "",
            AGGREGATION_LABEL = "", ONE_LABEL = "",
            ZERO_TO_ONE_LABEL = "", ZERO_TO_N_LABEL = "",
            K_LABEL = "", BINARY_ASSOCIATION_LABEL = "";

    /**
     * Six link-type labels built once at class initialisation; positions 1 and 4 reuse ONE_LABEL
     * and K_LABEL, and the others come from decodeString.
     */
    final static String[] LINK_TYPES =
    {
            decodeString(""),
            ONE_LABEL,
            decodeString(""),
            decodeString(""),
            K_LABEL,
            decodeString("")
    };

    final static String REFRESH_LABEL = "", CLEAR_LABEL = "";

    /**
     * Taken from the repository in the constructor and again in setRepository, and read by save to
     * look up the ontology by name.
     */
    Store ontologyStore;
    /**
     * Stays null until setOntologyName is called, so save and updateClassTable need that call
     * first.
     */
    String ontologyName = null;
    MapArea mapArea;
    /**
     * Assigned by createMapMenu; the Edit menu builds its own separate MapCallback, so this field
     * refers to the Map menu's one.
     */
    MapCallback mapCallback;
    Repository repository;
    String title = decodeString("");
    /**
     * Cleared by setOntologyName and by a successful save; checkModified asks the user only while
     * it is true.
     */
    boolean isModified = false;
    /**
     * Names of objects that save removes from the repository class table before it registers the
     * current objects.
     */
    Vector deleteObjectVector = new Vector();
    /**
     * Cached copy of the repository class table, set only inside updateClassTable; duplicateExists
     * and isValidType skip the table while it is null.
     */
    ClassTable classTable = null;

    JScrollPane mapScroller;

    /**
     * All items share one FileCallback and are told apart by their action commands; Ctrl
     * accelerators are bound to O, S, P, G, W and Q.
     */
    private JMenu createFileMenu()
    {
        FileCallback fileCallback;
        JMenu fileMenu;
        JMenuItem item;

        fileMenu = new JMenu(decodeString(""), false);
        fileMenu.setMnemonic(decodeString("").charAt(0));
        fileMenu.setFont(boldFont);
        fileMenu.setBackground(backgroundColor);
        fileMenu.setForeground(foregroundColor);

        fileCallback = new FileCallback(this);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke
                .getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        fileMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        fileMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        // getPrinterJob is called only to probe for the printing classes; if they are missing,
        // NoClassDefFoundError skips just this item and the rest of the menu is still built.
        try {
            PrinterJob.getPrinterJob();
            item = new JMenuItem(decodeString(""));
            item.setActionCommand(decodeString(""));
            item.addActionListener(fileCallback);
            item.setFont(boldFont);
            item.setBackground(backgroundColor);
            item.setForeground(foregroundColor);
            fileMenu.add(item);
        } catch(NoClassDefFoundError p) {
            // printing API not available, leave this item out
        }

        fileMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
                Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        fileMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                Event.CTRL_MASK));
        item.setActionCommand(decodeString(""));
        item.addActionListener(fileCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        fileMenu.add(item);

        return fileMenu;
    }

    /**
     * The first four items go to one EditCallback with Ctrl X, C, V and D accelerators; the last
     * item after the separator goes to a MapCallback instead.
     */
    private JMenu createEditMenu()
    {
        EditCallback editCallback;
        MapCallback mapCallback;
        JMenu editMenu;
        JMenuItem item;

        editMenu = new JMenu(decodeString(""));
        editMenu.setMnemonic(decodeString("").charAt(0));
        editMenu.setFont(boldFont);
        editMenu.setBackground(backgroundColor);
        editMenu.setForeground(foregroundColor);

        editCallback = new EditCallback(this);
        // Local variable that shadows the field, so this MapCallback is separate from the one
        // createMapMenu stores.
        mapCallback = new MapCallback(this);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                Event.CTRL_MASK));
        item.addActionListener(editCallback);
        item.setActionCommand(decodeString(""));
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        editMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                Event.CTRL_MASK));
        item.addActionListener(editCallback);
        item.setActionCommand(decodeString(""));
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        editMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                Event.CTRL_MASK));
        item.addActionListener(editCallback);
        item.setActionCommand(decodeString(""));
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        editMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                Event.CTRL_MASK));
        item.addActionListener(editCallback);
        item.setActionCommand(decodeString(""));
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        editMenu.add(item);

        editMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setActionCommand(decodeString(""));
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        editMenu.add(item);

        return editMenu;
    }

    /**
     * No item here sets an action command, so Swing reports each item's text as its command and
     * MapCallback has to tell the items apart by their labels.
     */
    private JMenu createMapMenu() {
        JMenu mapMenu, linkTypesMenu;
        JMenuItem item;

        mapMenu = new JMenu(decodeString(""), true);
        mapMenu.setMnemonic(decodeString("").charAt(0));
        mapMenu.setFont(boldFont);
        mapMenu.setBackground(backgroundColor);
        mapMenu.setForeground(foregroundColor);

        // Stored in the field; the constructor calls this method once, so the field ends up
        // holding the Map menu's callback.
        mapCallback = new MapCallback(this);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        mapMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        mapMenu.add(item);

        // Submenu of four link kinds; ONE_LABEL and K_LABEL are the same constants used in
        // LINK_TYPES, so the item text and the array entry match.
        linkTypesMenu = new JMenu(decodeString(""));
        linkTypesMenu.setFont(boldFont);
        linkTypesMenu.setBackground(backgroundColor);
        linkTypesMenu.setForeground(foregroundColor);

        item = new JMenuItem(ONE_LABEL);
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        linkTypesMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        linkTypesMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        linkTypesMenu.add(item);

        item = new JMenuItem(K_LABEL);
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        linkTypesMenu.add(item);

        mapMenu.add(linkTypesMenu);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        mapMenu.add(item);

        mapMenu.addSeparator();

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setForeground(foregroundColor);
        item.setBackground(backgroundColor);
        mapMenu.add(item);

        item = new JMenuItem(decodeString(""));
        item.addActionListener(mapCallback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        mapMenu.add(item);

        return mapMenu;
    }

    /**
     * WindowMenu is a JMenu subclass, so it takes the same mnemonic, font and colour calls as the
     * other menus.
     */
    private WindowMenu createWindowsMenu()
    {
        WindowMenu windowMenu;

        windowMenu = new WindowMenu(decodeString(""));
        windowMenu.setMnemonic(decodeString("").charAt(0));
        windowMenu.setFont(boldFont);
        windowMenu.setBackground(backgroundColor);
        windowMenu.setForeground(foregroundColor);

        return windowMenu;
    }

    private JMenu createHelpMenu()
    {
        JMenu helpMenu;

        // The mnemonic is the first character of the help menu's own text, so that text must not
        // be empty.
        helpMenu = new HelpMenu(this,4);
        helpMenu.setMnemonic(helpMenu.getText().charAt(0));
        helpMenu.setFont(boldFont);
        helpMenu.setBackground(backgroundColor);
        helpMenu.setForeground(foregroundColor);

        return helpMenu;
    }

    /**
     * Builds one ObjectLayoutInfo per node on the map, in the map's own order, from the node label
     * and its current location; a node drawn at (120, 40) is stored as (label, 120, 40).
     */
    private Vector buildObjectLayoutVector() {
        Vector objectModelNodes = mapArea.getObjectModelNodes();
        Vector objectLayoutVector = new Vector();

        for (Enumeration enum1 = objectModelNodes.elements(); enum1.hasMoreElements();) {
            ObjectNode objectNode = (ObjectNode) enum1.nextElement();
            Point location = objectNode.getLocation();
            ObjectLayoutInfo objectLayoutInfo = new ObjectLayoutInfo(objectNode.getLabel(), location.x, location.y);
            objectLayoutVector.addElement(objectLayoutInfo);
        }

        return objectLayoutVector;
    }

    /**
     * Builds one ConceptLinkLayoutInfo per link, naming both ends by their node labels and keeping
     * the link's int type and its label as the role, so the layout refers to nodes by name rather
     * than by object.
     */
    private Vector buildLinkLayoutVector() {
        Vector objectModelLinks = mapArea.getObjectModelLinks();
        Vector linkLayoutVector = new Vector();

        for (Enumeration objectLinks = objectModelLinks.elements(); objectLinks.hasMoreElements();) {
            ObjectLink objectLink = (ObjectLink) objectLinks.nextElement();
            String startNodeName = objectLink.getStartNode().getLabel();
            String endNodeName = objectLink.getEndNode().getLabel();
            int type = objectLink.getType();
            String role = objectLink.getLabel();

            ConceptLinkLayoutInfo objectLayoutLink =
                    new ConceptLinkLayoutInfo(startNodeName, endNodeName, type, role);

            linkLayoutVector.addElement(objectLayoutLink);
        }

        return linkLayoutVector;
    }

    /**
     * Reads the class table from the repository, removes the queued deleted names, maps the full
     * class name of every object in the model to the current ontology and writes the table back. A
     * StoreException is only printed, so save carries on and can still return true.
     */
    private void updateClassTable() {
        try {
            classTable = repository.getClassTable();

            for (Enumeration enum1 = deleteObjectVector.elements(); enum1.hasMoreElements();) {
                String objectNodeName = (String) enum1.nextElement();
                classTable.delete(objectNodeName);
            }

            // Runs after the deletions, so an object deleted and then recreated under the same
            // name is still registered when the save ends.
            for (Enumeration enum2 = mapArea.objectModel.getObjects().elements(); enum2.hasMoreElements();) {
                ObjectInfo objectInfo = (ObjectInfo) enum2.nextElement();

                // Key is the package-qualified name built from the object's package and name; the
                // value is the ontology now being edited.
                classTable.setClass(Constants.getFullClassName(objectInfo.
                        getPackageName(), objectInfo.getName()), ontologyName);
            }

            repository.setClassTable(classTable);
        } catch (StoreException storeException) {
            System.err.println(decodeString(""));
            storeException.printStackTrace();
        }
    }

    /**
     * Builds the menus, then places the map in a scroll pane at the frame's centre; no model is
     * loaded until setOntologyName is called.
     */
    public ObjectModeler(Repository repository)
    {
        Container contentPane;
        JMenuBar menuBar;
        JMenu helpMenu;

        this.repository = repository;
        // Store used later by save to look up the ontology by name.
        this.ontologyStore = repository.getOntologyStore();

        contentPane = getContentPane();
        contentPane.setBackground(backgroundColor);

        menuBar = new JMenuBar();
        menuBar.setFont(boldFont);
        menuBar.setBackground(backgroundColor);

        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createMapMenu());
        menuBar.add(createWindowsMenu());

        helpMenu = createHelpMenu();
        // Glue takes up the spare width, so the help menu sits at the right end of the menu bar.
        menuBar.add(Box.createGlue());
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        mapArea = new MapArea(this,mapAreaWidth,mapAreaHeight);
        mapScroller = new JScrollPane(mapArea);
        mapScroller.setDoubleBuffered(false);
        mapScroller.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mapScroller.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentPane.add(mapScroller,decodeString(""));
        setTitle(title);
    }

    /**
     * Swaps the repository and its ontology store but leaves the loaded map as it is; call
     * setOntologyName afterwards to load from the new repository.
     */
    public void setRepository(Repository repository)
    {
        this.repository = repository;
        this.ontologyStore = repository.getOntologyStore();
    }

    /**
     * Unsaved edits are dropped without asking, so callers that want to keep them should call
     * checkModified or save first.
     */
    public void setOntologyName(String ontologyName)
    {
        isModified = false;
        this.ontologyName = ontologyName;
        // Local variable that shadows the title field; the field keeps the base title, so repeated
        // calls do not stack ontology names onto the window title.
        String title = this.title+decodeString("")+ontologyName;
        Shared.windowManager.setWindowTitle(this,title);
        // The map is emptied before loading, so nodes from the previous ontology never mix with
        // the new ones.
        mapArea.removeAll();
        mapArea.loadObjectModel(ontologyName, repository);
    }

    public String getOntologyName()
    {
        return this.ontologyName;
    }

    public void setOntologyStore(Store ontologyStore)
    {
        this.ontologyStore = ontologyStore;
    }

    public Store getOntologyStore()
    {
        return ontologyStore;
    }

    public Thread getThread()
    {
        return objectModelerThread;
    }

    /**
     * Geometry is read back only on the first show. Any missing or non-numeric value makes
     * Integer.parseInt throw, so pack and the 650 by 550 default are used instead; stored x 10, y
     * 20, width 700 and height 500 give setSizeAndPosition(10, 20, 700, 500). Every other call,
     * including a hide, saves the current size and position.
     */
    public void setVisible(boolean visible)
    {
        if (visible && !isShowing())
        {
            String xString, yString, widthString, heightString;

            xString = Shared.preferences.getProperty(decodeString(""));
            yString = Shared.preferences.getProperty(decodeString(""));
            widthString = Shared.preferences.getProperty(decodeString(""));
            heightString = Shared.preferences.getProperty(decodeString(""));
            try
            {
                int width = Integer.parseInt(widthString);
                int height = Integer.parseInt(heightString);
                int x = Integer.parseInt(xString);
                int y = Integer.parseInt(yString);
                setSizeAndPosition(x,y,width,height);
            }
            catch (NumberFormatException e) {
                pack();
                setSize(width,height);
            }
            // Registers the frame with the shared window manager only on the first show, not on
            // later calls while it is already showing.
            Shared.windowManager.addWindow(this);
        }
        else {
            Dimension size = getSize();
            Point location = getLocationOnScreen();
            Shared.preferences.put(
                    decodeString(""),String.valueOf(size.width));
            Shared.preferences.put(
                    decodeString(""),String.valueOf(size.height));
            Shared.preferences.put(
                    decodeString(""),String.valueOf(location.x));
            Shared.preferences.put(
                    decodeString(""),String.valueOf(location.y));
            // Writes all four values to disk at once, so the next frame opened gets this geometry.
            Shared.preferences.save();
        }
        super.setVisible(visible);
    }

    /**
     * Observer callback left empty, so changes from any observed object are ignored.
     */
    public void update(Observable o, Object arg) {}

    /**
     * Cancel, or closing the question window, keeps the frame open; Yes saves and stays open if
     * the save fails; No closes without saving. When no registered windows remain, the process
     * exits.
     */
    public void close() {
        int result = checkModified();

        if ( result == JOptionPane.CANCEL_OPTION)
            return;
        else if ( result == JOptionPane.YES_OPTION) {
            boolean ok = save();
            if ( !ok)
                return;
        }

        if (getThread() != null)
            stop();
        Shared.windowManager.deleteWindow(this);
        // Hiding goes through this class's setVisible, which records the frame's geometry in the
        // preferences before the frame disappears.
        setVisible(false);

        if ( Shared.windowManager.getWindows().size() <= 0)
            System.exit(0);
    }

    /**
     * Finds the ontology by the current name, copies the map layout into the model, attaches the
     * model, updates the class table, then saves the ontology. The finally block turns the busy
     * state off on every path.
     */
    public boolean save() {
        try {
            setBusy(true);

            OntologyInfo ontologyInfo =
                    (OntologyInfo) getOntologyStore().getInfo(getOntologyName());

            Ontology ontology = ontologyInfo.getOntology();

            Vector objectLayoutVector = buildObjectLayoutVector();
            Vector linkLayoutVector = buildLinkLayoutVector();

            // Layout vectors are refreshed just before saving, so node positions dragged since
            // loading are stored too.
            mapArea.objectModel.setObjectLayoutVector(objectLayoutVector);
            mapArea.objectModel.setLinkLayoutVector(linkLayoutVector);

            ontology.setObjectModel(mapArea.objectModel);

            updateClassTable();

            ontology.save();

            isModified = false;
        } catch (StoreException storeException) {
            ErrorDialog.show(mapArea, storeException.getMessage(), storeException);
            return false;
        } catch (NullPointerException nullPointerException) {
            JOptionPane.showMessageDialog(mapArea,
                    decodeString(""),
                    decodeString(""),JOptionPane.ERROR_MESSAGE);
            return false;
        } finally {
            setBusy(false);
        }

        return true;
    }

    /**
     * Without unsaved changes no dialog is shown and NO_OPTION is returned, so close goes straight
     * to closing.
     */
    public int checkModified() {
        int result = JOptionPane.NO_OPTION;

        if ( isModified) {
            result = JOptionPane.showConfirmDialog(this,
                    decodeString(""),
                    decodeString(""),JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        }
        // a question closed unanswered cancels, as Cancel does
        return (result == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : result;
    }

    /**
     * True when the name belongs to an object in the loaded model, checked by rebuilding that
     * object's full name and comparing, or when the class table maps it to any ontology. This
     * ontology's own classes appear in the table only after a save.
     */
    public boolean duplicateExists(String fullClassName) {
        boolean result = false;
        ObjectInfo objectInfo = mapArea.objectModel.getObject(fullClassName);

        String className = null;
        if (objectInfo != null)
            className =
                    Constants.getFullClassName(objectInfo.getPackageName(),
                            objectInfo.getName());

        if ((className != null) && fullClassName.equals(className))
            result = true;
        else if (classTable != null) {
            String ontologyName = classTable.getOntology(fullClassName);
            if ( ontologyName != null)
                result = true;
        } else
            System.err.println(decodeString(""));

        return result;
    }

    /**
     * Accepts empty or missing types, Java and Constants-known types, objects in the loaded model
     * and the class's own name in full or as Constants.getClassName gives it, so a class may refer
     * to itself. Otherwise the type is valid only if the class table maps it to a non-empty
     * ontology name.
     */
    public boolean isValidType(String typeName, String fullClassName) {
        if ( (typeName == null) ||
                typeName.equals("") ||
                Constants.isJavaType(typeName) ||
                Constants.isJavaPacType(typeName) ||
                (mapArea.objectModel.getObject(typeName) != null) ||
                typeName.equals(decodeString("")) ||
                typeName.equals(fullClassName) ||
                typeName.equals(Constants.getClassName(fullClassName)) )
            return true;

        if (classTable != null) {
            String ontologyName = classTable.getOntology(typeName);
            if ((ontologyName != null) && !ontologyName.equals(""))
                return true;
        } else
            System.err.println(decodeString(""));
        return false;
    }

    /**
     * Each attribute type is passed through Constants.getArrayType before the check, so an array
     * type is judged by the type Constants.getArrayType derives from it. Invalid names are added
     * once per occurrence, and an empty result means every type passed.
     */
    public Vector verifyAttributes(Vector attributeVector, String className)
    {
        Vector invalidTypes = new Vector(5);

        for (Enumeration attributes = attributeVector.elements(); attributes.hasMoreElements();)
        {
            AttributeInterface attributeInfo = (AttributeInterface) attributes.nextElement();
            String typeName = attributeInfo.getType();
            typeName = Constants.getArrayType(typeName);
            if ( !isValidType(typeName,className) )
                invalidTypes.addElement(typeName);
        }
        return invalidTypes;
    }

    /**
     * Checks each method's return type and then each of its parameter types, passing each through
     * Constants.getArrayType first; a bad type used in two places is reported twice.
     */
    public Vector verifyMethods(Vector methodVector, String className)
    {
        Vector invalidTypes = new Vector(5);

        for (Enumeration es = methodVector.elements(); es.hasMoreElements();) {
            Method method = (Method) es.nextElement();
            String typeName = method.getType();
            typeName = Constants.getArrayType(typeName);
            if ( !isValidType(typeName, className) )
                invalidTypes.addElement(typeName);

            for (Enumeration e1 = method.getParameters().elements(); e1.hasMoreElements();) {
                Parameter parameter = (Parameter) e1.nextElement();
                typeName = parameter.getType();
                typeName = Constants.getArrayType(typeName);

                if ( !isValidType(typeName,className) )
                    invalidTypes.addElement(typeName);
            }
        }
        return invalidTypes;
    }

    /**
     * Standalone entry point: picks the repository directory from a system property, opens the
     * repository and shows an empty modeler; any failure to open prints the stack trace and ends
     * the process with status 0.
     */
    public static void main(String[] args) {
        File directory = null;
        Repository repository = null;

        // the repository directory depends on the value of a system property
        String propertyValue = System.getProperty(decodeString(""));
        if ( propertyValue.equals(decodeString("")) ||
                propertyValue.equals(decodeString("")) ||
                propertyValue.equals(decodeString("")) ||
                propertyValue.equals(decodeString("")))
            directory = new File(decodeString(""));
        else if (propertyValue.equals(decodeString("")))
            directory = new File(decodeString(""));

        try {
            repository = new Repository(directory, System.getProperty(decodeString("")));
        } catch(StoreException storeException) {
            storeException.printStackTrace();
            System.exit(0);
        } catch (AgentBuilderException abe) {
            abe.printStackTrace();
            System.exit(0);
        }

        // No ontology name is set here, so the user must open one before save can find an
        // ontology.
        ObjectModeler objectModeler = new ObjectModeler(repository);
        objectModeler.setVisible(true);
    }

    /**
     * Runnable entry point; it only shows the frame, the same as start.
     */
    public void run() {
        setVisible(true);
    }

    public void start() {
        setVisible(true);
    }

    /**
     * Only drops the thread reference; nothing shown here starts or stops a running thread.
     */
    public void stop() {
        objectModelerThread = null;
    }

    /**
     * Restores a scrambled string literal by XOR-ing each character
     * with a key that cycles every five positions.
     */
    private static String decodeString(String scrambled)
    {
        // XOR with the same key restores the original, so applying the method twice returns its
        // input and the length never changes. Index 7 gives 7 % 5 = 2 and so key 48.
        char[] chars = scrambled.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
