/*
 * A Swing canvas that keeps concept nodes and links in two vectors, paints them itself and edits
 * them with the mouse, alongside a ConceptMap model. loadConceptMap fetches a stored map by title
 * from the parent's ontology store, rebuilds nodes from their saved positions and reconnects links
 * by matching node labels. The mouse handlers share state through the outer fields: mousePressed
 * records oldX/oldY and sets the selection, mouseDragged either moves the selected group or draws
 * a rubber-band line, and mouseReleased turns that line into a link. The crosshair cursor marks
 * link-drawing mode. getPrintable splits the canvas into printer-page tiles.
 */
package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptLinkLayoutInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptMap;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Nodes and links are not Swing children here; they are held in the vectors, drawn by update and
 * hit-tested by getComponentAt. Only the three popup menus are added as children.
 */
public class MapArea extends JComponent {

    // Instance variables
    private ConceptMapper parent;
    /**
     * Concept nodes in insertion order. The order decides which node a click finds first and which
     * node is painted on top.
     */
    private Vector conceptVector;
    /**
     * Links are painted before nodes, so node shapes cover the link ends.
     */
    private Vector linkVector;
    private JPopupMenu mapPopup, conceptPopup, linkPopup;
    /**
     * mousePressed and mouseReleased call equals on this value while the crosshair cursor is
     * active, so it must be non-null by then.
     */
    private String actionCommand;
    private int width, height;
    /**
     * oldX/oldY hold the last mouse position for drag deltas. xCoord/yCoord hold the printed
     * page's origin and carry over between print calls for the same page.
     */
    private int oldX, oldY, xCoord, yCoord;
    /**
     * Position of the last right-click or paste click. addConcept(String) uses it as the starting
     * point for a new node.
     */
    int xLoc, yLoc;
    /**
     * End points of the red rubber-band line, drawn only while drawTempLink is true.
     */
    private Point tempLinkStart, tempLinkEnd;
    private boolean drawTempLink = false;
    /**
     * The single highlighted node or link, or null. It is package-visible so the static handlers
     * can set it.
     */
    Component selected;
    /**
     * Nodes selected together, which a drag moves as one group.
     */
    private Vector selectedNodes = new Vector();
    /**
     * Starts at 1 so the first print call for page 0 passes the bounds check and computes the real
     * page count.
     */
    private int maxNumPage = 1;
    /**
     * A value of -1 means no page is in progress. print recomputes the tiling only when the
     * requested page differs from this.
     */
    private int currentPage = -1;
    ConceptMap conceptMap = null;

    // Action commands
    static final String DIRECTED_COMMAND = "";
    static final String UNDIRECTED_COMMAND = "";
    static final String BIDIRECTED_COMMAND = "";

    // Popup menu strings
    private static final String MAP_MENU_LABEL = "";
    private static final String CONCEPT_MENU_LABEL = "";
    private static final String LINK_MENU_LABEL = "";
    private static final String LINK_TYPE_LABEL = "";

    // Construction
    public MapArea(Frame parent, int width, int height) {

        // Enable double buffering
        setDoubleBuffered(true);
        // Set the size of the component
        this.setSize(width, height);

        // Instantiate mouse listeners
        this.addMouseListener(new MouseHandler(this));
        this.addMouseMotionListener(new MouseMotionHandler(this));

        selected = null;

        // This must be assigned before the popup builders run, because they read fonts, colours
        // and callbacks from parent.
        this.parent = (ConceptMapper)parent;
        this.width = width;
        this.height = height;

        // Create the vector of concept nodes and links
        conceptVector = new Vector(10, 10);
        linkVector = new Vector(10, 10);

        conceptMap = new ConceptMap();

        // Create and add the popup menus
        mapPopup = createMapPopup();
        this.add(mapPopup);

        conceptPopup = createConceptPopup();
        this.add(conceptPopup);

        linkPopup = createLinkPopup();
        this.add(linkPopup);

        // Each resize recomputes the preferred size from the node extents.
        this.addComponentListener(new ComponentHandler(this));
    }

