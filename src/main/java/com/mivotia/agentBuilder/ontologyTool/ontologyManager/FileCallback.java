package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Called when a menu item in a file menu has been selected.
 * 
 */
public class FileCallback implements ActionListener {
  /**
   * The parent OntologyManager for this instance handler.
   */
  private OntologyManager parent;

  /** 
   * Construct a new FileCallback for the specified OntologyManager.
   * 
   * @param parent The OntologyManager for which to act as an instance handler.
   */
  public FileCallback(OntologyManager parent) {
    this.parent = parent;
  }

  /** 
   * Called when an action has been performed on a menu item.
   * 
   * @param e The <B>ActionEvent</B> representing the menu item that has been
   * selected.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    if (command.equals(decodeString("")))
      parent.close();
    else if (command.equals(decodeString("")))
      newOntology();
  }

  /**
   * Open a new ontology in the current repository.
   */
  public void newOntology() {
    parent.ontologyTree.createNewOntology();
  }

  /**
   * Decodes an obfuscated string literal.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 118;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 77;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 38;
          break;
      }
      chars[i] = (char) (c ^ key);
    }
    return new String(chars);
  }
}
