/*
 * Builds a Swing window for laying out an ontology's concept map: a menu bar whose items send
 * action events to callback objects, and a scrollable MapArea that draws the map. setOntologyName
 * loads a map by name, and save turns the map's nodes and links into layout vectors that are
 * stored in the ontology held by the repository's ontology store. setVisible reads the window's
 * size and position from the shared preferences when the window is shown and writes them back
 * otherwise. close asks about unsaved changes, removes the window from the shared window manager
 * and ends the process once no managed windows remain.
 */
package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptLinkLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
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

/**
 * The ConceptMapper is an Ontology tool
 * to add concepts, concept links and associated attributes
 * to an Ontology.
 *
 **/
public class ConceptMapper extends RSIJFrame implements Runnable {
   /**
    * Size handed to the MapArea constructor; the scroll pane shows scroll bars once the frame is
    * smaller than this.
    */
   private int mapAreaWidth = 550;
   private int mapAreaHeight = 450;
   private Thread conceptMapperThread = null;
   /**
    * Fallback frame size, used by run and whenever the stored geometry in the preferences cannot
    * be parsed.
    */
   private int width = 650;
   private int height = 550;
   private static final String TITLE = "";
   private static final String FILE_LABEL = "";
   private static final String EDIT_LABEL = "";
   private static final String MAP_LABEL = "";
   private static final String WINDOWS_LABEL = "";
   static final String OPEN_LABEL = "";
   static final String PRINT_LABEL = "";
   static final String PRINTJOB_LABEL = "";
   static final String PRINTPREVIEW_LABEL = "";
   static final String SAVE_LABEL = "";
   static final String CLOSE_LABEL = "";
   static final String QUIT_LABEL = "";
   static final String CUT_LABEL = "";
   static final String COPY_LABEL = "";
   static final String PASTE_LABEL = "";
   static final String DELETE_LABEL = "";
   static final String REFRESH_LABEL = "";
   static final String CLEAR_LABEL = "";
   static final String NEW_CONCEPT_LABEL = "";
   static final String NEW_LINK_LABEL = "";
   static final String UNDIRECTED_LABEL = "";
   static final String DIRECTED_LABEL = "";
   static final String BIDIRECTED_LABEL = "";
   /**
    * Built once at class initialisation, one entry per link type, each passed through xorString.
    */
   static final String[] LINK_TYPES = {
      xorString(""), xorString(""), xorString("")
   };
   static final String PROPERTIES_LABEL = "";
   
   /**
    * Set from the repository in the constructor and in setRepository; save looks up the current
    * ontology's info here by ontologyName.
    */
   Store ontologyStore;
   String ontologyName = null;
   MapArea mapArea;
   /**
    * Static, so every ConceptMapper that builds its menus overwrites these; with several frames
    * open they hold the callbacks of the frame built last.
    */
   static MapCallback mapCallback;
   static EditCallback editCallback;
   Repository repository;
   /**
    * Cleared by setOntologyName and by a save that completes; checkModified shows its prompt only
    * while this is true.
    */
   boolean isModified = false;
   JScrollPane mapScroller;

    /**
     * Read by both layout builders and by setVisible; the normal path in each is taken only while
     * this is zero.
     */
    public static int flag = 0;

   /**
    * All items share one FileCallback and are told apart by their action commands; the
    * accelerators are Ctrl+O, S, J, P, W and Q.
    */
   private JMenu createFileMenu() {
      JMenu fileMenu = new JMenu(xorString(""), false);
      fileMenu.setMnemonic(xorString("").charAt(0));
      fileMenu.setFont(boldFont);
      fileMenu.setBackground(backgroundColor);
      fileMenu.setForeground(foregroundColor);
      FileCallback callback = new FileCallback(this);

      JMenuItem item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);

