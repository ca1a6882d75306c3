package com.mivotia.agentBuilder.launcherTool.dataDictionary;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Callback for the File menu options of the DataDictionary.
 */
public class DataDictFileCallback implements ActionListener {


  /** the parent Frame of this dialog */
  private Frame parent;

  /** reference to the parent as a DataDictionary */
  DataDictionary dictionary = null;


  /** This constructor registers the Frame as the parent Frame, and makes a
    copy of the parent Frame as a DataDictionary.
    @param parent the Frame that created this object
    @see DataDictionary
    */
  public DataDictFileCallback(Frame parent){
    // register the parent as this class's parent
    this.parent = parent;

    // make a DataDictionary reference
    dictionary = (DataDictionary)parent;
  }


  /** Dispatches the selected menu command.
    @param evt the event that generated this method call
    */
  public void actionPerformed(ActionEvent evt){
    // get the command string
    String command = evt.getActionCommand();

    if( decodeString("").equals(command) ) {
      // hide current window
      parent.setVisible(false);
      return;
    }

    if( decodeString("").equals(command) ) {
      // close application
      System.exit(0);
      return;
    }

    if( decodeString("").equals(command) ) {
      // pop up edit dialog
      DataDictionaryDialog edit = new DataDictionaryDialog(parent);
      edit.show();
      return;
    }

    if( decodeString("").equals(command) ) {
      // load data
      load();
      return;
    }

    if( decodeString("").equals(command) ) {
      // save data
      save();
      return;
    }

    if( decodeString("").equals(command) ) {
      // open a file dialog
      FileDialog help = new FileDialog(parent, decodeString(""), FileDialog.LOAD);
      help.show();
    }

  }


  /** This method opens a FileDialog and saves the DictionaryData object
    to the selected file name. The parent Frame must be an instance of
    DataDictionary. Uses serialization.
    @see DataDictionary
    */
  public void save(){
    FileDialog file = new FileDialog(parent, decodeString(""), FileDialog.SAVE);
    file.setVisible(true);
    String name = file.getFile();

    if(name != null){
      try {
        // open an output stream
        FileOutputStream fos = new FileOutputStream(new File(file.getDirectory(), name));
        GZIPOutputStream gzos =
          new GZIPOutputStream(fos);
        ObjectOutputStream out = new ObjectOutputStream(gzos);

        // get the dictionary object
        DictionaryData dict = dictionary.getDictionary();
        if(dict == null){
          // nothing loaded yet, start a new dictionary object
          dict = new DictionaryData();
          dictionary.setDictionary(dict);
        }

        // get entries from the dialog to the object
        dict.setDefinition(dictionary.getDefinition());
        dict.setTerms(dictionary.getTerms());

        // write out the dictionary object to a file
        out.writeObject(dict);
        out.flush();
        out.close();
      }
      catch(IOException ioexcept){
        System.out.println(ioexcept);
      }
    }
  }


  /** This method opens a FileDialog and loads the data from the selected
    file. The parent Frame must be an instance of DataDictionary. Uses
    serialization.
    @see DataDictionary
    */
  public void load(){
    FileDialog file = new FileDialog(parent, decodeString(""), FileDialog.LOAD);
    file.setVisible(true);
    String name = file.getFile();

    if(name != null){
      try {
        // open an input stream
        FileInputStream fis = new FileInputStream(new File(file.getDirectory(), name));
        GZIPInputStream gzis =
          new GZIPInputStream(fis);
        ObjectInputStream in = new ObjectInputStream(gzis) {
          protected Class resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            String cn = desc.getName();
            if( !cn.equals(DictionaryData.class.getName())
                && !cn.equals(Vector.class.getName())
                && !cn.equals(Object[].class.getName())
                && !cn.equals(String.class.getName()) )
              throw new InvalidClassException(cn, "unexpected class in dictionary file");
            return super.resolveClass(desc);
          }
        };

        // get the dictionary object
        DictionaryData dict = (DictionaryData) in.readObject();
        in.close();

        // load data from the dictionary object to the dialog
        dictionary.setDefinition(dict.getDefinition());
        dictionary.setTerms(dict.getTerms());

        // keep the loaded dictionary object
        dictionary.setDictionary(dict);
      }
      catch(Exception ex){
        System.out.println(ex);
      }
    }
  }
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 119 : 10 : 59 : 66 : 95;

        return new String(ac);
    }


}
