package com.mivotia.agentBuilder.util.shared;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * Table that is used in the CommunicationsDialog class; it checks that edited
 * values are numeric.
 */
class CommunicationsTable extends JTable {
	// the dialog that contains this table.
	private final CommunicationsDialog dialog;
	
	/**
	 * Our constructor.
	 * @param aDialog dialog that contains this table.
	 * @param aDataModel data model backing this table.
	 */
	CommunicationsTable(CommunicationsDialog aDialog, TableModel aDataModel) {
		// call super.
		super(aDataModel);
		// save reference to our dialog.
		dialog = aDialog;
	}
	
	/**
	 * Detect when the value is entered. This is needed because we
	 * have to ensure that the PORT number is numeric.
	 */
	public void editingStopped(ChangeEvent event) {
		// get the event source.
		DefaultCellEditor cellEditor = (DefaultCellEditor) event.getSource();
		// get the object wherein the value is contained.
		Object value = cellEditor.getCellEditorValue();
		// see if it is a string.
		if (value instanceof String) {
			// cast to a String
			String strValue = (String) value;
			// get the integer value.
			try {
				// get the number.
				Integer.parseInt(strValue);
			}
			// catch a number format exception if is not numeric.
			catch (NumberFormatException ex) {
				// show a message.
				JOptionPane.showMessageDialog(
					dialog.getParentFrame(),
					decode(""),
					decode(""),
					JOptionPane.ERROR_MESSAGE);
				// get the editor component.
				JTextField textField = (JTextField) cellEditor.getComponent();
				// set the focus.
				textField.requestFocus();
				// return so we will not call super.
				return;
			}
		}
		// now call super.
		super.editingStopped(event);
	}
	
    /**
     * Decodes an encoded string.
     */
    private static String decode(String strKey) {
        char[] cpa = strKey.toCharArray();
        int len = cpa.length;
        for (int i = 0; i < len; i++) {
            int j = i % 5;
            char c = cpa[i];
            switch (j) {
            	case 0: { c ^= 97; break; }
            	case 1: { c ^= 125; break; }
            	case 2: { c ^= 27; break; }
            	case 3: { c ^= 27; break; }
            	default: { c ^= 99; break; }
            }
            cpa[i] = c;
        }
        return new String(cpa);
    }
}
