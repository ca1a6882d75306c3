package com.mivotia.agentBuilder.util.help;

import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * This class contains various help methods for the AgentBuilder.
 */
public class Help {

	//=============
	// Class Data
	//=============
	
	private static final String HELP_INDEX    = "";
	private static final String AGENTBUILDER_ICON       = "";
	private static String[]     toolIndex     = null; 
	
	
	//==========================
	// AgentBuilderHome Methods
	//==========================
	
	/**
	 * Opens the AgentBuilder home page in a browser.
	 * 
	 * @param parent - the component whose cursor is changed while opening.
	 */
	public static void agentBuilderHome( Component parent ) {
		String pathname = null;
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

	    try {
	    	// go to AgentBuilder's home
	    	pathname = decodeString( "" );
	    	BrowserLauncher.openURL( pathname );

	    } catch ( Exception e ) {
	        System.err.println( decodeString( "" ) + pathname );
	        System.err.println( e );
	    } // try
	    
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		
	} // agentBuilderHome
	
	
	//===========================
	// AgentBuilderIndex Methods
	//===========================

	/**
	 * Displays the AgentBuilder help index in a browser.
	 *
	 * @param   Component        parent
	 */
	public static void agentBuilderIndex( Component parent ) {
		String docPath;
		String filePath;
		String pathname = null;
		
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	    
	    try {
	        docPath = Shared.getAgentBuilderHelpPath();
	        
	        if ( Constants.isWindowsPlatform() ) {
	        	docPath = decodeString( "" ) + File.separator + decodeString( "" ) + File.separator;
	        } // if  
	        
	        filePath = decodeString( "" ) + docPath;
	        filePath += decodeString( "" );
	        pathname = filePath;

	        BrowserLauncher.openURL( filePath );
	    } catch ( Exception e ) {
	        System.err.println( decodeString( "" ) + pathname );
	        System.err.println( e );
	    } // try
	    
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		
	} // AgentBuilderIndex
	
	
	//=============
	// About Tools
	//=============
	
	/**
	 * This method should display a html page for a given tool.
	 * 
	 * @param parent - the component whose cursor is changed while opening.
	 * @param tool - the tool to get about information.
	 */
	public static void about( Component parent, int tool ) {
		String docPath;
		String topic;
		String filePath;
		String pathname = null;
		
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	    
	    try {
	    	if ( toolIndex == null ) {
	    		initHelpFiles();
	    	} // if
	        docPath = Shared.getAgentBuilderHelpPath();
	        topic = new String( toolIndex[ tool ] );
	        
	        if ( Constants.isWindowsPlatform() ) {
	        	docPath = decodeString( "" ) + File.separator + decodeString( "" ) + File.separator;
	        } // if
	              
	        filePath = decodeString( "" ) + docPath;
	        filePath += topic;
	        pathname = filePath;

	        BrowserLauncher.openURL( filePath );
	    } catch ( Exception e ) {
	        System.err.println( decodeString( "" ) + pathname );
	        System.err.println( e );
	    } // try
	    
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		
	} // about
	
	
	//=========================
	// AboutDialog Methods
	//=========================
	
	/**
	 * This method displays about information within a modal dialog.
	 * 
	 * @param parent - the parenting component.
	 */
	public static void aboutDialog( Component parent ) {
		boolean menuFlag = HelpMenu.a;
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// get the tool's icon
		String iconPath = Shared.getToolIconPath();
		
		// about text string //
		String myTitle = decodeString( "" );
		String myMsg = decodeString( "" );

		// create custom about panel //
		ImageIcon graphic = new ImageIcon( iconPath + decodeString( "" ) );
		JPanel messagePanel = new JPanel( new BorderLayout() );
		messagePanel.setDoubleBuffered( false );
		messagePanel.add( new JLabel( graphic ), decodeString( "" ) );

		JTextArea textArea = new JTextArea( myMsg );
		textArea.setBackground( messagePanel.getBackground() );
		textArea.setSelectionColor( messagePanel.getBackground() );
		textArea.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		textArea.setEditable( false );
		textArea.setFont( new Font( decodeString( "" ), Font.PLAIN, 12 ) );

		JPanel aboutPanel = new JPanel();

		aboutPanel.setDoubleBuffered( false );
		aboutPanel.add( textArea );

		messagePanel.add( aboutPanel, decodeString( "" ) );

	    // show dialog with new about panel //
		JOptionPane.showMessageDialog( 
				parent, messagePanel, myTitle, JOptionPane.DEFAULT_OPTION, null );
		
	    parent.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

	    // toggle the shared menu flag when the frame flag is set
		if ( RSIJFrame.a != 0 ) {
			HelpMenu.a = !menuFlag;
		} // if
		
		return;
		
	} // aboutDialog
	
	
	//=======================
	// Initialization Method
	//=======================
	
	/**
	 * Sets up a table of the help page file names for each tool index.
	 *
	 */
	public static void initHelpFiles() { 
		
		// create tool index //
		toolIndex = new String[ 14 ];
		
	    // Map index to file names //
	    toolIndex[ 2  ] = decodeString( "" );
	    toolIndex[ 3  ] = decodeString( "" );
	    toolIndex[ 5  ] = decodeString( "" );
	    toolIndex[ 4  ] = decodeString( "" );
	    toolIndex[ 1  ] = decodeString( "" );
	    toolIndex[ 6  ] = decodeString( "" );
	    toolIndex[ 8  ] = decodeString( "" );
	    toolIndex[ 9  ] = decodeString( "" );
	    toolIndex[ 10 ] = decodeString( "" );
	    toolIndex[ 7  ] = decodeString( "" );
	    toolIndex[ 0  ] = decodeString( "" );
	    toolIndex[ 13 ] = decodeString( "" );
	    toolIndex[ 11 ] = decodeString( "" );
	    toolIndex[ 12 ] = decodeString( "" );
		   
		return;
		
	} // initHelpFiles
	
   /**
    * Decodes a string literal by XOR-ing each character with a
    * repeating five-character key.
    *
    * @param   String     in
    * @return  String
    */
   private static String decodeString( String in ) {
      char[]  charIn;
      int     i;
      int     inLen;
      char    key;
      
      charIn = in.toCharArray();
      
      for ( i = 0, inLen = charIn.length;
            i < inLen;
            i++ ) {
          switch ( i % 5 ) {
          case 0:  key = 'X';  break;
          case 1:  key = 'W';  break;
          case 2:  key = ']';  break;
          case 3:  key = '?';  break;
          default: key = '(';  break;
          } /* switch */
          charIn[ i ] ^= key;
      } /* for */
      return( new String( charIn ) );
   } // decode
	
	
} // end Help
