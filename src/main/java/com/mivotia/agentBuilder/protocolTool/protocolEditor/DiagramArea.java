package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.StateDiagram;
import com.mivotia.agentBuilder.protocolTool.protocol.StateLayoutInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionLayoutInfo;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The diagram area is the component of the editor that displays the protocol
 * state diagram. The diagram is represented as a spatial layout of a graph. The
 * states are represented as nodes of the graph (class StateNode) and the
 * transitions are represented as arcs of the graph (class TransitionLink).
 */
public class DiagramArea extends JComponent {
    /** The Protocol Editor that owns the diagram area */
    private ProtocolEditor parent;

    /** The desired initial width of the diagram area */
    private int width;

    /** The desired initial height of the diagram area */
    private int height;

    /** The last action command to have been entered */
    private String actionCommand;

    /** A vector of the states in the diagram */
    private Vector stateVector;

    /** A vector of the transitions in the diagram */
    private Vector transitionVector;

    /** The popup menu used when right clicking on background */
    private JPopupMenu diagramPopup;

    /** The popup menu used when right clicking on a state */
    private JPopupMenu statePopup;

    /** The popup menu used when right clicking on a transition */
    private JPopupMenu transitionPopup;

    /** The label for the diagram popup menu component */
    private static final String DIAGRAM_MENU_LABEL = "";

    /** The label for the state popup menu component */
    private static final String STATE_MENU_LABEL = "";

    /** The label for the transition popup menu component */
    private static final String TRANSITION_MENU_LABEL = "";

    // Page counters used for printing
    private int maxNumPage = 1;
    private int currentPage = -1;

    /** Font for labels */
    static final Font labelFont = new Font(decodeString(""), Font.PLAIN, 12);

    /** The state diagram described by this protocol */
    StateDiagram stateDiagram = null;

    // Position information
    int xLoc;
    int yLoc;

    // Currently selected node (if any)
    Component selected;

    // Whether the temporary link being created is drawn
    boolean drawTempLink = false;

    // Vector of currently highlighted nodes
    private Vector selectedNodes = new Vector();

    // Old x-coord (for cursor)
    private int oldX;

    // Old y-coord (for cursor)
    private int oldY;

    // Temp transition tail position
    private Point tempLinkStart;

    // Temp transition head position
    private Point tempLinkEnd;

    // Used for printing
    private int xCoord;
    private int yCoord;

    /**
     * Constructs a diagram area.
     *
     * @param frame the parent frame
     * @param initialWidth the inital width for the diagram area
     * @param initialHeight the initial height for the diagram area
     */
    public DiagramArea(Frame frame, int initialWidth, int initialHeight) {
        super();

        // Enable double buffering
        setDoubleBuffered(true);

        // Set initial size
        setSize(initialWidth, initialHeight);

        // Register listeners
        addMouseListener(new MouseHandler(this));
        addMouseMotionListener(new MouseMotionHandler(this));
        selected = null;

        // Set owner
        parent = (ProtocolEditor) frame;

        // Set width and height
        width = initialWidth;
        height = initialHeight;

        // Create vectors and state diagram
        stateVector = new Vector(10, 10);
        transitionVector = new Vector(10, 10);
        stateDiagram = new StateDiagram();

        // Create popup menus
        diagramPopup = createDiagramPopup();
        this.add(diagramPopup);
        statePopup = createStatePopup();
        this.add(statePopup);
        transitionPopup = createTransitionPopup();
        this.add(transitionPopup);

        // Add component listener (for resize)
        addComponentListener(new ComponentHandler(this));
    }

    /**
     * Returns the state diagram described by this protocol.
     *
     * @param protocolName the name of the protocol to return a state diagram
     * for
     * @return the state diagram
     */
    public StateDiagram getStateDiagram(String protocolName) {
        // Get a pointer to the protocol list
        final Store protocolStore = parent.repository.getProtocolStore();

        StateDiagram diagram = null;

        // Look up the protocol by name
        try {
            final ProtocolInfo info = (ProtocolInfo) protocolStore.getInfo(protocolName);

            diagram = info.getProtocol().getStateTable();
        }
        catch (final StoreException exception) {
            exception.printStackTrace();
        }
        catch (final NullPointerException nullException) {
            System.err.println(decodeString("") + protocolName + decodeString(""));
        }

        return diagram;
    }

    /**
     * Returns the last command to have been set using
     * <code>setActionCommand</code>.
     *
     * @return the action command
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Sets the action command.
     *
     * @param actionCommand the action command to set
     */
    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    /**
     * Removes the contents.
     */
    public void removeAll() {
        selected = null;
        stateVector.removeAllElements();
        stateDiagram.removeAllStates();

        transitionVector.removeAllElements();
        stateDiagram.removeAllTransitions();
    }

    /**
     * Adds a transition link.
     *
     * @param newTransition the transition link to add
     */
    public void addTransition(TransitionLink newTransition) {
        transitionVector.addElement(newTransition);
        repaint();
        parent.isModified = true;
    }

    /**
     * Adds a state to the diagram.
     *
     * @param name the name of the state to add
     * @param type the type of the state to add
     * @param xLoc the x location
     * @param yLoc the y location
     */
    public void addState(String name, String type, int xLoc, int yLoc) {
        StateNode newState;

        // Only add states with a non-empty name
        if (name.length() > 0) {
            newState = new StateNode(parent, name, type, xLoc, yLoc);
            stateVector.addElement(newState);
            repaint();
            parent.isModified = true;
        }
    }

