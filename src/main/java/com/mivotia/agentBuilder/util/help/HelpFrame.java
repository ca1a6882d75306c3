/*
 * Builds and runs a help browser window: a menu bar, a toolbar with back, forward, home and print
 * buttons, a read-only location field and a HotJavaBrowserBean showing the page. The bean and a
 * HotJavaDocumentStack are registered as history listeners of each other, and the frame listens to
 * property changes from both to refresh the location text, enable or disable the back and forward
 * controls, and switch the cursor over links. The frame registers itself with Shared.windowManager
 * when built and removes itself in close, which ends the JVM once no windows remain. The static
 * switch HelpMenu.flag picks which branch the constructor, propertyChange and updateIcons take.
 */
package com.mivotia.agentBuilder.util.help;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Observable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.bean.HotJavaDocumentStack;
import sunw.hotjava.doc.ElementInfo;

public class HelpFrame extends RSIJFrame implements PropertyChangeListener
{
	int count;

    /**
     * Initial frame size in pixels; the constructor applies it before centerOnScreen reads it back
     * through getSize.
     */
    private final int WIDTH = 750;
    private final int HEIGHT = 650;

    private static final String TITLE = "";
    private static final String FILE_LABEL = "";
    private static final String HOMEPAGE = "";

    private static final String PREVIOUS_ICON = "";
    private static final String PREVIOUS_SELECTED_ICON = "";
    private static final String FORWARD_ICON = "";
    private static final String FORWARD_SELECTED_ICON = "";
    private static final String HOME_ICON = "";
    private static final String PRINT_ICON = "";

    private static final String GO_LABEL = "";
    private static final String BACK_LABEL = "";

    private static final String WINDOWS_LABEL = "";

    /**
     * Not editable by the user; propertyChange refreshes it from the bean's document string, and
     * viewHomePage compares against it.
     */
    private JTextField location;
    private HotJavaBrowserBean htmlBrowser;
    /**
     * History of visited documents; viewPreviousPage and viewNextPage move through it, and
     * updateIcons reads whether moves are possible.
     */
    private HotJavaDocumentStack documentStack;

    /**
     * Kept as fields so updateIcons can enable or disable them as the history changes.
     */
    private JButton previousIcon;
    private JButton nextIcon;

    /**
     * Kept as fields for the same reason as the buttons; updateIcons toggles these alongside them.
     */
    private JMenuItem backMenuItem;
    private JMenuItem forwardMenuItem;

    static final String PREVIOUS_LABEL = "";
    static final String FORWARD_LABEL = "";
    static final String HOME_LABEL = "";

    static final String FIND_LABEL = "";
    static final String PRINT_LABEL = "";
    static final String RELOAD_LABEL = "";
    static final String QUIT_LABEL = "";

    /**
     * Menus, toolbar and location panel are built before the bean and stack get this frame as a
     * listener, so every field that propertyChange and updateIcons touch is already set when
     * events start. setPage runs only after the frame has been sized and centered.
     */
    public HelpFrame(String url)
    {
	super();
	Container pane = getContentPane();
	pane.setFont(plainFont);
	pane.setBackground(backgroundColor);

	JMenuBar menuBar = new JMenuBar();
	menuBar.setFont(boldFont);
	menuBar.setBackground(backgroundColor);

	menuBar.add(createFileMenu());
	menuBar.add(createGoMenu());
	menuBar.add(createWindowsMenu());
	setJMenuBar(menuBar);

	JToolBar buttonBar = this.createToolBar();
	JPanel locationJPanel = this.createLocationPanel();

	JPanel header = new JPanel();
	header.setLayout(new BorderLayout());
	header.add(buttonBar, unscramble(""));
	header.add(locationJPanel, unscramble(""));

	htmlBrowser = new HotJavaBrowserBean();
	// Listening to both sources lets the frame see page loads from the bean and history moves from
	// the stack; the two-way history wiring below keeps the stack in step with pages the bean
	// loads and lets stack moves drive the bean.
	htmlBrowser.addPropertyChangeListener(this);

	documentStack = new HotJavaDocumentStack();
	documentStack.addPropertyChangeListener(this);

	documentStack.addBrowserHistoryListener(htmlBrowser);
	htmlBrowser.addBrowserHistoryListener(documentStack);

	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new BorderLayout());

	contentPanel.add(header, unscramble(""));
	contentPanel.add(htmlBrowser, unscramble(""));

