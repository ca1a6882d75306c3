package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.shared.ListDialog;
import com.mivotia.agentBuilder.util.shared.PrintPreviewDialog;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File Menubar callback.
 */
public class FileCallback
implements ActionListener
{//begin FileCallback
  private ConceptMapper parent;
  private static Properties print_prefs = new Properties();

  //---------------------------------------
  public FileCallback (Frame parent)
  {//begin FileCallback constructor
    this.parent = (ConceptMapper)parent;
  }//end FileCallback constructor

  /**
   * Respond to menu events.
   * @param event Menu event.
   */
  public void actionPerformed (ActionEvent event)
  {//begin actionPerformed
    String label = event.getActionCommand();
    parent.mapArea.setActionCommand (label);
    if (label.equals (decodeText("")))
      parent.close();
    else if (label.equals (decodeText("")))
      parent.exit();
    else if (label.equals (decodeText("")))
    {//open specific
      open();
    }//open specific
    else if (label.equals (decodeText("")))
    {//save
      parent.save();
    }//save
    else if (label.equals (decodeText("")))
      print();
    else if (label.equals (decodeText("")))
      printConceptMap();
    else if (label.equals (decodeText("")))
      printPreview();
  }//end actionPerformed

  /**
   * Remove all components from the map area and clear the modified flag.
   */
  private void newMapArea()
  {//begin newMapArea
    parent.mapArea.removeAll();
    parent.mapArea.repaint();
    parent.isModified = false;
  }//end newMapArea

  /**
   * Set parent.ontologyName to that returned from a ListDialog.
   */
  private void open()
  {//begin open
    int flag = parent.checkModified();
    if (flag == 2)
      return;
    else if (flag == 0)
    {//file has been modified
      if (!parent.save())
        return;
    }//file has been modified
    ListDialog dialog = new ListDialog (parent,
      decodeText(""),
      decodeText(""),
      parent.ontologyStore.getKeys(), true);
    dialog.setVisible (true);
    String name = (String)dialog.getSelectedValue();
    dialog = null;
    if (name != null)
    {//setup
      try
      {//operate with busy cursor
        parent.setBusy (true);
        parent.setOntologyName (name);
        parent.isModified = false;
      }//operate with busy cursor
      finally
      {//true or false, need to turn off busy cursor
        parent.setBusy (false);
      }//true or false, need to turn off busy cursor
    }//setup
  }//end open

  /**
   * Write the current ontology to a file chosen by the user.
   */
  private void print()
  {//begin print
    if (parent.ontologyName == null || parent.ontologyName.equals (""))
    {
      JOptionPane.showMessageDialog (parent,
        decodeText(""),
        decodeText(""),
        JOptionPane.ERROR_MESSAGE);
        return;
    }
    JFileChooser file_chooser = new JFileChooser();
    file_chooser.setDialogTitle (decodeText(""));
    file_chooser.setFileHidingEnabled (false);
    file_chooser.setBackground (parent.backgroundColor);
    file_chooser.setForeground (parent.foregroundColor);
    file_chooser.setCurrentDirectory
      (new File (System.getProperty (decodeText(""))));
    file_chooser.setSelectedFile
      (new File (parent.ontologyName + decodeText("")));
    if (file_chooser.showSaveDialog (parent) != JFileChooser.APPROVE_OPTION
      || file_chooser.getCurrentDirectory() == null
      || file_chooser.getSelectedFile() == null)
      return;
    String directory = file_chooser.getCurrentDirectory().getAbsolutePath();
    String filename = file_chooser.getSelectedFile().getName();
    Status status = parent.mapArea.conceptMap.generateFile (directory,
      filename);
    if (!status.isCorrect())
    {
      JOptionPane.showMessageDialog (parent, status.getErrorMessage(),
        decodeText(""),
        JOptionPane.ERROR_MESSAGE);
      return;
    }
  }//end print

  /**
   * Prints the MapArea
   */
  private void printConceptMap()
  {//begin printConceptMap
    new Thread() {
      public void run() {
        try {
          parent.setBusy (true);
          PrinterJob job = PrinterJob.getPrinterJob();
          job.setPrintable (parent.mapArea.getPrintable());
          if (!job.printDialog()) return;
          try {
            job.print();
          }
          catch (PrinterException e) {
            System.out.println (decodeLabel("")+e.getMessage());
            e.printStackTrace();
          }
        }
        catch (NoClassDefFoundError ncdfe) {
          // fall back to the AWT print job
          Properties p = new Properties();
          PrintJob pj = parent.getToolkit().getPrintJob(parent, parent.getTitle(),p);
          if (pj == null) return;
          Graphics g = pj.getGraphics();
          g.setFont(parent.plainFont);
          parent.mapArea.update(g);
          g.dispose();
          pj.end();
        }
        finally {
          parent.setBusy (false);
        }
      }
    }.start();
  }//end printConceptMap

  /**
   * Shows a print preview of the MapArea
   */
  public void printPreview() {
    new Thread() {
      public void run() {
        PrintPreviewDialog dialog = null;
        try {
          parent.setBusy (true);
          Printable preview_printable = parent.mapArea.getPrintable();
          dialog = new PrintPreviewDialog (parent, preview_printable,parent.getOntologyName());
        }
        finally {
          parent.setBusy (false);
        }
        dialog.setVisible (true);
      }
    }.start();
  }

  //-------------------
  private static String decodeText(String __text)
  {//begin decodeText
    char[] __rchars=__text.toCharArray();int __rlength=__rchars.length;
    for(int i=0;i<__rlength;i++){
      switch(i%5){
        case 0: __rchars[i]^=20; break;
        case 1: __rchars[i]^=72; break;
        case 2: __rchars[i]^=109; break;
        case 3: __rchars[i]^=21; break;
        default: __rchars[i]^=126; break;
      }
    }
    return new String(__rchars);
  }//end decodeText

  private static String decodeLabel(String __label)
  {//begin decodeLabel
    char[] __rchars=__label.toCharArray();int __rlength=__rchars.length;
    for(int i=0;i<__rlength;i++){
      switch(i%5){
        case 0: __rchars[i]^=21; break;
        case 1: __rchars[i]^=75; break;
        case 2: __rchars[i]^=62; break;
        case 3: __rchars[i]^=117; break;
        default: __rchars[i]^=16; break;
      }
    }
    return new String(__rchars);
  }//end decodeLabel
}//end FileCallback
