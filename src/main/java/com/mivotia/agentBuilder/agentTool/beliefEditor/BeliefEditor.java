/*
 * Provides a Swing window for editing the belief templates and belief instances of one agent
 * profile. The constructor builds the menus, a two-button options panel and a CardLayout main
 * panel with one card for templates and one for instances. setAgentProfile registers the window as
 * an observer of the profile and fills the two sorted list models from the profile's hashtables,
 * and save writes those hashtables back and persists the profile. The callback objects share this
 * window's package-visible widgets and its currentTemplate, currentInstance and isModified state.
 * close asks whether to save, detaches from the profile, and ends the JVM when the last managed
 * window goes away.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.BeliefInstance;
import com.mivotia.agentBuilder.agent.profile.BeliefTemplate;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.ReadOnlyTextField;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Frame holding the editor state. It observes the AgentProfile so that a notification carrying a
 * profile rebinds the editor, and it implements Runnable only to show the window.
 */
public class BeliefEditor extends RSIJFrame implements Runnable, Observer {

   /**
    * Only stop writes this field, and it writes null; getThread exposes it, and close consults it
    * before calling stop.
    */
   private Thread beliefEditorThread;
   private JRadioButton showTemplates;
   private JRadioButton showInstances;
   private JButton addTemplateName, deleteTemplate;
   private JButton addTemplateAttribute, deleteTemplateAttribute;
   private JButton addInstanceName, deleteInstance;
   /**
    * Base window title; setAgentName appends a separator and the agent name to it without changing
    * this field, so repeated renames do not pile up names.
    */
   private String title = new String(getdecrypt(""));

   private final static int WIDTH = 550;
   private final static int HEIGHT = 650;

   private final static String FILE_LABEL = "";
   private final static String EDIT_LABEL = "";
   private final static String WINDOWS_LABEL = "";
   private final static String ADD_LABEL = "";
   private final static String ENTER_LABEL = "";
   private final static String NAME_LABEL = "";
   private final static String DESCRIPTION_LABEL = "";
   private final static String DEFINED_TEMPLATES_TITLE = "";
   private final static String TEMPLATE_PROPERTIES_TITLE = "";
   private final static String DEFINED_INSTANCES_TITLE = "";
   private final static String INSTANCE_PROPERTIES_TITLE = "";
   private final static String PANEL_OPTIONS_TITLE = "";
   private final static String ATTRIBUTE_NAME_LABEL = "";
   private final static String INITIAL_BELIEFS_LABEL = "";
   private final static String SPECIFY_VALUES_LABEL = "";
   final static String RADIO_TEMPLATE_LABEL = "";
   final static String RADIO_INSTANCES_LABEL = "";
   final static String NEW_TEMPLATE_LABEL = "";
   final static String NEW_INSTANCE_LABEL = "";
   final static String SAVE_LABEL = "";
   final static String CLOSE_LABEL = "";
   final static String QUIT_LABEL = "";
   final static String CUT_LABEL = "";
   final static String COPY_LABEL = "";
   final static String PASTE_LABEL = "";
   final static String DELETE_LABEL = "";
   final static String ADD_TEMPLATE_COMMAND = "";
   final static String DELETE_TEMPLATE_COMMAND = "";
   final static String ADD_TEMPLATE_NAME_COMMAND = "";
   final static String ADD_INSTANCE_COMMAND = "";
   final static String DELETE_INSTANCE_COMMAND = "";
   final static String ADD_INSTANCE_NAME_COMMAND = "";
   final static String CATEGORY_LABEL = "";
   final static String TEMPLATE_LABEL = "";
   final static String PAC_LABEL = "";
   final static String BELIEF_TEMPLATE_LABEL = "";
   final static String JAVA_LABEL = "";
   final static String ATTRIBUTE_TYPE_LABEL = "";
   final static String ADD_ATTRIBUTE_COMMAND = "";
   final static String DELETE_ATTRIBUTE_COMMAND = "";
   final static String SPECIFY_VALUES_COMMAND = "";

   JTextField templateNameField;
   JTextArea templateDescription;
   /**
    * Holds BeliefTemplate objects, not strings, kept in name order by insertTemplateSorted;
    * selectBeliefTemplate and the sort helper cast its elements back to BeliefTemplate.
    */
   DefaultListModel templateListModel = new DefaultListModel();
   JList templateList;

   JTextField attributeNameField;
   ReadOnlyTextField templateField;
   JButton addTemplate;
   /**
    * Holds AttributeInterface objects for currentTemplate in name order; loadTemplateAttributes
    * rebuilds it from scratch.
    */
   DefaultListModel templateAttributeListModel = new DefaultListModel();
   JList templateAttributeList;
   JComboBox attributeCategories, attributeTypes;

   JComboBox templates;
   JTextField instanceNameField;
   JTextArea instanceDescription;
   JCheckBox initialBelief;
   JButton specifyInstanceValues;
   ReadOnlyTextField instanceField;
   JButton addInstance;
   /**
    * Holds BeliefInstance objects in name order; insertInstanceSorted and selectBeliefInstance
    * rely on every element being a BeliefInstance.
    */
   DefaultListModel instanceListModel = new DefaultListModel();
   JList instanceList;

   Repository repository;
   /**
    * Filled from the repository in the constructor; only agentStore can be replaced afterwards,
    * through setAgentStore.
    */
   Store agentStore = null;
   Store agencyStore = null;
   Store ontologyStore = null;

   AgentProfile agentProfile;
   String agentName = null;
   /**
    * Replaced by the profile's table in setAgentProfile; the empty table here only covers the time
    * before a profile is bound.
    */
   Hashtable pacs = new Hashtable();
   /**
    * Template table that save hands back to the profile with setBeliefTemplates;
    * loadBeliefTemplates replaces it with the profile's table before rebuilding the list.
    */
   Hashtable beliefTemplates = new Hashtable();
   /**
    * Instance table that save hands back with setBeliefInstances; loadBeliefInstances replaces it
    * from the profile.
    */
   Hashtable beliefInstances = new Hashtable();
   JPanel mainPanel;
   BeliefTemplateCallback beliefTemplateCallback;
   BeliefInstanceCallback beliefInstanceCallback;

