/*
 * Edits the properties of one transition link in the protocol editor's state diagram through a
 * modal dialog. Each time the dialog is shown, setInformation copies the stored transition's
 * description and KQML message fields into the text fields and combo boxes. The confirming command
 * in actionPerformed validates the input, registers or relabels the link, builds a fresh
 * KqmlMessage from the selections and stores it in the state diagram under the link name.
 * itemStateChanged keeps dependent controls in step: an ontology choice rebuilds the content-type
 * list, a new reply-with value is shared with the in-reply-to list, and the content type decides
 * whether the content field can be edited. The dialog reads and writes shared state on its
 * ProtocolEditor parent, including the diagram area, role table, ontology store and reply-with
 * vector.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Listens to its own buttons, its name field and three of its combo boxes; one instance is reused
 * across shows because closing it only hides it.
 */
public class LinkPropertiesDialog extends JDialog implements ActionListener, ItemListener {

   /**
    * The owning editor, cast from the Frame given to the constructor; its colours, fonts, diagram
    * area and lookup tables are read throughout the class.
    */
   private ProtocolEditor parent;
   private JTextField linkNameField;
   private JTextArea description;
   private JComboBox fromRoles; private JComboBox toRoles; private JComboBox performatives;

   private JButton okay;
   private JButton cancel;
   private JButton help;

   private static final String TITLE = "";
   private static final String OK_LABEL = "";
   private static final String CANCEL_LABEL = "";
   private static final String HELP_LABEL = "";

   private static final String NAME_LABEL = "";
   private static final String DESCRIPTION_LABEL = "";
   private static final String FROM_ROLE_LABEL = "";
   private static final String TO_ROLE_LABEL = "";
   private static final String SENDER_ROLE_LABEL = "";
   private static final String RECEIVER_ROLE_LABEL = "";
   private static final String CONTENT_TYPE_LABEL = "";
   private static final String CONTENT_LABEL = "";
   private static final String LANGUAGE_LABEL = "";
   private static final String ONTOLOGY_LABEL = "";
   private static final String REPLY_WITH_LABEL = "";
   private static final String IN_REPLY_TO_LABEL = "";
   private static final String PERFORMATIVE_LABEL = "";

   private static final String ROLE_COMBO_LABEL = "";
   private static final String PERFORMATIVE_COMBO_LABEL = "";
   private static final String CONTENT_TYPE_COMBO_LABEL = "";
   private static final String CONTENT_COMBO_LABEL =  "";
   private static final String LANGUAGE_COMBO_LABEL = "";
   private static final String ONTOLOGY_COMBO_LABEL = "";
   private static final String REPLY_WITH_COMBO_LABEL = "";
   private static final String IN_REPLY_TO_COMBO_LABEL = "";

   private JComboBox senderRoles;
   private JComboBox receiverRoles;
   private JComboBox contentTypes;
   private JTextField contentField;
   private JComboBox languages;
   private JComboBox ontologies;
   private JComboBox replyWith;
   private JComboBox inReplyTo;

   /**
    * The diagram link being edited; its label is the key under which the transition is looked up
    * in, and stored into, the state diagram.
    */
   private TransitionLink link;