    /**
     * Looks up the OntologyInfo stored under title and returns its ontology's concept map. It
     * returns null if the store throws or if any link in the call chain is null.
     */
    public ConceptMap getConceptMap(String title) {
    	Store store = parent.getOntologyStore();    	
    	
    	try {
    		ConceptMap cm = ((OntologyInfo) (store.getInfo(title))).getOntology().getConceptMap();
    		return cm;
    	
    	} catch (StoreException e) {
    		e.printStackTrace();
    	} catch (NullPointerException e) {
    		// A NullPointerException here means a step in the lookup chain yielded nothing; only a
    		// message is printed.
    		System.err.println(unmask("") + title + unmask(""));
    	}
    	
    	return null;
    }

    public String getActionCommand() { return actionCommand; }
    public void setActionCommand(String strCommand) { actionCommand = strCommand; }

    // Remove all concept map components in the vectors        
    public void removeAll() {
        selected = null;
        // Remove concept nodes
        conceptVector.removeAllElements();
        conceptMap.removeAllConcepts();
        // Remove all links
        linkVector.removeAllElements();
        conceptMap.removeAllLinks();
    }

    // Add a link to the vector
    public void addLink(ConceptMapLink link) {
        linkVector.addElement(link);
        this.repaint();
        parent.isModified = true;
    }

    // Add a concept to the vector
    public void addConcept(String label, int x, int y) {
        // Concept cannot be empty
		
        if(label.length() > 0) {			
            ConceptMapNode concept = new ConceptMapNode(parent, label, x, y);            
            conceptVector.addElement(concept);
            this.repaint();
            parent.isModified = true;
        }
    }
    
    /**
     * Starts the node at xLoc/yLoc, then lets setPosition slide it to a free spot before it is
     * added. It returns null for an empty label.
     */
    public ConceptMapNode addConcept(String label) {
        if (label.length() > 0) {            
            ConceptMapNode concept = new ConceptMapNode(parent, label,xLoc, yLoc);
            setPosition(concept);
            conceptVector.addElement(concept);
            this.repaint();
            parent.isModified = true;
            return concept;
        } else {
        	return null;
        }
    }    
	
	
	/**
	 * Adds a node that is already built, with no repositioning and no label check.
	 */
	public void addConcept(ConceptMapNode concept) {		
		conceptVector.addElement(concept);
		this.repaint();
		parent.isModified = true;
	}
	

	
	// Return a node that has the specified label
	public ConceptMapNode getConcept(String label) {
		Enumeration e = conceptVector.elements();
		
		while(e.hasMoreElements()) {
			ConceptMapNode node = (ConceptMapNode)e.nextElement();
			
			if(node.getLabel().equals(label)) {
				return node;
			}
		}
		return null;
	}

	// Return the vector of links 
	public Vector getConceptMapLinks() {
		return linkVector;
	}

	// Return the vector of nodes 
	public Vector getConceptMapNodes() {
		return conceptVector;
	}

	// Add a set of links to the vector
	public void setConceptMapLinks(Vector links) {
		linkVector.removeAllElements();
		Enumeration e = links.elements();
		while(e.hasMoreElements()) {
			ConceptMapLink link = (ConceptMapLink)e.nextElement();
			linkVector.addElement(link);
		}
	}

	// Add a set of nodes to the vector
	public void setConceptMapNodes(Vector nodes) {
		conceptVector.removeAllElements();
		Enumeration e = nodes.elements();
		while(e.hasMoreElements()) {
			ConceptMapNode concept = (ConceptMapNode)e.nextElement();
			conceptVector.addElement(concept);
		}
	}

