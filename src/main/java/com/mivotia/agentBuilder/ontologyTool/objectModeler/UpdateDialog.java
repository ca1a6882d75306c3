/*
 * Lets the user pick objects already on the object map and rebuild each one's information by
 * reflection, then hand it back to the map's object model. The list is refilled from that model
 * every time the dialog is shown, so the choices match the map. Select All, OK and Cancel all
 * reach one action handler, which compares the event's command with the decoded button labels. On
 * OK, each selected object is regenerated and its undefined types and missing interfaces are
 * collected; if any exist, the user is asked whether to go on, and declining ends the run at that
 * object. All shared state (fonts, colours, object model, repository, class table, modified flag)
 * is read from or written to the ObjectModeler given to the constructor.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class UpdateDialog extends JDialog implements ActionListener {

   /**
    * The owning modeler, cast from the Frame passed in; it supplies fonts, colours, the map's
    * object model, the repository and the class table.
    */
   private ObjectModeler parent;

   private JList objectList;
   /**
    * Backs objectList; holds object names in sorted order and is refilled by setInformation each
    * time the dialog is shown.
    */
   private DefaultListModel objectListModel = new DefaultListModel();

   private JButton selectAll;

   /**
    * Its state is passed as the last argument to generateInfoFromReflection for every object
    * rebuilt on OK.
    */
   private JCheckBox importInherited;
   
   private JButton okay, cancel, help;

   /**
    * Every one of these is passed through decodeString before use, both when labelling buttons and
    * when matching action commands, so a button's text and the command it is compared with come
    * from the same constant.
    */
   private final static String TITLE = "",
               OK_LABEL = "",
               CANCEL_LABEL = "",
               HELP_LABEL = "",
               SELECT_ALL_COMMAND = "",
               OBJECTS_TITLE = "";
   
   /**
    * Builds a modal dialog whose content pane is a two-row grid: the object panel takes all spare
    * space and the button row only stretches horizontally.
    */
   public UpdateDialog(Frame parent) {

      super(parent, decodeString(TITLE), true);

      this.parent = (ObjectModeler) parent;
      
      Container update = getContentPane();
         GridBagConstraints c = new GridBagConstraints();
         update.setLayout(new GridBagLayout());
         update.setFont(this.parent.plainFont);
         update.setBackground(this.parent.backgroundColor);
      
         c.gridx = 0;
         c.gridy = 0;
         c.gridwidth  = GridBagConstraints.REMAINDER;
         c.gridheight = 1;
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.insets = new Insets(10, 10, 10, 10);
         c.fill = GridBagConstraints.BOTH;
         JPanel mainPanel = createMainPanel();
            mainPanel.setBackground(this.parent.backgroundColor);
         update.add(mainPanel, c);
         
         // gridwidth is still REMAINDER from the first row, so the response panel lands on its own
         // row under the main panel.
         c.gridx = GridBagConstraints.RELATIVE;
         c.gridy = GridBagConstraints.RELATIVE;
         c.weighty = 0.0;
         c.fill = GridBagConstraints.HORIZONTAL;
         JPanel responsePanel = createResponsePanel();
            responsePanel.setBackground(this.parent.backgroundColor);
         update.add(responsePanel, c);         

      // Closing the window goes through the overridden setVisible(false), which hides the dialog
      // without refreshing the list.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            setVisible(false);
         }
      });

      pack();
   }

   /**
    * Showing always refreshes the list first and then centres the dialog on the modeler; hiding
    * skips both steps.
    */
   public void setVisible(boolean truth) {
      if (truth) {
         setInformation();
         Shared.centerComponent(parent, this);
      }
      
      super.setVisible(truth);
   }
   
   /**
    * Rebuilds the list from scratch, so objects added or removed on the map since the last showing
    * are reflected; Shared.insertSorted keeps names ordered as each is added.
    */
   public void setInformation() {
   
      // clear the list model for the objects on the object map
      objectListModel.clear();

      // get the enumeration of objects on the object map
      Enumeration objects = parent.mapArea.objectModel.getObjects().elements();

      // go through the list of objects and add to the object list model
      while (objects.hasMoreElements()) {

         ObjectInfo object = (ObjectInfo) objects.nextElement();

         // add to the list model
         Shared.insertSorted(objectListModel, object.getName());
         
      } // while

      objectList.revalidate();
   }
   
   public void actionPerformed(ActionEvent event) {

      String command = event.getActionCommand();

      // handle 'selectAll'
      if (command.equals(decodeString(SELECT_ALL_COMMAND))) {
         
         // One name is selected with setSelectedIndex, several with a single interval from 0 to
         // size-1 (four names give 0 to 3), and an empty list returns with nothing to select.
         int listSize = objectListModel.size();
         if (listSize == 1) {
            objectList.setSelectedIndex(0);
         } else if (listSize > 1) {
            objectList.setSelectionInterval(0, listSize - 1);
         } else {
            return;
         }
         objectList.revalidate();

      // handle 'okayButton'
      } else if (command.equals(decodeString(OK_LABEL))) {

         // change the cursor to the wait cursor
         this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         // get a list of values from the list and presume that they are
         // already in order
         Object values[] = objectList.getSelectedValues();
         // The list model is sorted, so selected objects are processed alphabetically, which
         // decides which ones are skipped if the user declines part-way.
         int numSelected = values.length;

         try {
            // The class table is refreshed once before the loop; if reading fails, the trace is
            // printed and the previous table stays in place.
            parent.classTable = parent.repository.getClassTable();
         } catch (StoreException e) {
            e.printStackTrace();
         }
         
         // loop through the list of objects and update the information from
         // reflection
         for (int i = 0; i < numSelected; i++) {

            // get the object
            String objectName = (String) values[i];

            // A selected name whose object is no longer in the model gives null and is skipped
            // without a message.
            ObjectInfo object = parent.mapArea.objectModel.getObject(objectName);

            if (object != null) {

               // get the name, package, and description of the object
               String fullClassName = Constants.getFullClassName(object.getPackageName(), object.getName());
               // The full name is rebuilt from package and name and then split again, so the class
               // and package names handed to reflection come from one combined form.
               String packageName = Constants.getPackageName(fullClassName);
               String className = Constants.getClassName(fullClassName);
               // Kept so the description can be put back after regeneration on every path that
               // returns the object to the model, whether or not the user was asked.
               String oldDesc = object.getDescription();

               // now generate the object info from reflection again
               Status status = object.generateInfoFromReflection(className, packageName,
                                                                    importInherited.isSelected());
               // When regeneration fails, the Status error is shown and the loop moves to the next
               // selected object; addObjectInfo is not called for this one.
               if (status.isCorrect() == true) {

                  /***** Check for new def classes that must be added to the object map *****/

                  // a list of all columns that are unknown
                  DefaultListModel newObjectsListModel =
                     new DefaultListModel();
                  DefaultListModel newInterfacesListModel =
                     new DefaultListModel();

                  // first add items from the objects
                  JList newObjectsList = new JList(newObjectsListModel);
                  JList newInterfacesList = new JList(newInterfacesListModel);

                  // get the list of unknown type identifiers from the object
                  Vector undefinedTypeIdentifiers = null;
                  // The class table is read again here rather than taken from parent.classTable;
                  // any failure shows an error and returns from the handler at once, so remaining
                  // objects are not processed, the modified flag is not set and the dialog stays
                  // open.
                  try {
                     undefinedTypeIdentifiers =
                        object.returnUndefinedTypes(parent.mapArea.objectModel,
                                                    parent.repository.getClassTable());
                  } catch (Exception exception) {
                     System.err.println(decodeString(""));
                     exception.printStackTrace();
                     JOptionPane.showMessageDialog(this,
                                                   decodeString(""),
                                                   decodeString(""),
                                                   JOptionPane.ERROR_MESSAGE);
                     return;
                  }

                  // loop through these, and add all of them
                  Enumeration undefinedTypes = undefinedTypeIdentifiers.elements();
                  while (undefinedTypes.hasMoreElements()) {
                     String nextClassName = (String) undefinedTypes.nextElement();
                     // The contains check keeps each type name once, so a type reported twice
                     // appears a single time in the list.
                     if (newObjectsListModel.contains(nextClassName) == false) {
                        Shared.insertSorted(newObjectsListModel, nextClassName);
                     }
                  }

                  // add items from the interfaces
                  String appObjectClass = new String(decodeString(""));
                  String appRequestClass = new String(decodeString(""));

                  // Each of the two interface names the object does not implement is listed; if it
                  // implements both, this list stays empty.
                  if (object.implementsInterface(appObjectClass) == false) {
                     Shared.insertSorted(newInterfacesListModel, appObjectClass);
                  }
                  if (object.implementsInterface(appRequestClass) == false) {
                     Shared.insertSorted(newInterfacesListModel, appRequestClass);
                  }

                  // if there are new definitions that must be confirmed, get user information
                  if (newObjectsListModel.getSize() > 0 ||
                      newInterfacesListModel.getSize() > 0) {

                     // Built only when at least one list has entries; each non-empty list adds its
                     // labels and a three-row scrolling list, so the panel may show one section or
                     // both.
                     JPanel newDefsPanel = new JPanel();
                     newDefsPanel.setLayout(new BoxLayout(newDefsPanel, BoxLayout.Y_AXIS));

                     JScrollPane scrollPane;

                     // create the panel to hold the stuff
                     if (newObjectsListModel.getSize() > 0) {
                        newDefsPanel.add(new JLabel(decodeString("") ,
                                                     JLabel.LEFT));
                        newDefsPanel.add(new JLabel(fullClassName, JLabel.LEFT));
                        newDefsPanel.add(new JLabel(decodeString(""),
                                                     JLabel.LEFT));
                        newObjectsList.setVisibleRowCount(3);
                        scrollPane = new JScrollPane(newObjectsList);
                        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
                        newDefsPanel.add(scrollPane);
                     }
                     if (newInterfacesListModel.getSize() > 0) {
                        newDefsPanel.add(new JLabel(decodeString(""),
                                                      JLabel.LEFT));
                        newDefsPanel.add(new JLabel(decodeString(""),
                                                      JLabel.LEFT));
                        newInterfacesList.setVisibleRowCount(3);
                        scrollPane = new JScrollPane(newInterfacesList);
                        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
                        newDefsPanel.add(scrollPane);
                     }

                     // get the values
                     Object newDefValues[] = new String[2];
                           
                           newDefValues[0] = decodeString("");
                           newDefValues[1] = decodeString("");

                     // showOptionDialog returns the index of the chosen custom option, so 1 means
                     // the second button; closing the dialog returns CLOSED_OPTION (-1), which
                     // takes the go-on path.
                     int response = JOptionPane.showOptionDialog(
                                       this,
                                       newDefsPanel,
                                       decodeString(""),
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE,
                                       null, newDefValues, decodeString(""));

                     // declined: the object keeps its description and its place,
                     // and the update stops after it
                     if (response == 1) {
                        object.setDescription(oldDesc);
                        parent.mapArea.objectModel.addObjectInfo(object);
                        // break leaves the whole loop, so with three names selected and the second
                        // declined, the third is never regenerated; control still goes on to set
                        // the modified flag and hide the dialog.
                        break;
                     }
                     
                     // otherwise, restore the old description
                     object.setDescription(oldDesc);

                  } else {

                     // restore the old description
                     object.setDescription(oldDesc);

                  } // if

                  // place the object back in the model
                  parent.mapArea.objectModel.addObjectInfo(object);

               } else { // if status.isCorrect() == true

                  JOptionPane.showMessageDialog(this, status.getErrorMessage(),
                                                decodeString(""),
                                                JOptionPane.ERROR_MESSAGE);
               }

            } // if object != null
         }

         // Set after the loop however many objects were updated, including when nothing was
         // selected.
         parent.isModified = true;

         // then set the cursor to the default cursor
         this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

         // dispose of the dialog box
         setVisible(false);

      // handle 'cancelButton'
      } else if (command.equals(decodeString(CANCEL_LABEL))) {
         setVisible(false);
      }
   }

   /**
    * Lays out the object list in the first cell with all the spare space, Select All at the end of
    * that row, and the inherited-import checkbox on the row below.
    */
   private JPanel createMainPanel() {
   
      GridBagConstraints c = new GridBagConstraints();
      JPanel mainPanel = new JPanel(new GridBagLayout());
         mainPanel.setBackground(this.parent.backgroundColor);
         TitledBorder title = BorderFactory.createTitledBorder(decodeString(OBJECTS_TITLE));
            title.setTitleFont(this.parent.boldFont);
            title.setTitleColor(this.parent.foregroundColor);
         mainPanel.setBorder(title);
         
         // objects
         c.gridx = 0;
         c.gridy = 0;
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.gridheight = 1;
         c.gridwidth = 1;
         c.insets = new Insets(0, 0, 0, 5);
         c.fill = GridBagConstraints.BOTH;
            objectList = new JList(objectListModel);
               objectList.setFont(this.parent.plainFont);
            mainPanel.add(new JScrollPane(objectList), c);
         
         // options panel
         c.weightx = 1.0;
            // With both coordinates RELATIVE the button follows the list in the same row, and
            // REMAINDER closes that row; SOUTH keeps it at the bottom of its cell since it does
            // not fill vertically.
            c.gridx = GridBagConstraints.RELATIVE;
            c.gridy = GridBagConstraints.RELATIVE;
         c.weightx = 0.0;
         c.weighty = 0.0;
         c.gridwidth = GridBagConstraints.REMAINDER;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.insets = new Insets(0, 0, 0, 0);
         c.anchor = GridBagConstraints.SOUTH;
            selectAll = new JButton(decodeString(SELECT_ALL_COMMAND));
               selectAll.setFont(this.parent.plainFont);
               selectAll.setBackground(this.parent.backgroundColor);
               selectAll.setForeground(this.parent.foregroundColor);
               selectAll.addActionListener(this);
            mainPanel.add(selectAll, c);

         // gridwidth goes back to 1 so the checkbox begins the next row under the list instead of
         // continuing the first one.
         c.gridwidth = 1;
         c.insets = new Insets(0, 0, 0, 5);
         c.fill = GridBagConstraints.HORIZONTAL;
         c.anchor = GridBagConstraints.CENTER;
            importInherited =
               new JCheckBox(decodeString(""),
                             false);
               importInherited.setFont(this.parent.plainFont);
               importInherited.setBackground(this.parent.backgroundColor);
               importInherited.setForeground(this.parent.foregroundColor);
            mainPanel.add(importInherited, c);
      
      return(mainPanel);
   }
   
   /**
    * Adds OK, Cancel and Help in that order to a panel using its default layout; all three report
    * to actionPerformed.
    */
   private JPanel createResponsePanel() {

      GridBagConstraints c = new GridBagConstraints();
      JPanel responsePanel = new JPanel();

      okay =  new JButton(decodeString(OK_LABEL));
         okay.setFont(this.parent.plainFont);
         okay.setBackground(this.parent.backgroundColor);
         okay.setForeground(this.parent.foregroundColor);
         okay.addActionListener(this);
      responsePanel.add(okay);
      
      cancel = new JButton(decodeString(CANCEL_LABEL));
         cancel.setFont(this.parent.plainFont);
         cancel.setBackground(this.parent.backgroundColor);
         cancel.setForeground(this.parent.foregroundColor);
         cancel.addActionListener(this);
      responsePanel.add(cancel);

      help = new JButton(decodeString(HELP_LABEL));
         help.setFont(this.parent.plainFont);
         help.setBackground(this.parent.backgroundColor);
         help.setForeground(this.parent.foregroundColor);
         help.addActionListener(this);
         // A disabled button fires no action events, which is why actionPerformed has no branch
         // for it.
         help.setEnabled(false);
      responsePanel.add(help);
      
      return(responsePanel);
   }
   
    /**
     * XORs each character with one of five fixed characters chosen by its position modulo 5, so
     * the result has the same length as the input and applying the method twice returns the
     * original string.
     */
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            c[i] = (char) (c[i] ^ (i % 5 == 0 ? '`' :
                (i % 5 == 1 ? 'a' :
                    (i % 5 == 2 ? 'X' :
                        (i % 5 == 3 ? 'm' :
                            '^')))));
        }
        return new String(c);
    }   
}
