package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptInfo;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Edit Menubar callback.
 */
public class EditCallback
implements ActionListener
{//begin EditCallback
  private ConceptMapper parent;
  private static final String COPY_OF_LABEL = "";

  //---------------------------------------
  public EditCallback (Frame parent)
  {//begin EditCallback constructor
    this.parent = (ConceptMapper)parent;
  }//end EditCallback constructor

  /**
   * Respond to menu events.
   * @param event Menu event.
   */
  public void actionPerformed (ActionEvent event)
  {//begin actionPerformed
    String label = event.getActionCommand();
    parent.mapArea.setActionCommand (label);
    if (label.equals (decodeText("")))
    {//cut
      copy();
      delete();
    }//cut
    else if (label.equals (decodeText("")))
      copy();
    else if (label.equals (decodeText("")))
    {//crosshair cursor
      parent.mapArea.setCursor (Cursor.getPredefinedCursor
          (Cursor.CROSSHAIR_CURSOR));
      parent.mapArea.repaint (0L);
    }//crosshair cursor
    else if (label.equals (decodeText("")))
      delete();
  }//end actionPerformed

  /**
   * Delete selected node or link.
   */
  private void delete()
  {//begin delete
    Component component = parent.mapArea.selected;
    if (component == null)
      return;
    if (component instanceof ConceptMapNode)
    {//node selected
      if (JOptionPane.showConfirmDialog (parent,
        decodeText(""),
        decodeText(""),
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0)
      {//user doesn't want to remove
        parent.isModified = true;
        return;
      }//user doesn't want to remove
      ConceptMapNode node = (ConceptMapNode)component;
      parent.mapArea.removeConcept (node);
    }//node selected
    else if (component instanceof ConceptMapLink)
    {//link selected
      ConceptMapLink link = (ConceptMapLink)component;
      parent.mapArea.removeLink (link);
    }//link selected
    parent.isModified = true;
  }//end delete

  /**
   * Copy concept (not link) to Shared.clipboard.
   */
  private void copy()
  {//begin copy
    Component component = parent.mapArea.selected;
    if (component == null || !(component instanceof ConceptMapNode))
      return;
    String name = ((ConceptMapNode)component).getLabel();
    ConceptInfo concept = parent.mapArea.conceptMap.getConcept (name);
    if (concept == null)
      return;
    Selection selection = new Selection (concept, Selection.CONCEPT_FLAVOR);
    Shared.clipboard.setContents (selection, selection);
  }//end copy

  /**
   * Paste concept from Shared.clipboard.
   */
  public void paste()
  {//begin paste
    Transferable contents =
      Shared.clipboard.getContents (parent.mapArea);
    if (contents == null)
    {//beep
      parent.mapArea.getToolkit().beep();
      return;
    }//beep
    ConceptInfo concept = null;
    try
    {//pasting ...
      concept = (ConceptInfo)
        contents.getTransferData (Selection.CONCEPT_FLAVOR);
    }//pasting ...
    catch (UnsupportedFlavorException ignore)
    {//oops
      parent.mapArea.getToolkit().beep();
      return;
    }//oops
    catch (Exception ignore)
    {//oops
      parent.mapArea.getToolkit().beep();
      return;
    }//oops
    try
    {//add pasted concept under a free name
      String name = concept.getName();
      while (parent.mapArea.conceptMap.getConcept (name) != null)
      {//rename
        name = new String (decodeText(COPY_OF_LABEL) + name);
      }//rename
      parent.mapArea.conceptMap.addConcept (name, concept.getDescription(),
        concept.getMakeObjectFlag());
      parent.mapArea.addConcept (name, parent.mapArea.xLoc,
        parent.mapArea.yLoc);
    }//add pasted concept under a free name
    catch (Exception ignore)
    {//oops
      parent.mapArea.getToolkit().beep();
    }//oops
  }//end paste

  //-----------------
  private static String decodeText(String __text)
  {//begin decodeText
    char[] __rchars=__text.toCharArray();int __rlength=__rchars.length;
    for(int i=0;i<__rlength;i++){
      switch(i%5){
        case 0: __rchars[i]^=74; break;
        case 1: __rchars[i]^=26; break;
        case 2: __rchars[i]^=35; break;
        case 3: __rchars[i]^=119; break;
        default: __rchars[i]^=79; break;
      }
    }
    return new String(__rchars);
  }//end decodeText
}//end EditCallback