	// Load concept map from persistentStore
	public void loadConceptMap(String title) {	            
		
		// No concept map is stored under this title: open a blank canvas instead.
	    conceptMap = getConceptMap(title);
	    // With nothing stored, a fresh empty model replaces the field and the vectors are left as
	    // they were.
	    if (conceptMap == null) {
	    	conceptMap = new ConceptMap();
	        this.repaint();
	        return;
	    }
    
		Vector conceptStore = conceptMap.getConceptLayoutVector();
		Vector linkStore = conceptMap.getLinkLayoutVector();
		
		// Nodes
		Enumeration e = conceptStore.elements();
		while(e.hasMoreElements()) {
			
			ObjectLayoutInfo concept = (ObjectLayoutInfo)e.nextElement();
			String label = concept.getName();
			Point p = concept.getPoint();
			// Saved entries with an empty name are dropped by addConcept.
			addConcept(label, p.x, p.y);
		}

		// Links
		e = linkStore.elements();        
		while(e.hasMoreElements()) {
			ConceptLinkLayoutInfo linkLayout = (ConceptLinkLayoutInfo)e.nextElement();
			String label1 = linkLayout.getStartNode();
			String label2 = linkLayout.getEndNode();
			// Endpoints are resolved by label, so each must match a node loaded above. With
			// duplicate labels, the first node wins.
			ConceptMapNode node1 = getConcept(label1);
			ConceptMapNode node2 = getConcept(label2);
			String linkLabel = linkLayout.getName();
			// A link whose endpoint cannot be found is skipped with a message, and loading goes
			// on.
			if(node1 == null || node2 == null) {
				System.err.println(unmask(""));
				continue;
			}
			                      
			ConceptMapLink link = new ConceptMapLink(parent, node1, node2);
			// Only types 1 and 2 are copied; any other saved value leaves the link's default type.
			if(linkLayout.getType() == 1) {
				link.setType(1);
			}
			else if(linkLayout.getType() == 2) {
				link.setType(2);
			}

			if (linkLabel != null)
				link.setLabel(linkLabel);
            // Registering the link with both nodes lets dragging either one update it and lets
            // removeConcept find it.
            node1.addLink(link);
			node2.addLink(link);
			addLink(link);	
		}
		this.repaint();
		adjustScrollbars();        
	}
	            
	// Remove a concept node and its links
	public void removeConcept(ConceptMapNode concept) {		
		
		// Remove all the links from the concept to remove		
		Vector links = concept.getLinks();
		while (links.size() > 0) {
			Enumeration e = links.elements();
			while (e.hasMoreElements()) {
				ConceptMapLink link = (ConceptMapLink) e.nextElement();
				links.removeElement(link);
				String linkLabel = link.getLabel();
				// Make sure the link has a label before attempting to
                // remove from concept map		
				if (linkLabel != null && !linkLabel.equals("")) {
					conceptMap.removeLink(link.getLabel());
				}
				removeLink(link);
            }
		}
		// Clearing the selection first keeps no highlight reference to a node that is leaving the
		// map.
		if (selected == concept) selected = null;
		conceptVector.removeElement(concept);
		conceptMap.removeConcept(concept.getLabel());
		this.repaint();
	}

	// Remove a link
	public void removeLink(ConceptMapLink link) {
		
		ConceptMapNode concept1 = link.getStartNode();
		ConceptMapNode concept2 = link.getEndNode();
		
		concept1.removeLink(link);
		concept2.removeLink(link);
		
		linkVector.removeElement(link);

        String linkLabel = link.getLabel();
        		
        // Make sure the link has a label before attempting to
        // remove from concept map		
        if (linkLabel != null && !linkLabel.equals("")) {				
        	conceptMap.removeLink(link.getLabel());
        }
		
		this.repaint();
	}

	// Return the node or link at a given location, or the map itself
	public Component getComponentAt(Point p) {		
		Enumeration e = conceptVector.elements();

		while(e.hasMoreElements()) {
			ConceptMapNode concept = (ConceptMapNode)e.nextElement();
			if(concept.getBounds().contains(p)) {
				return concept;
			}
		}
		e = linkVector.elements();
		while(e.hasMoreElements()) {
			ConceptMapLink conceptLink = (ConceptMapLink)e.nextElement();
			if(conceptLink.getBounds().contains(p) && conceptLink.isNear(p)) {
				return conceptLink;
            }
		}
            
		return this;
	}

