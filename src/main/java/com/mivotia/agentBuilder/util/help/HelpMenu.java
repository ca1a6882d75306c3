/*
 * Builds a Help menu with six items that all share one HelpCallback, which is created with the
 * parent component and a tool index; search and tutorial start disabled. The font and color
 * setters pass new values on to every item and also overwrite the static defaults, so menus built
 * later start with the last values set. The public static flag is read by HelpFrame to choose its
 * branches.
 */
package com.mivotia.agentBuilder.util.help;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class HelpMenu extends JMenu
{
	public static boolean a;

    /**
     * Tool identifiers 0 to 14, given as localTool and passed on to HelpCallback.
     */
    public static final int AGENCY_VIEWER = 0;
    public static final int AGENT_MANAGER = 1;
    public static final int PROJECT_MANAGER = 2;
    public static final int ONTOLOGY_MANAGER = 3;
    public static final int OBJECT_MODELER = 4;
    public static final int CONCEPT_MAPPER = 5;
    public static final int ACTION_EDITOR = 6;
    public static final int AGENCY_MANAGER = 7;
    public static final int COMMITMENT_EDITOR = 8;
    public static final int PAC_EDITOR = 9;
    public static final int RULE_EDITOR = 10;
    public static final int PROTOCOL_MANAGER = 11;
    public static final int PROTOCOL_EDITOR = 12;
    public static final int ROLE_MANAGER = 13;
    public static final int BELIEF_EDITOR = 14;
    
    static final String HELP_LABEL = "";
    static final String ABOUT_LABEL = "";
    static final String INDEX_LABEL = "";
    static final String SEARCH_LABEL = "";
    static final String TUTORIAL_LABEL = "";
    static final String AGENTBUILDER_LABEL = "";
    static final String AGENTBUILDER_HOME_LABEL = "";

    /**
     * Static, so every HelpMenu shares them; the setter overrides below replace them.
     */
    private static Font menuFont = new Font(unscramble(""), Font.BOLD, 12);
    private static Color bgColor = Color.lightGray;
    private static Color fgColor = Color.black;
    
    private Component parent;
    private JMenuItem about;
    private JMenuItem content;
    private JMenuItem search;
    private JMenuItem tutorial;
    private JMenuItem launcher;
    private JMenuItem home;
    
    private int localTool;

    public HelpMenu(Component parent, int localTool)
    {
	super(HELP_LABEL);
	this.parent = parent;
	this.localTool = localTool;
	this.createHelpMenu();
    }
    
    private void createHelpMenu()
    {
	super.setFont(menuFont);
	this.setMnemonic(HelpMenu.HELP_LABEL.charAt(0));
	
	// One callback, built with the parent and the tool index current at this moment, serves all
	// six items.
	HelpCallback ae = new HelpCallback(parent, localTool);
	    
	about = new JMenuItem(HelpMenu.ABOUT_LABEL);
	about.setFont(menuFont);
	about.setBackground(bgColor);
	about.setForeground(fgColor);
	about.setEnabled(true);
	about.addActionListener(ae);
	this.add(about);
	
	content = new JMenuItem(HelpMenu.INDEX_LABEL);
	content.setFont(menuFont);
	content.setBackground(bgColor);
	content.setForeground(fgColor);
	content.setEnabled(true);
	content.addActionListener(ae);
	this.add(content);
	
	search = new JMenuItem(HelpMenu.SEARCH_LABEL);
	search.setFont(menuFont);
	search.setBackground(bgColor);
	search.setForeground(fgColor);
	// Search and tutorial are added but start disabled; about, index, launcher and home start
	// enabled.
	search.setEnabled(false);
	search.addActionListener(ae);
	this.add(search);
	
	tutorial = new JMenuItem(HelpMenu.TUTORIAL_LABEL);
	tutorial.setFont(menuFont);
	tutorial.setBackground(bgColor);
	tutorial.setForeground(fgColor);
	tutorial.setEnabled(false);
	tutorial.addActionListener(ae);
	this.add(tutorial);
	
	launcher = new JMenuItem(HelpMenu.AGENTBUILDER_LABEL);
	launcher.setFont(menuFont);
	launcher.setBackground(bgColor);
	launcher.setForeground(fgColor);
	launcher.setEnabled(true);
	launcher.addActionListener(ae);
	this.add(launcher);
	
	home = new JMenuItem(HelpMenu.AGENTBUILDER_HOME_LABEL);
	home.setFont(menuFont);
	home.setBackground(bgColor);
	home.setForeground(fgColor);
	home.setEnabled(true);
	home.addActionListener(ae);
	this.add(home);
    }

    public void setTool(int localTool)
    {
	this.localTool = localTool;
    }
    
    /**
     * The about != null guard covers calls that arrive before createHelpMenu has built the items,
     * such as look-and-feel defaults set during the JMenu constructor. Those calls style only the
     * menu and leave the static default unchanged.
     */
    public void setFont(Font mFont)
    {
	super.setFont(mFont);
	if(about != null)
	{
	    menuFont = mFont;
	    about.setFont(mFont);
	    content.setFont(mFont);
	    search.setFont(mFont);
	    tutorial.setFont(mFont);
	    launcher.setFont(mFont);
	    home.setFont(mFont);
	}
    }
    
    /**
     * Same pattern as setFont: it colors the menu and every item, and updates the shared default
     * once the items exist.
     */
    public void setBackground(Color mBack)
    {
	super.setBackground(mBack);
	if(about != null)
	{
	    bgColor = mBack;
	    about.setBackground(mBack);
	    content.setBackground(mBack);
	    search.setBackground(mBack);
	    tutorial.setBackground(mBack);
	    launcher.setBackground(mBack);
	    home.setBackground(mBack);
	}
    }
    
    /**
     * Same pattern as setBackground, for the text color.
     */
    public void setForeground(Color mFore)
    {
	super.setForeground(mFore);
	if(about != null)
	{
	    fgColor = mFore;
	    about.setForeground(mFore);
	    content.setForeground(mFore);
	    search.setForeground(mFore);
	    tutorial.setForeground(mFore);
	    launcher.setForeground(mFore);
	    home.setForeground(mFore);
	}
    }
    
    /**
     * Shared switch read by HelpFrame's constructor, propertyChange and updateIcons.
     */
    static public boolean flag;
    /**
     * Same five-key XOR cycle as HelpFrame.unscramble, using a key of its own; running the output
     * through again returns the input.
     */
    private static String unscramble(String str)
    {
	char[] chars = str.toCharArray();
	for(int i = 0, length = chars.length; i < length; i++)
	{
	    chars[i] ^= (((i%5)==0) ? 0x000B
			 : ((i%5)==1) ? 0x000C
			 : ((i%5)==2) ? 'x'
			 : ((i%5)==3) ? 0x0050
			 : 0x004C); 
	}
	return new String(chars);
    }
}