    /**
     * Adds a state with the given name and type at the current location.
     *
     * @param name the name of the state to add
     * @param type the type of the state to add
     * @return the state node that was added
     */
    public StateNode addState(String name, String type) {
        StateNode newState;

        // Only add states with a non-empty name
        if (name.length() > 0) {
            // Create new state, set its position, & add to vector
            newState = new StateNode(parent, name, type, xLoc, yLoc);
            setPosition(newState);
            stateVector.addElement(newState);

            // Display node
            repaint();
            parent.isModified = true;

            // Return state that was added
            return newState;
        }

        // Empty name, no state added.
        return null;
    }

    /**
     * Adds the given state node to the diagram.
     *
     * @param node the state node to add
     */
    public void addState(StateNode node) {
        stateVector.addElement(node);
        repaint();
        parent.isModified = true;
    }

    /**
     * Returns the state with the given label.
     *
     * @param label the label of the state to find
     * @return the state, or <code>null</code> if no corresponding state was found.
     */
    public StateNode getState(String label) {
        // Search through diagram for state with label
        final Enumeration states = stateVector.elements();
        while (states.hasMoreElements()) {
            final StateNode current = (StateNode) states.nextElement();
            if (current.getLabel().equals(label)) {
                return current;
            }

        }
        return null;
    }

    /**
     * Returns a vector of all the transitions in the diagram.
     *
     * @return a vector of all of the transitions in the diagram.
     */
    public Vector getTransitionLinks() {
        return transitionVector;
    }

    /**
     * Returns a vector of all the states in the diagram.
     *
     * @return a vector of all of the states in the diagram.
     */
    public Vector getStateNodes() {
        return stateVector;
    }

    /**
     * Replaces the vector of all of the transitions in the diagram with the
     * specified vector.
     *
     * @param transitionVector a vector of the transitions to set
     */
    public void setTransitionLinks(Vector transitionVector) {
        this.transitionVector.removeAllElements();

        final Enumeration transitions = transitionVector.elements();
        while (transitions.hasMoreElements()) {
            final TransitionLink nextTransition = (TransitionLink) (transitions.nextElement());
            this.transitionVector.addElement(nextTransition);
        }
    }

    /**
     * Replaces the vector of all of the states in the diagram with the
     * specified vector.
     *
     * @param stateVector a vector of the states to set
     */
    public void setStateNodes(Vector stateVector) {
        this.stateVector.removeAllElements();
        final Enumeration states = stateVector.elements();
        while (states.hasMoreElements()) {
            final StateNode nextState = (StateNode) states.nextElement();
            this.stateVector.addElement(nextState);
        }
    }

    /**
     * Loads the GUI state diagram described by an existing protocol.
     *
     * @param protocolName the name of a protocol
     */
    public void loadProtocol(String protocolName) {
        // Load diagram
        stateDiagram = getStateDiagram(protocolName);
        if (stateDiagram == null) {
            // Create empty state diagram
            stateDiagram = new StateDiagram();
            repaint();
            return;
        }

        // Extract node info
        final Vector stateLayoutVector = stateDiagram.getStateLayoutVector();
        final Vector transitionLayoutVector = stateDiagram.getTransitionLayoutVector();

        // Restore states
        Enumeration stateLayoutInfo = stateLayoutVector.elements();
        while (stateLayoutInfo.hasMoreElements()) {
            // Extract next node info
            final StateLayoutInfo nextState = (StateLayoutInfo) stateLayoutInfo.nextElement();

            final String label = nextState.getName();
            final String type = nextState.getType();

            final Point location = nextState.getPoint();

            // Create a new state node
            stateVector.addElement(new StateNode(parent, label, type, location.x, location.y));
        }

        // Restore transitions
        stateLayoutInfo = transitionLayoutVector.elements();
        while (stateLayoutInfo.hasMoreElements()) {
            final TransitionLayoutInfo nextTransition = (TransitionLayoutInfo) stateLayoutInfo.nextElement();

            String transitionLabel;
            final int transitionType;

            final StateNode startState = getState(nextTransition.getStartNode());
            final StateNode endState = getState(nextTransition.getEndNode());

            if ((startState == null) || (endState == null)) {
                System.err.println(decodeString(""));
                continue;
            }

            transitionLabel = nextTransition.getName();
            transitionType = nextTransition.getTransitionType();

            final TransitionLink newTransition = new TransitionLink(parent, startState, endState, transitionType);
            if (transitionLabel != null) {
                newTransition.setLabel(transitionLabel);
            }

            // Add tail and head nodes
            startState.addTransition(newTransition);
            endState.addTransition(newTransition);

            // Add transition to vector
            transitionVector.addElement(newTransition);
        }

        repaint();

        // adjust scrollbars
        adjustScrollbars();
    }

    /**
     * Removes the specified state.
     *
     * @param node the state to be removed
     */
    public void removeState(StateNode node) {
        // Remove linked transition
        final Vector transitions = node.getTransitions();
        while (transitions.size() > 0) {
            final Enumeration enumeration = transitions.elements();

            while (enumeration.hasMoreElements()) {
                final TransitionLink transition = (TransitionLink) enumeration.nextElement();
                transitions.removeElement(transition);

                final String transitionLabel = transition.getLabel();
                if ((transitionLabel != null) && !(transitionLabel.equals(""))) {
                    stateDiagram.removeTransition(transition.getLabel());
                }

                // Revove transition from diagram
                removeTransition(transition);
            }
        }

        if (selected == node) {
            selected = null;
        }

        // Remove node from diagram
        stateVector.removeElement(node);
        stateDiagram.removeState(node.getLabel());
        repaint();
    }