	// Clear the indication of any selected component
	public void clearSelected() {
			
		if(selected != null) {

			// Anything selected that is not a node is cast as a link.
			if(selected instanceof ConceptMapNode) {
				((ConceptMapNode)selected).setHighlight(false);
			}        
	        else {
				((ConceptMapLink)selected).setHighlight(false);
			}        
	            
			selected = null;
			this.repaint();
		}
		
		// Reindicate the selected nodes
		for(int i = 0; i < selectedNodes.size(); i++) {
			((ConceptMapNode)selectedNodes.elementAt(i)).setHighlight(true);
		}
	}

	// Set the position of a new node at a suitable location
	public void setPosition(ConceptMapNode newNode) {
		Point p = newNode.getLocation();
		Dimension d = this.getSize();
		int ls = 5;
		int x_min, x_max, y_min, y_max;
		x_min = ls + newNode.getWidth()/2;
		y_min = ls + newNode.getHeight()/2;
		x_max = d.width - x_min*2;
		y_max = d.height - y_min*2;

		if (p.x < x_min || p.y < y_min) {
			p.x = x_min;
			p.y = y_min;
			newNode.setLocation(p.x, p.y);                                
		}
        
		while (posConflicts(newNode)) {
			// The node must be moved now
			if (p.x + newNode.getWidth() < x_max) {
				p.x = p.x + newNode.getWidth();
			} else {
				p.x = x_min;
				p.y += newNode.getHeight();
			}        
			newNode.setLocation(p.x, p.y);            
		}
	}

	// Conflicts between a new node and those previously placed
	private boolean posConflicts(ConceptMapNode newNode) {
		Point newPoint = newNode.getLocation();
		Enumeration e = conceptVector.elements();

		while(e.hasMoreElements()) {
			ConceptMapNode oldNode = (ConceptMapNode)e.nextElement();
			Point oldPoint = oldNode.getLocation();                    
			int minXDist = oldNode.getWidth()/2 + newNode.getWidth()/2;                            
			int minYDist = oldNode.getHeight()/2 + newNode.getHeight()/2;                            
			int xDist = Math.abs(oldPoint.x - newPoint.x);                            
			int yDist = Math.abs(oldPoint.y - newPoint.y);

			if(newNode != oldNode) {
				if(minYDist < yDist || minXDist < xDist) {
                        continue;
                    }                        
				return true;
			}
		}
		return false;
	}

	// Adjust the map scrollbars
	public void adjustScrollbars() {            
		Point p;
		int x, y, w, h;
		Dimension d = new Dimension(0, 0);
		for(int i = 0; i < conceptVector.size(); i++) {
			ConceptMapNode concept = (ConceptMapNode)conceptVector.elementAt(i);
			p = concept.getLocation();
			x = p.x;
			y = p.y;
			w = concept.getWidth();
			h = concept.getHeight();
			d.width = Math.max(x+w, d.width);
			d.height = Math.max(y+h, d.height);
		}
		this.setPreferredSize(d);
		parent.mapScroller.revalidate();
	}

	// Paint method
	public void update(Graphics g) {
		Dimension d = this.getSize();
		
		g.setColor(Color.white);
		g.fillRect(0,0,d.width, d.height);

		// Draw links
		Enumeration e = linkVector.elements();
		while(e.hasMoreElements()) {
			ConceptMapLink link = (ConceptMapLink)e.nextElement();
			link.update(g);
		}
		// Draw concepts
		e = conceptVector.elements();
		while(e.hasMoreElements()) {
			ConceptMapNode concept = (ConceptMapNode)e.nextElement();
			concept.update(g);
		}
		// Draw temporary link
		if(drawTempLink) {
			g.setColor(Color.red);
			g.drawLine(tempLinkStart.x, tempLinkStart.y, tempLinkEnd.x, tempLinkEnd.y);
		}
		g.drawRect(0,0,d.width,d.height);
	}

	/**
	 * paint delegates to update so both repaint paths draw the same picture.
	 */
	public void paint(Graphics g) {
		update(g);
	}