   Vector attributeTypeVector = new Vector();
   /**
    * checkModified asks the user only while this is true, and save sets it back to false only
    * after the profile was stored without error.
    */
   boolean isModified = false;
   /**
    * Template currently being edited; clearTemplatePanel swaps in a fresh one, templateField shows
    * its toString, and loadTemplateAttributes lists its attributes.
    */
   BeliefTemplate currentTemplate = new BeliefTemplate();
   /**
    * Instance currently being edited; clearInstancePanel swaps in a fresh one and
    * checkValidInstance reads its type, initial-belief flag and attributes.
    */
   BeliefInstance currentInstance = new BeliefInstance();

   /**
    * Builds the whole window but binds no profile; setAgentProfile must be called before loading
    * or saving, since both dereference agentProfile. The repository must be non-null because its
    * three stores are read right away.
    */
   public BeliefEditor(Repository repository)
   {
      super();
      this.repository = repository;
      this.agentStore = repository.getAgentStore();
      this.agencyStore = repository.getAgencyStore();
      this.ontologyStore = repository.getOntologyStore();

      Container contentPane = getContentPane();
      JMenuBar menuBar = new JMenuBar();
      menuBar.setBackground(backgroundColor);
      // Each menu builder creates its own callback, so the menus can be built before the belief
      // callbacks exist.
      menuBar.add(createFileMenu());
      menuBar.add(createEditMenu());
      menuBar.add(createWindowsMenu());
      JMenu helpMenu = createHelpMenu();
      // The glue takes up the free width of the menu bar, which pushes the help menu to its right
      // edge.
      menuBar.add(Box.createGlue());
      menuBar.add(helpMenu);
      this.setJMenuBar(menuBar);

      // The callbacks must exist before the panels are built, because the panel builders pass
      // these two fields to addActionListener, addItemListener and addListSelectionListener;
      // building the panels first would register them as null.
      beliefTemplateCallback = new BeliefTemplateCallback(this);
      beliefInstanceCallback = new BeliefInstanceCallback(this);

      GridBagConstraints constraints = new GridBagConstraints();
      contentPane.setLayout(new GridBagLayout());
      contentPane.setFont(plainFont);
      contentPane.setBackground(backgroundColor);
      contentPane.setForeground(foregroundColor);

      /* these initial constraints are for the options panel */
      constraints.gridx = 0;
      // Row 0 spans every column and has weighty 0, so the options panel keeps its preferred
      // height while the window grows.
      constraints.gridy = 0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(10, 10, 10, 10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      JPanel optionsPanel = createOptionsPanel();
      optionsPanel.setBackground(backgroundColor);
      optionsPanel.setForeground(foregroundColor);
      contentPane.add(optionsPanel, constraints);

      /* these constraints are for the main editor panel */
      constraints.gridx = GridBagConstraints.RELATIVE;
      // RELATIVE puts the main panel on the next row, and weighty 1.0 gives it all extra vertical
      // space while BOTH lets it fill that space.
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(0, 10, 10, 10);
      constraints.fill = GridBagConstraints.BOTH;
      // CardLayout shows one card at a time, and the first card added is shown at first, so the
      // templates card is visible to match showTemplates starting selected; the string keys are
      // the names CardLayout.show uses to switch cards.
      mainPanel = new JPanel(new CardLayout());
      mainPanel.add(getdecrypt(""), createTemplatesPanel());
      mainPanel.add(getdecrypt(""), createInstancesPanel());
      mainPanel.setBackground(backgroundColor);
      mainPanel.setForeground(foregroundColor);
      contentPane.add(mainPanel, constraints);

      // pack sizes the frame from the panels' preferred sizes; registering with the window manager
      // lets close later count the remaining windows.
      pack();
      setTitle(title);
      Shared.windowManager.addWindow(this);
   }

   /**
    * Updates the title through the window manager and then clears only the card that is showing,
    * since exactly one of the grouped radio buttons is selected; the hidden card keeps whatever it
    * held.
    */
   public void setAgentName(String newName)
   {
      agentName = newName;
      String newTitle = title + getdecrypt("") + agentName;
      Shared.windowManager.setWindowTitle(this, newTitle);

      if (showTemplates.isSelected())
         clearTemplatePanel();
      if (showInstances.isSelected())
         clearInstancePanel();
   }

   public String getAgentName() { return agentName; }

   /**
    * Stops listening to the old profile before attaching to the new one, so changes to a profile
    * no longer shown cannot rebind the window. newProfile must be non-null because addObserver is
    * called on it, and both lists are then rebuilt from its tables.
    */
   public void setAgentProfile(AgentProfile newProfile)
   {
      if (agentProfile != null)
         agentProfile.deleteObserver(this);

      agentProfile = newProfile;
      agentProfile.addObserver(this);
      pacs = agentProfile.getPacs();
      loadBeliefTemplates();
      loadBeliefInstances();
   }

   /**
    * doClick fires the radio button's item listener just like a user click, so the templates card
    * is shown before the lookup. The scan compares names with equals, so the match is exact and
    * case-sensitive; the first match is selected, and with no match the list is left with nothing
    * selected.
    */
   public void selectBeliefTemplate(String templateName)
   {
   	  showTemplates.doClick();
      templateList.clearSelection();
      int size = templateListModel.size();
      for (int x = 0; x < size; x++)
      {
         BeliefTemplate template = (BeliefTemplate)templateListModel.elementAt(x);
         if (template.getName().equals(templateName))
         {
            templateList.setSelectedIndex(x);
            return;
         }
      }
   }

   /**
    * Same steps as selectBeliefTemplate, applied to the instances card and the instance list.
    */
   public void selectBeliefInstance(String instanceName)
   {
   	  showInstances.doClick();
      instanceList.clearSelection();
      int size = instanceListModel.size();
      for (int x = 0; x < size; x++)
      {
         BeliefInstance instance = (BeliefInstance)instanceListModel.elementAt(x);
         if (instance.getName().equals(instanceName))
         {
            instanceList.setSelectedIndex(x);
            return;
         }
      }
   }

   /**
    * Replaces only the agent store; the agency and ontology stores stay as taken from the
    * repository in the constructor.
    */
   public void setAgentStore(Store newStore)
   {
      agentStore = newStore;
   }

   public Store getAgentStore()
   {
      return agentStore;
   }

   public Store getAgencyStore()
   {
      return agencyStore;
   }

   public Store getOntologyStore()
   {
      return ontologyStore;
   }

   public Thread getThread() { return beliefEditorThread; }

   /**
    * Requires a bound profile. Hashtable enumeration order is unspecified, so each template goes
    * through insertTemplateSorted to get name order; each insert scans the list, so loading n
    * templates takes on the order of n squared comparisons.
    */
   public void loadBeliefTemplates()
   {
      beliefTemplates = agentProfile.getBeliefTemplates();
      templateListModel.clear();
      Enumeration elements = beliefTemplates.elements();

      while (elements.hasMoreElements())
      {
         BeliefTemplate template = (BeliefTemplate)elements.nextElement();
         insertTemplateSorted(template);
      }

      templateList.revalidate();
   }

   /**
    * Rebuilds the instance list the same way from the profile's instance table; a bound profile is
    * required.
    */
   public void loadBeliefInstances()
   {
      beliefInstances = agentProfile.getBeliefInstances();
      instanceListModel.clear();
      Enumeration elements = beliefInstances.elements();

      while (elements.hasMoreElements())
      {
         BeliefInstance instance = (BeliefInstance)elements.nextElement();
         insertInstanceSorted(instance);
      }

      instanceList.revalidate();
   }

   /**
    * Goes through doClick rather than selecting the button directly, so the options listener runs
    * and switches the card.
    */
   public void selectBeliefTemplatePanel()
   {
      showTemplates.doClick();
   }

   public void selectBeliefInstancePanel()
   {
      showInstances.doClick();
   }

   /**
    * Resets the template editor to a fresh template. setSelectedIndex(0) needs attributeTypes to
    * hold at least one item, which createTemplatePropertiesPanel provides; attributeCategories is
    * not reset here.
    */
   public void clearTemplatePanel()
   {
      currentTemplate = new BeliefTemplate();
      templateNameField.setText("");
      templateDescription.setText("");
      attributeTypes.setSelectedIndex(0);
      attributeTypes.repaint();
      attributeNameField.setText("");
      templateAttributeListModel.clear();
      templateField.setText(currentTemplate.toString());
      // The add button is left disabled after a reset; nothing in this method enables it again.
      addTemplate.setEnabled(false);
   }

   /**
    * Resets the instance editor to a fresh instance; the templates combo needs at least one item
    * for setSelectedIndex(0), and unchecking initialBelief fires the instance callback's item
    * listener when the box was checked.
    */
   public void clearInstancePanel()
   {
      currentInstance = new BeliefInstance();
      templates.setSelectedIndex(0);
      templates.repaint();
      instanceNameField.setText("");
      instanceDescription.setText("");
      initialBelief.setSelected(false);
      instanceField.setText(currentInstance.toString());
      addInstance.setEnabled(false);
   }

   /**
    * Rebuilds the attribute list from the attribute vector inside currentTemplate's
    * ComplexAttribute, sorting by name as it inserts; clearing the selection first keeps a stale
    * index from pointing into the rebuilt list.
    */
   public void loadTemplateAttributes()
   {
      Enumeration elements;

      templateAttributeListModel.clear();

      Vector attributes = currentTemplate.getAttributes().getAttributes();
      templateAttributeList.clearSelection();
      elements = attributes.elements();

      while (elements.hasMoreElements())
      {
      	AttributeInterface attribute = (AttributeInterface)elements.nextElement();
         insertAttributeSorted(attribute);
         templateAttributeList.validate();
       }
   }

   /* to insert the template sorted by name */
   public void insertTemplateSorted(BeliefTemplate element)
   {
      String x = element.getName();
      int i = 0;
      int size = templateListModel.size();

      if (size > 0)
      {
         while (i < size)
         {
            String y = ((BeliefTemplate)templateListModel.elementAt(i)).getName();

            if (x.compareTo(y) < 0)
               break;

            i++;
         }
      }

      templateListModel.insertElementAt(element, i);
   }

   /* to insert the instance sorted by name */
   public void insertInstanceSorted(BeliefInstance element)
   {
      String x = element.getName();
      int i = 0;
      int size = instanceListModel.size();

      if (size > 0)
      {
         while (i < size)
         {
            String y = ((BeliefInstance)instanceListModel.elementAt(i)).getName();

            if (x.compareTo(y) < 0)
               break;

            i++;
         }
      }

      instanceListModel.insertElementAt(element, i);
   }

   /* to insert the attribute sorted by name */
   public void insertAttributeSorted(AttributeInterface element)
   {
      String x = element.getName();
      int i = 0;
      int size = templateAttributeListModel.size();

      if (size > 0)
      {
         while (i < size)
         {
            String y = ((AttributeInterface)templateAttributeListModel.elementAt(i)).getName();

            if (x.compareTo(y) < 0)
               break;

            i++;
         }
      }

      templateAttributeListModel.insertElementAt(element, i);
   }

   /**
    * Observer entry point. Only a notification whose argument is an AgentProfile has an effect,
    * and it rebinds through setAgentProfile; when that is the observed profile itself, the
    * observer is removed and added again, so it stays registered once. Any other argument is
    * ignored.
    */
   public void update(Observable obs, Object arg)
   {
      if (arg instanceof AgentProfile)
         setAgentProfile((AgentProfile)arg);
   }

   /**
    * Either check can only clear the flag, so the add button is enabled only when both pass.
    * Example: an instance with no type is always disabled; an instance with a type that is not an
    * initial belief is enabled; an initial belief whose values are not fully specified is enabled
    * only if its attributes allow partial binding.
    */
   public void checkValidInstance()
   {
      boolean flag = true;
      String templateName = currentInstance.getType();

      /* the user must select a template to continue */
      if ((templateName == null) || templateName.equals(""))
      {
         flag = false;
      }

      /* the values of the attributes of the template must be specified only if
         this instance is an initial belief.  Otherwise the values can be left out
         here and bound at runtime. */
      if (currentInstance.getIsInitialBelief())
      {
         ComplexAttribute complex = currentInstance.getAttributes();
         /* check to see if partial binding is true */
         if (!complex.isValueFullySpecified() && !complex.getIsPartialBindingAllowed())
            flag = false;
      }

      addInstance.setEnabled(flag);
   }

   public void close()
   {
      // Cancel, or closing the dialog, which checkModified maps to Cancel, keeps the window open
      // with nothing changed.
      int choice = checkModified();
      if (choice == JOptionPane.CANCEL_OPTION)
      {
         return;
      }
      else if (choice == JOptionPane.YES_OPTION)
      {
         // A failed save also keeps the window open, so unsaved edits are not lost; choosing No
         // skips saving and discards them.
         if (!save())
            return;
      }

      // The observer is detached before the window is hidden so that a closed editor stops
      // reacting to profile changes.
      if (agentProfile != null)
         agentProfile.deleteObserver(this);

      if (getThread() != null)
         stop();

      Shared.windowManager.deleteWindow(this);
      setVisible(false);

      // The JVM exits with status 0 once the window manager holds no windows, so closing the last
      // editor ends the program.
      if (Shared.windowManager.getWindows().size() <= 0)
         System.exit(0);
   }

   /**
    * Returns true only when the profile stored without error. With no profile bound it shows an
    * error dialog and returns false without touching isModified.
    */
   public boolean save()
   {
      if (agentProfile == null)
      {
         JOptionPane.showMessageDialog(this, getdecrypt(""), getdecrypt(""), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else
      {
         try
         {
            // setBusy(false) sits in the finally block, so the busy state is cleared on success,
            // on a StoreException and on any other exception that leaves the try.
            setBusy(true);
            // Both tables are handed back before agentProfile.save, so the stored profile holds
            // this editor's templates and instances.
            agentProfile.setBeliefTemplates(beliefTemplates);
            agentProfile.setBeliefInstances(beliefInstances);
            agentProfile.save();
         }
         catch (StoreException e)
         {
            ErrorDialog.show(this, e.getMessage(), e);
            return false;
         }
         finally
         {
            setBusy(false);
         }
      }

      // Reached only after a successful store, so a failed save leaves isModified true and the
      // next close asks again.
      isModified = false;
      return true;
   }

   public int checkModified()
   {
      // Starts at NO_OPTION, so an unmodified editor lets close continue at once without a dialog
      // or a save.
      int choice = JOptionPane.NO_OPTION;

      if (isModified)
         choice = JOptionPane.showConfirmDialog(this, getdecrypt(""), getdecrypt(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

      // a question closed unanswered cancels, as Cancel does
      return (choice == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : choice;
   }

   /*---------------------Main method ---------------------*/

   public static void main(String[] args)
   {
      File repositoryDir = null;
      Repository repository = null;
      String osName = System.getProperty(getdecrypt(""));

      if (osName.equals(getdecrypt("")) || osName.equals(getdecrypt(""))
            || osName.equals(getdecrypt("")) || osName.equals(getdecrypt("")))
         repositoryDir = new File(getdecrypt(""));
      else if (osName.equals(getdecrypt("")))
         repositoryDir = new File(getdecrypt(""));

      // A StoreException or AgentBuilderException prints its stack trace and ends the JVM with
      // status 0 before any window is built.
      try {
         repository = new Repository(repositoryDir, System.getProperty(getdecrypt("")));
      }
      catch (StoreException e)
      {
         e.printStackTrace();
         System.exit(0);
      }
      catch (AgentBuilderException e)
      {
         e.printStackTrace();
         System.exit(0);
      }

      BeliefEditor beliefEditor = new BeliefEditor(repository);

      // A single argument becomes the agent name; any other argument count leaves the name null,
      // and the title keeps its base text.
      if (args.length == 1)
      {
         String name = new String(args[0]);
         beliefEditor.setAgentName(name);
      }

      beliefEditor.setVisible(true);
   }

   /**
    * Runnable entry point; it only makes the frame visible and starts no other work.
    */
   public void run()
   {
      setVisible(true);
   }

   public void start() { setVisible(true);}
   /**
    * Clears the thread field only; it does not hide or dispose the window.
    */
   public void stop() { beliefEditorThread = null;}

   /**
    * Five items share one FileCallback, which tells them apart by action command. The third,
    * fourth and fifth items carry Ctrl+S, Ctrl+W and Ctrl+Q, and the separator sits between the
    * third and fourth.
    */
   private JMenu createFileMenu()
   {
      JMenu fileMenu = new JMenu(getdecrypt(""), false);
      fileMenu.setMnemonic(getdecrypt("").charAt(0));
      fileMenu.setFont(boldFont);
      fileMenu.setBackground(backgroundColor);
      fileMenu.setForeground(foregroundColor);
      JMenuItem menuItem;

      FileCallback fileCallback = new FileCallback(this);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.addActionListener(fileCallback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      fileMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.addActionListener(fileCallback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      fileMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.addActionListener(fileCallback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      fileMenu.add(menuItem);


      fileMenu.addSeparator();

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.addActionListener(fileCallback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      fileMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.addActionListener(fileCallback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      fileMenu.add(menuItem);

      return fileMenu;
   }

   /**
    * Four items share one EditCallback. The Ctrl+X, Ctrl+C and Ctrl+V items start disabled and
    * nothing in this class enables them, so only the Ctrl+D item is usable from the start.
    */
   private JMenu createEditMenu()
   {
      JMenu editMenu = new JMenu(getdecrypt(""), false);
      editMenu.setMnemonic(getdecrypt("").charAt(0));
      editMenu.setFont(boldFont);
      editMenu.setBackground(backgroundColor);
      editMenu.setForeground(foregroundColor);
      JMenuItem menuItem;

      EditCallback editCallback = new EditCallback(this);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
      menuItem.addActionListener(editCallback);
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.setEnabled(false);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      editMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
      menuItem.addActionListener(editCallback);
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.setEnabled(false);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      editMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
      menuItem.addActionListener(editCallback);
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.setEnabled(false);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      editMenu.add(menuItem);

      menuItem = new JMenuItem(getdecrypt(""));
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
      menuItem.addActionListener(editCallback);
      menuItem.setActionCommand(getdecrypt(""));
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      editMenu.add(menuItem);

      return editMenu;
   }

   /**
    * Returns a WindowMenu, whose items come from that class rather than from this editor.
    */
   private WindowMenu createWindowsMenu()
   {
      WindowMenu windowMenu = new WindowMenu(getdecrypt(""));
      windowMenu.setMnemonic(getdecrypt("").charAt(0));
      windowMenu.setFont(boldFont);
      windowMenu.setBackground(backgroundColor);
      windowMenu.setForeground(foregroundColor);
      return windowMenu;
   }
   /**
    * The mnemonic is the first character of the help menu's own text, so that text must be
    * non-empty or charAt(0) throws StringIndexOutOfBoundsException.
    */
   private JMenu createHelpMenu()
   {
   	  JMenu helpMenu = new HelpMenu(this, 14);
      helpMenu.setFont(boldFont);
      helpMenu.setBackground(backgroundColor);
      helpMenu.setForeground(foregroundColor);
      helpMenu.setMnemonic(helpMenu.getText().charAt(0));
      return helpMenu;
   }

   /**
    * Builds a two-row grid: the read-only summary of currentTemplate beside the add button, then
    * the scrolling template list beside the delete button. REMAINDER ends each row, and the list's
    * weights let it take the panel's extra space.
    */
   private JPanel createDefinedTemplatesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel definedTemplatesPanel = new JPanel(new GridBagLayout());

      TitledBorder border = BorderFactory.createTitledBorder(getdecrypt(""));
      border.setTitleFont(boldFont);
      border.setTitleColor(foregroundColor);
      definedTemplatesPanel.setBorder(border);

      /* constraints for the template name field */
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      // The field starts with currentTemplate's toString; this works because field initializers
      // run before the constructor calls this builder.
      templateField = new ReadOnlyTextField(currentTemplate.toString());
      templateField.setFont(plainFont);
      definedTemplatesPanel.add(templateField, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 0.0;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      addTemplate = new JButton(getdecrypt(""));
      addTemplate.setActionCommand(getdecrypt(""));
      addTemplate.setFont(plainFont);
      addTemplate.setBackground(backgroundColor);
      addTemplate.setForeground(foregroundColor);
      addTemplate.addActionListener(beliefTemplateCallback);
      // The add button starts disabled, the same state clearTemplatePanel leaves it in.
      addTemplate.setEnabled(false);
      definedTemplatesPanel.add(addTemplate, constraints);

      /* constraints for the list of templates */
      constraints.gridwidth = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(0, 0, 0, 5);
      constraints.fill = GridBagConstraints.BOTH;
      templateList = new JList(templateListModel);
      templateList.setVisibleRowCount(5);
      templateList.setFont(plainFont);
      templateList.addListSelectionListener(beliefTemplateCallback);
      JScrollPane scrollPane = new JScrollPane(templateList);
      scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
      definedTemplatesPanel.add(scrollPane, constraints);

      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.fill = GridBagConstraints.NONE;
      // SOUTH anchors the delete button to the bottom of the row, level with the bottom of the
      // list's scroll pane.
      constraints.anchor = GridBagConstraints.SOUTH;
      deleteTemplate = new JButton(getdecrypt(""));
      deleteTemplate.setActionCommand(getdecrypt(""));
      deleteTemplate.setFont(plainFont);
      deleteTemplate.setBackground(backgroundColor);
      deleteTemplate.setForeground(foregroundColor);
      deleteTemplate.addActionListener(beliefTemplateCallback);
      definedTemplatesPanel.add(deleteTemplate, constraints);

      return definedTemplatesPanel;
   }

   /**
    * The ButtonGroup keeps the two radio buttons exclusive, and both report to one OptionsCallback
    * through item events, which fire for user clicks and for the doClick calls in the select
    * methods.
    */
   private JPanel createOptionsPanel()
   {
      OptionsCallback options = new OptionsCallback(this);
      ButtonGroup group = new ButtonGroup();
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel optionsPanel = new JPanel(new GridBagLayout());
      optionsPanel.setBackground(backgroundColor);
      optionsPanel.setForeground(foregroundColor);

      TitledBorder border = BorderFactory.createTitledBorder(getdecrypt(""));
      border.setTitleFont(boldFont);
      border.setTitleColor(foregroundColor);
      optionsPanel.setBorder(border);

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.insets = new Insets(0, 0, 0, 10);
      constraints.fill = GridBagConstraints.HORIZONTAL;

      // Starts selected to match CardLayout showing the first card, the templates card.
      showTemplates = new JRadioButton(getdecrypt(""), true);
      showTemplates.addItemListener(options);
      showTemplates.setFont(plainFont);
      showTemplates.setFocusPainted(false);
      showTemplates.setBackground(backgroundColor);
      showTemplates.setForeground(foregroundColor);
      group.add(showTemplates);
      optionsPanel.add(showTemplates, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 0, 0);
      showInstances = new JRadioButton(getdecrypt(""), false);
      showInstances.addItemListener(options);
      showInstances.setFont(plainFont);
      showInstances.setFocusPainted(false);
      showInstances.setBackground(backgroundColor);
      showInstances.setForeground(foregroundColor);
      group.add(showInstances);
      optionsPanel.add(showInstances, constraints);

      return optionsPanel;
   }

   /**
    * Stacks the properties panel above the defined-templates panel; both have weighty 1.0 and fill
    * BOTH, so they split any extra height.
    */
   private JPanel createTemplatesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel templatesPanel = new JPanel(new GridBagLayout());

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.fill = GridBagConstraints.BOTH;
      JPanel templatePropertiesPanel = createTemplatePropertiesPanel();
      templatePropertiesPanel.setBackground(backgroundColor);
      templatePropertiesPanel.setForeground(foregroundColor);
      templatesPanel.add(templatePropertiesPanel, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      JPanel definedTemplatesPanel = createDefinedTemplatesPanel();
      definedTemplatesPanel.setBackground(backgroundColor);
      definedTemplatesPanel.setForeground(foregroundColor);
      templatesPanel.add(definedTemplatesPanel, constraints);

      return templatesPanel;
   }

   /**
    * Lays out a three-column grid of five rows: name, description, category and type, attribute
    * name, and attribute list. Rows with no button get an empty label in the third column so the
    * columns stay aligned.
    */
   private JPanel createTemplatePropertiesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel templatePropertiesPanel = new JPanel(new GridBagLayout());
      TitledBorder border = BorderFactory.createTitledBorder(getdecrypt(""));
      border.setTitleFont(boldFont);
      border.setTitleColor(foregroundColor);
      templatePropertiesPanel.setBorder(border);

      /* constraints for the template name */

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.EAST;
      JLabel templateLabel = new JLabel(getdecrypt(""), SwingConstants.RIGHT);
      templateLabel.setFont(plainFont);
      templateLabel.setForeground(foregroundColor);
      templatePropertiesPanel.add(templateLabel, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.CENTER;
      templateNameField = new JTextField();
      templateNameField.setActionCommand(getdecrypt(""));
      // Enter in the name field and a press of the button below both go to beliefTemplateCallback,
      // each with its own action command.
      templateNameField.addActionListener(beliefTemplateCallback);
      templatePropertiesPanel.add(templateNameField, constraints);

      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      addTemplateName = new JButton(getdecrypt(""));
      addTemplateName.setActionCommand(getdecrypt(""));
      addTemplateName.setFont(plainFont);
      addTemplateName.setBackground(backgroundColor);
      addTemplateName.setForeground(foregroundColor);
      addTemplateName.addActionListener(beliefTemplateCallback);
      templatePropertiesPanel.add(addTemplateName, constraints);

      /* constraints for the template description */
      constraints.weightx = 0.0;
      constraints.gridwidth = 1;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.NORTHEAST;
      JLabel descriptionLabel = new JLabel(getdecrypt(""), SwingConstants.RIGHT);
      descriptionLabel.setFont(plainFont);
      descriptionLabel.setForeground(foregroundColor);
      templatePropertiesPanel.add(descriptionLabel, constraints);

      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.anchor = GridBagConstraints.CENTER;
      templateDescription = new JTextArea(5, 20);
      templateDescription.setFont(plainFont);
      templateDescription.setLineWrap(true);
      JScrollPane descriptionScroller = new JScrollPane(templateDescription);
      descriptionScroller.setBorder(BorderFactory.createLoweredBevelBorder());
      templatePropertiesPanel.add(descriptionScroller, constraints);

      /* create a spacer label */
      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      JLabel spacer = new JLabel("");
      spacer.setFont(plainFont);
      templatePropertiesPanel.add(spacer, constraints);
      // REMAINDER has to be undone before the next row, otherwise every later component would take
      // a whole row to itself.
      constraints.gridwidth = 1;

      /* constraints for the categories of attributes */
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.anchor = GridBagConstraints.EAST;
      attributeCategories = new JComboBox();
      attributeCategories.addItem(getdecrypt(""));
      attributeCategories.addItem(getdecrypt(""));
      attributeCategories.addItem(getdecrypt(""));
      attributeCategories.addItem(getdecrypt(""));
      attributeCategories.setFont(plainFont);
      attributeCategories.setBackground(backgroundColor);
      attributeCategories.setForeground(foregroundColor);
      attributeCategories.addItemListener(beliefTemplateCallback);
      templatePropertiesPanel.add(attributeCategories, constraints);

      /* constraints for the attribute types */
      constraints.weightx = 1.0;
      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.CENTER;
      attributeTypes = new JComboBox();
      attributeTypes.addItem(getdecrypt(""));
      attributeTypes.setFont(plainFont);
      attributeTypes.setBackground(backgroundColor);
      attributeTypes.setForeground(foregroundColor);
      // Editable, so the user can type a type that is not in the list; item events from it go to
      // beliefTemplateCallback.
      attributeTypes.setEditable(true);
      attributeTypes.addItemListener(beliefTemplateCallback);
      attributeTypes.setSelectedIndex(0);
      templatePropertiesPanel.add(attributeTypes, constraints);

      /* create a spacer label */
      constraints.weightx = 0.0;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      spacer = new JLabel("");
      spacer.setFont(plainFont);
      templatePropertiesPanel.add(spacer, constraints);
      constraints.gridwidth = 1;

      /* constraints for the attribute name label */
      constraints.anchor = GridBagConstraints.EAST;
      JLabel attributeNameLabel = new JLabel(getdecrypt(""), SwingConstants.RIGHT);
      attributeNameLabel.setFont(plainFont);
      attributeNameLabel.setForeground(foregroundColor);
      templatePropertiesPanel.add(attributeNameLabel, constraints);

      /* constraints for the attribute name field */
      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.CENTER;
      attributeNameField = new JTextField(20);
      attributeNameField.setFont(plainFont);
      attributeNameField.setActionCommand(getdecrypt(""));
      attributeNameField.addActionListener(beliefTemplateCallback);
      templatePropertiesPanel.add(attributeNameField, constraints);

      /* constraints for the add attribute button */
      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 10, 0);
      addTemplateAttribute = new JButton(getdecrypt(""));
      addTemplateAttribute.setFont(plainFont);
      addTemplateAttribute.setBackground(backgroundColor);
      addTemplateAttribute.setForeground(foregroundColor);
      addTemplateAttribute.setActionCommand(getdecrypt(""));
      addTemplateAttribute.addActionListener(beliefTemplateCallback);
      templatePropertiesPanel.add(addTemplateAttribute, constraints);

      /* create a spacer label */
      constraints.gridwidth = 1;
      spacer = new JLabel("");
      spacer.setFont(plainFont);
      templatePropertiesPanel.add(spacer, constraints);

      /* constraints for the list of template attributes */
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 0, 0, 5);
      // The attribute list gets no selection listener here; loadTemplateAttributes clears its
      // selection whenever it is rebuilt.
      templateAttributeList = new JList(templateAttributeListModel);
      templateAttributeList.setVisibleRowCount(5);
      templateAttributeList.setFont(plainFont);
      JScrollPane templateAttributeScroller = new JScrollPane(templateAttributeList);
      templateAttributeScroller.setBorder(BorderFactory.createLoweredBevelBorder());
      templatePropertiesPanel.add(templateAttributeScroller, constraints);

      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.anchor = GridBagConstraints.SOUTH;
      deleteTemplateAttribute = new JButton(getdecrypt(""));
      deleteTemplateAttribute.setActionCommand(getdecrypt(""));
      deleteTemplateAttribute.setFont(plainFont);
      deleteTemplateAttribute.setBackground(backgroundColor);
      deleteTemplateAttribute.setForeground(foregroundColor);
      deleteTemplateAttribute.addActionListener(beliefTemplateCallback);
      templatePropertiesPanel.add(deleteTemplateAttribute, constraints);

      return templatePropertiesPanel;
   }

   /**
    * Mirrors createTemplatesPanel: instance properties on top, the defined-instance list below,
    * with equal vertical weight.
    */
   private JPanel createInstancesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel instancesPanel = new JPanel(new GridBagLayout());

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.fill = GridBagConstraints.BOTH;
      JPanel instancePropertiesPanel = createInstancePropertiesPanel();
      instancePropertiesPanel.setBackground(backgroundColor);
      instancePropertiesPanel.setForeground(foregroundColor);
      instancesPanel.add(instancePropertiesPanel, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      JPanel definedInstancesPanel = createDefinedInstancesPanel();
      definedInstancesPanel.setBackground(backgroundColor);
      definedInstancesPanel.setForeground(foregroundColor);
      instancesPanel.add(definedInstancesPanel, constraints);

      return instancesPanel;
   }

   /**
    * Builds the instance editor in the same three-column grid: name, description, template choice,
    * and a last row holding a nested panel with the initial-belief box and the specify-values
    * button.
    */
   private JPanel createInstancePropertiesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel instancePropertiesPanel = new JPanel(new GridBagLayout());
      TitledBorder border = BorderFactory.createTitledBorder(getdecrypt(""));
      border.setTitleFont(boldFont);
      border.setTitleColor(foregroundColor);
      instancePropertiesPanel.setBorder(border);

      /* constraints for the instance name */
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.EAST;
      JLabel templateLabel = new JLabel(getdecrypt(""), SwingConstants.RIGHT);
      templateLabel.setFont(plainFont);
      templateLabel.setForeground(foregroundColor);
      instancePropertiesPanel.add(templateLabel, constraints);

      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.anchor = GridBagConstraints.CENTER;
      instanceNameField = new JTextField(10);
      instanceNameField.setFont(plainFont);
      instanceNameField.setActionCommand(getdecrypt(""));
      instanceNameField.addActionListener(beliefInstanceCallback);
      instancePropertiesPanel.add(instanceNameField, constraints);

      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      addInstanceName = new JButton(getdecrypt(""));
      addInstanceName.setActionCommand(getdecrypt(""));
      addInstanceName.setFont(plainFont);
      addInstanceName.setBackground(backgroundColor);
      addInstanceName.setForeground(foregroundColor);
      addInstanceName.addActionListener(beliefInstanceCallback);
      instancePropertiesPanel.add(addInstanceName, constraints);

      /* constraints for the instance description */
      constraints.gridwidth = 1;
      constraints.weightx = 0.0;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.NORTHEAST;
      JLabel descriptionLabel = new JLabel(getdecrypt(""), SwingConstants.RIGHT);
      descriptionLabel.setFont(plainFont);
      descriptionLabel.setForeground(foregroundColor);
      instancePropertiesPanel.add(descriptionLabel, constraints);

      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.anchor = GridBagConstraints.CENTER;
      instanceDescription = new JTextArea(5, 20);
      instanceDescription.setFont(plainFont);
      instanceDescription.setLineWrap(true);
      JScrollPane instanceDescriptionScroller = new JScrollPane(instanceDescription);
      instanceDescriptionScroller.setBorder(BorderFactory.createLoweredBevelBorder());
      instancePropertiesPanel.add(instanceDescriptionScroller, constraints);


      /* create a spacer label */
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      JLabel spacer = new JLabel("");
      spacer.setFont(plainFont);
      instancePropertiesPanel.add(spacer, constraints);
      constraints.gridwidth = 1;

      /* constraints for the list of templates */
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.anchor = GridBagConstraints.EAST;
      JLabel typeLabel = new JLabel("", SwingConstants.RIGHT);
      typeLabel.setFont(plainFont);
      instancePropertiesPanel.add(typeLabel, constraints);

      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 10, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.CENTER;
      templates = new JComboBox();
      templates.addItem(getdecrypt(""));
      templates.setFont(plainFont);
      templates.setBackground(backgroundColor);
      templates.setForeground(foregroundColor);
      // Choices in the template combo reach beliefInstanceCallback as item events;
      // clearInstancePanel puts it back to its first item.
      templates.addItemListener(beliefInstanceCallback);
      instancePropertiesPanel.add(templates, constraints);

      /* create a spacer label */
      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 10, 0);
      constraints.fill = GridBagConstraints.NONE;
      spacer = new JLabel("");
      spacer.setFont(plainFont);
      instancePropertiesPanel.add(spacer, constraints);

      constraints.gridwidth = 1;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.fill = GridBagConstraints.NONE;
      spacer = new JLabel("");
      spacer.setFont(plainFont);
      instancePropertiesPanel.add(spacer, constraints);

      // A nested GridBag panel keeps the check box and button side by side within the middle
      // column of the outer grid.
      GridBagConstraints initialBeliefConstraints = new GridBagConstraints();
      JPanel initialBeliefPanel = new JPanel(new GridBagLayout());
      initialBeliefPanel.setBackground(backgroundColor);
      initialBeliefPanel.setForeground(foregroundColor);

      initialBeliefConstraints.gridx = 0;
      initialBeliefConstraints.gridy = 0;
      initialBeliefConstraints.weighty = 0.0;
      initialBeliefConstraints.weightx = 0.0;
      initialBeliefConstraints.gridwidth = 1;
      initialBeliefConstraints.gridheight = 1;
      initialBeliefConstraints.insets = new Insets(0, 0, 0, 10);
      initialBeliefConstraints.fill = GridBagConstraints.HORIZONTAL;
      initialBeliefConstraints.anchor = GridBagConstraints.WEST;
      initialBelief = new JCheckBox(getdecrypt(""), false);
      initialBelief.setFont(plainFont);
      initialBelief.setBackground(backgroundColor);
      initialBelief.setForeground(foregroundColor);
      initialBelief.addItemListener(beliefInstanceCallback);
      // Both the check box and the specify-values button start disabled; nothing in this class
      // enables them.
      initialBelief.setEnabled(false);
      initialBeliefPanel.add(initialBelief, initialBeliefConstraints);

      initialBeliefConstraints.gridx = GridBagConstraints.RELATIVE;
      initialBeliefConstraints.gridy = GridBagConstraints.RELATIVE;
      initialBeliefConstraints.weightx = 0.0;
      initialBeliefConstraints.insets = new Insets(0, 0, 0, 0);
      initialBeliefConstraints.anchor = GridBagConstraints.WEST;
      specifyInstanceValues = new JButton(getdecrypt(""));
      specifyInstanceValues.setFont(plainFont);
      specifyInstanceValues.setBackground(backgroundColor);
      specifyInstanceValues.setForeground(foregroundColor);
      specifyInstanceValues.setActionCommand(getdecrypt(""));
      specifyInstanceValues.addActionListener(beliefInstanceCallback);
      specifyInstanceValues.setEnabled(false);
      initialBeliefPanel.add(specifyInstanceValues, initialBeliefConstraints);

      initialBeliefConstraints.weightx = 1.0;
      initialBeliefConstraints.gridwidth = GridBagConstraints.REMAINDER;
      // The trailing empty label takes all spare width (weightx 1.0, REMAINDER), which pushes the
      // check box and button to the left.
      JLabel dummyLabel = new JLabel("");
      initialBeliefPanel.add(dummyLabel, initialBeliefConstraints);

      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 0, 5);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      instancePropertiesPanel.add(initialBeliefPanel, constraints);

      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.fill = GridBagConstraints.NONE;
      JLabel bottomSpacer = new JLabel("");
      bottomSpacer.setFont(plainFont);
      instancePropertiesPanel.add(bottomSpacer, constraints);

      return instancePropertiesPanel;
   }

   /**
    * Mirrors createDefinedTemplatesPanel for instances, except that addInstance is not disabled at
    * creation; clearInstancePanel and checkValidInstance set its state after that.
    */
   private JPanel createDefinedInstancesPanel()
   {
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel definedInstancesPanel = new JPanel(new GridBagLayout());

      TitledBorder border = BorderFactory.createTitledBorder(getdecrypt(""));
      border.setTitleFont(boldFont);
      border.setTitleColor(foregroundColor);
      definedInstancesPanel.setBorder(border);

      /* constraints for the instance field */
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 10, 5);
      // Starts with currentInstance's toString, which exists because field initializers run before
      // the constructor builds the panels.
      instanceField = new ReadOnlyTextField(currentInstance.toString());
      instanceField.setFont(plainFont);
      definedInstancesPanel.add(instanceField, constraints);

      /* constraints for the add instance button */
      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weightx = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 10, 0);
      addInstance = new JButton(getdecrypt(""));
      addInstance.setFont(plainFont);
      addInstance.setBackground(backgroundColor);
      addInstance.setForeground(foregroundColor);
      addInstance.setActionCommand(getdecrypt(""));
      addInstance.addActionListener(beliefInstanceCallback);
      definedInstancesPanel.add(addInstance, constraints);

      /* constraints for the list of instances */
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(0, 0, 0, 5);
      instanceList = new JList(instanceListModel);
      instanceList.setVisibleRowCount(5);
      instanceList.setFont(plainFont);
      instanceList.addListSelectionListener(beliefInstanceCallback);
      JScrollPane scrollPane = new JScrollPane(instanceList);
      scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
      definedInstancesPanel.add(scrollPane, constraints);

      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.anchor = GridBagConstraints.SOUTH;
      deleteInstance = new JButton(getdecrypt(""));
      deleteInstance.setFont(plainFont);
      deleteInstance.setBackground(backgroundColor);
      deleteInstance.setForeground(foregroundColor);
      deleteInstance.setActionCommand(getdecrypt(""));
      deleteInstance.addActionListener(beliefInstanceCallback);
      definedInstancesPanel.add(deleteInstance, constraints);

      return definedInstancesPanel;
   }

   /* XORs each character with a key chosen by its position modulo 5 */
   private static String getdecrypt(String str)
   {
      char[] chars = str.toCharArray();
      for (int i = 0, length = chars.length; i < length; ++i)
      {
         int key;
         // Example: index 7 gives 7 % 5 = 2 and uses key 72, while index 10 gives 0 and uses key
         // 59, so the five keys repeat every five characters.
         switch (i % 5)
         {
            case 0:
               key = 59;
               break;
            case 1:
               key = 58;
               break;
            case 2:
               key = 72;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 119;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }
}
