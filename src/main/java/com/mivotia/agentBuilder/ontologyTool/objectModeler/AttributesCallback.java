package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Implementación de los eventos de atributos de
 * la ventana de propiedades del objeto
*/

class AttributesCallback implements ActionListener, ItemListener {

    private ObjectPropertiesDialog parent;

    public AttributesCallback(JDialog parent) {
        this.parent = (ObjectPropertiesDialog) parent;
    }

    public void actionPerformed(ActionEvent evt) {
        String action = evt.getActionCommand();
        Object object = evt.getSource();

        /*
                Eventos para el dialog de nombre de atributo.
         */

        {
            if (action.equals(xorString(""))) {
                String attrName = this.parent.attributeNameField.getText().trim();
                if (!attrName.equals("")) {
                    boolean isValidName = isValidAttributeName(attrName);
                    if (!isValidName) {
                        JOptionPane.showMessageDialog(this.parent, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    String className = (String) this.parent.attributeTypes.getSelectedItem();
                    if (className == null) return;
                    if (className.startsWith(xorString(""))) return;
                    boolean isPrimitive = Constants.isJavaType(className);
                    if (isPrimitive) {
                        Attribute newAttr = new Attribute(attrName, className, null);
                        Shared.insertSorted(this.parent.attributeListModel, newAttr);
                    } else {
                        ComplexAttribute newAttr = new ComplexAttribute(attrName, className, new Vector());
                        Shared.insertSorted(this.parent.attributeListModel, newAttr);
                    }
                    // Repaint and clear attribute dialog.
                    this.parent.attributeList.validate();
                    clearAttributePanel();
                    // Add the attribute's accessor methods
                    String methodPrefix = attrName.substring(0, 1).toUpperCase() + attrName.substring(1);

                    Method parameterMethod = new Method(xorString("") + methodPrefix);
                    parameterMethod.setType(xorString(""));
                    parameterMethod.addParameter(new Parameter(attrName, className));

                    if (!(this.parent.methodExists(parameterMethod)))
                        Shared.insertSorted(this.parent.methodListModel, parameterMethod);

                    Method returnMethod = new Method(xorString("") + methodPrefix);
                    returnMethod.setType(className);
                    if (!(this.parent.methodExists(returnMethod)))
                        Shared.insertSorted(this.parent.methodListModel, returnMethod);
                }
            } else if (action.equals(xorString(""))) {
                int[] indices = this.parent.attributeList.getSelectedIndices();
                for (int i = indices.length - 1; i > -1; i--) {
                    // Delete property methods
                    AttributeInterface attr = (AttributeInterface)
                            this.parent.attributeListModel.elementAt(indices[i]);
                    deleteMethods(attr);
                    this.parent.attributeListModel.remove(indices[i]);
                }
            } else if (action.equals(xorString(""))) {
                clearAttributePanel();
            }
        }
    }

    public void itemStateChanged(ItemEvent evt) {
        String className = (String) this.parent.attributeTypes.getSelectedItem();
        if (className == null) return;
        if (className.startsWith(xorString(""))) return;
        if (!(this.parent.attributeTypesVector.contains(className))) {
            this.parent.attributeTypesVector.addElement(className);
            this.parent.attributeTypes.addItem(className);
        }
    }

    /**
     * Resets the attribute screen buttons.
     */
    private void clearAttributePanel() {
        this.parent.attributeNameField.setText("");
        this.parent.attributeTypes.setSelectedIndex(0);
        this.parent.attributeTypes.repaint();
    }

    /**
     * Deletes the accessor methods for specified attribute.
     */
    private void deleteMethods(AttributeInterface attribute) {
        String attributeName = attribute.getName().toLowerCase();
        Vector methods = this.parent.getMethods();
        Enumeration enumeration = methods.elements();

        while (enumeration.hasMoreElements()) {
            Method method = (Method) enumeration.nextElement();
            String methodName = method.getName().toLowerCase();

            // Check method against attribute
            if (methodName.endsWith(attributeName)) {
                if ((methodName.equals(xorString("") + attributeName)) ||
                        (methodName.equals(xorString("") + attributeName))) {
                    this.parent.methodListModel.removeElement(method);
                }
            }
        }
    }

    /**
     * Is the passed attribute name a valid name
     */
    private boolean isValidAttributeName(String attrName) {
        boolean retValue = true;
        Enumeration enumeration = this.parent.attributeListModel.elements();
        while (enumeration.hasMoreElements()) {
            AttributeInterface attr = (AttributeInterface) enumeration.nextElement();
            if (attr.getName().equals(attrName)) {
                retValue = false;
                break;
            }
        }
        return retValue;
    }

    private static String xorString(String string) {
        char[] charray = string.toCharArray();
        for (int keyloc = 0, length = charray.length; keyloc < length; ++keyloc)
            charray[keyloc] ^= "3D\u0007a\u0001".charAt(keyloc % 5);
        return new String(charray);
    }
}
