/*
 * Handles the PacEditor window's events for editing Java type instances: button actions, the type
 * combo box, the initial-instance checkbox and selection in the instance list. All three listener
 * methods read and write the editor's fields, chiefly currentJavaInstance, which holds the
 * instance being edited. Selecting a list entry loads a clone of it into the form, and the form
 * actions then change that clone. The commit action stores the clone in javaInstanceTable and
 * javaListModel and clears the panel. checkValue tests typed text against the chosen type, and
 * checkInstanceName gives unnamed instances a generated name when they are committed.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.JavaTypeInstance;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.ListDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JavaInstanceCallback implements ActionListener, ItemListener, ListSelectionListener {
   private PacEditor parent;
   /**
    * Raised on each name checkInstanceName builds and never reset after construction, so each
    * attempt uses a number this callback has not tried before.
    */
   private int nameCounter; //to keep unbound names unique
   private static final String baseName = "";
   /**
    * The frame must be a PacEditor; any other Frame makes the cast throw ClassCastException.
    */
   public JavaInstanceCallback(Frame frame) {
      nameCounter = 0;
      this.parent = (PacEditor)frame;
   } //JavaInstanceCallback constructor
   /************************** ActionListener methods ******************************/
   public void actionPerformed(ActionEvent event) {
      // Each branch works on parent.currentJavaInstance; the naming and value branches end by
      // refreshing javaInstanceField and rechecking validity.
      String action = event.getActionCommand();
      if( action.equals(decodeString("")) ) {
         String instanceName = parent.javaInstanceNameField.getText().trim(); //remove the white space
         if( instanceName.equals("") ) //nothing to do, get out
            return;
         // The name goes to both the instance and its attribute tree, and isNamed is set so
         // checkInstanceName leaves it alone at commit.
         parent.currentJavaInstance.setName(instanceName);
         parent.currentJavaInstance.getAttributes().setName(instanceName);
         parent.currentJavaInstance.setIsNamed(true);
         parent.javaInstanceField.setText(parent.currentJavaInstance.toString());
         parent.checkValidJavaInstance();
      } else if( action.equals(decodeString("")) ) {
         String javaType = (String)parent.javaTypes.getSelectedItem();
         if( javaType == null || javaType.equals(decodeString("")) ) //should always be a java type
            return;
         // A fresh ComplexAttribute, named and typed like the current instance, replaces any
         // earlier attribute tree rather than adding to it.
         ComplexAttribute instance = new ComplexAttribute(parent.currentJavaInstance.getName(),parent.currentJavaInstance.getType());
         String value = parent.javaValueField.getText().trim();
         // On rejected text an error dialog names the value and type, and the instance stays
         // unchanged.
         if( !checkValue(javaType, value) ) {
            String message = new String(""+value+decodeString("")+javaType);
            JOptionPane.showMessageDialog(parent, message, decodeString(""), JOptionPane.ERROR_MESSAGE);
            return;
         }
         // The single child attribute holds the typed value; valueChanged later reads it back as
         // element 0.
         Attribute attribute = new Attribute("",javaType); //unnamed, the enclosing attribute holds the name
         if( value.equals(decodeString("")) )
            attribute.setValue(null); //no value given
         else {
            if( javaType.equals(decodeString("")) )
               value = value.toLowerCase();
            attribute.setValue(value);
         }
         Vector attributes = new Vector();
         attributes.addElement(attribute);
         instance.setAttributes(attributes);
         parent.currentJavaInstance.setAttributes(instance);
         parent.javaInstanceField.setText(parent.currentJavaInstance.toString());
         parent.checkValidJavaInstance();
      } else if( action.equals(decodeString("")) ) { //continue
         JavaTypeInstance test;
         // An initial instance whose attributes are not fully specified is refused unless partial
         // binding is allowed; in every other case the description is copied from the form and any
         // stored instance under the same name is looked up.
         if( parent.currentJavaInstance.getIsInitialInstance() ) {
            //then value must be fully specified, unless partial binding is allowed
            if( !parent.currentJavaInstance.getAttributes().isValueFullySpecified() ) {
               if( !parent.currentJavaInstance.getAttributes().getIsPartialBindingAllowed() ) {
                  JOptionPane.showMessageDialog(parent, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
                  return;
               } else {
                  parent.currentJavaInstance.setDescription(parent.javaInstanceDescription.getText());
                  test = (JavaTypeInstance)parent.javaInstanceTable.get(parent.currentJavaInstance.getName());
               }
            } else {
               parent.currentJavaInstance.setDescription(parent.javaInstanceDescription.getText());
               test = (JavaTypeInstance)parent.javaInstanceTable.get(parent.currentJavaInstance.getName());
            }
         } else { //not an initial instance, so no value needed
            parent.currentJavaInstance.setDescription(parent.javaInstanceDescription.getText());
            test = (JavaTypeInstance)parent.javaInstanceTable.get(parent.currentJavaInstance.getName());
         }
         // Dropping the old entry first means re-committing an edited instance replaces it instead
         // of leaving two entries in the list model.
         if( test != null ) {
            parent.javaInstanceTable.remove(test.getName());
            parent.javaListModel.removeElement(test);
            parent.javaList.validate();
         }
         parent.javaList.clearSelection(); //no longer selected
         // Naming has to happen before put, because the table is keyed by the instance name.
         checkInstanceName();
         parent.javaInstanceTable.put(parent.currentJavaInstance.getName(),parent.currentJavaInstance);
         Shared.insertSorted(parent.javaListModel, parent.currentJavaInstance);
         parent.javaList.validate();
         // Marks the editor as holding unsaved changes, which OptionsCallback checks before
         // offering to save.
         parent.isModified = true;
         parent.clearJavaInstancePanel();
      } else if( action.equals(decodeString("")) ) {
         parent.deleteJavaInstance();
      }
   } //actionPerformed
   /************************** ItemStateStateChanged methods **********************************/
   public void itemStateChanged(ItemEvent event) {
      Object source = event.getSource();
      // The checkbox enables the value field and its add button; unchecking clears the field text
      // but not a value already stored in the instance's attributes.
      if( source.equals(parent.initialJavaInstance) ) {
         boolean isSelected = parent.initialJavaInstance.isSelected();
         parent.javaValueField.setEnabled(isSelected);
         parent.addJavaValue.setEnabled(isSelected);
         parent.currentJavaInstance.setIsInitialInstance(isSelected);
         parent.javaInstanceField.setText(parent.currentJavaInstance.toString());
         if( !isSelected ) //if not initial instance, so no value yet
            parent.javaValueField.setText("");
         parent.checkValidJavaInstance();
      } else if( source.equals(parent.javaTypes) && event.getStateChange() != ItemEvent.DESELECTED ){
         String type = (String)parent.javaTypes.getSelectedItem();
         if( type == null || type.equals(decodeString("")) ) {
            parent.initialJavaInstance.setSelected(false);
            parent.initialJavaInstance.setEnabled(false);
            return;
         } else if( Constants.isJavaPacType(type) ) {
            parent.initialJavaInstance.setSelected(false);
            parent.initialJavaInstance.setEnabled(false);
         } else
            parent.initialJavaInstance.setEnabled(true);
         // When valueChanged loads an instance, it selects the clone's own type, so the handler
         // stops here after setting the checkbox state.
         if( parent.currentJavaInstance.getType().equals(type) )
            return; //don't do anything, no change
         if( type.equals(decodeString("")) ) { //let the user pick the type from a list
            // The chooser lists the primitive types, the complex class types except one entry, and
            // the name of every Pac in pacTable; a null selection leaves the type unchanged,
            // otherwise a suffix is appended to the chosen name to form the new type.
            Vector types = new Vector(25,5);
            for( int i=0; i < Constants.JAVA_TYPE_LIST.length; i++ ) //add prim types
               types.addElement(Constants.JAVA_TYPE_LIST[i]);
            for( int i=0; i < Constants.JAVA_PAC_CLASS_LIST.length; i++ ) //add complex types
               if( !Constants.JAVA_PAC_CLASS_LIST[i].equals(decodeString("")) )
                  types.addElement(Constants.JAVA_PAC_CLASS_LIST[i]);
            for( Enumeration e=parent.pacTable.elements(); e.hasMoreElements(); )
               types.addElement(((Pac)e.nextElement()).getName());
            ListDialog listDialog = new ListDialog(parent, decodeString(""),
               decodeString(""), types, true);
            listDialog.setVisible(true);
            String newType = (String)listDialog.getSelectedValue();
            if( newType == null )
               return; //no selections!
            type = new String(newType + decodeString(""));
         }
         parent.currentJavaInstance.setType(type);
         parent.javaInstanceField.setText(parent.currentJavaInstance.toString());
         parent.checkValidJavaInstance();
      }
   } //itemStateChanged
   /************************** ListSelectionListener method **********************************/
   //make sure we don't do anything if valueIsAdjusting!
   public void valueChanged(ListSelectionEvent event) {
      if( event.getValueIsAdjusting() )
         return;
      // The list holds JavaTypeInstance objects, so the cast holds for any selected entry.
      JavaTypeInstance instance = (JavaTypeInstance)parent.javaList.getSelectedValue();
      if( instance == null ) //nothing selected
         return;
      // A clone is edited so the stored instance is untouched until the commit action replaces it.
      parent.currentJavaInstance = (JavaTypeInstance)instance.clone();
     if( !parent.currentJavaInstance.getIsNamed() )
         parent.javaInstanceNameField.setText("");
      else
         parent.javaInstanceNameField.setText(instance.getName());
      String description = instance.getDescription();
      if( description == null )
         parent.javaInstanceDescription.setText("");
      else
         parent.javaInstanceDescription.setText(description);
      // This fires itemStateChanged, which updates the checkbox enablement and then returns early
      // because the clone already has this type.
      parent.javaTypes.setSelectedItem(instance.getType()); //this should call our listener
      boolean isInitialInstance = instance.getIsInitialInstance();
      // Setting the checkbox can fire itemStateChanged, which syncs the value field enablement and
      // the clone's initial flag.
      parent.initialJavaInstance.setSelected(isInitialInstance);
      if( isInitialInstance ) {
         Vector atts = instance.getAttributes().getAttributes();
         if( atts.size() > 0 ) {
            Attribute att = (Attribute)atts.elementAt(0); //first attribute holds the value
            Object value = att.getValue();
            parent.javaValueField.setText(value == null ? "" : value.toString());
         }
      }
      parent.javaInstanceField.setText(instance.toString());
   } //valueChanged
   /****************** checkInstanceName *************************
     if the current java instance has no name, gives it the base
     name plus the unbound name counter, incrementing the counter
     until the name is unused, and marks it as not named by the user
   */
   private void checkInstanceName() {
      String name = parent.currentJavaInstance.getName();
      if( name != null && !name.equals("") ) //only modified if they ask for it!
         return;
      name = new String(decodeString("") + (nameCounter++));
      // Example: with the counter at 0 and an instance already stored under the name built from 0,
      // the loop builds the name from 1 and stops, leaving the counter at 2.
      while( parent.javaInstanceTable.get(name) != null ) //if it already exists, add suffix until it doesn't
         name = new String(decodeString("") + (nameCounter++));
      parent.currentJavaInstance.setIsNamed(false);
      parent.currentJavaInstance.setName(name);
   } //checkInstanceName
   /**
    * Each type check runs independently and only sets valid to true. Numeric types pass when their
    * wrapper's parse does not throw NumberFormatException. One type accepts any text, another
    * accepts only a single character, and another accepts two fixed words compared after
    * lower-casing, returning at once. Byte and Short use decode, so text such as 0x1F is accepted
    * while an out-of-range value such as 300 fails for Byte.
    */
   public boolean checkValue(String type, String value) {
      if( value.equals(decodeString("")) ) //will set attribute value to null
         return true;
      boolean valid = false;
      if( type.equals(decodeString("")) )
         valid = true;
      if( type.equals(decodeString("")) ) {
        value = value.toLowerCase();
        if( value.equals(decodeString("")) || value.equals(decodeString("")) )
           valid = true;
        return valid; //doesn't try numerical conversion
      }
      if( type.equals(decodeString("")) && value.length() == 1 )
         valid = true;
      if( type.equals(decodeString("")) )
         try {
               // Double.valueOf also accepts forms such as 1e3, NaN and Infinity.
               Double.valueOf(value); //throws NF exception if can't
           valid = true;
         } catch( NumberFormatException nfe) { }
     if( type.equals(decodeString("")) )
         try {
            Float.valueOf(value);
            valid = true;
         } catch( NumberFormatException nfe) { }
     if( type.equals(decodeString("")) )
         try {
           // Integer.valueOf parses decimal only, so 0x10 fails here although Byte.decode would
           // accept it.
           Integer.valueOf(value);
            valid = true;
         } catch( NumberFormatException nfe) { }
     if( type.equals(decodeString("")) )
         try {
            Long.valueOf(value);
           valid = true;
         } catch( NumberFormatException nfe) { }
      if( type.equals(decodeString("")) )
         try {
            Byte.decode(value);
              valid = true;
         } catch( NumberFormatException nfe) { }
      if( type.equals(decodeString("")) )
         try {
            Short.decode(value);
            valid = true;
         } catch( NumberFormatException nfe) { }
      return valid;
   }  //checkValue
   /**
    * XORs each character with one of five key values chosen by its index modulo 5 and returns a
    * new string of the same length; because XOR undoes itself, applying it twice gives back the
    * input.
    */
   private static String decodeString(String encodedString) {
       // toCharArray returns a copy, so changing encodedChars leaves the argument string
       // untouched.
       char[] encodedChars = encodedString.toCharArray();
       int lengthOfWord = encodedChars.length;
       for (int i = 0; i < lengthOfWord; i++) {
           switch (i % 5) { //XOR with a repeating five value key
               case 0: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x0B); break;
               case 1: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x6E); break;
               case 2: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x5A); break;
               case 3: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x28); break;
               default: encodedChars[i] = (char) (encodedChars[i] ^ (char) 0x70); break;
           }
       }
       return new String(encodedChars);
   }
} //JavaInstanceCallback class