	pane.add(contentPanel);

	// setSize must come before centerOnScreen, because centering uses the current size.
	setSize(WIDTH, HEIGHT);
	centerOnScreen();
	setTitle(unscramble(""));
	this.setPage(url);

	// Paired with deleteWindow in close, so the manager's list reflects open help frames.
	Shared.windowManager.addWindow(this);

	boolean flag = HelpMenu.flag;
	if(flag)
	    this.count++;
    }

    public void print()
    {
	htmlBrowser.print();
    }

    public void update(Observable o, Object arg)
    {
    }

    /**
     * Removes the frame from the manager before checking the count, so the check sees only windows
     * still open; if this was the last one, the JVM exits with status 0.
     */
    public void close()
    {
	Shared.windowManager.deleteWindow(this);
	setVisible(false);

	if(Shared.windowManager.getWindows().size() <= 0)
	    System.exit(0);
    }

    /**
     * The String form hands the text to the bean's setDocumentString; the URL overload below uses
     * setDocumentURL instead.
     */
    public void setPage(String url)
    {
	htmlBrowser.setDocumentString(url);
    }

    public void setPage(URL url)
    {
	htmlBrowser.setDocumentURL(url);
    }

    /**
     * Skips loading when the location field already shows HOMEPAGE.
     */
    public void viewHomePage()
    {
	if(!location.getText().equals(HOMEPAGE))
	    setPage(HOMEPAGE);
    }

    /**
     * Guarded by the stack's availability check, so at the start of the history the call does
     * nothing; viewNextPage works the same way at the end.
     */
    public void viewPreviousPage()
    {
	if(documentStack.isPreviousAvailable())
	    documentStack.previousDocument();
    }

    public void viewNextPage()
    {
	if(documentStack.isNextAvailable())
	    documentStack.nextDocument();
    }

    /**
     * With HelpMenu.flag false, the property name picks the action. One name copies the bean's
     * current document string into location. Two others refresh the back and forward controls. A
     * fourth carries an ElementInfo in its new value, which sets the cursor. Any other name is
     * ignored.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
	boolean flag = HelpMenu.flag;
	String propertyName = event.getPropertyName();
	boolean property = propertyName.equals(unscramble(""));
	Object value;

	if(!flag)
	{
	    if(property)
	    {
		location.setText(htmlBrowser.getDocumentString());
		return;
	    }
	    if(propertyName.equals(unscramble(""))
	    || propertyName.equals(unscramble("")))
	    {
		updateIcons();
		return;
	    }
	    if(!propertyName.equals(unscramble("")))
		return;
	    value = event.getNewValue();
	}
	else if(property)
	{
	    updateIcons();
	    value = propertyName;
	}
	else
	{
	    if(!propertyName.equals(unscramble("")))
		return;
	    value = event.getNewValue();
	}

	// A null element gives the default cursor, an element with a non-null hrefURL gives the hand
	// cursor, and any other element gives the default cursor.
	ElementInfo info = (ElementInfo)value;
	if(!flag && info == null)
	{
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return;
	}
	if(info.hrefURL != null)
	{
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    if(!flag)
		return;
	}
	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Wraps the path from Shared.getAgentBuilderHelpPath between two fixed pieces to form the
     * start address, then shows a new frame, whose constructor also registers it with the window
     * manager.
     */
    public static void main(String argv[])
    {
	String helpRoot = Shared.getAgentBuilderHelpPath();
	String helpURL = unscramble("")+helpRoot+unscramble("");
	HelpFrame help = new HelpFrame(helpURL);
	help.setVisible(true);
    }

    /**
     * Places the frame's top-left corner at half the screen size minus half the frame size, using
     * integer division. For example, a 1280x1024 screen and a 750x650 frame give x = 640 - 375 =
     * 265 and y = 512 - 325 = 187. A frame larger than the screen gets negative coordinates.
     */
    private void centerOnScreen()
    {
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Point point = new Point();
	Dimension otherSize = this.getSize();
	Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
	point.x = (size.width / 2) - (otherSize.width / 2);
	point.y = (size.height / 2) - (otherSize.height / 2);
	this.setLocation(point.x, point.y);
    }

    /**
     * With HelpMenu.flag false, the forward button and menu item follow
     * documentStack.isNextAvailable, and the back button, its rollover and the back menu item
     * follow isPreviousAvailable. With the flag true, only the two menu items are disabled and the
     * buttons keep their state.
     */
    private void updateIcons()
    {
	boolean flag = HelpMenu.flag;
	if(!flag)
	{
	    if(documentStack.isNextAvailable())
	    {
		nextIcon.setEnabled(true);
		this.forwardMenuItem.setEnabled(true);
		if(flag)
		{
		    nextIcon.setEnabled(false);
		    this.forwardMenuItem.setEnabled(false);
		}
	    }
	    else
	    {
		nextIcon.setEnabled(false);
		this.forwardMenuItem.setEnabled(false);
	    }
	}
	else
	    this.forwardMenuItem.setEnabled(false);
	if(!flag)
	{
	    if(documentStack.isPreviousAvailable())
	    {
		previousIcon.setEnabled(true);
		previousIcon.setRolloverEnabled(true);
		this.backMenuItem.setEnabled(true);
	        if(!flag)
		    return;
	    }
	    previousIcon.setRolloverEnabled(false);
	    previousIcon.setEnabled(false);
	}
	this.backMenuItem.setEnabled(false);
    }

    /**
     * The label is tied to the field with setLabelFor, and the empty border pads 5 pixels above
     * and below and 10 pixels at the sides; BoxLayout lays both out in one row.
     */
    private JPanel createLocationPanel()
    {
	JLabel label = new JLabel(unscramble(""));
	label.setHorizontalTextPosition(SwingConstants.RIGHT);

	location = new JTextField(HOMEPAGE);
	location.setEditable(false);

	label.setLabelFor(location);

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.setBorder(new EmptyBorder(5, 10, 5, 10));

	panel.add(label);
	panel.add(location);

	return panel;
    }

    /**
     * All four buttons share one ToolBarCallback and are told apart by their action commands.
     * Previous and next start disabled, while home and print are always enabled.
     */
    private JToolBar createToolBar()
    {
	ToolBarCallback ae = new ToolBarCallback(this);
	JToolBar Ttool = new JToolBar();
	Ttool.setFloatable(false);
	Insets noMargins = new Insets(0, 0, 0, 0);

	// Each icon is loaded from this directory plus a file name for that button.
	String icon_path = Shared.getToolIconPath();
	
	// previous
	ImageIcon Ticon = new ImageIcon(
		icon_path+unscramble(""), unscramble(""));
	previousIcon = new JButton(Ticon);
	previousIcon.setToolTipText(unscramble(""));
	previousIcon.setMargin(noMargins);
	previousIcon.getAccessibleContext().setAccessibleName(unscramble(""));
	previousIcon.addActionListener(ae);
	previousIcon.setActionCommand(unscramble(""));
	// Stays disabled until updateIcons finds earlier history in the stack.
	previousIcon.setEnabled(false);
	Ttool.add(previousIcon);

	// next
	Ticon = new ImageIcon(
		icon_path+unscramble(""), unscramble(""));
	nextIcon = new JButton(Ticon);
	nextIcon.setToolTipText(unscramble(""));
	nextIcon.setMargin(noMargins);
	nextIcon.getAccessibleContext().setAccessibleName(unscramble(""));
	nextIcon.addActionListener(ae);
	nextIcon.setActionCommand(unscramble(""));
	nextIcon.setEnabled(false);
	Ttool.add(nextIcon);

	// home
	Ticon = new ImageIcon(
		icon_path+unscramble(""), unscramble(""));
	JButton item = new JButton(Ticon);
	item.setToolTipText(unscramble(""));
	item.setMargin(noMargins);
	item.getAccessibleContext().setAccessibleName(unscramble(""));
	item.addActionListener(ae);
	item.setActionCommand(unscramble(""));
	Ttool.add(item);

	// Sets print apart from the three navigation buttons.
	Ttool.addSeparator();

	// print
	Ticon = new ImageIcon(
		icon_path+unscramble(""), unscramble(""));
	item = new JButton(Ticon);
	item.setToolTipText(unscramble(""));
	item.setMargin(noMargins);
	item.getAccessibleContext().setAccessibleName(unscramble(""));
	item.addActionListener(ae);
	item.setActionCommand(unscramble(""));
	Ttool.add(item);

	Ttool.putClientProperty(unscramble(""), Boolean.FALSE);
	return Ttool;
    }

    /**
     * Both items go to one HelpFileCallback, whose action command is the item's label. Print is
     * bound to Ctrl+P and the second item to Ctrl+W. The menu mnemonic is the first character of
     * FILE_LABEL.
     */
    private JMenu createFileMenu()
    {
	JMenu menu = new JMenu(FILE_LABEL, false);
	menu.setMnemonic(FILE_LABEL.charAt(0));
	menu.setFont(boldFont);
	menu.setBackground(backgroundColor);
	menu.setForeground(foregroundColor);

	HelpFileCallback mae = new HelpFileCallback(this);
	JMenuItem item = new JMenuItem(PRINT_LABEL);
	KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
	item.setAccelerator(key);
	item.setActionCommand(PRINT_LABEL);
	item.addActionListener(mae);
	item.setFont(boldFont);
	item.setBackground(backgroundColor);
	item.setForeground(foregroundColor);
	menu.add(item);
	menu.addSeparator();

	item = new JMenuItem(RELOAD_LABEL);
	key = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);
	item.setAccelerator(key);
	item.setActionCommand(RELOAD_LABEL);
	item.addActionListener(mae);
	item.setFont(boldFont);
	item.setBackground(backgroundColor);
	item.setForeground(foregroundColor);
	menu.add(item);

	return menu;
    }

    /**
     * Back (Ctrl+B), forward (Ctrl+F) and home (Ctrl+H) use a ToolBarCallback of their own, keyed
     * by their labels. The back and forward items are stored in fields so that updateIcons can
     * toggle them.
     */
    private JMenu createGoMenu()
    {
	JMenu Tmenu = new JMenu(GO_LABEL, false);
	Tmenu.setMnemonic(GO_LABEL.charAt(0));
	Tmenu.setFont(boldFont);

	Tmenu.setBackground(backgroundColor);
	Tmenu.setForeground(foregroundColor);

	ToolBarCallback mae = new ToolBarCallback(this);
	this.backMenuItem = new JMenuItem(PREVIOUS_LABEL);
	KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK);
	backMenuItem.setAccelerator(key);
	backMenuItem.setActionCommand(PREVIOUS_LABEL);
	backMenuItem.addActionListener(mae);
	backMenuItem.setFont(boldFont);
	backMenuItem.setBackground(backgroundColor);
	backMenuItem.setForeground(foregroundColor);
	Tmenu.add(backMenuItem);

	this.forwardMenuItem = new JMenuItem(FORWARD_LABEL);
	key = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
	forwardMenuItem.setAccelerator(key);
	forwardMenuItem.setActionCommand(FORWARD_LABEL);
	forwardMenuItem.addActionListener(mae);
	forwardMenuItem.setFont(boldFont);
	forwardMenuItem.setBackground(backgroundColor);
	forwardMenuItem.setForeground(foregroundColor);
	Tmenu.add(forwardMenuItem);

	JMenuItem item = new JMenuItem(HOME_LABEL);
	key = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK);
	item.setAccelerator(key);
	item.setActionCommand(HOME_LABEL);
	item.addActionListener(mae);
	item.setFont(boldFont);
	item.setBackground(backgroundColor);
	item.setForeground(foregroundColor);
	Tmenu.add(item);

	return Tmenu;
    }

    /**
     * Builds the shared WindowMenu and styles it like the other menus, with its mnemonic taken
     * from WINDOWS_LABEL.
     */
    private WindowMenu createWindowsMenu()
    {
	WindowMenu winMenu = new WindowMenu(WINDOWS_LABEL);
	winMenu.setMnemonic(WINDOWS_LABEL.charAt(0));
	winMenu.setFont(boldFont);

	winMenu.setBackground(backgroundColor);
	winMenu.setForeground(foregroundColor);
	
	return winMenu;
    }

    /**
     * XORs each character with one of five key characters, chosen by its index modulo 5; index 5
     * wraps back to the first key. The output has the same length as the input, and because XOR
     * undoes itself, passing the result through again returns the original.
     */
    private static String unscramble(String str)
    {
	char[] chars = str.toCharArray();
	for(int i = 0, length = chars.length; i < length; i++)
	{
	    chars[i] ^= (((i%5)==0) ? '*'
			 : ((i%5)==1) ? '>'
			 : ((i%5)==2) ? 'i'
			 : ((i%5)==3) ? 0x000F
			 : '\\'); 
	}
	return new String(chars);
    }
}
