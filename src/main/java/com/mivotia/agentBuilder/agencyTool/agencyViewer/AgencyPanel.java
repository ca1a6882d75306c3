package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.engine.OptionList;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.Perception;
import com.mivotia.agentBuilder.agent.profile.AgentNode;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.Printable;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The diagram of a running agency: a node for each agent (icon, name and
 * state) and an edge for each message between two agents, fading over time.
 * Nodes are selected and dragged with the mouse; a right click opens the
 * agent's control menu.
 */
public class AgencyPanel extends JPanel implements Runnable
{
	/** The agency tool's own communications. */
	static Perception commSystem;

	/** the AgentRuntimeNodes of the agency's agents */
	Vector agentNodeVector = new Vector();
	/** the messages sent to the agents when the agency runs */
	Vector runtimeMessages = new Vector();
	/** agent name to MessageHistoryDialog */
	Hashtable messageDialogs = new Hashtable();
	MessageHandler readMessages;

	/**
	 * Index into agentNodeVector of the selected node, or -1 for none; anything that empties or
	 * reorders the vector must reset it.
	 */
	int selected = -1;
	int oldX, oldY;
	int clipX, clipY;
	int maxPageNum = 1;
	int lastPageNum = -1;
	/** 0 stopped, 1 registering, 2 running */
	int currentMode = 0;
	boolean dragged = false;
	boolean isModified = false;

	private static final int NODE_WIDTH = 80;
	private static final int ICON_SIZE = 32;
	private static final int MARGIN = 20;
	private static final long FADE_STEP_MILLIS = 100;

	private AgencyViewer parent;
	private AgencyInfo agencyInfo;
	/** agent name to RuntimeStatus */
	private Hashtable runtimeStatusTable = new Hashtable();
	private Vector edges = new Vector();
	private boolean printerMode = false;
	private Thread animator;
	private JPopupMenu agentMenu;

	public AgencyPanel(AgencyViewer parent)
	{
		this.parent = parent;
		setBackground(Color.white);
		addMouseListener(new AgencyPanel$MouseHandler(this));
		addMouseMotionListener(new AgencyPanel$MouseMotionHandler(this));
		addComponentListener(new AgencyPanel$ComponentHandler(this));
	}

	public void setAgencyInfo(AgencyInfo info)
	{
		agencyInfo = info;
	}

	public AgencyInfo getAgencyInfo()
	{
		return agencyInfo;
	}

	/** A node and a RuntimeStatus for each agent of the agency, at its place in the agency. */
	public void loadAgency(AgencyInfo info)
	{
		reset();
		setAgencyInfo(info);
		String[] agents = info.getAgentList();
		// An agent whose profile can't be read, or is missing, is skipped, so node indices need
		// not match positions in the agent list.
		for (int i = 0; i < agents.length; i++) {
			AgentProfileInfo profile;
			try {
				profile = (AgentProfileInfo) parent.getAgentStore().getInfo(agents[i]);
			} catch (StoreException e) {
				System.err.println(agents[i] + ": " + e.getMessage());
				continue;
			}
			if (profile == null)
				continue;
			AgentNode node = profile.getNode(info.getName());
			// An agent with no place in this agency gets a grid position from its list index, five
			// to a row, 100 pixels apart: index 7 lands in column 2, row 1, at (220, 120).
			if (node == null)
				node = new AgentNode(agents[i], info.getName(),
						MARGIN + (i % 5) * (NODE_WIDTH + MARGIN),
						MARGIN + (i / 5) * (NODE_WIDTH + MARGIN), profile.getIconFile());
			agentNodeVector.addElement(new AgentRuntimeNode(node, profile.getIconFile()));
			runtimeStatusTable.put(agents[i], new RuntimeStatus(agents[i]));
		}
		adjustScrollbars();
		repaint();
	}

	public void reset()
	{
		agentNodeVector.removeAllElements();
		runtimeMessages.removeAllElements();
		messageDialogs.clear();
		runtimeStatusTable.clear();
		edges.removeAllElements();
		// The old index would point into the emptied vector.
		selected = -1;
		isModified = false;
		repaint();
	}

