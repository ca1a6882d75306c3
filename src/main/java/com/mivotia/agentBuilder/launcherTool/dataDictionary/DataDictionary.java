package com.mivotia.agentBuilder.launcherTool.dataDictionary;

import com.mivotia.agentBuilder.util.persistentStore.Store;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Vector;

/** The data dictionary is meant to document the LAD as the developer
sees fit. The fields given describe essential information, as well as
special terms relating to the system or API being developed.
*/

public class DataDictionary extends Frame implements Runnable{

  /** an instance of the object for serialization purposes */
  private DictionaryData currentDict = null;

  /** the font used for the text entries */
  private Font textFont = new Font(decodeString(""),Font.PLAIN,12);

  /** the definition entered by the user */
  private String definition = null;

  /** a list of additional terms entered by the user */
  private Vector terms = new Vector();

  /** a referrence to the persistant store */
  private Store dictionaryStore = null;

  /** the two text areas presented to the user */
  private TextArea termsEntry,defEntry;
  private String termsString = null;
  private StringBuffer termsBuffer = null;


  /** This method creates the file menu of the data dictionary frame
    @returns a Menu containing basic file operations for this frame
    */
  private Menu CreateFileMenu() {
    Menu menu = new Menu(decodeString(""), false);

    // create the callback for the menu items
    DataDictFileCallback callback = new DataDictFileCallback(this);

    // create the options for the file menu
    MenuItem item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    menu.addSeparator();

    item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    item = new MenuItem(decodeString(""));
    item.addActionListener(callback);
    menu.add(item);

    // return the popluated menu
    return menu;
  }

  /** This method creates the edit menu of the data dictionary frame
    @returns a Menu containing basic editing operations for this frame
    */
  private Menu CreateEditMenu() {
    Menu menu = new Menu(decodeString(""));

    // create the options in the edit menu
    menu.add(new MenuItem(decodeString("")));
    menu.add(new MenuItem(decodeString("")));
    menu.add(new MenuItem(decodeString("")));
    menu.add(new MenuItem(decodeString("")));

    // return the populated menu
    return menu;
  }


  /** Creates a new instance of DataDictionary. This gui consists
    of a main menu bar, a panel containing several labels and text
    areas, and a label for the title of the class.
    @see Label
    @see Frame
    @see Panel
    @see TextArea
    */
  public DataDictionary() {
    super();

    // set the font of the frame
    setFont(new Font(decodeString(""),Font.BOLD,16));

    // create menu bar and set the font
    MenuBar menubar = new MenuBar();
    menubar.setFont(textFont);

    // add the menu bar to the current frame
    setMenuBar(menubar);

    // populate the menu bar
    menubar.add(CreateFileMenu());
    menubar.add(CreateEditMenu());

    // create a constraints object for the gui panel
    GridBagConstraints gridbagconst = new GridBagConstraints();

    // create the layout for the frame
    GridBagLayout gridbag = new GridBagLayout();
    setLayout(gridbag);

    // create layout for the main panel
    GridBagLayout panellayout = new GridBagLayout();
    Panel mainpanel = new Panel(panellayout);

    // add the title of the dictionary
    gridbagconst.gridwidth = 1;
    gridbagconst.gridheight = 1;
    gridbagconst.gridx = 0;
    gridbagconst.gridy = 0;
    gridbagconst.weightx = 1;
    gridbagconst.weighty = 0;
    gridbagconst.insets = new Insets(5,20,0,20);
    gridbagconst.fill = GridBagConstraints.HORIZONTAL;
    Label title = new Label(decodeString(""));
    panellayout.setConstraints(title,gridbagconst);
    mainpanel.add(title);

    // add the terms entry
    gridbagconst.gridy = 1;
    gridbagconst.insets = new Insets(0,20,15,20);
    termsEntry = new TextArea(30,20);
    termsEntry.setFont(textFont);
    panellayout.setConstraints(termsEntry,gridbagconst);
    mainpanel.add(termsEntry);

    // add the dictionary definition label
    gridbagconst.gridx = 1;
    gridbagconst.gridy = 0;
    gridbagconst.insets = new Insets(5,10,0,20);
    Label defTitle = new Label(decodeString(""), Label.LEFT);
    panellayout.setConstraints(defTitle,gridbagconst);
    mainpanel.add(defTitle);

    // add the definition entry
    gridbagconst.gridwidth = GridBagConstraints.REMAINDER;
    gridbagconst.gridy = 1;
    gridbagconst.insets = new Insets(0,10,15,20);
    defEntry = new TextArea(30,55);
    defEntry.setFont(textFont);
    panellayout.setConstraints(defEntry,gridbagconst);
    mainpanel.add(defEntry);

    // add the panel
    gridbagconst.gridx = 0;
    gridbagconst.gridy = 0;
    gridbagconst.insets = new Insets(0,0,0,0);
    gridbagconst.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(mainpanel,gridbagconst);
    add(mainpanel);

    // bring the window to the front of the screen
    toFront();
  }


  /** run instance of DataDictionary.
   */
  public static void main( String args[] ){
    DataDictionary dict = new DataDictionary();
    dict.setTitle(decodeString(""));
    dict.setSize(225,360);
    dict.pack();
    dict.show();
  }


  /** This method implements runnable and invokes an instance of the
   * dictionary.*/
  public void run(){
    DataDictionary dict = new DataDictionary();
    dict.setTitle(decodeString(""));
    dict.setSize(225,360);
    dict.pack();
    dict.show();
  }


  /** get the current dictionary object
    @returns the current dictionary object or null
    */
  public DictionaryData getDictionary(){
    return currentDict;
  }


  /** set the current dictionary object
    @param dict the dictionary object to set
    */
  public void setDictionary(DictionaryData dict){
    currentDict = dict;
  }


  /** This method sets the definition entry. See
    DataDictFileCallback.load() for details.
    @param definition the string to set the definition entry to
    @see DataDictFileCallback
    */
  public void setDefinition(String definition){
    defEntry.setText(definition);
  }
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 4 : 53 : 87 : 96 : 7;

        return new String(ac);
    }
  /** This method gets the definition entry and returns that string
    @returns the string in defEntry
    */
  public String getDefinition(){
    definition = defEntry.getText();
    return definition;
  }


  /** This method fills the terms entry, one term per line. See
    DataDictFileCallback.load() for details.
    @param newterms a list of the additional terms and their
    definitions
    @see java.util.Vector
    @see DataDictFileCallback
    */
  public void setTerms(Vector newterms){
  termsEntry.setText("");
    for(int i=0; i<newterms.size(); i++){
      String temp = (String)newterms.elementAt(i);
      StringBuffer tempbuf = new StringBuffer(temp);
      tempbuf.append('\n');
    termsEntry.append((String)tempbuf.toString());
    }
  }


  /** This method copies the entire terms entry and puts each line
    into an element in the terms vector.
    @returns the terms vector
    @see java.util.Vector
    @see java.lang.StringBuffer
    */
  public Vector getTerms(){

    terms.removeAllElements();
    termsString = termsEntry.getText();
    int maxTill = termsString.length();
    int pCount=0;
    StringBuffer buff2 = new StringBuffer();

    for( ;maxTill>0; --maxTill){
      char c = termsString.charAt(pCount++);
      if( c != '\n' && pCount != termsString.length() ){
        buff2.append(c);
        continue;
      }
      if( c != '\n' )
        buff2.append(c);
      terms.addElement(buff2.toString());
      buff2 = new StringBuffer();
    }
    return terms;
  }
}
