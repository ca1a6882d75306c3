/*
 * Draws and edits an object-model diagram: a white canvas of box nodes and the links between them,
 * with popup menus, hit testing, selection, automatic placement, scrolling and printing support.
 * Nodes and links live in two Vectors; update paints them and getComponentAt searches them. The
 * mouse handlers change the package-visible state and call back into the methods here.
 * loadObjectModel fills the diagram from the ontology store, adding nodes before links, and then
 * adds nodes for flagged concepts that are still missing.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptMap;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptLinkLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectModel;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The constructor adds only the three popups as Swing children; nodes and links are painted by
 * update and found by getComponentAt.
 */
public class MapArea extends JComponent{

	EditCallback editCallback;              //callback for cut, copy, paste, delete
    JPopupMenu mapPopup;                    //the popup menu for white space
    JPopupMenu objectPopup;                 //the popup menu for object nodes
    JPopupMenu linkPopup;                   //the popup menu for links
    int width, height;                      //width and height of the map
    String actionCommand;                   //current command for the map

    private Vector objectVector = new Vector(10, 10);  //vector of existing nodes
    private Vector linkVector = new Vector(10, 10);    //vector of existing links

    /**
     * Set by casting the constructor's Frame, so passing any other Frame type throws
     * ClassCastException.
     */
    ObjectModeler parent;     //parent window
    
    //----------------------------------------------------------------
    // Create Menus
    //----------------------------------------------------------------

    private static final String
            MAP_MENU_LABEL = "",
            OBJECT_MENU_LABEL = "",
            LINK_MENU_LABEL = "",
            LINK_TYPE_LABEL = "";

    static final String
            GENERALIZATION_COMMAND = "",
            ONE_COMMAND = "",
            ZERO_TO_ONE_COMMAND = "",
            ZERO_TO_N_COMMAND = "",
            K_COMMAND = "",
            BINARY_ASSOCIATION_COMMAND = "";
    