	// Create a printable object to print the component,
    // spread over as many pages as it needs.
	public Printable getPrintable() {
			return new Printable() {
				public int print(Graphics g, PageFormat pf, int page) {

					// Returning 1 equals Printable.NO_SUCH_PAGE. maxNumPage keeps the last job's
					// count, but page 0 always passes because the count is at least 1.
					if (page >= maxNumPage) {
						// We are done
						currentPage = -1;
						return 1;
					} else if (page != currentPage) {
						currentPage = page;
						// We are starting a new page
						int pw = (int)pf.getImageableWidth();
						int ph = (int)pf.getImageableHeight();
						int w = MapArea.this.getWidth();
						int h = MapArea.this.getHeight();
						
						int numxpages = Math.max((int)Math.ceil((double)w/(double)pw), 1);
						int numypages = Math.max((int)Math.ceil((double)h/(double)ph), 1);
                        maxNumPage = numxpages*numypages;
                        
						int ix = page % numxpages;
						int iy = page / numxpages;

						xCoord = ix * pw;
						yCoord = iy * ph;

						int wc = Math.min(pw, w - xCoord);
						int hc = Math.min(ph, h - yCoord);                        

					} // End new page

					// Move the (0, 0) to the appropriate position for the page
					g.translate((int)(pf.getImageableX()-xCoord),
								(int)(pf.getImageableY()-yCoord));
					g.setFont(ConceptMapper.plainFont);
					MapArea.this.update(g);
					System.gc();                                                         
					return PAGE_EXISTS;                                        
				}
            };
	} // End getPrintable()
                                    
	/**
	 * Returns early if nothing is grouped. Otherwise it clears every node's highlight, not only
	 * the grouped ones, which also unhighlights a selected single node.
	 */
	private void clearSelectedNodes() {
		if(selectedNodes.size() == 0) return;
		for(int i = 0; i < conceptVector.size(); i++) {
			((ConceptMapNode)conceptVector.elementAt(i)).setHighlight(false);
		}
		selectedNodes.removeAllElements();
	}

	/**
	 * Toggles membership: a first call adds the node and highlights it, and a second call removes
	 * it and clears the highlight.
	 */
	private void addSelectedNode(ConceptMapNode node) {
		boolean contains = selectedNodes.contains(node);
		if(!contains) {
			node.setHighlight(true);
			selectedNodes.addElement(node);
		}
		else {
			node.setHighlight(false);
			selectedNodes.removeElement(node);
		}
	}

	// Mouse adapter class
	private static class MouseHandler extends MouseAdapter {
		private final MapArea mapArea;
		
		MouseHandler(MapArea a) { mapArea = a; }
		
		/**
		 * Only a left double-click acts here, opening the properties dialog through the parent's
		 * callback. Single clicks are handled by press and release.
		 */
		public void mouseClicked(MouseEvent e) {

			Point p = e.getPoint();
			Component selected = mapArea.getComponentAt(p);

			if(SwingUtilities.isLeftMouseButton(e))
			{
				if(e.getClickCount() == 2) {					
					mapArea.setActionCommand(unmask(""));                                                        
					mapArea.parent.mapCallback.showProperties();					
				}
			}
		}

