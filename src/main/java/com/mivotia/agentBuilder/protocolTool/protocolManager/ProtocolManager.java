package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.protocolTool.protocolEditor.ProtocolEditor;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.StyledText;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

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

/** A GUI for managing the protocol definitions stored in
	{@link Repository Repositories}.
*/
public class ProtocolManager extends JPanel implements Observer {

	/** The menu bar for this GUI.
	*/
	private JMenuBar menubar;

	/** The width for this GUI.
	*/
	private final int WIDTH = 700;

	/** The height for this GUI.
	*/
	private final int HEIGHT = 450;

	/** The title of this ProtocolManager.
	*/
	private static final String TITLE = "";

	/** The label of the file menu.
	*/
	private static final String FILE_LABEL = "";

	/** The label of the edit menu.
	*/
	private static final String EDIT_LABEL = "";

	/** The label of the options menu.
	*/
	private final String OPTIONS_LABEL = ProtocolManager.decodeString("");

	/** The label of the tools menu.
	*/
	private static final String TOOLS_LABEL = "";

	/** The label of the windows menu.
	*/
	private static final String WINDOWS_LABEL = "";

	/** The label of the root node of the protocol tree.
	*/
	private static final String PROTOCOLS_LABEL = "";

	/** The label of the store location entry in the protocol
		description panel.
	*/
	private final String STORE_LOCATION_LABEL = ProtocolManager.decodeString("");

	/** The frame which contains this GUI.
	*/
	RSIJFrame frame;

	/** The GUI for editing protocol definitions.
	*/
	ProtocolEditor protocolEditor = null;

	/** The label of the protocol editor menu item.
	*/
	static final String PROTOCOL_EDITOR_LABEL = "";

	/** The label of the cut menu item.
	*/
	static final String CUT_LABEL = "";

	/** The label of the copy menu item.
	*/
	static final String COPY_LABEL = "";

	/** The label of the paste menu item.
	*/
	static final String PASTE_LABEL = "";

	/** The label of the delete menu item.
	*/
	static final String DELETE_LABEL = "";

	/** The label of the properties menu item.
	*/
	static final String PROPERTIES_LABEL = "";

	/** The label of the new protocol menu item.
	*/
	static final String NEW_PROTOCOL_LABEL = "";

	/** The label of the close menu item.
	*/
	static final String CLOSE_LABEL = "";

	/** The label used to quit the program.
	*/
	static final String QUIT_LABEL = "";

	/** The label of the protocol name in the protocol
		description panel.
	*/
	static final String PROTOCOL_NAME_LABEL = "";

	/** The label of the protocol description in the
		protocol description panel.
	*/
	static final String DESCRIPTION_LABEL = "";

	/** The label of the message ontologies in the
		protocol description panel.
	*/
	static final String ONTOLOGIES_LABEL = "";

	/** The JTextPane used to display protocol descriptions.
	*/
	JTextPane protocolDescription;

	/** The tree which stores protocol definitions.
	*/
	ProtocolStoreFolder protocolRoot;

	/** The JTree which shows the tree representation of the
		store of protocol definitions.
	*/
	ProtocolTree protocolTree;

	/** The repositories of protocols.  Used to browse and modify protocols.
	*/
	Repository[] repositories;