    /**
     * Removes the specified transition.
     *
     * @param transition the transition to remove
     */
    public void removeTransition(TransitionLink transition) {
        final StateNode tail = transition.getStartNode();
        tail.removeTransition(transition);
        final StateNode head = transition.getEndNode();
        head.removeTransition(transition);

        // Check for reverse transition
        final TransitionLink reverseTransition = getReverseTransition(tail.getLabel(), head.getLabel());

        // Adjust transition type if reverse link
        if (reverseTransition != null) {
            reverseTransition.setType(1);
        }

        // Remove transition
        transitionVector.removeElement(transition);

        final String transitionLabel = transition.getLabel();
        if ((transitionLabel != null) && !(transitionLabel.equals(""))) {
            stateDiagram.removeTransition(transitionLabel);
        }

        // Redraw the diagram
        repaint();
    }

    /**
     * Finds a transition with the reverse direction to the one specified.
     *
     * @param tail the label of the start node
     * @param head the label of the end node
     * @return a transition with the reverse direction to the one specified,
     * <code>null</code> if none exist
     */
    public TransitionLink getReverseTransition(String tail, String head) {
        final Enumeration transitions = transitionVector.elements();
        while (transitions.hasMoreElements()) {
            final TransitionLink current = (TransitionLink) transitions.nextElement();
            final StateNode first = current.getStartNode();
            final StateNode second = current.getEndNode();

            if (first.getLabel().equals(second.getLabel())) {
                // Its a circular transition!!!
            }

            else if (first.getLabel().equals(head)) {
                if (second.getLabel().equals(tail)) {
                    return current;
                }
            }
        }
        return null;
    }

    /**
     * Returns the state or transition at the given point, or this diagram area
     * if there is none.
     */
    public Component getComponentAt(Point p) {
        // Search through states
        final Enumeration states = stateVector.elements();
        while (states.hasMoreElements()) {
            final StateNode current = (StateNode) states.nextElement();
            if (current.getBounds().contains(p)) {
                return current;
            }
        }

        // Search through transitions

        final Enumeration transitions = transitionVector.elements();

        while (transitions.hasMoreElements()) {
            final TransitionLink current = (TransitionLink) transitions.nextElement();
            if (current.getBounds().contains(p) && current.isNear(p)) {
                return current;
            }
        }

        return this;
    }

    /**
     * Unselect currently selected component.
     */
    public void clearSelected() {
        if (selected != null) {
            if (selected instanceof StateNode) {
                ((StateNode) selected).setHighlight(false);
            }
            else {
                ((TransitionLink) selected).setHighlight(false);
            }
            selected = null;
            repaint();
        }
        for (int i = 0; i < stateVector.size(); i++) {
            ((StateNode) stateVector.elementAt(i)).setHighlight(false);
        }
    }

    /**
     * Unselect currently selected components.
     */
    private void clearSelectedNodes() {
        // Nothing to do if no nodes are selected
        if (selectedNodes.size() == 0) {
            return;
        }
        // Unhighlight every state node
        for (int i = 0; i < stateVector.size(); i++) {
            ((StateNode) stateVector.elementAt(i)).setHighlight(false);
        }

        // Clear selected nodes vector
        selectedNodes.removeAllElements();
    }

    /**
     * Toggle selected state on a state node.
     *
     * @param state the state to toggle
     */
    private void addSelectedNode(StateNode state) {
        // Toggle highlighted status
        if (selectedNodes.contains(state)) {
            state.setHighlight(false);
            selectedNodes.removeElement(state);
        }
        else {
            state.setHighlight(true);
            selectedNodes.addElement(state);
        }
    }

    /**
     * Sets the state to the next legal position in the diagram.
     */
    public void setPosition(StateNode state) {
        // Start from the current location of the state
        final Point location = state.getLocation();

        // Obtain bounds of the diagram area
        final Dimension size = getSize();

        // Set margins
        final int minX = 5 + (state.getWidth() / 2);
        final int maxX = size.width - (minX * 2);
        final int minY = 5 + (state.getHeight() / 2);
        final int maxY = size.height - (minY * 2);

        // Is the current position outside the canvas?
        if ((location.x < minX) || (location.y < minY)) {
            // Reset the location
            location.x = minX;
            location.y = minY;

            state.setLocation(minX, minY);
        }

        // While conflicts still exist
        while (posConflicts(state)) {
            // Has the max x offset been reached??
            if (location.x + state.getWidth() < maxX) {
                location.x += state.getWidth();
            }
            else {
                // Reset the x coordinate and increase the y coordinate
                location.x = minX;
                location.y += (state.getHeight());
            }

            state.setLocation(location.x, location.y);
        }
    }

    /**
     * Adjusts the size and scrollbars to match the diagram.
     *
     */
    public void adjustScrollbars() {
        final Dimension preferredSize = new Dimension(0, 0);

        for (int i = 0; i < stateVector.size(); i++) {
            final StateNode current = (StateNode) stateVector.elementAt(i);

            final Point location = current.getLocation();
            final int x = location.x;
            final int y = location.y;
            final int width = current.getWidth();
            final int height = current.getHeight();
            preferredSize.width = Math.max(x + width, preferredSize.width);
            preferredSize.height = Math.max(y + height, preferredSize.height);
        }

        // Update the canvas viewport to display the preferred size
        setPreferredSize(preferredSize);
        parent.diagramScroller.revalidate();
    }