		/**
		 * oldX/oldY are recorded first so a following drag measures from the press point. A left
		 * press on a node keeps the group only when Ctrl is down and the current single selection
		 * is not a link; every other press clears both selections.
		 */
		public void mousePressed(MouseEvent e) {

			Point p = e.getPoint();            
			Component selected = mapArea.getComponentAt(p);            
			// Oldx and oldy used for drag algorithms
			mapArea.oldX = p.x;
			mapArea.oldY = p.y;

			if(SwingUtilities.isLeftMouseButton(e))
			{
				if(selected instanceof ConceptMapNode) {
					if(!e.isControlDown() || mapArea.selected instanceof ConceptMapLink) {
						mapArea.clearSelected();
						mapArea.clearSelectedNodes();
						mapArea.repaint();
					}
				}
				else {
					mapArea.clearSelected();
					mapArea.clearSelectedNodes();
					mapArea.repaint();
				}
			}
			else {
				mapArea.clearSelected();
				mapArea.clearSelectedNodes();
				mapArea.repaint();
			}

			// A right press stores its location for the popup actions, selects the node or link
			// under it, shows the matching popup, and returns before any left-button handling.
			if(SwingUtilities.isRightMouseButton(e))
			{
				mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				mapArea.repaint();
				mapArea.xLoc = p.x;
				mapArea.yLoc = p.y;

				if(selected instanceof ConceptMapNode) {
                    mapArea.clearSelected();
                    mapArea.selected = selected;
                    ((ConceptMapNode)mapArea.selected).setHighlight(true);
                    mapArea.repaint();
                    mapArea.conceptPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                }
                else if(selected instanceof ConceptMapLink) {
                	mapArea.clearSelected();
                	mapArea.selected = selected;
                	((ConceptMapLink)mapArea.selected).setHighlight(true);
                	mapArea.repaint();
                	mapArea.linkPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                }
                else {
                	mapArea.mapPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                }                
                return;
			}

			Cursor defaultCursor = mapArea.getCursor();
			Cursor linkCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

            // The pressed node becomes the single selection. It joins the group when the group is
            // empty or Ctrl is down; a Ctrl press on a node already in the group removes it
            // instead.
            if(selected instanceof ConceptMapNode) {
                if(SwingUtilities.isLeftMouseButton(e)) {
                	ConceptMapNode concept = (ConceptMapNode)selected;
                    mapArea.selected = concept;
                    										
                    // Add this component possibly
                    if(mapArea.selectedNodes.size() == 0) {
                    	mapArea.addSelectedNode(concept);
                    }                    
                    else if(mapArea.selectedNodes.size() > 0 && e.isControlDown()) {
                        mapArea.addSelectedNode(concept);
                    }
                    mapArea.repaint();
                }
            }
            else if(selected instanceof ConceptMapLink) {
            	if(SwingUtilities.isLeftMouseButton(e)) {
                    mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    mapArea.repaint();
                    mapArea.clearSelected();
                    mapArea.selected = selected;
                    ((ConceptMapLink)mapArea.selected).toggleHighlight();
                    mapArea.repaint();
                }
            }
            else if(selected instanceof MapArea) {            	                    
               	if(mapArea.getCursor() == linkCursor) {
               		if(mapArea.actionCommand.equals(unmask(""))) {
               			mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                            
               			mapArea.xLoc = p.x;
               			mapArea.yLoc = p.y;
               			mapArea.parent.editCallback.paste();
               			mapArea.repaint();
               			return;
               		}
               	}                
                if(mapArea.selected != null) {
                	mapArea.clearSelected();                    
                	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                    
                	mapArea.repaint();                    
                	return;
                }                
                mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                
                mapArea.repaint();
            }
		}

		/**
		 * A link is created only when a left release lands on a node in crosshair mode, the press
		 * selected another node, and no link joins the two in either direction. Every other path
		 * resets the cursor and hides the rubber band.
		 */
		public void mouseReleased(MouseEvent e) {

			Point p = e.getPoint();
			Component selected = mapArea.getComponentAt(p);

			if(selected instanceof ConceptMapNode) {
				if(SwingUtilities.isLeftMouseButton(e))
				{

					Cursor defaultCursor = mapArea.getCursor();
					if(defaultCursor.getType() == Cursor.CROSSHAIR_CURSOR) {

						ConceptMapNode concept1;
						if(mapArea.selected instanceof ConceptMapNode)
							concept1 = (ConceptMapNode)mapArea.selected;
						else {							
							mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							mapArea.drawTempLink = false;
							mapArea.repaint();
							return;
						}                    

						ConceptMapNode concept2 = (ConceptMapNode)selected;
						
                        if(concept1 == null) {
							mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							mapArea.drawTempLink = false;
							mapArea.repaint();
							return;
						}
						else if(concept2 == null) {
							mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							mapArea.drawTempLink = false;
							mapArea.repaint();
							return;
						}

						if(concept1.equals(concept2)) {							
							mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							mapArea.drawTempLink = false;
							mapArea.repaint();
							return;
						}
                        
                        // Links are matched in both directions, so with A–B present, B–A is
                        // refused whatever its type, and an error dialog is shown.
                        boolean exists = linkExists(concept1.getLabel(), concept2.getLabel());                        
                        if(exists) {
							JOptionPane.showMessageDialog(mapArea.parent, 
							unmask("") + concept1.getLabel() +
							unmask("") + concept2.getLabel() + "", 
							unmask(""),
							JOptionPane.ERROR_MESSAGE);
                            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            mapArea.drawTempLink = false;
	                    	mapArea.repaint();
	                        return;
                        }
                        else {
                            mapArea.drawTempLink = false;     
                        }                        

                        Point startPoint = concept1.getLocation();
                        Point endPoint = concept2.getLocation();
                        ConceptMapLink link = new ConceptMapLink(mapArea.parent, concept1, concept2);
                        // The current action command decides the type: one value gives type 1,
                        // another gives type 2, and any other keeps the link's default.
                        if(mapArea.actionCommand.equals(unmask(""))) {
                        	link.setType(1);
                        }
                        else if(mapArea.actionCommand.equals(unmask(""))) {
                        	link.setType(2);
                        }                        
                        // The link is registered with both endpoints before addLink, which
                        // repaints and sets the modified flag.
                        concept1.addLink(link);
                        concept2.addLink(link);
	                    mapArea.addLink(link);
	                    mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	                    mapArea.repaint();
	                    return;                                                                    
					}
					else {
                        mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        mapArea.drawTempLink = false;                        
					}
				}
                else {
                    mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    mapArea.drawTempLink = false;
                }               
			}
			else {
                mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                mapArea.drawTempLink = false;
			}
            mapArea.repaint();            
		}