   public LinkPropertiesDialog(Frame parent, TransitionLink link) {
      // The dialog is modal, so a caller of setVisible(true) blocks until the dialog is hidden
      // again.
      super(parent, unscramble(TITLE), true);
      // The cast throws ClassCastException unless the frame is a ProtocolEditor, which every later
      // use of parent depends on.
      this.parent = (ProtocolEditor)parent;
      this.link = link;
      Container contentPane = getContentPane();
      GridBagConstraints grid = new GridBagConstraints();
      contentPane.setLayout(new GridBagLayout());
      contentPane.setBackground(this.parent.backgroundColor);
      contentPane.setFont(this.parent.plainFont);

      // The main panel spans the full row and takes all extra space in both directions; the button
      // row below gets weighty 0 so only its width changes when the dialog is resized.
      grid.gridx = 0; grid.gridy = 0; grid.gridwidth = GridBagConstraints.REMAINDER; grid.gridheight = 1;
      grid.weightx = 1.0; grid.weighty =1.0;
      grid.fill = GridBagConstraints.BOTH;
      grid.insets = new Insets(10,10,5,10);

      JPanel mainPanel = createMainPanel();
      mainPanel.setBackground(this.parent.backgroundColor);
      contentPane.add(mainPanel, grid);

      grid.gridx = GridBagConstraints.RELATIVE; grid.gridy = GridBagConstraints.RELATIVE; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(0,10,10,10);
      JPanel buttons = createResponsePanel();
      buttons.setBackground(this.parent.backgroundColor);
      contentPane.add(buttons, grid);

      // Closing hides rather than disposes, so the same instance can be shown again, and
      // setVisible(true) refreshes the fields on each show.
      addWindowListener(
         new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
               setVisible(false);
            }
         }
      );
      pack();
   }

   /**
    * Runs on every show; only the name and description are cleared first, so combo selections left
    * from an earlier edit remain unless the stored message supplies a value for that field.
    */
   public void setInformation() {
	  resetFields();
      // A missing link or an empty label leaves the cleared form as it is, with no lookup and no
      // warning.
      if(link == null) return;
      String linkName = link.getLabel();
      if(linkName == null) return;
      if(linkName.equals("")) return;
      linkNameField.setText(linkName);
      TransitionInfo transition = parent.diagramArea.stateDiagram.getTransition(linkName);
      if(transition != null) description.setText(transition.getDescription());
      else description.setText("");
      // A label with no matching transition is reported as a warning, and the combo boxes are left
      // untouched.
      if(transition == null) {
         JOptionPane.showMessageDialog(this, unscramble("") + linkName, unscramble(""), JOptionPane.WARNING_MESSAGE);
         return;
      }
      KqmlMessage kqml = transition.getKqmlMessage();
      String sender = kqml.getSender();
      String receiver = kqml.getReceiver();
      String from = kqml.getFrom();
      String to = kqml.getTo();
      String ontology = kqml.getOntology();
      String contentType = kqml.getContentTypeName();
      // When the content type's class name is a Java type or matches one special name, the
      // selection below is made by the bare class name instead of the stored type name.
      String className = Constants.getClassName(contentType);
      if(Constants.isJavaType(className) || className.equals(unscramble(""))) contentType = new String(className);
      String performative = kqml.getPerformative();
      Object content = kqml.getContent();
      String language = kqml.getLanguage();
      String replyWith = kqml.getReplyWith();
      String inReplyTo = kqml.getInReplyTo();
      // Each combo is set only when the message holds a non-empty value; setSelectedItem on a
      // non-editable JComboBox ignores a value not in its list, so an unknown role or ontology
      // keeps the previous selection.
      if((sender != null) && !sender.equals("")) senderRoles.setSelectedItem(sender);
      if((receiver != null) && !receiver.equals("")) receiverRoles.setSelectedItem(receiver);
      if((from != null) && !from.equals("")) fromRoles.setSelectedItem(from);
      if((to != null) && !to.equals("")) toRoles.setSelectedItem(to);
      if((ontology != null) && !ontology.equals("")) ontologies.setSelectedItem(ontology);
      if((contentType != null) && !contentType.equals("")) contentTypes.setSelectedItem(contentType);
      if((performative != null) && !performative.equals("")) performatives.setSelectedItem(performative);
      if(content != null) contentField.setText(content.toString());
      if((language != null) && !language.equals("")) languages.setSelectedItem(language);
      if((replyWith != null) && !replyWith.equals("")) this.replyWith.setSelectedItem(replyWith);
      if((inReplyTo == null) || inReplyTo.equals("")) return;
      this.inReplyTo.setSelectedItem(inReplyTo);
   }

   public void setVisible(boolean b) {
      if(b) {
         linkNameField.requestFocus();
         // Fields are filled before super.setVisible, because on a modal dialog that call does not
         // return until the dialog is hidden.
         setInformation();
      }
      super.setVisible(b);
   }

   public void actionPerformed(ActionEvent e) {
      String actionCommand = e.getActionCommand();
      // The confirming command; any other command clears the parent's temporary link, and one of
      // them also hides the dialog.
      if(actionCommand.equals(unscramble(""))) {
         String linkName = linkNameField.getText().trim();
         String action = parent.diagramArea.getActionCommand();
         String desc = description.getText().trim();
         // An empty name is rejected here, which also guarantees isValidName a first character to
         // check.
         if(linkName.equals("")) {
            JOptionPane.showMessageDialog(parent, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
            return;
         }
         // A new message is built from the current selections, so any field that fails its check
         // below is left unset rather than carried over from the old message.
         KqmlMessage kqml = new KqmlMessage();
         String from = (String)fromRoles.getSelectedItem();
         String to = (String)toRoles.getSelectedItem();
         String sender = (String)senderRoles.getSelectedItem();
         String receiver = (String)receiverRoles.getSelectedItem();
         String contentType = (String)contentTypes.getSelectedItem();
         String performative = (String)performatives.getSelectedItem();
         String content = contentField.getText().trim();
         String language = (String)languages.getSelectedItem();
         String ontology = (String)ontologies.getSelectedItem();
         String replyWith = (String)this.replyWith.getSelectedItem();
         String inReplyTo = (String)this.inReplyTo.getSelectedItem();
         // Sender, receiver, performative and content type are checked before anything in the
         // diagram is changed, so a rejected entry leaves the diagram as it was.
         boolean validLink = isValidLink(sender, receiver, performative, contentType);
         if(!validLink) {
            JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
            return;
         }
         // For either command tested here the link is new: its name must be well formed and not
         // used by any transition, and only then is it labelled and attached to both end nodes and
         // to the diagram area.
         if(action.equals(unscramble("")) || action.equals(unscramble(""))) {
            Status status = isValidName(linkName);
            if(!status.isCorrect()) {
               JOptionPane.showMessageDialog(this, status.getErrorMessage(), unscramble(""), JOptionPane.ERROR_MESSAGE);
               return;
            }
            TransitionInfo transition = parent.diagramArea.stateDiagram.getTransition(linkName);
            if(transition != null) {
               JOptionPane.showMessageDialog(this, unscramble("") + linkName + unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
               return;
            }
            link.setType(link.getType());
            link.setLabel(linkName);
            StateNode currentNode = link.getStartNode();
            StateNode nextNode = link.getEndNode();
            currentNode.addTransition(link);
            nextNode.addTransition(link);
            parent.diagramArea.addTransition(link);
         } else if(action.equals(unscramble(""))) {
            String oldLabel = link.getLabel();
            if(!oldLabel.equals(linkName)) {
               TransitionInfo transition = (TransitionInfo)parent.diagramArea.stateDiagram.getTransitionInfoTable().get(linkName);
               if(transition != null) {
                  JOptionPane.showMessageDialog(this, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
                  return;
               }
               link.setType(link.getType());
               link.setLabel(linkName);
               parent.diagramArea.stateDiagram.removeTransition(oldLabel);
            } else {
               link.setType(link.getType());
               link.setLabel(linkName);
               parent.diagramArea.stateDiagram.removeTransition(oldLabel);
            }
            // Within this method the editor is marked modified only on this edit path.
            parent.isModified = true;
         }
         // Each selection is copied into the message only when it passes its prefix check; content
         // that is empty is stored as null rather than as an empty string.
         if(!from.startsWith(""))  kqml.setFrom(from);
         if(!to.startsWith(""))    kqml.setTo(to);
         if(!sender.startsWith("")) kqml.setSender(sender);
         if(!receiver.startsWith("")) kqml.setReceiver(receiver);
         if(!performative.startsWith("")) kqml.setPerformative(performative);
         if(!content.startsWith("")) {
            if(content.equals("")) {
               kqml.setContent(null);
            } else kqml.setContent(content);
         }
         if(!contentType.startsWith("")) kqml.setContentTypeName(contentType);
         if(!language.startsWith(""))  kqml.setLanguage(language);
         if(!ontology.startsWith(""))  kqml.setOntology(ontology);
         if(!replyWith.startsWith("")) kqml.setReplyWith(replyWith);
         if(!inReplyTo.startsWith("")) kqml.setInReplyTo(inReplyTo);
         // The message is tagged with the editor's protocol name, then stored with the description
         // under the link name, which in the edit case replaces the entry removed above.
         kqml.setProtocol(parent.protocolName);
         parent.diagramArea.stateDiagram.addTransition(linkName, desc, kqml);
         parent.diagramArea.repaint();
         setVisible(false);
         // Reset after hiding, so the diagram area no longer draws its temporary link.
         parent.diagramArea.drawTempLink = false;
      } else {
         if(actionCommand.equals(unscramble(""))) {
            setVisible(false);
         }
         parent.diagramArea.drawTempLink = false;
      }
   }

   public void itemStateChanged(ItemEvent e) {
      // A combo change fires DESELECTED for the old item and SELECTED for the new one; only the
      // SELECTED event is handled, so each change is processed once.
      if(e.getStateChange() == ItemEvent.DESELECTED) return;
      Object o = e.getSource();
      if(o.equals(ontologies)) {
         String ontology = (String)ontologies.getSelectedItem();
         if(ontology.startsWith(""))
            return;
         // The current content type is remembered and selected again at the end, so the rebuild
         // keeps the user's choice when it is still in the new list.
         String currentContentType = (String)contentTypes.getSelectedItem();
         if(contentTypes.getItemCount() > 0)
            contentTypes.removeAllItems();
         // The list is rebuilt as a header entry, then the standard content types from loadValues,
         // then the ontology's object classes as full class names.
         contentTypes.addItem(unscramble(""));
         loadValues(contentTypes, unscramble(""));
         try {
            Hashtable objects = ((OntologyInfo)parent.repository.getOntologyStore().getInfo(ontology)).getOntology().getObjectModel().getObjects();
            // limit is the number of entries already present before the ontology classes, and it
            // is given to Shared.insertSorted for each of those classes.
            int limit = contentTypes.getItemCount();
            for(Enumeration listOfObjects = objects.elements(); listOfObjects.hasMoreElements();) {
               ObjectInfo info = (ObjectInfo)listOfObjects.nextElement();
               String objectName = info.getName();
               String objectContentType = Constants.getFullClassName(info.getPackageName(), objectName);
               Shared.insertSorted(contentTypes, objectContentType, limit);
            }
         } catch(StoreException se) {
            // the ontology's own classes are simply left out
         }
         contentTypes.setSelectedItem(currentContentType);
      } else if(o.equals(replyWith)) {
         String item = (String)replyWith.getSelectedItem();
         if(item.startsWith("")) return;
         // The reply-with values live in a vector on the parent, so a value typed here stays for
         // later dialogs, which loadValues fills from it; a value already in the vector is not
         // added a second time.
         Vector v = parent.replyWithVector;
         if(v.contains(item)) return;
         v.addElement(item);
         // A new value goes into both the reply-with and the in-reply-to lists, so the in-reply-to
         // list offers it as well.
         Shared.insertSorted(replyWith, item, 0);
         Shared.insertSorted(inReplyTo, item, 0);
      } else {
         if(!o.equals(contentTypes)) return;
         String contentType = (String)contentTypes.getSelectedItem();
         if(contentType.startsWith(""))  return;
         // Only Java types accept typed content; any other type clears and locks the field, so
         // actionPerformed then records the empty content as null.
         if(Constants.isJavaType(contentType)) contentField.setEditable(true);
         else {
            contentField.setText("");
            contentField.setEditable(false);
         }
      }
   }

   /**
    * Builds rows of label and control pairs; a control with gridwidth REMAINDER ends its row, so
    * sender, receiver and performative share one row, as do ontology and content type, then to,
    * from and language, then the two reply lists.
    */
   private JPanel createMainPanel() {
      GridBagConstraints grid = new GridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBackground(parent.backgroundColor);
      panel.setFont(parent.plainFont);

      JLabel label1 = null;
      grid.gridx = 0; grid.gridy = 0; grid.gridwidth = 1; grid.gridheight = 1;
      grid.weightx = 0.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.NONE;
      grid.insets = new Insets(0,0,5,0);
      grid.anchor = GridBagConstraints.WEST;
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.gridwidth = GridBagConstraints.REMAINDER; grid.gridx = GridBagConstraints.RELATIVE;
      grid.weightx = 1.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(0,0,5,0);
      linkNameField = new JTextField(20);
      linkNameField.setFont(parent.plainFont);
      // Pressing Enter in the name field sends this action command to actionPerformed.
      linkNameField.setActionCommand(unscramble(""));
      linkNameField.addActionListener(this);
      panel.add(linkNameField, grid);

      grid.gridy = GridBagConstraints.RELATIVE; grid.gridx = GridBagConstraints.RELATIVE;
      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""),SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      // The description spans two grid rows and, with weighty 1.0, is the only part of this panel
      // that grows vertically.
      grid.gridwidth = GridBagConstraints.REMAINDER; grid.gridheight = 2;
      grid.weightx = 1.0; grid.weighty = 1.0;
      grid.fill = GridBagConstraints.BOTH;
      grid.insets = new Insets(5,0,5,0);
      description = new JTextArea(5, 25);
      description.setFont(parent.plainFont);
      description.setLineWrap(true);
      description.setWrapStyleWord(true);
      JScrollPane scrollPane = new JScrollPane(description);
      panel.add(scrollPane, grid);

      grid.gridwidth = 1; grid.gridheight = 1;
      grid.weightx = 0.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      senderRoles = new JComboBox();
      senderRoles.setFont(parent.plainFont);
      senderRoles.setBackground(parent.backgroundColor);
      senderRoles.setForeground(parent.foregroundColor);
      loadRoles(senderRoles);
      panel.add(senderRoles, grid);

      grid.gridwidth = 1; grid.gridheight = 1;
      grid.weightx = 0.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      receiverRoles = new JComboBox();
      receiverRoles.setFont(parent.plainFont);
      receiverRoles.setBackground(parent.backgroundColor);
      receiverRoles.setForeground(parent.foregroundColor);
      loadRoles(receiverRoles);
      panel.add(receiverRoles, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.gridwidth = GridBagConstraints.REMAINDER;
      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      performatives = new JComboBox();
      performatives.setFont(parent.plainFont);
      performatives.setBackground(parent.backgroundColor);
      performatives.setForeground(parent.foregroundColor);
      performatives.addItem(unscramble(""));
      loadValues(performatives, unscramble(""));
      // Performatives, languages and reply-with are editable, so values outside their loaded lists
      // can be typed in.
      performatives.setEditable(true);
      panel.add(performatives, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""),SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      ontologies = new JComboBox();
      ontologies.setFont(parent.plainFont);
      ontologies.setBackground(parent.backgroundColor);
      ontologies.setForeground(parent.foregroundColor);
      ontologies.addItem(unscramble(""));
      loadValues(ontologies, unscramble(""));
      // Only the ontology, content-type and reply-with combos notify itemStateChanged.
      ontologies.addItemListener(this);
      panel.add(ontologies, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""),SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.gridwidth = GridBagConstraints.REMAINDER;
      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      contentTypes = new JComboBox();
      contentTypes.setFont(parent.plainFont);
      contentTypes.setBackground(parent.backgroundColor);
      contentTypes.setForeground(parent.foregroundColor);
      contentTypes.addItem(unscramble(""));
      contentTypes.addItemListener(this);
      loadValues(contentTypes, unscramble(""));
      panel.add(contentTypes, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""),SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.gridwidth = GridBagConstraints.REMAINDER;
      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      contentField = new JTextField(20);
      contentField.setFont(parent.plainFont);
      // Content starts read-only and is unlocked only when a Java content type is picked.
      contentField.setEditable(false);
      panel.add(contentField, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(5,0,0,10);
      toRoles = new JComboBox();
      toRoles.setFont(parent.plainFont);
      toRoles.setBackground(parent.backgroundColor);
      toRoles.setForeground(parent.foregroundColor);
      loadRoles(toRoles);
      panel.add(toRoles, grid);

      grid.gridwidth = 1; grid.gridheight = 1;
      grid.weightx = 0.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      fromRoles = new JComboBox();
      fromRoles.setFont(parent.plainFont);
      fromRoles.setBackground(parent.backgroundColor);
      fromRoles.setForeground(parent.foregroundColor);
      loadRoles(fromRoles);
      panel.add(fromRoles, grid);

      grid.gridwidth = 1; grid.gridheight = 1;
      grid.weightx = 0.0; grid.weighty = 0.0;
      grid.fill = GridBagConstraints.HORIZONTAL;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.gridwidth = GridBagConstraints.REMAINDER;
      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      languages = new JComboBox();
      languages.setFont(parent.plainFont);
      languages.setBackground(parent.backgroundColor);
      languages.setForeground(parent.foregroundColor);
      languages.addItem(unscramble(""));
      languages.setEditable(true);
      panel.add(languages, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""), SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      replyWith = new JComboBox();
      replyWith.setEditable(true);
      replyWith.setFont(parent.plainFont);
      replyWith.setBackground(parent.backgroundColor);
      replyWith.setForeground(parent.foregroundColor);
      replyWith.addItem(unscramble(""));
      replyWith.addItemListener(this);
      loadValues(replyWith, unscramble(""));
      panel.add(replyWith, grid);

      grid.gridwidth = 1;
      grid.weightx = 0.0;
      grid.insets = new Insets(5,0,0,0);
      label1 = new JLabel(unscramble(""),SwingConstants.LEFT);
      label1.setFont(parent.plainFont);
      label1.setForeground(parent.foregroundColor);
      panel.add(label1, grid);

      grid.weightx = 1.0;
      grid.insets = new Insets(5,0,0,10);
      inReplyTo = new JComboBox();
      inReplyTo.setFont(parent.plainFont);
      inReplyTo.setBackground(parent.backgroundColor);
      inReplyTo.setForeground(parent.foregroundColor);
      inReplyTo.addItem(unscramble(""));
      loadValues(inReplyTo, unscramble(""));
      panel.add(inReplyTo, grid);
      return panel;
   }

   /**
    * Fills a combo from the source chosen by item: the KQML performative list, the Java class list
    * plus the keys of Pac.getJavaPacs and one further type, the parent's reply-with vector, or the
    * parent's ontology store keys; the remaining keys add nothing.
    */
   private void loadValues(JComboBox combo, String item) {
      if(item.equals(unscramble(""))) {
         String[] list = Constants.KQML_PERFORMATIVE_LIST;
         for(int i = 0, n = list.length; i < n; i++)   Shared.insertSorted(combo, list[i], 0);
      } else if(     (item.equals(unscramble("")))
                  || (item.equals(unscramble("")))
                  || (item.equals(unscramble("")))
                  || (item.equals(unscramble(""))) ) {
         // these lists get no extra entries
      } else if(item.equals(unscramble(""))) {
         for(int i = 0; i < Constants.JAVA_CLASS_LIST.length; i++)   Shared.insertSorted(combo, Constants.JAVA_CLASS_LIST[i], 0);
         for(Enumeration list = Pac.getJavaPacs().keys(); list.hasMoreElements();) {
            Shared.insertSorted(combo, (String)list.nextElement(), 0);
         }
         Shared.insertSorted(combo, unscramble(""), 0);
      } else if(item.equals(unscramble(""))) {
         // this list gets no extra entries
      } else if(     (item.equals(unscramble("")))
                  || (item.equals(unscramble(""))) ) {
         for(Enumeration list = parent.replyWithVector.elements(); list.hasMoreElements();)   Shared.insertSorted(combo, (String)list.nextElement(), 0);
      } else if(item.equals(unscramble(""))) {
         for(Enumeration list = parent.ontologyStore.keys(); list.hasMoreElements();)   Shared.insertSorted(combo, (String)list.nextElement(), 0);
      }
      // Every caller adds one entry before calling, so index 0 exists and this selection cannot
      // fail on an empty list.
      combo.setSelectedIndex(0);
      combo.revalidate();
   }

   /**
    * Rejects the link when any of the four required selections starts with the marker prefix;
    * actionPerformed calls it before touching the diagram.
    */
   private boolean isValidLink(String sender, String receiver, String performative, String contentType) {
      if(sender.startsWith("")) return false;
      if(receiver.startsWith("")) return false;
      if(performative.startsWith("")) return false;
      if(contentType.startsWith("")) return false;
      return true;
   }

   private JPanel createResponsePanel() {
      GridBagConstraints grid = new GridBagConstraints();
      JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
      // A JButton's action command defaults to its text, so each button reaches actionPerformed
      // under its label.
      okay = new JButton(unscramble(""));
      okay.setFont(parent.plainFont);
      okay.setBackground(parent.backgroundColor);
      okay.setForeground(parent.foregroundColor);
      okay.addActionListener(this);
      panel1.add(okay);
      cancel = new JButton(unscramble(""));
      cancel.setFont(parent.plainFont);
      cancel.setBackground(parent.backgroundColor);
      cancel.setForeground(parent.foregroundColor);
      cancel.addActionListener(this);
      panel1.add(cancel);
      help = new JButton(unscramble(""));
      help.setFont(parent.plainFont);
      help.setBackground(parent.backgroundColor);
      help.setForeground(parent.foregroundColor);
      help.addActionListener(this);
      // Help is created disabled, so it sends no action.
      help.setEnabled(false);
      panel1.add(help);
      return panel1;
   }

   /**
    * Only the name and description are cleared; combo selections are left for setInformation to
    * overwrite.
    */
   private void resetFields() {
	  linkNameField.setText("");
	  description.setText("");
   }

   /**
    * Rebuilds a role list as a header entry followed by the keys of the parent's role table;
    * clearing first lets it be called on a combo that already has items.
    */
   private void loadRoles(JComboBox roles) {
      if(roles.getItemCount() > 0) roles.removeAllItems();
      roles.addItem(unscramble(""));
      Enumeration list = parent.roleTable.keys();
      while(list.hasMoreElements()) {
         Shared.insertSorted(roles, list.nextElement(), 0);
      }
   }

   /**
    * The first character must be a letter or digit and each later one a letter, digit or
    * underscore; for example a_1 passes, _a fails at index 0 and a-b fails at index 1, where the
    * loop stops. The text must not be empty, or letters[0] throws, which the empty check in
    * actionPerformed prevents.
    */
   private Status isValidName(String text) {
      boolean first = true;
      char[] letters = text.toCharArray();
      Status status = new Status();
      status.setIsCorrect(true);
      first = (Character.isLetterOrDigit(letters[0]))?true:false;
      if(!first) {
         status.setIsCorrect(false);
         status.setErrorMessage(text + unscramble(""));
         return status;
      }
      for(int i = 1; i < letters.length; i++) {
         if(Character.isLetterOrDigit(letters[i]) || letters[i] == '_') continue;
         else {
            status.setIsCorrect(false);
            status.setErrorMessage(text + unscramble(""));
            break;
         }
      }
      return status;
   }

   /**
    * Each character is XORed with a key chosen by its index mod 5 from 65, 59, 115, 90 and 111;
    * for index 7, 7 mod 5 is 2, so the key is 115. XOR undoes itself, so applying the method twice
    * returns the input, and the output keeps the input's length.
    */
   private static String unscramble(String text) {
      char[] chars = text.toCharArray();
      int len;
      len = chars.length;
      for(int n = 0; n < len; n++) {
         // 111 is the key for an index of 4 mod 5, the one remainder the switch has no case for.
         int cp = 111;
         switch(n % 5) {
            case 0: cp = 65; break;
            case 1: cp = 59; break;
            case 2: cp = 115; break;
            case 3: cp = 90; break;
         }
         chars[n] = (char)(chars[n] ^ cp);
      }
      return new String(chars);
   }
}
