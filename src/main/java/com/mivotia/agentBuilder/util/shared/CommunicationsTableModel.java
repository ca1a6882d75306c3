/*
 * Table model with four columns whose first column holds fixed entries the user cannot edit, while
 * the other cells are editable. Column classes come from a static array built once when the class
 * loads. Every edit passes through setValueAt, which links columns: turning one flag on in a row
 * also sets column 1 and clears that flag in every other row, and turning another flag off also
 * clears column 3.
 */
package com.mivotia.agentBuilder.util.shared;

import javax.swing.table.DefaultTableModel;

class CommunicationsTableModel extends DefaultTableModel {
	private static final String TYPE_HEADING = "";

	private static final String SUPPORT_HEADING = "";

	private static final String PORT_HEADING = "";

	private static final String DEFAULT_HEADING = "";

	static Class stringClass;

	static Class booleanClass;

	private static final String[] headers = { zkmToString(""),
			zkmToString(""), zkmToString(""), zkmToString("") };

	/**
	 * Each class is looked up once and cached in the shared static field, so the third and fourth
	 * entries reuse the lookups made for the first and second.
	 */
	private static final Class[] columnTypes = { (stringClass == null ? (stringClass = classForName(zkmToString("")))
			: stringClass), (booleanClass == null ? (booleanClass = classForName(zkmToString("")))
			: booleanClass), (stringClass == null ? (stringClass = classForName(zkmToString("")))
			: stringClass), (booleanClass == null ? (booleanClass = classForName(zkmToString("")))
			: booleanClass) };

	/**
	 * Writes each entry of types into column 0 of its own row, so types must have no more entries
	 * than rows.
	 */
	public CommunicationsTableModel(final Object[] types, final int rows) {
		super(headers, rows);
		for (int i = 0; i < types.length; i++) {
			setValueAt(types[i], i, 0);
		}
	}

	public Class getColumnClass(final int column) {
		return columnTypes[column];
	}

	public boolean isCellEditable(final int row, final int column) {
		return (column != 0);
	}

	public void setValueAt(final Object value, final int row, final int column) {
		super.setValueAt(value, row, column);
		final Boolean yes = new Boolean(true);
		final Boolean no = new Boolean(false);
		if (getColumnName(column).equals(zkmToString(""))) {
			// Example: with row 2 flagged, setting row 0 to true marks row 0 in column 1 and
			// resets row 2, so row 0 alone holds the flag.
			if (value.equals(yes)) {
				super.setValueAt(yes, row, 1);
				fireTableCellUpdated(row, 1);
				final int rows = getRowCount();
				// only one row may keep the flag set
				for (int i = 0; i < rows; i++) {
					if (i != row) {
						final Object val = getValueAt(i, column);
						if ((val != null) && val.equals(yes)) {
							super.setValueAt(no, i, column);
							fireTableCellUpdated(i, column);
						}
					}
				}
				return;
			}
		}
		if (getColumnName(column).equals(zkmToString(""))) {
			if (value.equals(no)) {
				super.setValueAt(no, row, 3);
				fireTableCellUpdated(row, 3);
			}
		}
	}

	static Class classForName(final String typeName) {
		try {
			return Class.forName(typeName);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * XORs each character with one of five fixed values chosen by its index modulo 5, so index 7
	 * uses the third value; applying it twice gives back the input.
	 */
	private static String zkmToString(final String fString) {
		final char[] rep = fString.toCharArray();
		for (int i = 0, q = rep.length; i < q; i++) {
			switch (i % 5) {
			case 0:
				rep[i] ^= 96;
				break;
			case 1:
				rep[i] ^= 32;
				break;
			case 2:
				rep[i] ^= 9;
				break;
			case 3:
				rep[i] ^= 65;
				break;
			default:
				rep[i] ^= 126;
			}
		}
		return new String(rep);
	}
}