		/**
		 * Compares by label rather than identity, so distinct nodes that share a label count as
		 * the same.
		 */
		public boolean linkExists(String label1, String label2)
		{								
			Enumeration e = mapArea.linkVector.elements();                    
			while(e.hasMoreElements())
			{
				ConceptMapLink link = (ConceptMapLink)e.nextElement();
				ConceptMapNode node1 = link.getStartNode();
				ConceptMapNode node2 = link.getEndNode();
				if(node1.getLabel().equals(label1) && node2.getLabel().equals(label2))
					return true;                            
				else if(node1.getLabel().equals(label2) && node2.getLabel().equals(label1))
					return true;				
			}
			return false;
		}

		// Reveals a masked string literal
		private static String unmask(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 37; break;
					case 1: key = 117; break;
					case 2: key = 115; break;
					case 3: key = 67; break;
					default: key = 126; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars);
		}
	}
	
	private static class MouseMotionHandler extends MouseMotionAdapter {
		private final MapArea mapArea;
		
		MouseMotionHandler(MapArea a) {mapArea = a;}
		
		/**
		 * In crosshair mode a drag only draws the rubber band; if no node is selected, it leaves
		 * crosshair mode instead.
		 */
		public void mouseDragged(MouseEvent e) {
			int x = e.getX(); int y = e.getY();
			Cursor defaultCursor = mapArea.getCursor();           
			if(defaultCursor.getType() == Cursor.CROSSHAIR_CURSOR) {				
				if(mapArea.selected instanceof ConceptMapNode) {
					mapArea.drawTempLink = true;
					Point p = ((ConceptMapNode)mapArea.selected).getLocation();
					mapArea.tempLinkStart = p;
					mapArea.tempLinkEnd = new Point(x, y);
					mapArea.repaint();
					return;
				}
				else {
					mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}			
                        
			// A drag that did not start on a node does nothing.
			if(!(mapArea.selected instanceof ConceptMapNode)) {                            
				return;
			}

			if(SwingUtilities.isLeftMouseButton(e)) {                                
				ConceptMapNode concept = (ConceptMapNode)mapArea.selected;

				// Check to see if the selected node is part of set of nodes
				// being dragged.
				boolean contains = mapArea.selectedNodes.contains(mapArea.selected);

				// A dragged node outside the group replaces the group, or joins it when Ctrl is
				// down.
				if(!contains) {
					if(!e.isControlDown()) mapArea.clearSelectedNodes();
					mapArea.addSelectedNode(concept);
				}
                                
				// Move the concept nodes. Links will follow.
				for(int i = 0; i < mapArea.selectedNodes.size(); i++) {
					concept = (ConceptMapNode)mapArea.selectedNodes.elementAt(i);
					Point p2 = concept.getLocation();
					concept.setLocation(p2.x + (x - mapArea.oldX), p2.y + (y - mapArea.oldY));

					// Set link locations as well as nodes
					Vector links = concept.getLinks();
					Enumeration e2 = links.elements();
					while(e2.hasMoreElements()) {
						ConceptMapLink link = (ConceptMapLink)e2.nextElement();
						link.setLocation();
					}
				}
				mapArea.repaint();
				// Updating the stored position makes the next delta incremental; without it, each
				// event would add the whole distance since the press again.
				mapArea.oldX = x;
				mapArea.oldY = y;
				mapArea.parent.isModified = true;
			}
		}                
	}

	/**
	 * Recomputes the preferred size whenever the canvas is resized.
	 */
	private static class ComponentHandler extends ComponentAdapter {
		
		private final MapArea mapArea;
		
		ComponentHandler(MapArea a) {mapArea = a;}
		
		public void componentResized(ComponentEvent evt) {			
			mapArea.adjustScrollbars();			
		}
	}

	/**
	 * Items without setActionCommand pass their label text as the action command their listener
	 * receives. One item goes to the edit callback; the rest go to the map callback.
	 */
	private JPopupMenu createMapPopup() {
		
		JPopupMenu popup = new JPopupMenu(unmask(""));
		popup.setFont(parent.plainFont);
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);

		JMenuItem item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		popup.add(item);

		JMenu subpopup = new JMenu(unmask(""));
		subpopup.setFont(parent.plainFont);
		subpopup.setBackground(parent.backgroundColor);
		subpopup.setForeground(parent.foregroundColor);
		
		item = new JMenuItem(unmask(""));                	
		item.addActionListener(parent.mapCallback);                
		item.setFont(parent.plainFont);                               
		item.setForeground(parent.foregroundColor);
		item.setBackground(parent.backgroundColor);
		subpopup.add(item);
		
		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);                
		subpopup.add(item);

		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
              
		subpopup.add(item);
		popup.add(subpopup);
		
		popup.addSeparator();
		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.editCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		popup.add(item);
		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		popup.add(item);
		
		return popup;
	}

	/**
	 * Three items go to the edit callback and, after a separator, one goes to the map callback.
	 */
	private JPopupMenu createConceptPopup() {
		
		JPopupMenu popup = new JPopupMenu(unmask(""));
		popup.setFont(parent.plainFont);
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);

		JMenuItem item = new JMenuItem(unmask(""));		
		item.addActionListener(parent.editCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
        popup.add(item);

		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.editCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
        popup.add(item);

		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.editCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
        popup.add(item);

        popup.addSeparator();
		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
        popup.add(item);

        return popup;
	}

	/**
	 * The three submenu items set explicit action commands, separate from their labels, before the
	 * map callback is attached.
	 */
	private JPopupMenu createLinkPopup() {
		JPopupMenu popup = new JPopupMenu(unmask(""));                
		popup.setFont(parent.plainFont);
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);
		JMenu subpopup = new JMenu(unmask(""));
		subpopup.setFont(parent.plainFont);
		subpopup.setBackground(parent.backgroundColor);
		subpopup.setForeground(parent.foregroundColor);
		JMenuItem item = new JMenuItem(unmask(""));
		item.setActionCommand(unmask(""));                                
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);              
		subpopup.add(item);       		
		item = new JMenuItem(unmask(""));
		item.setActionCommand(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		subpopup.add(item);
		item = new JMenuItem(unmask(""));
		item.setActionCommand(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
              
		subpopup.add(item);
		popup.add(subpopup);
		popup.addSeparator(); 
		item = new JMenuItem(unmask(""));                
		item.addActionListener(parent.editCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		popup.add(item);
		popup.addSeparator();
		item = new JMenuItem(unmask(""));
		item.addActionListener(parent.mapCallback);
		item.setFont(parent.plainFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		popup.add(item);

		return popup;
	}

	// Reveals a masked string literal
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 28; break;
				case 1: key = 63; break;
				case 2: key = 105; break;
				case 3: key = 81; break;
				default: key = 2; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
