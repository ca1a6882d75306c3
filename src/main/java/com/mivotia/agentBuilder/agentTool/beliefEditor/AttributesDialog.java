package com.mivotia.agentBuilder.agentTool.beliefEditor;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.shared.AttributeFolder;
import com.mivotia.agentBuilder.util.shared.ComplexAttributeFolder;
import com.mivotia.agentBuilder.util.shared.DefaultAttributesDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
    Subclass of 
    {@link com.mivotia.agentBuilder.util.shared Shared DefaultAttributesDialog}
    to use with Belief Instance Editor (BIE).
*/
public class AttributesDialog extends DefaultAttributesDialog
 implements ActionListener {
	private static final String sep = decodeString("");


	/* current frame. */
	private BeliefEditor parent;
	/* the complex attribute being edited.  The complex attribute
	   being edited is not the one in the current instance.  The
       modified attribute is copied to the current instance when
       the dialog is confirmed, so that closing the dialog
       otherwise leaves the instance unchanged.  
    */
	private ComplexAttribute complexAttribute;
	
	// dialog title
	private static final String title = decodeString("");
	
	/* 
       constructor.

       @param   frame   parent frame 
       @param   format  complex attribute being edited
    */ 
	public AttributesDialog (Frame frame, ComplexAttribute format) {
		super(frame, format);
		parent = (BeliefEditor) frame;
		complexAttribute = new ComplexAttribute();
		
		// format is settable
		complexAttribute = format;
		partiallySpecified.setSelected(
						   format.getIsPartialBindingAllowed());
		// dialog title
		setTitle(title);
		
		setBackground(parent.backgroundColor);
		setForeground(parent.foregroundColor);
		setFont(parent.plainFont);
	}	
	
	public void actionPerformed(ActionEvent e) {
		String button = e.getActionCommand();
		if (button.equals(decodeString(""))) {
			
			String attrVal = valueField.getText().trim();			
			DefaultMutableTreeNode sel = 
				attributeTree.getSelected();
			if (sel==null) return;
			
			if (! (sel instanceof AttributeFolder)) return;
			AttributeFolder r = (AttributeFolder) sel;
			
			if (attrVal.equals(decodeString(""))) {			
				r.setAttributeValue(null);				
			} else {
				r.setAttributeValue(attrVal);
			}
			
			attributeTree.treeModel.nodeStructureChanged(r);
			
			// updating actual attributes is slightly tricky
			Object[] tmp = 
				attributeTree.getSelectionPath().getPath();
			int len = tmp.length;
			// path through complex attribute
			String fullName = new String("");
			for (int i=1; i<len; i++) {
				Object tmpNode = tmp[i];
				if (tmpNode instanceof ComplexAttributeFolder) {
					ComplexAttributeFolder f = 
						(ComplexAttributeFolder)tmpNode;
					fullName+=f.getAttributeName()+ AttributesDialog.sep;
				} else if (tmpNode instanceof AttributeFolder) {
					AttributeFolder f = (AttributeFolder)tmpNode;
					fullName+=
						f.getAttributeName()+ AttributesDialog.sep;
				}
			}
			
			// remove last sep
			fullName = 
				fullName.substring(0, fullName.length()- 1);
			/* 
			   Either add a top-level attribute folder / item or
			   reset the complex attribute value for the top-level
			   complex attribute folder
			*/
			
			
			if (attrVal.equals(decodeString(""))) {
				String attrName = r.getAttributeName();
				String attrType= r.getAttributeType();
				Attribute tmpAttr= 
					new Attribute(attrName, attrType, null);
				complexAttribute.setAttributeValue(fullName, tmpAttr);
			} else {
				String attrName = r.getAttributeName();
				String attrType= r.getAttributeType();
				Attribute tmpAttr= 
					new Attribute(attrName, attrType, attrVal);
				String fName = fullName;
				complexAttribute.setAttributeValue(fName, tmpAttr);
			}
			valueField.setText("");
			attributeTree.selectNextRow();
		} else if (button.equals(decodeString(""))) {
			
			// valid format 
			if (! (complexAttribute.isValueFullySpecified() ||
				   partiallySpecified.isSelected())){
				
				JOptionPane.showMessageDialog(parent, 
											  decodeString(""), 
											  decodeString(""), 
											  JOptionPane.ERROR_MESSAGE);
				return;
			}
			// partially specifiable binding
			complexAttribute.setIsPartialBindingAllowed
				(partiallySpecified.isSelected());
			parent.currentInstance.setAttributes(complexAttribute);
			parent.checkValidInstance();
			parent.instanceField.setText
				(parent.currentInstance.toString());
			// close window
			setVisible(false);

		} else if (button.equals(decodeString(""))) {
			setVisible(false);
		}
	}	
	/* decode. */
    private static String decodeString (String key){
		final int prime=5;
		final int mod0=53;
		final int mod1=37;
		final int mod2=83;
		final int mod3=41;
		final int mod4=25;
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
//end class AttributesDialog