    /**
     * Must run after parent and editCallback are set, because every item reads the parent's font
     * and colors and is wired to one of the two callbacks. Items without setActionCommand report
     * their label text as the action command.
     */
    private JPopupMenu createMapPopup() {
        JPopupMenu menu = new JPopupMenu(MAP_MENU_LABEL);
        JMenuItem item;

        menu.setFont(parent.plainFont);
        menu.setBackground(parent.backgroundColor);
        menu.setForeground(parent.foregroundColor);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        JMenu submenu = new JMenu(unscramble(""));
        submenu.setFont(parent.plainFont);
        submenu.setBackground(parent.backgroundColor);
        submenu.setForeground(parent.foregroundColor);

        item = new JMenuItem("");
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        item = new JMenuItem("");
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        menu.add(submenu);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        menu.addSeparator();

        // The only item in this menu wired to editCallback; the others go to the parent's
        // mapCallback.
        item = new JMenuItem(unscramble(""));
        item.addActionListener(editCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        return(menu);
    }

    /**
     * Three editing items go to editCallback and, after the separator, one item goes to
     * mapCallback.
     */
    private JPopupMenu createObjectPopup() {
        JPopupMenu menu = new JPopupMenu(OBJECT_MENU_LABEL);
        JMenuItem item;

        menu.setFont(parent.plainFont);
        menu.setBackground(parent.backgroundColor);
        menu.setForeground(parent.foregroundColor);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(editCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(editCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        item = new JMenuItem(unscramble(""));
        item.addActionListener(editCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        return(menu);
    }

    private JPopupMenu createLinkPopup() {
        JPopupMenu menu = new JPopupMenu(LINK_MENU_LABEL);
        JMenuItem item;

        menu.setFont(parent.plainFont);
        menu.setBackground(parent.backgroundColor);
        menu.setForeground(parent.foregroundColor);

        JMenu submenu = new JMenu(LINK_TYPE_LABEL);
        submenu.setFont(parent.plainFont);
        submenu.setBackground(parent.backgroundColor);
        submenu.setForeground(parent.foregroundColor);

        // Link-type items set an action command separate from their label, so the command
        // mapCallback receives need not match the visible text.
        item = new JMenuItem(unscramble(""));
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        JMenu subsubmenu = new JMenu(unscramble(""));
        subsubmenu.setFont(parent.plainFont);
        subsubmenu.setBackground(parent.backgroundColor);
        subsubmenu.setForeground(parent.foregroundColor);

        item = new JMenuItem("");
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        subsubmenu.add(item);

        item = new JMenuItem(unscramble(""));
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        subsubmenu.add(item);

        item = new JMenuItem(unscramble(""));
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        subsubmenu.add(item);

        item = new JMenuItem("");
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        subsubmenu.add(item);

        submenu.add(subsubmenu);

        item = new JMenuItem(unscramble(""));
        item.setActionCommand(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        submenu.add(item);

        menu.add(submenu);
        submenu.addSeparator();

        item = new JMenuItem(unscramble(""));
        item.addActionListener(editCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        menu.addSeparator();

        item = new JMenuItem(unscramble(""));
        item.addActionListener(parent.mapCallback);
        item.setFont(parent.plainFont);
        item.setBackground(parent.backgroundColor);
        item.setForeground(parent.foregroundColor);
        menu.add(item);

        return(menu);
    }

    //----------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------

    int maxNumPage=1;
   	/**
   	 * maxNumPage starts at 1 so the printer's first call, for page 0, passes its page-count check,
   	 * and currentPage -1 makes that call compute the page grid. MapAreaPrinter sets currentPage
   	 * back to -1 once it runs past the last page.
   	 */
   	int currentPage=-1;
   	/**
   	 * Ends of the red rubber-band line. The motion handler sets them, and update draws the line
   	 * only while drawTempLink is true.
   	 */
   	Point tempLinkStart, tempLinkEnd;
   	boolean drawTempLink = false;
   	private Dimension currentDimension;
   	/**
   	 * Nodes in the multi-selection, kept separate from selected. addSelectedNode and
   	 * clearSelectedNodes keep each node's highlight in step with its membership.
   	 */
   	Vector selectedNodes = new Vector();
   	/**
   	 * Pointer position at the last press or drag step. Each drag moves every selected node by the
   	 * difference from this position and then stores the new one.
   	 */
   	int oldX, oldY;
   	/**
   	 * Top-left corner of the page being printed, set by MapAreaPrinter and subtracted in its print
   	 * translation.
   	 */
   	int xCoord, yCoord;
   	
   	ObjectModel objectModel = null;
   	/**
   	 * Default location for addBoxNode(String); a right-click or a crosshair paste overwrites it
   	 * with the click point.
   	 */
   	int xLoc = 35;
   	int yLoc = 25;
   	/**
   	 * The single focused node or link, or null. clearSelected treats anything here that is not an
   	 * ObjectNode as an ObjectLink.
   	 */
   	Component selected;
   	
   	/**
   	 * The ontology object modeling map.
   	 */
   	
    public MapArea(Frame frame, int width, int height) {
        // parent and editCallback are assigned before the create*Popup calls, which read both.
        super();

        setDoubleBuffered(true);   //use double buffering
        setSize(width, height);    //set initial size

        //add a mouse listener for pressing and releasing the mouse
        addMouseListener(new MapArea$MouseHandler(this));

        addMouseMotionListener(new MapArea$MouseMotionHandler(this));
        selected = null;

        this.width = width;
        this.height = height;
        linkVector = new Vector(10, 10);
        objectVector = new Vector(10, 10);
        objectModel = new ObjectModel();
        parent = (ObjectModeler)frame;
        editCallback = new EditCallback(frame); //create callback for edit menu items
        currentDimension = new Dimension (0,0);
        mapPopup = createMapPopup();          //create popup menus
        objectPopup = createObjectPopup();
        linkPopup = createLinkPopup();
        add(mapPopup);
        add(objectPopup);
        add(linkPopup);

        // adjust the scrollbars after resize (if needs to shrink or expand)
        addComponentListener(new MapArea$ComponentHandler(this));
    }

    public String getActionCommand() {
        return(actionCommand);
    }

    public void setActionCommand(String s) {
        actionCommand = s;
    }

    //----------------------------------------------------------------
    // Modifying Methods
    //----------------------------------------------------------------

    //remove all nodes and links from map
    public void removeAll() {
        // Overrides Container.removeAll, so on this component it empties the node and link lists
        // and the ObjectModel in place of removing Swing children; it does not repaint.
        selected = null;
        objectVector.removeAllElements();
        objectModel.removeAllObjects();
        linkVector.removeAllElements();
        objectModel.removeAllLinks();
    }

    //add a link
    public void addLink(ObjectLink link) {
        // Adds to the drawn list only; the ObjectModel is not touched.
        linkVector.addElement(link);
        repaint();
    }

    //add an object at specified node location
    public BoxNode addBoxNode(String name, int xCord, int yCord) {
        // Returns null and adds nothing for an empty name. The node goes exactly to the given
        // point, with no overlap check and no selection change, which keeps saved positions when
        // loadObjectModel uses it.
        if (name.length() > 0) {
            //if everything ok
            BoxNode boxNode = null;
            boxNode = new BoxNode(parent, name, xCord, yCord);

            objectVector.addElement(boxNode);
            
            // Takes the name off the parent's deleted-names list that removeNode appends to, so a
            // delete followed by a re-add leaves no deletion entry.
            if (parent.deleteObjectVector.contains(name)){
            	parent.deleteObjectVector.removeElement(name);
            }
            
            repaint();

            return(boxNode);
        }

        return(null);
    }

    //overload
    //add a node at default node location
    public BoxNode addBoxNode(String name) {
    	// Unlike the other overloads, this one starts at xLoc/yLoc, moves the node to a free spot
    	// with setPosition and makes it the selected, highlighted item.
    	if (name.length() > 0) {
            //if everything ok
            BoxNode boxNode = null;
            boxNode = new BoxNode(parent, name, xLoc, yLoc);
            
            setPosition(boxNode);
            
            objectVector.addElement(boxNode);
            
            if (parent.deleteObjectVector.contains(name)){
            	parent.deleteObjectVector.removeElement(name);
            }
            clearSelected();
            selected = boxNode;
            ((ObjectNode)selected).setHighlight(true);

            repaint();

            return(boxNode);
        }

        return(null);
    }

    // add a node
    public BoxNode addBoxNode(BoxNode boxNode) {
        // Adds the given node as it is, with no name check, placement or selection change.
        objectVector.addElement(boxNode);
        
        String name = boxNode.getLabel();
        
        if (parent.deleteObjectVector.contains(name)){
        	parent.deleteObjectVector.removeElement(name);
        }

        repaint();

        return(boxNode);
    }

    /**
     * Returns the live Vector, so changes a caller makes appear on the map.
     */
    public Vector getObjectModelLinks() {
        return(linkVector);
    }

    public Vector getObjectModelNodes() {
        return(objectVector);
    }

    /**
     * Clears this map's list before copying, so passing the Vector returned by getObjectModelLinks
     * leaves the list empty. Each element is cast to ObjectLink, and an element of another type
     * throws with the list only partly filled.
     */
    public void setObjectModelLinks(Vector links) {
        linkVector.removeAllElements();
        Enumeration obj = links.elements();
        while (obj.hasMoreElements()) {
            ObjectLink lyt = (ObjectLink)obj.nextElement();
            linkVector.addElement(lyt);
        }
    }

    /**
     * Same copy rule as setObjectModelLinks, with ObjectNode elements.
     */
    public void setObjectModelNodes(Vector objs) {
        objectVector.removeAllElements();
        Enumeration obj = objs.elements();
        while (obj.hasMoreElements()) {
            ObjectNode lyt = (ObjectNode)obj.nextElement();
            objectVector.addElement(lyt);
        }
    }
    
    //connect to both repository and ontology store
    // load the object model from storage
    public void loadObjectModel(String ontologyName, Repository rep) {
        // When no model can be loaded, a fresh empty ObjectModel is used and nothing else is
        // loaded, not even the concept-map additions. Nodes are added before links because each
        // link finds its endpoints by label through getObjectNode.
        objectModel = getObjectModel(ontologyName, rep);
        if (objectModel == null) {
            objectModel = new ObjectModel();
            repaint();
            return;
        }

        Vector objects = objectModel.getObjectLayoutVector();
        Vector links = objectModel.getLinkLayoutVector();

        // add all ObjectLayoutInfo objects
        Enumeration obj = objects.elements();
        while (obj.hasMoreElements()) {
            ObjectLayoutInfo nodeLayout = (ObjectLayoutInfo)obj.nextElement();
            String name = nodeLayout.getName();
            Point location = nodeLayout.getPoint();
            // This overload skips setPosition, so saved coordinates are kept; a layout with an
            // empty name adds no node.
            addBoxNode(name, location.x, location.y);
            
        }

        // now add all ObjectLinks
        obj = links.elements();
        while (obj.hasMoreElements()) {
            ConceptLinkLayoutInfo linkLayout = (ConceptLinkLayoutInfo)obj.nextElement();
            ObjectNode startNode = getObjectNode(linkLayout.getStartNode());
            ObjectNode endNode = getObjectNode(linkLayout.getEndNode());
            String label = linkLayout.getName();

            if ((startNode != null) && (endNode != null)) {
                ObjectLink link = new ObjectLink(parent, startNode, endNode);
                // Types 0, 1 and 3 to 7 are copied onto the link. Any other value, such as 2,
                // leaves the type ObjectLink's constructor set.
                int type = linkLayout.getType();

                if (type == 0) {
                    link.setType(0);
                } else if (type == 1) {
                    link.setType(1);
                } else if (type == 3) {
                    link.setType(3);
                } else if (type == 4) {
                    link.setType(4);
                } else if (type == 5) {
                    link.setType(5);
                } else if (type == 6) {
                    link.setType(6);
                } else if (type == 7){
                	link.setType(7);
                }
                if (label != null) {
                    link.setLabel(label);
                }

                startNode.addLink(link); //tell the start node about the link
                endNode.addLink(link); //tell the end node about the link

                addLink(link); //add a link to the vector
            } else {
                // A link whose start or end label matches no node is reported here and dropped.
                System.err.println(unscramble(""));
            }
        }
        
        //add the concepts that are not yet in the object model
        loadConceptMap(ontologyName);

        repaint();
        adjustScrollbars();
    }
    
    /*
     * If some nodes in the Concept Map have not been included into the Object Model,
     * this part of the program will add those objects to the object model.
     */
    
    private void loadConceptMap(String ontologyName){
    	// Adds a node, and a matching object in the model, for each concept whose make-object flag
    	// is set and that has no node yet. Nodes are placed in the order of Hashtable key
    	// enumeration, which Hashtable does not define.
    	ConceptMap conceptMap = getConceptMap(ontologyName);
    	
    	int xLoc = 25;
    	int yLoc = 25;
    	
    	// Before the component has been laid out, getSize reports width 0, so every added node
    	// wraps x back to 0 below.
    	Dimension d = getSize();
    	int maxWidth = d.width;
        
    	if (conceptMap == null) return;
    	Hashtable concepts = conceptMap.getConcepts();
    	
    	int x = xLoc;
    	int y = yLoc;
    	Enumeration keys = concepts.keys();
    	while(keys.hasMoreElements()){
    		String key = (String) keys.nextElement();
    		ConceptInfo ci = (ConceptInfo) concepts.get(key);
    		if (ci.getMakeObjectFlag()){
    			if (getObjectNode(key)==null){
    				// Each new node starts 25 pixels right of and below the running position.
    				// Example: the first goes to (50, 50); if it is 100 wide, x becomes 150 and
    				// the next starts at (175, 75). When x passes the map width, x resets to 0 and
    				// y moves down by the node height plus 25.
    				x = x + xLoc;
    				y = y + yLoc;
    				BoxNode node = addBoxNode(key, x,y);
        			setPosition(node);
        			
        			//already moved in the setPosition method
        			x += node.getWidth();
        			if (x > maxWidth) {
        				x = 0;
        				y = y + node.getHeight() + yLoc;
        			}
        			
        			parent.mapArea.objectModel.addObject(key, new String(), new String(), new Vector(), new Vector());
    			}
    		}
    		
    	}
    	
    }
    
    /**
     * Returns null on a StoreException or when the ontology info or its ontology is missing; the
     * missing case prints a message naming the ontology.
     */
    private ConceptMap getConceptMap(String ontologyName){
    	Store os = parent.getOntologyStore();
    	OntologyInfo info = null;
        ConceptMap map = null;
    	try {
    		info = (OntologyInfo) os.getInfo(ontologyName);
    		map = info.getOntology().getConceptMap();
    	} catch (StoreException se) {
            se.printStackTrace();
        } catch(NullPointerException npe) {
            System.err.println(unscramble("") + ontologyName + unscramble(""));
        }
    	
    	return map;
    }
    
    /*
     * connect the repository and ontology store
     */

    private ObjectModel getObjectModel(String ontologyName, Repository rep) {
        // Get object model
        ObjectModel objectModel = null;
        // Fetches the ontology's object model and qualifies it against the repository if it is not
        // fully qualified. Returns null on a StoreException or when the info or ontology is
        // missing.
        OntologyInfo info = null;

        Store os = parent.getOntologyStore();
        
        try {
            info = (OntologyInfo) os.getInfo(ontologyName);
            objectModel = info.getOntology().getObjectModel();

            // if it is not fully qualified, make it so
            if (!objectModel.isFullyQualified()) {
                // Qualifying changes the loaded model, so the window is flagged as modified.
                parent.isModified = true;
                objectModel.makeFullyQualified(rep);
            }

            return(objectModel);
        } catch (StoreException se) {
            se.printStackTrace();
        } catch(NullPointerException npe) {
            npe.printStackTrace();
            System.err.println(unscramble("") +
                               ontologyName + unscramble(""));
        }

        return(null);
    }

    //find the node with the given label
    private ObjectNode getObjectNode(String name) {
        // Linear search: the first node whose label equals name is returned, and null means no
        // node has that label.
        Enumeration obj = objectVector.elements();
        while (obj.hasMoreElements()) {
            ObjectNode node = (ObjectNode)obj.nextElement();
            if (node.getLabel().equals(name)) {
                return(node);
            }
        }
        return(null);
    }

    public void removeNode(ObjectNode node) {
    	Vector deletedLinks = node.getLinks();
        
        // Removing from the Vector being enumerated shifts later elements down, so a single pass
        // skips some links; the outer loop repeats passes until the Vector is empty.
        while (deletedLinks.size() > 0) { //repeat until all links of the node are removed
            Enumeration obj = deletedLinks.elements();
            while (obj.hasMoreElements()) {
                ObjectLink link = (ObjectLink) obj.nextElement();
                deletedLinks.removeElement(link);
                String linkName = link.getLabel();
                if (linkName != null && !linkName.equals("")) {
                    objectModel.removeLink(link.getLabel());
                }
                removeLink(link);
            }
        }

        // Drops the reference so clearSelected does not later touch a node that is no longer on
        // the map.
        if (selected == node) {
            selected = null;
        }

        String name = node.getLabel();

        objectVector.removeElement(node);
        objectModel.removeObject(name);

        // Records the name for the parent; the addBoxNode overloads remove it again if the same
        // name is re-added.
        parent.deleteObjectVector.addElement(name);
        
        repaint();
    }

    /**
     * Detaches the link from both endpoints and from the drawn list. It is removed from the
     * ObjectModel only when it has a non-empty label, because that removal is by label.
     */
    public void removeLink(ObjectLink link) {
        link.getStartNode().removeLink(link);
        link.getEndNode().removeLink(link);

        linkVector.removeElement(link);
        String linkName = link.getLabel();
        if (linkName != null && !linkName.equals("")) {
            objectModel.removeLink(linkName);
        }

        repaint();
    }

    /**
     * Overrides Container.getComponentAt. Nodes are tested first, so a node covers any link
     * beneath it, and among overlapping nodes the earliest in objectVector wins. A link counts
     * only when the point lies inside its bounds and isNear accepts it. The map itself is returned
     * when nothing is hit.
     */
    public Component getComponentAt(Point p) {
        Component component = MapArea.this;

        boolean inOnObject = false;

        // check to see if it is on an ObjectNode
        Enumeration enumer = objectVector.elements();

        while (enumer.hasMoreElements()) {
            ObjectNode bn = (ObjectNode)enumer.nextElement();

            if (bn.getBounds().contains(p)) {
                // it is on this ObjectNode
                component = bn;

                inOnObject = true;
                break;
            }
        }

        // if it is not on an ObjectNode, check ObjectLinks
        enumer = linkVector.elements();

        while (!inOnObject && enumer.hasMoreElements()) {
            ObjectLink lk = (ObjectLink)enumer.nextElement();

            if (lk.getBounds().contains(p) && lk.isNear(p)) {
                // it is on this ObjectLink
                component = lk;
                break;
            }
        }

        return(component);
    }

    /** unHighlights the selected JComponent (node or link) and re-highlights the selected nodes */
    public void clearSelected() {
        // Removes the highlight from the single selected item, then turns the highlight back on
        // for every node in selectedNodes, so a node that was both selected and multi-selected
        // stays highlighted.
        if (selected != null) {
            if (selected instanceof ObjectNode) {
                ((ObjectNode)selected).setHighlight(false);
            } else {
                ((ObjectLink)selected).setHighlight(false);
            }

            selected = null;
            repaint();
        }

        int i = 0;

        while (i < selectedNodes.size()) {
            ((ObjectNode)selectedNodes.elementAt(i)).setHighlight(true);
            i++;
        }
    }

    //set the position of the newly added boxnode so that it does not overlap others
    public void setPosition(BoxNode boxNode){
    	// A node too close to the top or left edge is first snapped to the margin. It then steps
    	// right by its own width, wrapping to the next row at the margin, until posConflicts finds
    	// no overlap. Example for a 100x40 node on an 800-wide map: xLower = 55, xUpper = 800 -
    	// 110 = 690, yLower = 25. A node at (10, 300) jumps to (55, 25) and, while it conflicts,
    	// moves to 155, 255 and on up to 655. Because 655 + 100 is not below 690, it then wraps to
    	// (55, 65).
    	Point p = boxNode.getLocation();
    	
    	Dimension d = getSize();
    	int xLower = boxNode.getWidth()/2 + 5;
    	int xUpper = d.width - 2*xLower;
    	int yLower = boxNode.getHeight()/2 + 5;
    	int yUpper = d.height - 2*yLower;
    	
    	//the top left position
    	if (p.x<xLower||p.y<yLower){
    		p.x = xLower;
    		p.y = yLower;
    		boxNode.setLocation(xLower, yLower);
    	}
    	
    	while(posConflicts(boxNode)){
    		if((p.x +boxNode.getWidth())< xUpper){
    			p.x +=boxNode.getWidth();
    		}
    		else{
    			p.x = xLower;
    			p.y += boxNode.getHeight();
    		}
    		
    		boxNode.setLocation(p.x, p.y);
    	}
    }
    
    /**
     * Return true if node's position interferes with any others */
    private boolean posConflicts(BoxNode box) {
        // Two nodes conflict when their locations are no farther apart than the sum of their half
        // widths horizontally and the sum of their half heights vertically, and touching counts.
        // Example: two 100x40 nodes at x 55 and 155 on one row give dx = 100 and width = 100, so
        // they still conflict. Every entry in objectVector is cast to BoxNode.
        Point p1 = box.getLocation();

        // check each node for interference
        Enumeration obj = objectVector.elements();

        boolean conflicts = false;

        while (obj.hasMoreElements()) {
            BoxNode box2 = (BoxNode)obj.nextElement();

            Point p2 = box2.getLocation();
            int width = box2.getWidth()/2 + box.getWidth()/2;
            int height = box2.getHeight()/2 + box.getHeight()/2;

            int dx = Math.abs(p2.x - p1.x);
            int dy = Math.abs(p2.y - p1.y);

            if (box != box2) {
                if (width >= dx) {
                    if (height >= dy) {
                        conflicts = true;

                        break;
                    }
                }
            }
        }

        return(conflicts);
    }


    /**
     * Sets the preferred size to the furthest right and bottom node edges, then revalidates the
     * parent's scroll pane so its scrollbars follow. A node at (600, 400) sized 100x40 gives
     * 700x440, and an empty map gives 0x0.
     */
    public void adjustScrollbars() {
        Dimension maxDim = new Dimension(0, 0);

        for (int i = 0; i < objectVector.size(); i++) {
            ObjectNode ytf = (ObjectNode)objectVector.elementAt(i);

            Point pt = ytf.getLocation();
            int px = pt.x;
            int py = pt.y;

            int sx = ytf.getWidth();
            int sy = ytf.getHeight();

            maxDim.width = Math.max(px + sx, maxDim.width);
            maxDim.height = Math.max(py + sy, maxDim.height);
        }

        // now resize
        setPreferredSize(maxDim);
        parent.mapScroller.revalidate();
    }

    /**
     * Compares labels, not node identity, in both directions. With a link from A to B, both
     * linkExists("A", "B") and linkExists("B", "A") return true.
     */
    public boolean linkExists(String sourceNodeName, String destNodeName){
        Enumeration links = linkVector.elements();
        
        ObjectLink link;
        boolean exists = false;

        //look at every link on this diagram
        while(links.hasMoreElements()){
            link = (ObjectLink)links.nextElement();

            //get the nodes this link connects
            ObjectNode startNode = link.getStartNode();
            ObjectNode endNode   = link.getEndNode();

            //determine if a link between these nodes already exists
            if(startNode.getLabel().equals(sourceNodeName)){
                if(endNode.getLabel().equals(destNodeName)){
                    exists = true;
                    break;
                }
            }

            //check the reverse direction as well
            if(startNode.getLabel().equals(destNodeName)){
                if(endNode.getLabel().equals(sourceNodeName)){
                    exists = true;
                    break;
                }
            }
        }

        return(exists);
    }

    //----------------------------------------------------------------
    // Overridden Graphics Methods
    //----------------------------------------------------------------
    
    public void update(Graphics g){
    	//overrides an automatic call from repaint command
    	
    	//size at the moment
    	Dimension d = getSize();
    	
    	//set default background to white
    	g.setColor(Color.white);
        // Paints in layers: white background, then links, then nodes so they cover link ends, then
        // the red rubber-band line, then the border. paint delegates here and MapAreaPrinter calls
        // this with a translated Graphics, so screen and print output share this code.
        g.fillRect(0,0,d.width, d.height);

        //Invoke paint on each subcomponent, except the ObjectNodes.
        Enumeration enumerator = linkVector.elements();

        while (enumerator.hasMoreElements()) {
            ObjectLink link = (ObjectLink)enumerator.nextElement();
            link.update(g);
        }

        //finally, Invoke paint on each ObjectNode
        Enumeration enumerator2 = objectVector.elements();

        while (enumerator2.hasMoreElements()) {
            ObjectNode node = (ObjectNode)enumerator2.nextElement();
            node.update(g);
        }

        // tempLinkStart and tempLinkEnd are read only while drawTempLink is true, and the motion
        // handler sets them at the same time as the flag.
        if (drawTempLink) {
            g.setColor(Color.red);
            g.drawLine(tempLinkStart.x, tempLinkStart.y, tempLinkEnd.x, tempLinkEnd.y);
        }
        
        g.drawRect(0,0,d.width, d.height);
    }
    
    public void paint(Graphics g){
    	update(g);
    }

    //----------------------------------------------------------------
    // Printing
    //----------------------------------------------------------------

    public Printable getPrintable() {
       // Each call creates a new printer, but the page state it uses (maxNumPage, currentPage,
       // xCoord, yCoord) lives on this map and is shared.
       return(new MapAreaPrinter(this));
    }	


    /** clears all the selected nodes from the vector; AND reset their colors! */
    void clearSelectedNodes() {
        // Returns early when nothing is selected. Otherwise it turns off the highlight of every
        // node on the map, not only the listed ones, and then empties the list.
        if (selectedNodes.size() == 0) {
            return;
        }

        int i = 0;

        while (i < objectVector.size()) {
            ((ObjectNode)objectVector.elementAt(i)).setHighlight(false);
            i++;
        }

        selectedNodes.removeAllElements();
    }

    /** adds a node to the selected nodes vector, sets the color to selected for this node */
    void addSelectedNode(ObjectNode node) {
        // Toggles membership: a node already listed is unhighlighted and removed, and any other
        // node is highlighted and added, so two calls for the same node restore the original
        // state.
        if (selectedNodes.contains(node)) {
            // deselect this node
            node.setHighlight(false);
            selectedNodes.removeElement(node);
        } else {
            // set the node to be selected
            node.setHighlight(true);
            selectedNodes.addElement(node);
        }
    }

    //decodes the scrambled string literals
    private static String unscramble(String s) {
        // Uses the same scheme as the mouse handler's unscramble with different constants: each
        // character is XORed with one of five values chosen by its index modulo 5, so index 3 uses
        // 30. Applying it twice returns the input.
        char[] ca = s.toCharArray();
        for ( int i = 0; i < ca.length; i++ ) {
            switch (i%5) {
                case 0:
                    ca[i] ^= 4;
                    break;
                case 1:
                    ca[i] ^= 105;
                    break;
                case 2:
                    ca[i] ^= 77;
                    break;
                case 3:
                    ca[i] ^= 30;
                    break;
                case 4:
                    ca[i] ^= 71;
                    break;
            }
        }
        return new String(ca);
    }
}
