/*
 * Swing dialog that shows the agent profile's pac instances and Java type instances as two trees
 * on separate tabs, and turns a selected tree node into part of the pattern being edited. The
 * constructor loads the instance tables, builds both trees and their panels, then adds the cast
 * and response panels below. actionPerformed reads the selected tab and tree path, builds a
 * NamedInstance from it, and adds it to the pattern as a plain instance, an object relation or an
 * action descriptor, depending on the tab, the selected node and the pattern kind. It then
 * rewrites the pattern field's text and highlight. A static tab index, saved whenever the dialog
 * hides, is shared by every construction.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.JavaTypeInstance;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.rule.ActionDescriptor;
import com.mivotia.agentBuilder.agent.rule.FieldInfo;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.NamedInstance;
import com.mivotia.agentBuilder.agent.rule.ObjectRelation;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.ReturnVariable;
import com.mivotia.agentBuilder.agent.rule.RhsPattern;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** This dialog is used to create pattern objects by selecting from the known
 * variables (pac instances and java type instances) available in the system.
 */
public class InstancesDialog extends AbstractVariablesDialog 
                        implements ActionListener, ItemListener,
                                   TreeSelectionListener, ChangeListener{

  /**
   * Both tables start empty, so if the profile is absent the trees are built with only their root
   * label.
   */
  private Hashtable pacInstances = new Hashtable();
  private Hashtable javaInstances = new Hashtable();

  /**
   * Every label is passed through decode before it is displayed.
   */
  private static final String TITLE = "";
  private static final String RADIO_BELIEFS_LABEL = "";
  private static final String RADIO_PACS_LABEL = "";
  private static final String RADIO_JAVA_LABEL = "";
    
  private static final String BELIEF_INSTANCES_LABEL = "";
  private static final String PAC_INSTANCES_LABEL = "";
  private static final String JAVA_TYPES_LABEL = "";
  
   
  // The last selected tab index.  This value is used to keep the dialog on the
  // same tab between different constructions.
  private static int selectedTabIndex = -1;
 
  /**
   * Creates a new dialog for adding objects from the known
   * variable instances set to the given pattern.
   *
   * @param frame is the parent dialog to create this dialog.
   * @param patternField is the field in which to display the
   *        pattern being edited.
   * @param pattern is the given pattern.
   */
  public InstancesDialog (Frame frame, ReadOnlyPatternArea patternField, 
                          Pattern pattern, boolean modal, 
                          boolean relativeToParent){
    // The title goes through decode like the tab and tree labels.
    super(frame, decode(TITLE), patternField, pattern, modal, relativeToParent);
    // get the lists of instances from the agent profile
    if (parent.agentProfile != null){
      // These tables must be set before createPacPanel and createJavaPanel run, because both
      // panels enumerate them to build their trees.
      this.pacInstances = parent.agentProfile.getPacInstances();
      this.javaInstances = parent.agentProfile.getJavaTypeInstances();
    }
    
    // creates the content for this dialog
    Container contentPane = getContentPane();
    contentPane.setBackground(parent.backgroundColor);
    contentPane.setFont(parent.plainFont);
    GridBagConstraints gbc = new GridBagConstraints();
    contentPane.setLayout(new GridBagLayout());
    // Add the tabbed panel
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets (10,10,10,10);
    gbc.fill = GridBagConstraints.BOTH;

    tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    // Building each panel also creates pacTree or javaTree, which actionPerformed and valueChanged
    // later read.
    pacPanel = createPacPanel();
    javaPanel = createJavaPanel();
    tabbedPane.addTab(decode(BELIEF_INSTANCES_LABEL), pacPanel);
    tabbedPane.addTab(decode(JAVA_TYPES_LABEL), javaPanel);
    tabbedPane.setFont(parent.plainFont);
    // The listener is registered before the saved tab is restored, so the setSelectedIndex call
    // below also triggers the tab recolouring in stateChanged.
    tabbedPane.addChangeListener(this);
    // Every tab starts with the darker shade; stateChanged later gives the selected tab the plain
    // background.
    tabbedPane.setBackground(parent.backgroundColor.darker());
    tabbedPane.setForeground(parent.foregroundColor);
    contentPane.add(tabbedPane, gbc);

    // put the dialog on the last selected tab if possible
    if (selectedTabIndex != -1){
      // Only two tabs exist and the index is saved from getSelectedIndex, so a saved value of 0 or
      // 1 is always in range.
      tabbedPane.setSelectedIndex(selectedTabIndex);
    }

    // add the cast panel
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    // A zero weight makes the tabbed pane the only row that grows when the dialog is resized
    // vertically.
    gbc.weighty = 0;
    gbc.insets = new Insets (0,10,10,10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    castPanel = createCastPanel(this);
    castPanel.setBackground(parent.backgroundColor);
    contentPane.add(castPanel, gbc);
    
    // add the response panel
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    JPanel responsePanel = createResponsePanel();
    responsePanel.setBackground(parent.backgroundColor);
    contentPane.add(responsePanel, gbc);
    
    // Closing the window goes through the overridden setVisible, so the current tab is still
    // remembered.
    addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent we){
          setVisible(false);
        }
      });
    pack();
  }
  /**
   * Saves the tab on every hide, whatever the cause: window close, either action command, or a
   * direct call. The value is static, so the next dialog opens on the same tab.
   */
  public void setVisible(boolean isVisible){
    if (!isVisible){
      selectedTabIndex = tabbedPane.getSelectedIndex();
    }
    super.setVisible(isVisible);
  }
  /**
   * Recolours the tabs so the selected one matches the panel background and the rest stay darker.
   * For example, with two tabs and index 1 selected, tab 0 gets the darker shade and tab 1 the
   * plain one.
   */
  public void stateChanged(ChangeEvent e){
    if (!e.getSource().equals(tabbedPane)){
      return;
    }
    int index = tabbedPane.getSelectedIndex();
    int N = tabbedPane.getTabCount();
    for (int i = 0; i < N; i++){
      if (i != index){
        tabbedPane.setBackgroundAt(i, parent.backgroundColor.darker());
        tabbedPane.setForegroundAt(i, parent.foregroundColor);
      } else {
        tabbedPane.setBackgroundAt(index, parent.backgroundColor);
        tabbedPane.setForegroundAt(index, parent.foregroundColor);
      }
    }
  }
  /**
   * A selection path is laid out as root label, then the instance NodeInfo at path[1], then one
   * element for each nested field or method. For a node four levels deep, path has length 4:
   * path[1] gives the type and name, and path[2] and path[3] become FieldInfo entries.
   */
  public void actionPerformed(ActionEvent ae){
    String actionCommand = ae.getActionCommand();
    if (actionCommand.equals(decode(""))){
      DefaultMutableTreeNode target = null;
      Component c = tabbedPane.getSelectedComponent();
      if (c.equals(pacPanel)){
        target = (DefaultMutableTreeNode)pacTree.getLastSelectedPathComponent();
      } else if (c.equals(javaPanel)){
        target = (DefaultMutableTreeNode)javaTree.getLastSelectedPathComponent();
      }
      DefaultMutableTreeNode end = target;
      // The action does nothing when no node is selected or only the root label is selected, and
      // the dialog stays open.
      if (end == null){
        return;
      }
      if (end.isRoot()){
        return;
      }
      
      // create a list of the access methods
      Object[] path = end.getUserObjectPath();
      int length = path.length;
      Vector accessMethods = new Vector();
      
      // collect the list of access method for the selected object
      NodeInfo node = (NodeInfo)path[1];
      String typeName = node.getType();
      String instanceName = node.getName();
      
      // add each selected access method
      for (int i=2; i<length; i++){
        Object thisObject = path[i];
        // Path elements that are not NodeInfo, such as a selected Method, are left out of the
        // access chain.
        if (thisObject instanceof NodeInfo){
          node = (NodeInfo)thisObject;
          accessMethods.addElement
            (new FieldInfo(node.getName(), node.getType(), node.getCastType()));
        }
      }
      // create the NamedInstance
      NamedInstance instance = new NamedInstance(typeName, instanceName, 
                                                 accessMethods);
      // place this instance in the pattern field and make sure that it parses
      PatternStatus status = new PatternStatus();
      // A Method node on the pac tab becomes an object relation for an LhsPattern or an action
      // descriptor otherwise. Everything else, including any Java-tab selection, is added as a
      // plain named instance.
      if (!c.equals(pacPanel) || !(end.getUserObject() instanceof Method)){
        // add this simple instance
        status = pattern.addNamedInstance(instance);
        patternField.setText(pattern.toString());
        patternField.select
          (status.getHighlightStart(), status.getHighlightEnd());
      } else if (pattern instanceof LhsPattern){
        // creates the object relation
        Method method = (Method)end.getUserObject();
        ObjectRelation assoc = new ObjectRelation(method, instance);
        status = ((LhsPattern)pattern).addObjectRelation(assoc);
        patternField.setText(pattern.toString());
        patternField.select
          (status.getHighlightStart(), status.getHighlightEnd());
      } else {
        // add this method node
        Method method = (Method)end.getUserObject();
        ActionDescriptor actionDescriptor = 
          new ActionDescriptor(instance, method);
        
        // This branch casts the pattern to RhsPattern without a check, so a pattern that is
        // neither an LhsPattern nor an RhsPattern cannot reach it safely.
        status = ((RhsPattern)pattern).addActionDescriptor(actionDescriptor);
        // check to see if a return variable should be created for this object
        String returnType = method.getType();
        // A null return type skips return-variable creation entirely.
        if ((returnType != null) && (!returnType.equals(decode("")))
            && (!returnType.equals(""))){
          // check the return name
          String returnName = null;
          // Primitive return types are swapped for their wrapper type before a variable name is
          // requested.
          if (Constants.isJavaPrimitive(returnType)){
            returnType = Constants.convertToWrapper(returnType);
          }
          // A null name from the parent means no return variable is made. Otherwise the same
          // variable is added to both the pattern and the rule, keeping them consistent.
          returnName = parent.getReturnVariableName(returnType);
          if (returnName != null){
            ReturnVariable variable = 
              new ReturnVariable(returnType, returnName);
            ((RhsPattern)pattern).addReturnVariable(variable);
            parent.rule.addReturnVariable(variable);
          }
        }
        patternField.setText(pattern.toString());
        patternField.select(status.getHighlightStart(), 
                            status.getHighlightEnd());
      }
      // The error is reported after the field already shows the updated pattern, and the dialog
      // hides whether or not the pattern parsed.
      if (!status.getIsCorrect()){
        JOptionPane.showMessageDialog
          (parent,
           status.getErrorMessage(), decode(""),
           JOptionPane.ERROR_MESSAGE);
      }
      // Hiding through setVisible records the current tab for the next construction.
      setVisible(false);
      return;
    }
    if (actionCommand.equals(decode(""))){
      setVisible(false);
    }
  }
  /**
   * Handles selection change of tree nodes.  Enables the cast types when a
   * non-root instance node is selected.
   *
   * @param e is the event causing the function to be called.
   */
  public void valueChanged(TreeSelectionEvent e){
    // A null lead path, as when the selection is cleared, leaves the cast control in its current
    // state.
    TreePath path = e.getNewLeadSelectionPath();
    if (path == null){
      return;
    }
    Object selected = path.getLastPathComponent();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)selected;
    Object userObject = node.getUserObject();
    // Casting is enabled only for instance and field nodes. The root and Method nodes disable it.
    if ((!node.isRoot()) && (userObject instanceof NodeInfo)){
      castTypes.setEnabled(true);
    } else {
      castTypes.setEnabled(false);
    }
  }
  /**
   * Shows the known pac instances.
   */
  private JPanel createPacPanel(){
    // creates the content for this panel
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBackground(parent.backgroundColor);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets (0,0,0,0);
    gbc.fill = GridBagConstraints.BOTH;

    // Add the pac instances
    DefaultMutableTreeNode root = 
      new DefaultMutableTreeNode(decode(BELIEF_INSTANCES_LABEL));
    // Hashtable enumeration order is unspecified, so the order of the children comes from
    // Shared.insertSorted, not from the table.
    Enumeration instances = pacInstances.elements();
    while (instances.hasMoreElements()){
      PacInstance pacInstance = (PacInstance)instances.nextElement();
      String pacType = pacInstance.getType();
      String pacName = pacInstance.getName();
      NodeInfo info = new NodeInfo(pacType, pacName);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
      // A pac instance whose type is missing from pacs is reported on standard error, but its node
      // is still added, with no attribute children.
      Pac pac = (Pac)pacs.get(pacType);
      if (pac == null){
        System.err.println(decode(""));
      } else {
        // buildPacTree adds the pac's attributes as children under the instance node.
        buildPacTree(node, pac.getAttributes());
      }
      Shared.insertSorted(root, node);
    }
    // The tree is stored in a field so actionPerformed can read its selection.
    pacTree = new JTree (root);
    pacTree.setCellRenderer(new DialogTreeCellRenderer());
    pacTree.setDoubleBuffered(true);
    pacTree.setFont(parent.plainFont);
    pacTree.addTreeSelectionListener(this);
    
    panel.add(new JScrollPane(pacTree), gbc);
    return panel;
  }
  private JPanel createJavaPanel(){
    // creates the content for this panel
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBackground(parent.backgroundColor);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets (0,0,0,0);
    gbc.fill = GridBagConstraints.BOTH;
    
    // Add the java type instances
    DefaultMutableTreeNode javaRoot = 
      new DefaultMutableTreeNode (decode(JAVA_TYPES_LABEL));
    Enumeration enumeration = javaInstances.elements();
    while (enumeration.hasMoreElements()){
      JavaTypeInstance javaTypeInstance = 
        (JavaTypeInstance)enumeration.nextElement();
      String pacType = javaTypeInstance.getType();
      String pacName = javaTypeInstance.getName();
      NodeInfo info = new NodeInfo(pacType, pacName);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
      // Java types use javaPacs instead of pacs, and an unknown type is added silently as a leaf.
      Pac pac = (Pac)javaPacs.get(pacType);
      if (pac != null){
        buildPacTree(node, pac.getAttributes());
      }
      Shared.insertSorted(javaRoot, node);
    }
    javaTree = new JTree(javaRoot);
    javaTree.setCellRenderer(new DialogTreeCellRenderer());
    javaTree.setDoubleBuffered(true);
    javaTree.setFont(parent.plainFont);
    javaTree.addTreeSelectionListener(this);

    panel.add(new JScrollPane(javaTree), gbc);
    return panel;
  }
  /**
   * Each character is XORed with a five-value key, cycled by position. For example, index 7 uses
   * mods[7 % 5], which is mods[2]. Because XOR undoes itself, applying decode twice returns the
   * input.
   */
  private static String decode(String str){
    char[] ch = str.toCharArray();
    int mods[] = {67,63,115,104,80};
    int length = ch.length;
    for (int counter = 0; counter < length; counter++){
      int n = mods[counter % mods.length];
      ch[counter] ^= n;
    }
    return new String(ch);
  }
}
