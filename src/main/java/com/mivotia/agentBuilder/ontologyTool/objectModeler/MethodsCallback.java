package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements the callback functions for managing methods for an
 * Object Node. The functions include for managing the values of the return
 * types, parameters and the names of the Object Node methods that will be
 * created. This class will perform actions for the Object Properties Dialog
 * Class.
 */
class MethodsCallback implements ActionListener, ItemListener, ListSelectionListener
{

    private ObjectPropertiesDialog parent;

    private static final String DEFAULT_PARAM_NAME = "";

    private int paramCounter = 1;

    /**
     * <p> Constructor of the Methods Callback Class. </p>
     *
     * @param parent The ObjectPropertiesDialog for which we are setting the action
     *               listeners for.
     *               <p> <b>Pre-condition</b>: None. </p>
     */
    public MethodsCallback(JDialog parent)
    {
        this.parent = (ObjectPropertiesDialog) parent;
    }

    /**
     * <p> This function is an event handler that will be invoked when an event
     * occurs. The parameter of the function is an event object that holds the
     * detailed information about the event that occurred. In this method we
     * delegate other methods (private methods only accessible by this class)
     * to handle the specific event request. </p>
     *
     * @param e A gui component Event object.
     * @see ActionEvent
     * <p> <b>Pre-condition</b>: None. </p>
     */
    public void actionPerformed(ActionEvent e)
    {
        String action_command = e.getActionCommand();

        if (action_command.equals(xorString("")))
        {
            String methodName = parent.methodNameField.getText().trim();
            if (methodName.equals(""))
            {
                return;
            }

            parent.method.setName(methodName);

            String type = (String)parent.returnTypes.getSelectedItem();

            if (type != null && !type.startsWith(xorString("")))
            {
                parent.method.setType(type);
            } else if (!parent.method.getName().equals(parent.objectNameField.getText().trim()))
            {
                parent.method.setType(xorString(""));
            }

            parent.methodField.setText(parent.method.toString());
            parent.returnTypes.setSelectedIndex(0);
            parent.returnTypes.repaint();
        } else if (action_command.equals(xorString("")))
        {
            String paramType = (String) parent.parameterTypes.getSelectedItem();
            if (paramType == null || paramType.startsWith(xorString("")))
            {
                return;
            }

            String paramName = parent.parameterNameField.getText().trim();

            if (paramName.equals(""))
            {
                paramName = new String(xorString("") + paramCounter++);
            }

            Parameter parameter = new Parameter(paramName, paramType);

            boolean paramExists = false;
            Enumeration en = parent.method.getParameters().elements();
            while (en.hasMoreElements())
            {
                if (((Parameter) en.nextElement()).getName().equals(paramName))
                {
                    JOptionPane.showMessageDialog(parent, xorString("") + paramName, xorString(""), JOptionPane.ERROR_MESSAGE);
                    paramExists = true;
                }
            }

            if (!paramExists)
            { //if param doesn't exist, then add param
                parent.method.addParameter(parameter);
            }

            parent.methodField.setText(parent.method.toString());
            parent.parameterTypes.setSelectedIndex(0);
            parent.parameterTypes.repaint();

            parent.parameterNameField.setText("");
        } else if (action_command.equals(xorString("")))
        {

            if (parent.method == null)
            {
                return;
            }
            String objName = parent.method.getName();

            if (objName == null)
            {
                return;
            }
            objName = parent.objectNameField.getText().trim();

            // This is to check if the method defined by the user is
            // the constructor, then there will be no return values
            if (parent.method.getName().equals(objName))
            {
                parent.method.setType(null); //this is a constructor, no return type
            }

            // checks to make sure the method does not exist
            if (!parent.methodExists(parent.method))
            {
                Shared.insertSorted(parent.methodListModel, parent.method);
                parent.methodList.validate();
            }

            clearMethodPanel();

        } else if (action_command.equals(xorString("")))
        {

            int[] methodsIndices = parent.methodList.getSelectedIndices();

            for (int i = methodsIndices.length - 1; i > -1; i--)
            {
                parent.methodListModel.remove(methodsIndices[i]);
            }
        } else if (action_command.equals(xorString("")))
        {

            clearMethodPanel();
        }
    }

    /**
     * <p> This function is an event handler that will be invoked when an item
     * is en/disabled. It is applied to the combo box menus for the
     * return type of the method, or the parameter types of the method. The
     * parameter of the function is an item event object that holds the detailed
     * information about the event that occurred. </p>
     *
     * @param e An item event object.
     * @see ItemEvent
     * <p> <b>Pre-condition</b>: None. </p>
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();

        if (source.equals(parent.parameterTypes))
        {
            String newParamType = (String)parent.parameterTypes.getSelectedItem();

            if (newParamType == null || newParamType.startsWith(xorString(""))) return;

            if (!parent.parameterTypesVector.contains(newParamType))
            {
                parent.parameterTypesVector.addElement(newParamType);
                parent.parameterTypes.addItem(newParamType);
            }
        } else if (source.equals(parent.returnTypes))
        {
            String newReturnType = (String)parent.returnTypes.getSelectedItem();

            if (newReturnType == null || newReturnType.startsWith(xorString(""))) return;

            if (!parent.returnTypesVector.contains(newReturnType))
            {
                parent.returnTypesVector.addElement(newReturnType);
                parent.returnTypes.addItem(newReturnType);
            }

            parent.method.setType(newReturnType);
            parent.methodField.setText(parent.method.toString());
        }
    }

    /**
     * <p> This function is an event handler that will be invoked when an list
     * selection event object occurs. It is applied to the method list box and
     * loads the selected method into the method fields. The parameter of the
     * function is a valueChanged event object that holds the detailed
     * information about the event that occurred. </p>
     *
     * @param e A valueChanged event object.
     * @see ListSelectionListener
     * <p> <b>Pre-condition</b>: None. </p>
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting()) // mouse button still down
        {
            return;
        }
        Method method = (Method) parent.methodList.getSelectedValue();
        if (method == null)
        {
            return;
        }

        parent.method = (Method) method.clone();

        parent.methodNameField.setText(method.getName());
        parent.returnTypes.setSelectedItem(method.getType());
        parent.returnTypes.repaint();
        parent.methodField.setText(method.toString());
    }

    /**
     * <p> This method will clear the method panel on the dialog. It resets the
     * method fields, the type selections and the parameter counter. </p>
     * <p> <b>Pre-condition</b>: None. </p>
     */
    private void clearMethodPanel()
    {
        parent.methodNameField.setText("");
        parent.methodField.setText("");
        parent.method = new Method();

        parent.returnTypes.setSelectedIndex(0);
        parent.returnTypes.repaint();
        parent.parameterTypes.setSelectedIndex(0);
        parent.parameterTypes.repaint();
        parent.parameterNameField.setText("");
        paramCounter = 1;
    }
    private static String xorString(String message)
    {
        char[] ca = message.toCharArray();
        int keyIndex = 0;
        for (int i = 0; i < ca.length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    keyIndex = 66;
                    break;
                case 1:
                    keyIndex = 59;
                    break;
                case 2:
                    keyIndex = 78;
                    break;
                case 3:
                    keyIndex = 76;
                    break;
                default:
                    keyIndex = 105;
            }
            ca[i] = (char) (ca[i] ^ keyIndex);
        }
        return new String(ca);
    }
}
