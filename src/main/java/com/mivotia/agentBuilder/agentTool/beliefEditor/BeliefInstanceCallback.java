package com.mivotia.agentBuilder.agentTool.beliefEditor;

import com.mivotia.agentBuilder.agent.profile.BeliefInstance;
import com.mivotia.agentBuilder.agent.profile.BeliefTemplate;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
	Callback for buttons on BIE.
*/
public class BeliefInstanceCallback 
	implements ActionListener, ItemListener, ListSelectionListener {
	
	/* current frame. */
	private BeliefEditor parent;
	
	/* counter for default names. */
	private int nameCounter=0;		

	/* base for default names.  This is currently not used in
	   the autoname scheme. */
	private static final String baseName = decodeString("");
	
	public BeliefInstanceCallback (Frame frame) {
		parent = (BeliefEditor) frame;

	}
	/**
	   Handle the buttons of the instance panel: set name, add,
	   remove and specify instance values.
	*/
	public void actionPerformed(ActionEvent e) {
		String button = e.getActionCommand();
		Object source = e.getSource();
		// set instance name. 
		String name;
		if (button.equals(decodeString(""))) {
			name = parent.instanceNameField.getText().trim();
			if (name.equals("")) return;
			parent.currentInstance.setName(name);
			parent.currentInstance.getAttributes().setName(name);
			parent.currentInstance.setIsNamed(true);
			parent.instanceField.setText
				(parent.currentInstance.toString());
			// is it valid?
			parent.checkValidInstance();			
		} else if (button.equals(decodeString(""))) {

			boolean isInitial = 
				parent.currentInstance.getIsInitialBelief();
			// complete or partially specified
			if (isInitial)
				if (! (parent.currentInstance.getAttributes().
						   isValueFullySpecified() || 
					   parent.currentInstance.getAttributes().
						   getIsPartialBindingAllowed())) {
				// invalid instance
					JOptionPane.showMessageDialog
						(parent,
						 decodeString(""),
						 decodeString(""), 
						 JOptionPane.ERROR_MESSAGE);
					return;
				}
			
			
			
			String instanceDesc = 
				parent.instanceDescription.getText();
			parent.currentInstance.setDescription(instanceDesc);
			BeliefInstance old = 
				(BeliefInstance)parent.beliefInstances.get
				(parent.currentInstance.getName());
			if (old!=null) {
				parent.beliefInstances.remove(old.getName());
				parent.instanceListModel.removeElement(old);
				parent.instanceList.validate();
			}
			parent.instanceList.clearSelection();
			
			checkInstanceName();
			parent.beliefInstances.put
				(parent.currentInstance.getName(), 
				 parent.currentInstance);
			
			parent.insertInstanceSorted(parent.currentInstance);
			parent.instanceList.validate();
			parent.isModified=true;
			
			// clear panel
			parent.clearInstancePanel();
			
		} else if (button.equals(decodeString(""))) {
			int index = parent.instanceList.getSelectedIndex();
			if (index == -1) {
				return;
			}
			// delete instance
			BeliefInstance instance = 
				(BeliefInstance)parent.instanceListModel.
				getElementAt(index);
			parent.beliefInstances.remove(instance.getName());
			
			parent.instanceListModel.remove(index);
			parent.isModified=true;
			
			// clear panel
			parent.clearInstancePanel();
			
		} else if (button.equals(decodeString(""))) {
			String type = parent.currentInstance.getType();
			if (type != null && !type.equals("")) {
			
				// edit a copy of the current attributes
				ComplexAttribute attributes = 
					(ComplexAttribute)parent.currentInstance.getAttributes().clone();
				attributes.setType(type);
				String beliefName = parent.currentInstance.getName();
				if (beliefName != null) attributes.setName(beliefName);
			
				AttributesDialog dialog = 
					new AttributesDialog(parent, attributes);
				
				dialog.setVisible(true);
				dialog = null;
			} else {
				JOptionPane.showMessageDialog(parent, 
											  decodeString(""), 
											  decodeString(""), 	
											  JOptionPane.ERROR_MESSAGE);			
			}
		}
	}
	
	/**
       Handle checkbox and template selections.  For changes to
       initial belief, turn on/off "Specify instance values", revalidate
       instance, and update displayed text.  For template changes,
       use the template's attributes for the current instance.
	*/
	public void itemStateChanged(ItemEvent e) {		
		Object source=e.getSource();
		if (source.equals(parent.initialBelief)) {

			boolean isInitBelief = parent.initialBelief.isSelected();
			parent.specifyInstanceValues.setEnabled(isInitBelief);

			parent.currentInstance.
				setIsInitialBelief(isInitBelief);
			parent.instanceField.setText(parent.currentInstance.toString());
			// is it valid?
			parent.checkValidInstance();
		} else if (source.equals(parent.templates)) {
			// selection
			int eventState = e.getStateChange();
			if (eventState == ItemEvent.DESELECTED) return;
			
			String templateName = (String) parent.templates.
				getSelectedItem();
			if (templateName == null || 
				templateName.equals(decodeString(""))) {
			// initial belief not valid
				parent.initialBelief.setSelected(false);
				parent.initialBelief.setEnabled(false);
				
				/* do not update attributes */
			} else {
			/* another template is selected */
				parent.initialBelief.setEnabled(true);
				/* no need to reupdate */
          if (parent.currentInstance.getType().equals(templateName)) return;			
				parent.currentInstance.setType(templateName);			
				BeliefTemplate template = (BeliefTemplate)parent.
					beliefTemplates.get(templateName);
				
				if (template!=null) {
					/* copy beliefs attributes for instance */
					ComplexAttribute tmpAtt = 
						(ComplexAttribute) 
						template.getAttributes().clone();
					ComplexAttribute att = 
						parent.currentInstance.getAttributes();
					att.setAttributes(tmpAtt.getAttributes());
				} 
				
				parent.instanceField.setText
					(parent.currentInstance.toString());
				parent.checkValidInstance();
			}
		}
		
		
	}
	
	/**
       Handle instance selections in the list.
	*/
	public void valueChanged(ListSelectionEvent e) {
		
		BeliefInstance behavior = (BeliefInstance) parent.instanceList.
			getSelectedValue();
		
		if (behavior == null) {
			return;
		}
		
		// store the selected behavior as our current instance
		parent.currentInstance = (BeliefInstance) behavior.clone();			
		
		
		if (parent.currentInstance.getIsNamed()) {			
			parent.instanceNameField.setText
				(behavior.getName());					
		} else {			
			parent.instanceNameField.setText("");
		}		
		parent.instanceDescription.setText(behavior.getDescription());
		parent.templates.setSelectedItem(behavior.getType());			
		parent.templates.repaint();

		parent.initialBelief.setSelected
			(behavior.getIsInitialBelief());
		
		parent.instanceField.setText(behavior.toString());
	}


	/* 
	   Generate a unique name for instances.  This may have a
	   a hole if autoname does not generate a unique name.
	*/
	private void  checkInstanceName() {
		
		// check instance name: null, empty => set default name
		String tmpName = parent.currentInstance.getName();
		if (tmpName == null || tmpName.equals("")) {
			// generate a default name
			tmpName = decodeString("")+nameCounter++;
		} else {
			return;
		}
		/* check existing names for the same name */
		while (parent.beliefInstances.get(tmpName)!=null) {			
			tmpName = decodeString("")+ nameCounter++;
		}
		// generated name, so not named by the user
		parent.currentInstance.setIsNamed(false);
		parent.currentInstance.setName(tmpName);
	}
	/* decode. */
    private static String decodeString (String key){
		final int prime=5;
		final int mod0=32;
		final int mod1=77;
		final int mod2=121;
		final int mod3=31;
		final int mod4=116;
		char[] input = key.toCharArray();	
		int modulus;
		for (int i=0; i<input.length; i++) {
			switch (i % prime) {
				case 0: modulus = mod0; break;
				case 1: modulus = mod1; break;
				case 2: modulus = mod2; break;
				case 3: modulus = mod3; break;
				default: modulus = mod4; break;	
			}
			input[i] ^= modulus;
		}
		return new String(input);
	}
}
// end class BeliefInstanceCallback