	/** Creates this ProtocolManager.
		@param frame		RSIJFrame
		@param repositories	Repository[]; the Repositories from which this ProtocolManager displays protocol definitions.
	*/
	public ProtocolManager(RSIJFrame frame, Repository[] repositories) {
		super();

		this.frame = frame;
		this.repositories = repositories;
		this.setBackground(frame.backgroundColor);

		menubar = new JMenuBar();
		menubar.setBackground(frame.backgroundColor);

		JMenu m;

		// Create the File menu
		m = this.createFileMenu();
		menubar.add(m);

		// Create the Edit menu
		m = this.createEditMenu();
		menubar.add(m);
        
		// Create the Option menu
		m = this.createOptionsMenu();
		menubar.add(m);
        
		// Create the Tools menu
		m = this.createToolsMenu();
		menubar.add(m);
        
		// Create the Window menu	
		WindowMenu wm = this.createWindowsMenu();
		menubar.add(wm);
        
		// Create the Help menu
		m = this.createHelpMenu();
		menubar.add(Box.createGlue());
		menubar.add(m);

		/*
		 * Create the body of this ProtocolManager,
		 *  a split pane that contains:
		 *     - the tree of protocols on the left
		 *     - the description panel on the right.
		*/
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		// -------------------------------------------------------------------
		//  Construct JTree
		// 
		this.protocolRoot = new ProtocolStoreFolder(this, PROTOCOLS_LABEL);
		this.protocolTree = new ProtocolTree(this, this.protocolRoot);
		JScrollPane spane1 = new JScrollPane(this.protocolTree);
		spane1.setBackground(frame.backgroundColor);
		spane1.setForeground(frame.foregroundColor);
		
		spane1.setPreferredSize(new Dimension(WIDTH/3, HEIGHT));
		spane1.setMinimumSize(new Dimension(0,0));
        
		// -------------------------------------------------------------------
		//  Construct JTextPane
		// 
		this.protocolDescription = new JTextPane();
		this.protocolDescription.setEditable(false);
		JScrollPane spane2  = new JScrollPane(this.protocolDescription);
		spane2.setBackground(frame.backgroundColor);
		spane2.setForeground(frame.foregroundColor);
		spane2.setMinimumSize(new Dimension(0,0));
		// -------------------------------------------------------------------
		//  Construct Split Pane
		//
		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		JSplitPane splitPane  = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,spane1, spane2); 
		
		splitPane.setBackground(frame.backgroundColor);
    
		splitPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		this.add(splitPane,c);
	}
    
	/** Returns the title of this ProtocolManager.
		@return String
	*/
	public String getTitle() {
		return ProtocolManager.TITLE;
	}

	/** Returns the menubar of this ProtocolManager.
	*/
    
	public JMenuBar getMenubar() {
		return menubar;
	}

	/** This method is invoked when the ProtocolStore has been modified.
		It reloads the tree.
	*/
	public void update(Observable stack, Object obj) {
		protocolTree.reload();
	}


	/** Shows the information for a protocol definition in the
		ProtocolManager's protocol description panel.
			@param info      ProtocolInfo
	*/
	public void showProtocolDescription(ProtocolInfo info) {
		String content[][] = {
			{ProtocolManager.PROTOCOL_NAME_LABEL, info.getName()},
			{ProtocolManager.DESCRIPTION_LABEL, info.getDescription()},
			{ProtocolManager.ONTOLOGIES_LABEL, vectorToString(info.getOntologies())},
			{STORE_LOCATION_LABEL, info.getStoreLocation()}
		};
		showDescription(content, protocolDescription);
	}

	/** Displays the properties of the protocol definition currently
		selected in the protocol tree.
	*/
	public void showProtocolProperties() {
		DefaultMutableTreeNode node = protocolTree.getSelected();
		if (node == null) {
			JOptionPane.showMessageDialog(frame,
							              ProtocolManager.decodeString(""),
							              ProtocolManager.decodeString(""),
							              JOptionPane.ERROR_MESSAGE
							             );
			return;
		}
		if (!(node instanceof ProtocolFolder)) {
			JOptionPane.showMessageDialog(frame,
							              ProtocolManager.decodeString(""),
							              ProtocolManager.decodeString(""),
							              JOptionPane.ERROR_MESSAGE
							             );
			return;
		}
		// Get the selected protocol
		ProtocolFolder pf = (ProtocolFolder)node;
		RepositoryFolder rf = (RepositoryFolder)pf.getParent();
		Repository rep = rf.getRepository();
		ProtocolInfo info;

		try {
			info = (ProtocolInfo)rep.getProtocolStore().getInfo(pf.getLabel());
		} catch(StoreException e) {
			e.printStackTrace();
			return;
		}
		
		// show dialog
		ProtocolPropertiesDialog ppd = new ProtocolPropertiesDialog(this,rep,info);
		ppd.setVisible(true);
		// change tree if protocol has been renamed
		info = ppd.getInfo();
		if (info!=null) {
			String oldName = ppd.getOldName();
			String newName = info.getName();
			if (!oldName.equals(newName))
				protocolTree.renameProtocol(pf,oldName,newName);
			
			showProtocolDescription(info);
		}		
	}

	/** Closes this ProtocolManager window.
	*/
	public void close() {
		frame.exit();
	}

	/** Entry point; does nothing.
	*/
	public static void main(String argv[]) {
	}

	/** Convenience method for formatting and displaying the
	information in the panels.
	*/
	private void showDescription(String content[][], JTextPane area) {
		DefaultStyledDocument doc = new DefaultStyledDocument(StyledText.STYLE_CONTEXT);
		try {
			for (int i=0; i<content.length; i++) {
				// print label
				doc.insertString(
					doc.getLength(),
					content[i][0]+"\n",
					StyledText.HEADER_STYLE
					);
				String textString;
				textString = content[i][1];
				if (textString==null) {
					doc.insertString(
						doc.getLength(),
						"\n",
						StyledText.NORMAL_STYLE
						);
				} else {
					textString = textString.trim();
					// if textString empty, print an empty line
					if (textString.length()>0) {
						doc.insertString(
							doc.getLength(),
							content[i][1]+ProtocolManager.decodeString(""),
							StyledText.NORMAL_STYLE
							);
					} else {
						doc.insertString(
							doc.getLength(),
							"\n",
							StyledText.NORMAL_STYLE
							);
					}
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		area.setDocument(doc);
	}

	/** Convenience method to turn a vector into a printable
		string, one element per line.
	*/
	private String vectorToString(Vector vec) {
		StringBuffer result = new StringBuffer();
		
		Enumeration vecEnum = vec.elements();
		if (vecEnum.hasMoreElements())
			result.append(vecEnum.nextElement()+"");
		while (vecEnum.hasMoreElements())
			result = result.append("\n"+vecEnum.nextElement());
		return result.toString();
	}

	/** Creates the File menu for this ProtocolManager.
	*/
	private JMenu createFileMenu() {
		// Set up the callback and menu. 
		FileCallback fileCallback = new FileCallback(this);
		JMenu fileMenu = new JMenu(ProtocolManager.FILE_LABEL, false);
		fileMenu.setMnemonic(ProtocolManager.FILE_LABEL.charAt(0)); 
		fileMenu.setFont(frame.boldFont);
		fileMenu.setBackground(frame.backgroundColor);
		fileMenu.setForeground(frame.foregroundColor);
		JMenuItem item;
        
		// Populate the File menu
		item = new JMenuItem(ProtocolManager.NEW_PROTOCOL_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		item.setActionCommand(ProtocolManager.NEW_PROTOCOL_LABEL);
		item.addActionListener(fileCallback);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		fileMenu.add(item); 
		fileMenu.addSeparator();
        
		item = new JMenuItem(ProtocolManager.CLOSE_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
		item.setActionCommand(ProtocolManager.CLOSE_LABEL);
		item.addActionListener(fileCallback);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		fileMenu.add(item);
        
		return fileMenu;
	}

	/** Creates the Edit menu for this ProtocolManager.
	*/
	private JMenu createEditMenu() {
		// Set up the callback and menu. 
		EditCallback editCallback = new EditCallback(this);
		JMenu editMenu = new JMenu(ProtocolManager.EDIT_LABEL);
		editMenu.setMnemonic(ProtocolManager.EDIT_LABEL.charAt(0));
		editMenu.setFont(frame.boldFont);
		editMenu.setBackground(frame.backgroundColor);
		editMenu.setForeground(frame.foregroundColor);
		JMenuItem item;
        
		// Populate the edit menu
		item = new JMenuItem(ProtocolManager.CUT_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		item.addActionListener(editCallback);
		item.setActionCommand(ProtocolManager.CUT_LABEL);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		editMenu.add(item);
        
		item = new JMenuItem(ProtocolManager.COPY_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		item.addActionListener(editCallback);
		item.setActionCommand(ProtocolManager.COPY_LABEL);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		editMenu.add(item);
        
		item = new JMenuItem(ProtocolManager.PASTE_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		item.addActionListener(editCallback);
		item.setActionCommand(ProtocolManager.PASTE_LABEL);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		editMenu.add(item);
        
		item = new JMenuItem(ProtocolManager.DELETE_LABEL);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		item.addActionListener(editCallback);
		item.setActionCommand(ProtocolManager.DELETE_LABEL);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		editMenu.add(item);
        
    editMenu.addSeparator();
        
		item = new JMenuItem(ProtocolManager.PROPERTIES_LABEL);
		item.addActionListener(editCallback);
		item.setActionCommand(ProtocolManager.PROPERTIES_LABEL);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		editMenu.add(item);
		
		return editMenu;
	}
    
	/** Creates the Options menu; it is disabled.
	*/
	private JMenu createOptionsMenu() {
		// Set up the menu. 
		JMenu optionsMenu = new JMenu(OPTIONS_LABEL, false);
		optionsMenu.setMnemonic(OPTIONS_LABEL.charAt(0)); 
		optionsMenu.setFont(frame.boldFont);
		optionsMenu.setBackground(frame.backgroundColor);
		optionsMenu.setForeground(frame.foregroundColor);
    
		optionsMenu.setEnabled(false);
        
		return optionsMenu;
	}
	/** Creates the Tools menu.
	*/
	private JMenu createToolsMenu() {
		// Set up the callback and menu. 
		JMenu toolsMenu = new JMenu(ProtocolManager.TOOLS_LABEL, false);
		toolsMenu.setMnemonic(ProtocolManager.TOOLS_LABEL.charAt(0)); 
		toolsMenu.setFont(frame.boldFont);
		toolsMenu.setBackground(frame.backgroundColor);
		toolsMenu.setForeground(frame.foregroundColor);
        
		ToolsCallback toolsCallback = new ToolsCallback(this);
		JMenuItem item;
        
		item = new JMenuItem(ProtocolManager.PROTOCOL_EDITOR_LABEL);
		item.addActionListener(toolsCallback);
		item.setFont(frame.boldFont);
		item.setBackground(frame.backgroundColor);
		item.setForeground(frame.foregroundColor);
		toolsMenu.add(item);
    
		return toolsMenu;
	}

	/** Creates the Windows menu.
	*/
	private WindowMenu createWindowsMenu() {
		// Set up the menu. 
		WindowMenu windowsMenu = new WindowMenu(ProtocolManager.WINDOWS_LABEL);
		windowsMenu.setMnemonic(ProtocolManager.WINDOWS_LABEL.charAt(0)); 
		windowsMenu.setFont(frame.boldFont);
		windowsMenu.setBackground(frame.backgroundColor);
		windowsMenu.setForeground(frame.foregroundColor);
        
		return windowsMenu;
	}

	/** Creates the Help menu.
	*/
	private JMenu createHelpMenu() {
		// Set up the menu. 
		JMenu helpMenu = new HelpMenu(this, 11);
		helpMenu.setFont(frame.boldFont);
		helpMenu.setBackground(frame.backgroundColor);
		helpMenu.setForeground(frame.foregroundColor);
		helpMenu.setMnemonic(helpMenu.getText().charAt(0)); 
        
		return helpMenu;
	}

	/** Decodes a string by XOR-ing each character with a
		repeating five-value key.
	*/
	private static String decodeString(String s) {
		char[] chars=s.toCharArray();
		int length=chars.length;
		char c;
		int key;
		for (int i=0;i<length;i++) {
			c=chars[i];
			switch (i%5) {
				case 0 : key=(int)101; break;
				case 1 : key=(int)9; break;
				case 2 : key=(int)19; break;
				case 3 : key=(int)92; break;
				default : key=(int)110;
			}
			chars[i]=(char)((int)c ^ key);
		}
		return new String(chars);
	}
}