	/** Sizes the panel to hold every node, so that its scroll pane shows them. */
	public void adjustScrollbars()
	{
		Dimension size = new Dimension(0, 0);
		for (int i = 0; i < agentNodeVector.size(); i++) {
			AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(i);
			// Each node needs its 80-pixel width plus a margin across, and its 32-pixel icon, two
			// text lines and a margin down; with no nodes the size is 0 by 0.
			size.width = Math.max(size.width, node.X + NODE_WIDTH + MARGIN);
			size.height = Math.max(size.height, node.Y + ICON_SIZE + 3 * MARGIN);
		}
		setPreferredSize(size);
		revalidate();
	}

	/** Starts fading the edges; a second call leaves the running animation alone. */
	public synchronized void start()
	{
		if (animator == null) {
			animator = new Thread(this, "AgencyPanel");
			// A daemon thread, so the animation never keeps the JVM alive.
			animator.setDaemon(true);
			animator.start();
		}
	}

	public synchronized void stop()
	{
		// The run loop sees it is no longer the animator and ends within one 100 ms step; a start
		// before then makes a new thread beside it.
		animator = null;
	}

	public void run()
	{
		while (Thread.currentThread() == animator) {
			fadeEdges();
			try {
				Thread.sleep(FADE_STEP_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Each step an edge grows older; an edge whose time is up is dropped. */
	void fadeEdges()
	{
		synchronized (edges) {
			// Walking backwards keeps a removal from skipping the next edge; the lock on edges
			// keeps paintComponent from seeing the vector mid-change.
			for (int i = edges.size() - 1; i >= 0; i--) {
				Edge edge = (Edge) edges.elementAt(i);
				if (--edge.lasttime <= 0)
					edges.removeElementAt(i);
			}
		}
		repaint();
	}

	/** Writes the nodes that were moved back to their agents' profiles. */
	public void saveAgency()
	{
		for (int i = 0; i < agentNodeVector.size(); i++) {
			AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(i);
			// Only moved nodes are written; a store failure is logged and the other nodes are
			// still saved, and isModified is cleared either way.
			if (!node.isChanged())
				continue;
			try {
				AgentProfileInfo profile = (AgentProfileInfo) parent.getAgentStore().getInfo(node.name);
				profile.putNode(node.generateAgentNode());
				profile.save();
			} catch (StoreException e) {
				System.err.println(node.name + ": " + e.getMessage());
			}
		}
		isModified = false;
	}

	public void displayAgentProperties()
	{
		if (selected < 0)
			return;
		AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(selected);
		try {
			AgentProfileInfo profile = (AgentProfileInfo) parent.getAgentStore().getInfo(node.name);
			new AgentPropertiesDialog(parent, profile, parent.getRepository()).setVisible(true);
		} catch (StoreException e) {
			ErrorDialog.show(parent, e.getMessage(), e);
		}
	}

	/** Selects the node at the point, if any; with the right button, opens its menu. */
	public void findSelectedNode(int x, int y, boolean rightButton)
	{
		// A click off every node clears the selection.
		selected = -1;
		// Searched from the last node, the one painted on top, so it wins where nodes overlap; the
		// hit box is 80 wide and 72 high, icon plus two text lines.
		for (int i = agentNodeVector.size() - 1; i >= 0; i--) {
			AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(i);
			if (x >= node.X && x < node.X + NODE_WIDTH && y >= node.Y && y < node.Y + ICON_SIZE + 2 * MARGIN) {
				selected = i;
				break;
			}
		}
		if (rightButton && selected != -1)
			getAgentMenu().show(this, x, y);
		repaint();
	}

	private JPopupMenu getAgentMenu()
	{
		// Built once; every item acts, through the shared callback, on whichever agent is then
		// selected.
		if (agentMenu == null) {
			AgentControlPanelCallback callback = new AgentControlPanelCallback(parent);
			agentMenu = new JPopupMenu();
			String[] labels = {"Run Agent", "Reset", "Stop", "Message History..."};
			for (int i = 0; i < labels.length; i++) {
				JMenuItem item = new JMenuItem(labels[i]);
				item.addActionListener(callback);
				agentMenu.add(item);
			}
			JCheckBoxMenuItem pause = new JCheckBoxMenuItem("Pause");
			pause.addItemListener(callback);
			agentMenu.add(pause);
		}
		return agentMenu;
	}

	/** Sets the agency's mode and enables the viewer's Exec items to match. */
	public void setAgencyMode(int mode)
	{
		currentMode = mode;
		// Mode 0 allows only register; mode 1 run all, begin and stop; mode 2 stop, pause and
		// reset.
		parent.register.setEnabled(mode == 0);
		parent.runAll.setEnabled(mode == 1);
		parent.begin.setEnabled(mode == 1);
		parent.stop.setEnabled(mode != 0);
		parent.pause.setEnabled(mode == 2);
		parent.reset.setEnabled(mode == 2);
	}

	/** The agency tool's communications, and the handler that reads their messages. */
	public void perceptionInit()
	{
		// One communications system, static, serves every panel in the JVM and is made once; if
		// making it fails, no message handler is started.
		if (commSystem == null) {
			try {
				commSystem = new Perception(agencyInfo.getAgencyToolAgentInfo());
			} catch (Exception e) {
				System.err.println(e);
				return;
			}
		}
		// The old handler is stopped first so that only one thread reads the agency tool's
		// messages.
		if (readMessages != null)
			readMessages.stopThread();
		readMessages = new MessageHandler(parent);
		readMessages.start();
	}

	public void handleRunAllAgents()
	{
		for (int i = 0; i < agentNodeVector.size(); i++)
			runAgent(((AgentRuntimeNode) agentNodeVector.elementAt(i)).name);
	}

	public void handleRunSelectedAgent()
	{
		if (selected >= 0)
			runAgent(((AgentRuntimeNode) agentNodeVector.elementAt(selected)).name);
	}

	/** Generates the agent's definition file and starts its engine in agency mode. */
	private void runAgent(String agentName)
	{
		try {
			AgentProfileInfo info = (AgentProfileInfo) parent.getAgentStore().getInfo(agentName);
			AgentProfile profile = info.getAgentProfile();
			File file = new File(profile.getLastRadlFileLocation());
			// A profile with no last location gets a fresh temporary file; a definition that is
			// not correct is not run, and no message is shown.
			if (profile.getLastRadlFileLocation().length() == 0)
				file = File.createTempFile(agentName, ".radl");
			if (!profile.generateAgentDefinition(file, parent.getAgencyStore()).isCorrect())
				return;
			OptionList options = new OptionList(profile.getEngineOptionList().toString());
			options.setRadlFile(file);
			options.setAgencyMode(true);
			Shared.exec(options);
		} catch (Exception e) {
			ErrorDialog.show(parent, e.getMessage(), e);
		}
	}

	public AgentRuntimeNode getRuntimeNode(String agentName)
	{
		for (int i = 0; i < agentNodeVector.size(); i++) {
			AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(i);
			if (node.name.equals(agentName))
				return node;
		}
		return null;
	}

	public RuntimeStatus getRuntimeStatus(String agentName)
	{
		return (agentName == null) ? null : (RuntimeStatus) runtimeStatusTable.get(agentName);
	}

	/** The agency's message buffer size; 0 before an agency is loaded. */
	public int getBufferSize()
	{
		return (agencyInfo == null) ? 0 : agencyInfo.getBufferSize();
	}

	public void setBufferSize(int size)
	{
		if (agencyInfo != null)
			agencyInfo.setBufferSize(size);
		isModified = true;
	}

	/** A message went from sender to receiver: an edge between them, and their counts. */
	public void fireEdge(String sender, String receiver)
	{
		AgentRuntimeNode from = getRuntimeNode(sender);
		AgentRuntimeNode to = getRuntimeNode(receiver);
		// A message naming an agent not in the diagram draws nothing and changes no counts.
		if (from == null || to == null)
			return;
		from.sent++;
		to.received++;
		edges.addElement(new Edge(from, to, true));
		repaint();
	}

	/** A message for the agents when the agency runs; its receiver has registered. */
	public void addRuntimeMessage(KqmlMessage message)
	{
		// The message is kept even when its receiver has no node.
		runtimeMessages.addElement(message);
		AgentRuntimeNode node = getRuntimeNode(message.getReceiver());
		if (node != null)
			node.setState(AgentRuntimeNode.REGISTERED);
		repaint();
	}

	public Printable getPrintable()
	{
		return new AgencyPanelPrinter(this);
	}

	/** The next paint is for the printer: no background and no selection. */
	public void setPrinterMode()
	{
		printerMode = true;
	}

	public void paintComponent(Graphics g)
	{
		boolean printing = printerMode;
		// Cleared at once, so only this one paint is for the printer.
		printerMode = false;
		// Without the super call the background is left unfilled.
		if (!printing)
			super.paintComponent(g);

		// Edges are drawn before nodes so the icons cover the line ends; fireEdge's addElement
		// takes the same Vector lock and waits.
		synchronized (edges) {
			for (Enumeration e = edges.elements(); e.hasMoreElements();) {
				Edge edge = (Edge) e.nextElement();
				// As lasttime counts down the red pales: 50 or more gives pure red, 10 gives shade
				// 160, and 1, the last painted step, gives 196.
				int shade = Math.max(0, 200 - 4 * edge.lasttime);
				g.setColor(new Color(255, shade, shade));
				// Lines join the icon centres, 40 across and 16 down from each node's corner.
				int x1 = edge.from.X + NODE_WIDTH / 2, y1 = edge.from.Y + ICON_SIZE / 2;
				int x2 = edge.to.X + NODE_WIDTH / 2, y2 = edge.to.Y + ICON_SIZE / 2;
				g.drawLine(x1, y1, x2, y2);
				// A 7-pixel dot centred on the receiver's end when direction is true, otherwise on
				// the sender's.
				g.fillOval((edge.direction ? x2 : x1) - 3, (edge.direction ? y2 : y1) - 3, 7, 7);
			}
		}

		FontMetrics metrics = g.getFontMetrics();
		for (int i = 0; i < agentNodeVector.size(); i++) {
			AgentRuntimeNode node = (AgentRuntimeNode) agentNodeVector.elementAt(i);
			// (80 - 32) / 2 = 24 centres the icon in the node.
			int iconX = node.X + (NODE_WIDTH - ICON_SIZE) / 2;
			// An icon with no width, as when its image did not load, is drawn as a grey square
			// instead.
			if (node.agentImage != null && node.agentImage.getIconWidth() > 0)
				node.agentImage.paintIcon(this, g, iconX, node.Y);
			else {
				g.setColor(Color.lightGray);
				g.fillRect(iconX, node.Y, ICON_SIZE, ICON_SIZE);
			}
			g.setColor(Color.black);
			// getState must return a valid index into STATE_LABELS.
			String state = AgentRuntimeNode.STATE_LABELS[node.getState()];
			g.drawString(node.name, node.X + (NODE_WIDTH - metrics.stringWidth(node.name)) / 2,
					node.Y + ICON_SIZE + metrics.getAscent());
			g.drawString(state, node.X + (NODE_WIDTH - metrics.stringWidth(state)) / 2,
					node.Y + ICON_SIZE + metrics.getHeight() + metrics.getAscent());
			// The frame around the selected node is left out of printed pages.
			if (i == selected && !printing)
				g.drawRect(node.X, node.Y - 2, NODE_WIDTH - 1, ICON_SIZE + 2 * metrics.getHeight() + 4);
		}
	}
}