    /**
     * @param graphics the graphics object in which to draw this component
     */
    public void update(Graphics graphics) {
        // Obtain size
        final Dimension size = getSize();

        // Clear display
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, size.width, size.height);

        // Draw transitions first
        Enumeration components = transitionVector.elements();
        while (components.hasMoreElements()) {
            ((TransitionLink) components.nextElement()).update(graphics);
        }

        // Draw state nodes
        components = stateVector.elements();
        while (components.hasMoreElements()) {
            ((StateNode) components.nextElement()).update(graphics);
        }

        // Draw potential link
        if (drawTempLink) {
            graphics.setColor(Color.red);
            graphics.drawLine(tempLinkStart.x, tempLinkStart.y, tempLinkEnd.x, tempLinkEnd.y);
        }

        // Draw a border around the drawing area
        graphics.drawRect(0, 0, size.width, size.height);
    }

    /**
     * @param graphics the graphics object in which to draw this component
     */
    public void paint(Graphics graphics) {
        update(graphics);
    }

    /**
     * Used for printing this component
     *
     * @return the printable object for this component
     */
    public Printable getPrintable() {
        return new Printable() {
            public int print(Graphics g, PageFormat format, int pageIndex) {
                // Check for end of page range
                if (pageIndex >= maxNumPage) {
                    currentPage = -1;
                    return Printable.NO_SUCH_PAGE;
                }

                // If needed, adjust the size of the image.
                if (pageIndex != currentPage) {
                    currentPage = pageIndex;

                    // Get page width and height of page
                    final int pageWidth = (int) format.getImageableWidth();
                    final int pageHeight = (int) format.getImageableHeight();

                    // Adjust canvas bounds
                    final int imageWidth = getWidth();
                    final int imageHeight = getHeight();

                    // Calculate max number of pages
                    final int maxXPage = Math.max((int) Math.ceil((double) imageWidth / pageWidth), 1);
                    final int maxYPage = Math.max((int) Math.ceil((double) imageHeight / pageHeight), 1);
                    maxNumPage = maxXPage * maxYPage;

                    // Calculate next x and y coord for this page
                    final int xIncrement = pageIndex % maxXPage;
                    final int yIncrement = pageIndex / maxXPage;

                    xCoord = xIncrement * pageWidth;
                    yCoord = yIncrement * pageHeight;

                    // Calculate bounded width and height for this image
                    final int boundedWidth = Math.min(pageWidth, imageWidth - xCoord);
                    final int boundedHeight = Math.min(pageHeight, imageHeight - yCoord);
                }

                // Prepare graphics
                g.translate((int) (format.getImageableX() - xCoord), (int) (format.getImageableY() - yCoord));

                g.setFont(ProtocolEditor.plainFont);

                // Draw component
                update(g);

                // Run finalization and garbage collection
                System.gc();

                // Return success
                return Printable.PAGE_EXISTS;
            }
        };
    }

    /**
     * Tests for position conflicts with the specified state.
     *
     * @param current the state to check for conflicts
     * @return true if the state overlaps another state; false otherwise
     */
    private boolean posConflicts(StateNode current) {
        final Point currentLocation = current.getLocation();

        // Compare everything against the current drawn bounds of the component
        final Enumeration states = stateVector.elements();
        while (states.hasMoreElements()) {
            final StateNode nextState = (StateNode) states.nextElement();
            final Point nextLocation = nextState.getLocation();

            // Calculate bounds
            final int xOffset = nextState.getWidth() / 2 + (current.getWidth() / 2);
            final int yOffset = (nextState.getHeight() / 2) + ((current.getHeight()) / 2);
            if (Math.abs(nextLocation.x - currentLocation.x) <= xOffset) {
                if (Math.abs(nextLocation.y - currentLocation.y) <= yOffset) {
                    if (current == nextState) {
                        continue;
                    }

                    // Found a state that conflicts
                    return true;
                }
            }
        }

        // No state conflicts with current
        return false;
    }

    /**
     * Creates a popup menu for when the diagram is right-clicked.
     *
     * @return the popup menu for when the diagram is right-clicked.
     */
    private JPopupMenu createDiagramPopup() {
        JMenuItem addState;
        JMenuItem addLink;
        JMenuItem addCircularLink;
        JMenuItem paste;
        JMenuItem showProperties;

        // Create the menu
        final JPopupMenu popup = new JPopupMenu(DIAGRAM_MENU_LABEL);
        popup.setFont(parent.plainFont);
        popup.setBackground(parent.backgroundColor);
        popup.setForeground(parent.foregroundColor);

        // Create & add the first diagram menu item
        addState = new JMenuItem(decodeString(""));
        addState.addActionListener(parent.diagramCallback);
        addState.setFont(parent.plainFont);
        addState.setBackground(parent.backgroundColor);
        addState.setForeground(parent.foregroundColor);
        popup.add(addState);

        // Create Submenu for add link
        final JMenu addLinkSubmenu = new JMenu(decodeString(""));
        addLinkSubmenu.setFont(parent.plainFont);
        addLinkSubmenu.setBackground(parent.backgroundColor);
        addLinkSubmenu.setForeground(parent.foregroundColor);

        // Create & add the first submenu item (with its own action command)
        addLink = new JMenuItem(decodeString(""));
        addLink.addActionListener(parent.diagramCallback);
        addLink.setActionCommand(decodeString(""));
        addLink.setFont(parent.plainFont);
        addLink.setBackground(parent.backgroundColor);
        addLink.setForeground(parent.foregroundColor);
        addLinkSubmenu.add(addLink);

        // Create & add the second submenu item
        addCircularLink = new JMenuItem(decodeString(""));
        addCircularLink.addActionListener(parent.diagramCallback);
        addCircularLink.setFont(parent.plainFont);
        addCircularLink.setBackground(parent.backgroundColor);
        addCircularLink.setForeground(parent.foregroundColor);
        addLinkSubmenu.add(addCircularLink);

        // add general submenu
        popup.add(addLinkSubmenu);

        popup.addSeparator();

        // Create & add the edit menu item
        paste = new JMenuItem(decodeString(""));
        paste.addActionListener(parent.editCallback);
        paste.setFont(parent.plainFont);
        paste.setBackground(parent.backgroundColor);
        paste.setForeground(parent.foregroundColor);
        popup.add(paste);

        // Create & add the last diagram menu item
        showProperties = new JMenuItem(decodeString(""));
        showProperties.addActionListener(parent.diagramCallback);
        showProperties.setFont(parent.plainFont);
        showProperties.setBackground(parent.backgroundColor);
        showProperties.setForeground(parent.foregroundColor);
        popup.add(showProperties);

        return popup;
    }

    /**
     * Creates a popup menu for when a state is right-clicked.
     *
     * @return the popup menu for when a state is right-clicked.
     */
    private JPopupMenu createStatePopup() {
        JMenuItem cut;
        JMenuItem copy;
        JMenuItem paste;
        JMenuItem removeState;

        // Create the menu
        final JPopupMenu popup = new JPopupMenu(STATE_MENU_LABEL);
        popup.setFont(parent.plainFont);
        popup.setBackground(parent.backgroundColor);
        popup.setForeground(parent.foregroundColor);

        // Create & add the first edit menu item
        cut = new JMenuItem(decodeString(""));
        cut.addActionListener(parent.editCallback);
        cut.setFont(parent.plainFont);
        cut.setBackground(parent.backgroundColor);
        cut.setForeground(parent.foregroundColor);
        popup.add(cut);

        // Create & add the second edit menu item
        copy = new JMenuItem(decodeString(""));
        copy.addActionListener(parent.editCallback);
        copy.setFont(parent.plainFont);
        copy.setBackground(parent.backgroundColor);
        copy.setForeground(parent.foregroundColor);
        popup.add(copy);

        // Create & add the third edit menu item
        paste = new JMenuItem(decodeString(""));
        paste.addActionListener(parent.editCallback);
        paste.setFont(parent.plainFont);
        paste.setBackground(parent.backgroundColor);
        paste.setForeground(parent.foregroundColor);
        popup.add(paste);

        popup.addSeparator();

        // Create & add the diagram menu item
        removeState = new JMenuItem(decodeString(""));
        removeState.addActionListener(parent.diagramCallback);
        removeState.setFont(parent.plainFont);
        removeState.setBackground(parent.backgroundColor);
        removeState.setForeground(parent.foregroundColor);
        popup.add(removeState);

        return popup;
    }

    /**
     * Creates a popup menu for when a transition is right-clicked.
     *
     * @return the popup menu for when a transition is right-clicked.
     */
    private JPopupMenu createTransitionPopup() {
        JMenuItem showProperties, removeTransition;

        // Create the menu
        final JPopupMenu popup = new JPopupMenu(TRANSITION_MENU_LABEL);
        popup.setFont(parent.plainFont);
        popup.setBackground(parent.backgroundColor);
        popup.setForeground(parent.foregroundColor);

        // Create & add the edit menu item
        showProperties = new JMenuItem(decodeString(""));
        showProperties.addActionListener(parent.editCallback);
        showProperties.setFont(parent.plainFont);
        showProperties.setBackground(parent.backgroundColor);
        showProperties.setForeground(parent.foregroundColor);
        popup.add(showProperties);

        popup.addSeparator();
        removeTransition = new JMenuItem(decodeString(""));
        removeTransition.addActionListener(parent.diagramCallback);
        removeTransition.setFont(parent.plainFont);
        removeTransition.setBackground(parent.backgroundColor);
        removeTransition.setForeground(parent.foregroundColor);
        popup.add(removeTransition);

        return popup;
    }

    /**
     * Handles the resizing of the frame component.
     */
    private class ComponentHandler extends ComponentAdapter {
        private final DiagramArea diagramArea;

        /**
         * Constructor.
         *
         * @param diagramArea the diagram area to respond to.
         */

        ComponentHandler(DiagramArea diagramArea) {
            this.diagramArea = diagramArea;
        }

        // used to update viewport
        public void componentResized(ComponentEvent e) {
            diagramArea.adjustScrollbars();
        }
    }

    /**
     * Handle any mouse-click or mouse pressed events.
     */
    public static class MouseHandler extends MouseAdapter {
        private final DiagramArea diagramArea;

        /**
         * Constructor.
         *
         * @param diagramArea the diagram area to respond to.
         */
        public MouseHandler(DiagramArea diagramArea) {
            this.diagramArea = diagramArea;
        }

        // Handle mouse pressed event
        public void mousePressed(MouseEvent event) {
            final Point location = event.getPoint();

            // Obtain the component under this point
            final Component current = diagramArea.getComponentAt(location);

            diagramArea.oldX = location.x;
            diagramArea.oldY = location.y;

            // Has a left mouse button click occurred on this component?
            if (SwingUtilities.isLeftMouseButton(event)) {
                // Unhighlight any currently selected nodes
                if (current instanceof StateNode) {
                    // Is the control key down?
                    if (!event.isControlDown()) {
                        // Unhighlight any currently selected nodes
                        diagramArea.clearSelected();
                        diagramArea.clearSelectedNodes();
                        diagramArea.repaint();
                    }

                    // Control key pressed?
                    if (event.isControlDown()) {
                        // Control key pressed, was a transition previously selected?
                        if (diagramArea.selected instanceof TransitionLink) {
                            // Unhighlight transition
                            diagramArea.clearSelected();
                            diagramArea.clearSelectedNodes();
                            diagramArea.repaint();
                        }
                    }
                }
                else {
                    // Unhighlight any currently selected nodes
                    diagramArea.clearSelected();
                    diagramArea.clearSelectedNodes();
                    diagramArea.repaint();
                }
            }
            else {
                // Unhighlight any currently selected nodes
                diagramArea.clearSelected();
                diagramArea.clearSelectedNodes();
                diagramArea.repaint();
            }

            // Handle popup triggers
            if (SwingUtilities.isRightMouseButton(event)) {
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.repaint();

                // Set location variables
                diagramArea.xLoc = location.x;
                diagramArea.yLoc = location.y;

                if (current instanceof StateNode) {
                    // Select component
                    diagramArea.clearSelected();
                    diagramArea.selected = current;
                    ((StateNode) diagramArea.selected).setHighlight(true);
                    diagramArea.repaint();

                    // Show state properties menu
                    diagramArea.statePopup.show(diagramArea, diagramArea.xLoc, diagramArea.yLoc);
                }
                else if (current instanceof TransitionLink) {
                    // Select component
                    diagramArea.clearSelected();
                    diagramArea.selected = current;
                    ((TransitionLink) diagramArea.selected).setHighlight(true);
                    diagramArea.repaint();

                    // Show transition properties menu
                    diagramArea.transitionPopup.show(diagramArea, diagramArea.xLoc, diagramArea.yLoc);
                }
                else {
                    // Show diagram properties menu
                    diagramArea.diagramPopup.show(diagramArea, diagramArea.xLoc, diagramArea.yLoc);
                }
                return;
            }

            // Make sure that cursors are set correctly
            final Cursor cursor = diagramArea.getCursor();
            if (cursor == Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)) {
                // Not moving state node, we do not need to worry
            }

            if (current instanceof StateNode) {
                if (SwingUtilities.isLeftMouseButton(event)) {
                    diagramArea.selected = current;

                    // See if we are building a selected nodes set
                    if (diagramArea.selectedNodes.size() == 0) {
                        // Nope, size == 0, lets build one
                        diagramArea.addSelectedNode((StateNode) current);
                    }
                    else if ((diagramArea.selectedNodes.size() > 0) && event.isControlDown()) {
                        diagramArea.addSelectedNode((StateNode) current);
                    }

                    // Redraw component
                    diagramArea.repaint();
                    return;
                }
            }

            else if (current instanceof TransitionLink) {
                if (SwingUtilities.isLeftMouseButton(event)) {
                    // Restore the default cursor
                    diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    diagramArea.repaint();

                    // Select component
                    diagramArea.clearSelected();
                    diagramArea.selected = current;
                    ((TransitionLink) diagramArea.selected).toggleHighlight();
                    diagramArea.repaint();
                    return;
                }
            }

            // Was the click on the diagram background?
            if (current instanceof DiagramArea) {
                // Is an operation pending?
                if (diagramArea.getCursor() == Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)) {
                    // Does the pending action command match?
                    if (diagramArea.actionCommand.equals(decodeString(""))) {
                        // Reset cursor
                        diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                        // Set location
                        diagramArea.xLoc = location.x;
                        diagramArea.yLoc = location.y;

                        // Perform paste
                        ProtocolEditor.editCallback.paste();
                        diagramArea.repaint();
                        return;
                    }
                }
                // Did the user select a component?
                if (diagramArea.selected != null) {
                    // Clear the selection
                    diagramArea.clearSelected();
                    diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    diagramArea.repaint();
                    return;
                }

                // Restore default cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.repaint();
            }
        }

        // Handle mouse released event
        public void mouseReleased(MouseEvent event) {
            final Point location = event.getPoint();
            final Component current = diagramArea.getComponentAt(location);

            // Was the mouse pressed on a state node?
            if ((current instanceof StateNode) && SwingUtilities.isLeftMouseButton(event)) {
                // Is a link being created?
                if (diagramArea.getCursor().getType() == Cursor.CROSSHAIR_CURSOR) {
                    // Is a source state selected?
                    if (!(diagramArea.selected instanceof StateNode)) {
                        // Nope, cancel event
                        diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        diagramArea.drawTempLink = false;
                        diagramArea.repaint();
                        return;
                    }
                    // Was the action a transition operation?
                    if (diagramArea.actionCommand.equals(decodeString(""))) {
                        // Create a normal transition link
                        createNormalTransition(current);
                        return;
                    }
                    // Was the action a self transition operation?
                    else if (diagramArea.actionCommand.equals(decodeString(""))) {
                        createCircularTransition(current);
                        return;
                    }
                    // Any other action leaves the cursor unchanged
                    return;
                }
            }

            // Restore default cursor
            diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            diagramArea.drawTempLink = false;
            diagramArea.repaint();
        }

        public void mouseClicked(MouseEvent event) {
            final Point location = event.getPoint();
            final Component current = diagramArea.getComponentAt(location);
            if (SwingUtilities.isLeftMouseButton(event)) {
                if (event.getClickCount() == 2) {
                    diagramArea.setActionCommand(decodeString(""));
                    ProtocolEditor.diagramCallback.showProperties();
                }
            }
        }

        /**
         * @param tail the tail node
         * @param head the head node
         * @return true if a transition exists between the parameter nodes
         */
        private boolean transitionExists(String tail, String head) {
            final Enumeration transitions = diagramArea.transitionVector.elements();
            while (transitions.hasMoreElements()) {
                final TransitionLink nextTransition = (TransitionLink) transitions.nextElement();
                final StateNode nextTail = nextTransition.getStartNode();
                final StateNode nextHead = nextTransition.getEndNode();
                if (nextTail.getLabel().equals(tail)) {
                    if (nextHead.getLabel().equals(head)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * @param tail the tail node
         * @param head the head node
         * @return true if a transition exists between the parameter nodes
         */
        private boolean circularTransitionExists(String tail, String head) {
            final Enumeration transitions = diagramArea.transitionVector.elements();
            while (transitions.hasMoreElements()) {
                final TransitionLink nextTransition = (TransitionLink) transitions.nextElement();
                final StateNode nextTail = nextTransition.getStartNode();
                final StateNode nextHead = nextTransition.getEndNode();
                if (nextTail.getLabel().equals(tail)) {
                    if (nextHead.getLabel().equals(head)) {
                        return true;
                    }
                }

            }

            return false;
        }

        /**
         * @param tail the tail node
         * @param head the head node
         * @return true if a transition exists between the parameter nodes going in the
         * opposite direction
         */
        private boolean createBackTransition(String tail, String head) {
            final Enumeration transitions = diagramArea.transitionVector.elements();
            while (transitions.hasMoreElements()) {
                final TransitionLink nextTransition = (TransitionLink) transitions.nextElement();
                final StateNode nextHead = nextTransition.getEndNode();
                final StateNode nextTail = nextTransition.getStartNode();
                if (nextTail.getLabel().equals(head)) {
                    if (nextHead.getLabel().equals(tail)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Creates a normal transition link of the parameter components.
         *
         * @param current the tail node
         */
        private void createNormalTransition(Component current) {
            final StateNode tail = (StateNode) diagramArea.selected;
            final StateNode head = (StateNode) current;

            boolean invalidTransition = false;
            String errorMessage = null;

            if ((tail == null) || (head == null) || tail.equals(head)) {
                invalidTransition = true;
            }

            else if (transitionExists(tail.getLabel(), head.getLabel())) {
                invalidTransition = true;
                errorMessage = decodeString("") + tail.getLabel() + decodeString("")
                        + head.getLabel() + "";
            }

            // Check the type of the tail state
            else if (tail.getType().equals(decodeString(""))) {
                invalidTransition = true;
                errorMessage = decodeString("");
            }
            // Check the type of the head state
            else if (head.getType().equals(decodeString(""))) {
                invalidTransition = true;
                errorMessage = decodeString("");
            }
            else if (diagramArea.parent.roleTable.size() <= 0) {
                invalidTransition = true;
                errorMessage = decodeString("");
            }

            // Invalid transition?
            if (invalidTransition) {
                if (errorMessage != null) {
                    JOptionPane.showMessageDialog(diagramArea.parent, errorMessage, decodeString(""),
                            JOptionPane.ERROR_MESSAGE);
                }

                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }

            final Point tailLocation = tail.getLocation();
            final Point headLocation = head.getLocation();

            final boolean reverseTransitionExists = createBackTransition(tail.getLabel(), head.getLabel());
            TransitionLink transition;
            if (reverseTransitionExists) {
                transition = new TransitionLink(diagramArea.parent, tail, head, 2);
            }
            else {
                transition = new TransitionLink(diagramArea.parent, tail, head);
            }

            // Show properties dialog
            try {
                // Set busy
                diagramArea.parent.setBusy(true);

                // Create dialog and center it
                final LinkPropertiesDialog linkDialog = new LinkPropertiesDialog(diagramArea.parent, transition);
                Shared.centerComponent(diagramArea.parent, linkDialog);
                linkDialog.setVisible(true);
            }
            finally {
                // Reset busy status
                diagramArea.parent.setBusy(false);
            }

            // Repaint Diagram
            diagramArea.repaint();
        }

        /**
         * Creates a circular transition link of the parameter components.
         *
         * @param current the tail node
         */
        private void createCircularTransition(Component current) {
            final StateNode tail = (StateNode) diagramArea.selected;

            // Error condition: No Tail
            if (tail == null) {
                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }
            // Error condition: Duplicate link
            if (circularTransitionExists(tail.getLabel(), tail.getLabel())) {
                JOptionPane.showMessageDialog(diagramArea.parent,
                        decodeString("") + tail.getLabel() + decodeString(""),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);
                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }
            // Condition 1: check the type of the state
            if (tail.getType().equals(decodeString(""))) {
                JOptionPane.showMessageDialog(diagramArea.parent, decodeString(""), decodeString(""),
                        JOptionPane.ERROR_MESSAGE);
                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }

            // Condition 2: check the type of the state again
            if (tail.getType().equals(decodeString(""))) {
                JOptionPane.showMessageDialog(diagramArea.parent, decodeString(""),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);
                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }

            // Condition 3: the protocol must have roles
            if (diagramArea.parent.roleTable.size() <= 0) {
                JOptionPane.showMessageDialog(diagramArea.parent, decodeString(""), decodeString(""),
                        JOptionPane.ERROR_MESSAGE);
                // Remove link label and set cursor
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                diagramArea.drawTempLink = false;
                diagramArea.repaint();
                return;
            }
            final Point tailLocation = tail.getLocation();
            final Point headLocation = tail.getLocation();

            final TransitionLink transition = new TransitionLink(diagramArea.parent, tail, tail, 3);

            // Show properties dialog
            try {
                // Set busy
                diagramArea.parent.setBusy(true);

                // Create dialog and center it
                final LinkPropertiesDialog linkDialog = new LinkPropertiesDialog(diagramArea.parent, transition);
                Shared.centerComponent(diagramArea.parent, linkDialog);
                linkDialog.setVisible(true);
            }
            finally {
                // Reset busy status
                diagramArea.parent.setBusy(false);
            }

            // Repaint Diagram
            diagramArea.repaint();
        }

        /**
         * Decodes the given encoded string using the mouse handler's key.
         *
         * @param encodedString the string to decode
         * @return the newly decoded string
         */
        private static String decodeString(String encodedString) {
            final char[] c = encodedString.toCharArray();
            for (int i = 0, len = c.length; i < len; i++) {

                switch (i % 5) {

                case 0:
                    c[i] ^= 0x61;
                    break;

                case 1:
                    c[i] ^= 0x2f;
                    break;

                case 2:
                    c[i] ^= 0x71;
                    break;

                case 3:
                    c[i] ^= 0x73;
                    break;

                default:
                    c[i] ^= 0x4d;
                    break;
                }
            }
            return new String(c);
        }
    }

    /**
     * Handle any mouse motion events.
     */
    public class MouseMotionHandler extends MouseMotionAdapter {
        private final DiagramArea diagramArea;

        /**
         * Constructor.
         *
         * @param diagramArea the diagram area to respond to.
         */
        public MouseMotionHandler(DiagramArea diagramArea) {
            this.diagramArea = diagramArea;
        }

        public void mouseDragged(MouseEvent event) {
            final int currentX = event.getX();
            final int currentY = event.getY();

            final Cursor cursor = diagramArea.getCursor();
            if (cursor.getType() == Cursor.CROSSHAIR_CURSOR) {
                if (diagramArea.selected instanceof StateNode) {
                    // Show temp link
                    diagramArea.drawTempLink = true;
                    final Point location = ((StateNode) diagramArea.selected).getLocation();
                    diagramArea.tempLinkStart = location;
                    diagramArea.tempLinkEnd = new Point(currentX, currentY);
                    diagramArea.repaint();
                    return;
                }
                // Selected is not a state node!!
                diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            // Are we moving a selection of nodes??
            if (!(diagramArea.selected instanceof StateNode)) {
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
            }
            if (!diagramArea.selectedNodes.contains(diagramArea.selected)) {
                // Selected node differs from selection, so we clear selection and
                // use it!
                if (!event.isControlDown()) {
                    // Clear previous selected nodes vector
                    diagramArea.clearSelectedNodes();
                }
                // Add this node to selective nodes vector.
                diagramArea.addSelectedNode((StateNode) diagramArea.selected);
            }

            // Iterate over all selected nodes, and move their locations
            for (int i = 0; i < diagramArea.selectedNodes.size(); i++) {
                final StateNode current = (StateNode) diagramArea.selectedNodes.elementAt(i);

                final Point location = current.getLocation();

                // Update the current position
                location.translate(currentX - diagramArea.oldX, currentY - diagramArea.oldY);

                // Update this node's location
                current.setLocation(location.x, location.y);

                // Iterate over transitions for transition update
                final Vector transitions = current.getTransitions();

                final Enumeration enumeration = transitions.elements();
                while (enumeration.hasMoreElements()) {
                    ((TransitionLink) enumeration.nextElement()).setLocation();
                }
            }

            // Redraw the diagram
            diagramArea.repaint();

            // Update old x and y
            diagramArea.oldX = currentX;
            diagramArea.oldY = currentY;

            // Indicate that the diagram has been modified
            diagramArea.parent.isModified = true;
        }
    }

    /**
     * Decodes the given encoded string using a static algorithm.
     *
     * @param encodedString the string to decode
     * @return the newly decoded string
     */
    private static String decodeString(String encodedString) {
        final char[] c = encodedString.toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {

            switch (i % 5) {

            case 0:
                c[i] ^= 0x32;
                break;

            case 1:
                c[i] ^= 0x68;
                break;

            case 2:
                c[i] ^= 0x2c;
                break;

            case 3:
                c[i] ^= 0x3d;
                break;

            default:
                c[i] ^= 0x5f;
                break;
            }
        }
        return new String(c);
    }

}