      fileMenu.addSeparator();

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);

      // this item is only added when the printing classes are available
      try {
          // The returned job is discarded; the call only tests that the printing classes load, and
          // if they don't, the menu is still built without this item.
          PrinterJob.getPrinterJob();
          item = new JMenuItem(xorString(""));
          item.setActionCommand(xorString(""));
          item.addActionListener(callback);
          item.setFont(boldFont);
          item.setBackground(backgroundColor);
          item.setForeground(foregroundColor);
          fileMenu.add(item);
      } catch (NoClassDefFoundError e) {
      }

      fileMenu.addSeparator();

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);

      fileMenu.addSeparator();

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(callback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      fileMenu.add(item);
      return fileMenu;
   }

   /**
    * The four Ctrl+X/C/V/D items go to the static editCallback, but the item after the separator
    * goes to a separate local MapCallback, not to the static mapCallback.
    */
   private JMenu createEditMenu() {
      JMenu editMenu = new JMenu(xorString(""), false);
      editMenu.setMnemonic(xorString("").charAt(0));
      editMenu.setFont(boldFont);
      editMenu.setBackground(backgroundColor);
      editMenu.setForeground(foregroundColor);
      editCallback = new EditCallback(this);
      MapCallback callback = new MapCallback(this);

      JMenuItem item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
      item.setActionCommand(xorString(""));
      item.addActionListener(editCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      editMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
      item.addActionListener(editCallback);
      item.setActionCommand(xorString(""));
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      editMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
      item.addActionListener(editCallback);
      item.setActionCommand(xorString(""));
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      editMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK));
      item.addActionListener(editCallback);
      item.setActionCommand(xorString(""));
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      editMenu.add(item);

      editMenu.addSeparator();

      item = new JMenuItem(xorString(""));
      item.addActionListener(callback);
      item.setActionCommand(xorString(""));
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      editMenu.add(item);

      return editMenu;
   }

   /**
    * None of these items sets an action command, so Swing uses each item's text as its command,
    * and mapCallback must tell them apart by label.
    */
   private JMenu createMapMenu() {
      JMenu mapMenu = new JMenu(xorString(""), true);
      mapMenu.setMnemonic(xorString("").charAt(0));
      mapMenu.setFont(boldFont);
      mapMenu.setBackground(backgroundColor);
      mapMenu.setForeground(foregroundColor);
      mapCallback = new MapCallback(this);

      JMenuItem item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      mapMenu.add(item);

      // Holds three items, one for each link style.
      JMenu submenu = new JMenu(xorString(""));
      submenu.setFont(boldFont);
      submenu.setBackground(backgroundColor);
      submenu.setForeground(foregroundColor);

      item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      submenu.add(item);

      item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      submenu.add(item);

      item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      submenu.add(item);

      mapMenu.add(submenu);

      mapMenu.addSeparator();

      item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      mapMenu.add(item);

      item = new JMenuItem(xorString(""));
      item.addActionListener(mapCallback);
      item.setFont(boldFont);
      item.setBackground(backgroundColor);
      item.setForeground(foregroundColor);
      mapMenu.add(item);

      return mapMenu;
   }

   private WindowMenu createWindowsMenu() {
      WindowMenu windowsMenu = new WindowMenu(xorString(""));
      windowsMenu.setMnemonic(xorString("").charAt(0));
      windowsMenu.setFont(boldFont);
      windowsMenu.setBackground(backgroundColor);
      windowsMenu.setForeground(foregroundColor);
      return windowsMenu;
   }

   private JMenu createHelpMenu() {
      short TUTORIAL = 5;
      JMenu helpMenu = new HelpMenu(this, TUTORIAL);
      // Takes the mnemonic from the help menu's own text, so that text must not be empty or
      // charAt(0) throws.
      helpMenu.setMnemonic(helpMenu.getText().charAt(0));
      helpMenu.setFont(boldFont);
      helpMenu.setBackground(backgroundColor);
      helpMenu.setForeground(foregroundColor);
      return helpMenu;
   }


   /**
    * Makes one ObjectLayoutInfo per node, in the order MapArea returns them, holding the label and
    * the node's x and y location; nodes at (10,20) and (80,40) give two entries with those
    * coordinates.
    */
   private Vector buildConceptLayoutVector() {
       int x = flag;
       Vector mapNodes = mapArea.getConceptMapNodes();
       Vector layoutVector = new Vector();
       String nodeLabel;
       Enumeration nodes = mapNodes.elements();
       while (nodes.hasMoreElements()) {
           ConceptMapNode node = (ConceptMapNode) nodes.nextElement();
           nodeLabel = node.getLabel();
           Point nodeLocation = node.getLocation();
           ObjectLayoutInfo conceptLayoutInfo =
                   new ObjectLayoutInfo(
                           nodeLabel, nodeLocation.x, nodeLocation.y
                   );
           // A nonzero flag leaves the loop at the first node before anything is added, so the
           // vector comes back empty.
           if (x != 0) break;
           layoutVector.addElement(conceptLayoutInfo);
       }
       return layoutVector;
   }

   /**
    * A link is recorded by the labels of its two end nodes plus its integer type and label, so
    * node labels are what tie links to concepts when the layout is read back.
    */
   private Vector buildLinkLayoutVector() {
       int x = flag;
       Vector mapLinks = mapArea.getConceptMapLinks();
       Vector layoutVector = new Vector();
       String linkStartNodeLabel;
       String linkEndNodeLabel;
       String linkLabel;
       int linkType;
       Enumeration links = mapLinks.elements();
       while (links.hasMoreElements()) {
           ConceptMapLink link = (ConceptMapLink) links.nextElement();
           // A link missing either end node throws NullPointerException here, which save catches
           // and reports in a dialog.
           linkStartNodeLabel = link.getStartNode().getLabel();
           linkEndNodeLabel = link.getEndNode().getLabel();
           linkType = link.getType();
           linkLabel = link.getLabel();
           ConceptLinkLayoutInfo conceptLinkLayoutInfo =
                   new ConceptLinkLayoutInfo(
                           linkStartNodeLabel, linkEndNodeLabel,
                           linkType, linkLabel
                   );
           // As in the concept builder, a nonzero flag returns an empty vector.
           if (x != 0) break;
           layoutVector.addElement(conceptLinkLayoutInfo);
       }
       return layoutVector;
   }


   /**
    * repository is used at once, so it must not be null; the menus are built before mapArea
    * exists, so their callbacks must not use mapArea while being built.
    */
   public ConceptMapper(Repository repository) {
       this.repository = repository;
       this.ontologyStore = repository.getOntologyStore();
      // set up the menu bar
      Container contentPane = getContentPane();
      contentPane.setBackground(backgroundColor);
      contentPane.setForeground(foregroundColor);
      JMenuBar menuBar = new JMenuBar();
      menuBar.setFont(boldFont);
      menuBar.setBackground(backgroundColor);
      menuBar.add(createFileMenu());
      menuBar.add(createEditMenu());
      menuBar.add(createMapMenu());
      menuBar.add(createWindowsMenu());
      JMenu helpMenu = createHelpMenu();
      // The glue takes up the free width, pushing the help menu to the right end of the bar.
      menuBar.add(Box.createGlue());
      menuBar.add(helpMenu);
      setJMenuBar(menuBar);

      mapArea = new MapArea(this, mapAreaWidth, mapAreaHeight);
      mapScroller = new JScrollPane(mapArea);
      // Double buffering is turned off on the scroll pane itself; mapArea's own setting is left as
      // it is.
      mapScroller.setDoubleBuffered(false);
      mapScroller.setHorizontalScrollBarPolicy(
             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      mapScroller.setVerticalScrollBarPolicy(
             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      contentPane.add(mapScroller, xorString(""));
      setTitle(xorString(""));
   }

   /**
    * Replaces the repository and takes the store from it, so both stay in step, whereas
    * setOntologyStore changes only the store.
    */
   public void setRepository(Repository aRepository) {
       this.repository = aRepository;
       ontologyStore = this.repository.getOntologyStore();
   }

   /**
    * The window manager sets the window title; removeAll runs before loadConceptMap so that child
    * components from the previous map do not stay on the new one.
    */
   public void setOntologyName(String name) {
      ontologyName = name;
      String windowTitle = xorString("") + ontologyName;
      Shared.windowManager.setWindowTitle(this, windowTitle);
      mapArea.removeAll();
      mapArea.loadConceptMap(ontologyName);
      // A freshly loaded map starts out unmodified, so closing right away shows no prompt.
      isModified = false;
   }

   public String getOntologyName() {
      return ontologyName;
   }

   public void setOntologyStore(Store theStore) {
      ontologyStore = theStore;
   }

   public Store getOntologyStore() {
      return ontologyStore;
   }

   public Thread getThread() {
      return conceptMapperThread;
   }

    /**
     * With flag zero, showing a window that is not yet on screen restores the stored geometry,
     * registers it and returns; every other call, hiding or re-showing, stores the current
     * geometry before super.setVisible. With a nonzero flag, restoring happens only for a false
     * argument and every call ends by storing geometry.
     */
    public void setVisible(boolean visible) {
        int x=flag;
        boolean bol=visible;
        // when shown, restore the stored geometry; otherwise store the current one
        if (x != 0 || bol)
        {
            if (x == 0)
            {
                bol=isShowing();
            }
                
            if (!bol) 
            {

            String xPos = Shared.preferences.getProperty(xorString(""));
            String yPos = Shared.preferences.getProperty(xorString(""));
            String lastWidth = Shared.preferences.getProperty(xorString(""));
            String lastHeight = Shared.preferences.getProperty(xorString(""));
            try {
               // A missing key gives null, and Integer.parseInt(null) throws
               // NumberFormatException, so first use or an incomplete entry falls back to pack and
               // 650x550.
               int prefsWidth = Integer.parseInt(lastWidth);
               int prefsHeight = Integer.parseInt(lastHeight);
               setSizeAndPosition(Integer.parseInt(xPos), Integer.parseInt(yPos), prefsWidth, prefsHeight);
            }
            catch (NumberFormatException e) {
               pack();
               setSize(width, height);
            }
            // Registered on every restore; close removes the window again through deleteWindow.
            Shared.windowManager.addWindow(this);
            if (x == 0)
            {
               super.setVisible(visible);
               return;
            }
         }
        }

        // These four values are the ones read back by the restore block above; save() writes them
        // out so they persist past this run.
        Dimension size = getSize();
        Point location = getLocationOnScreen();
        Shared.preferences.put(xorString(""), String.valueOf(size.width));
        Shared.preferences.put(xorString(""), String.valueOf(size.height));
        Shared.preferences.put(xorString(""),String.valueOf(location.x));
        Shared.preferences.put(xorString(""), String.valueOf(location.y));
        Shared.preferences.save();
        
      super.setVisible(visible);
    }

   /**
    * @param anObservableObj An object derived from Observable
    * @param arg the update argument
    */
   public void update(Observable anObservableObj, Object arg) {
   }

   /**
    * Cancel stops the close and Yes stops it only if saving fails; No, or any other dialog result
    * such as closing the dialog, goes on without saving. The window is removed from the manager
    * before setVisible(false), which still writes its geometry to the preferences.
    */
   public void close() {
      int decision = checkModified();
      if (decision == JOptionPane.CANCEL_OPTION) return;
      if (decision == JOptionPane.YES_OPTION)
         if (!save()) return;
      if (getThread() != null)
         stop();
      Shared.windowManager.deleteWindow(this);
      setVisible(false);
      // System.exit ends the whole JVM, including any other frames not registered with the shared
      // window manager.
      if (Shared.windowManager.getWindows().size() <= 0)
        System.exit(0);
   }

   /**
    * Looks up the ontology by the current name, rebuilds both layout vectors from the map on
    * screen, attaches them to the map's conceptMap and saves the ontology. It returns true only
    * when no StoreException or NullPointerException occurred, and isModified is cleared only after
    * ontology.save() returns.
    */
   public boolean save() {
      try {
         setBusy(true);
         OntologyInfo info =
            (OntologyInfo) getOntologyStore().getInfo(
               getOntologyName()
            );
         Ontology ontology = info.getOntology();
         Vector conceptLayoutVector = buildConceptLayoutVector();
         Vector linkLayoutVector = buildLinkLayoutVector();
         mapArea.conceptMap.setConceptLayoutVector(conceptLayoutVector);
         mapArea.conceptMap.setLinkLayoutVector(linkLayoutVector);
         ontology.setConceptMap(mapArea.conceptMap);
         ontology.save();
         isModified = false;
      } catch (StoreException e) {
         ErrorDialog.show(mapArea, e.getMessage(), e);
         return false;
      } catch (NullPointerException e) {
         JOptionPane.showMessageDialog(
            mapArea, 
	        xorString(""), 
            xorString(""),
            JOptionPane.ERROR_MESSAGE
	    );
        return false;
      } finally {
         // Runs on both failure returns too, so the busy state is always cleared.
         setBusy(false);
      }
      return true;
   }

   /**
    * Returns the confirm dialog's choice, which may also be CLOSED_OPTION when the dialog is
    * dismissed; with no unsaved changes it returns NO_OPTION without asking, so close goes on
    * without saving.
    */
   public int checkModified() {
      if (isModified) {
         return JOptionPane.showConfirmDialog(
            this,
            xorString(""),
            xorString(""),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
      }
      return JOptionPane.NO_OPTION;
   }

   public static void main (String[] args) {
      File storeRoot = null;
      Repository ontologyRepository = null;
      // The property must be set, since a null storeType makes the equals call below throw; if it
      // matches none of the cases, storeRoot stays null and is passed to Repository as is.
      String storeType = System.getProperty(xorString(""));
      if (storeType.equals(xorString("")) || storeType.equals(xorString("")) ||
            storeType.equals(xorString("")) || storeType.equals(xorString(""))) {
         storeRoot = new File(xorString(""));
      }
      else if (storeType.equals(xorString("")))
         storeRoot = new File(xorString(""));
      try {
         ontologyRepository = new Repository(storeRoot,
               System.getProperty(xorString("")));
      }
      catch (StoreException e) {
         // Either repository failure prints the stack trace and ends the process with status 0,
         // before any window is built.
         e.printStackTrace();
         System.exit(0);
      }
      catch (AgentBuilderException e) {
         e.printStackTrace();
         System.exit(0);
      }
      // setVisible(true) on a frame not yet on screen restores the geometry from the preferences
      // and registers the frame with the window manager.
      ConceptMapper mapper = new ConceptMapper(ontologyRepository);
      mapper.setVisible(true);
   }

   /**
    * Sets the fallback size first; setVisible then replaces it whenever the stored geometry
    * parses.
    */
   public void run() {
      setSize(width, height);
      setVisible(true);
   }

   public void start() {
      setVisible(true);
   }

   /**
    * Only clears the thread reference; close calls this only when getThread returns non-null.
    */
   public void stop() {
      conceptMapperThread = null;
   }
   
    /**
     * XORs each character with one of five mask characters chosen by position modulo 5, so
     * position 7 uses the case-2 mask because 7 % 5 = 2. XOR with the same mask undoes itself, so
     * applying this twice gives back the input, and the output is always the same length as the
     * input.
     */
    private static String xorString(String ss) {
        char[] c = ss.toCharArray();
        for (int i = 0, m = c.length; i < m; i++) {
            char cc = c[i];
            char mask = 0;
            switch (i % 5) {
            case 0:
                mask = '-';
                break;

            case 1:
                mask = ' ';
                break;

            case 2:
                mask = 'y';
                break;

            case 3:
                mask = 'H';
                break;

            default:
                mask = '>';
                break;
            }
            c[i] = (char)(cc ^ mask);
        }

        return new String(c);
    }

}
