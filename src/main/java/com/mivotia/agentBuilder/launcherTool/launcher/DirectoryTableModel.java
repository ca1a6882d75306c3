/*
 * Read-only table model with three rows and two columns, giving a description and a location for
 * the repository, agent definitions and generated classes. The index constants fix where each cell
 * lives. Each getter/setter pair touches only the location column of its row. Since no cell is
 * editable through a table view, the setters are the only way locations change.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import javax.swing.table.DefaultTableModel;

class DirectoryTableModel extends DefaultTableModel {

	private static final String DESCRIPTION_HEADING			= decryptString("");
	private static final String LOCATION_HEADING			= decryptString("");
	private static final String REPOSITORY_LABEL			= decryptString("");
	private static final String AGENT_DEFINITIONS_LABEL		= decryptString("");
	private static final String GENERATED_CLASSES_LABEL		= decryptString("");

	private static final int DESCRIPTION_COLUMN				= 0;
	/**
	 * The location column and row indexes are package-visible so other launcher classes can
	 * address cells directly; the description column index stays private.
	 */
	static final int LOCATION_COLUMN						= 1,
	                 REPOSITORY_ROW							= 0,
	                 AGENT_DEFINITIONS_ROW					= 1,
	                 GENERATED_CLASSES_ROW					= 2;

	private static final String[] headers					= new String[] { DESCRIPTION_HEADING, LOCATION_HEADING };
  	/**
  	 * Location cells start as separate String objects in column 1, and the setters replace them.
  	 */
  	private static final Object[][] data					= new Object[][] { { REPOSITORY_LABEL,           new String("") },
			                                                                   { AGENT_DEFINITIONS_LABEL,     new String("") },
					                                                           { GENERATED_CLASSES_LABEL,     new String("") } };

	/* ****************************************************************
	 *
	 * Constructor.
	 *
	 */

	public DirectoryTableModel() {
		// The fixed data and headers give every instance the same three descriptions with blank
		// locations.
		super(data, headers);
	}

	/* ****************************************************************
	 *
	 * Public method -- set repository cell.
	 *
	 */

	public String getRepository() { return (String) getValueAt(REPOSITORY_ROW, LOCATION_COLUMN); }
	/**
	 * setValueAt fires a cell-updated event, so a JTable showing this model redraws the changed
	 * location.
	 */
	public void setRepository(String repositoryCell) { setValueAt(repositoryCell, REPOSITORY_ROW, LOCATION_COLUMN); }

	/* ****************************************************************
	 *
	 * Public method -- set agent definition cell.
	 *
	 */

	public String getAgentDefinitions() { return (String) getValueAt(AGENT_DEFINITIONS_ROW, LOCATION_COLUMN); }
	/**
	 * This setter writes only the agent definitions row, even though its parameter is named
	 * repositoryCell.
	 */
	public void setAgentDefinitions(String repositoryCell) { setValueAt(repositoryCell, AGENT_DEFINITIONS_ROW, LOCATION_COLUMN); }

	/* ****************************************************************
	 *
	 * Public method -- set generated classes cell.
	 *
	 */

	public String getGeneratedClasses() { return (String) getValueAt(GENERATED_CLASSES_ROW, LOCATION_COLUMN); }
	/**
	 * The getters cast to String, so a non-String stored directly with setValueAt in this column
	 * would make them throw ClassCastException.
	 */
	public void setGeneratedClasses(String repositoryCell) { setValueAt(repositoryCell, GENERATED_CLASSES_ROW, LOCATION_COLUMN); }

	/* ****************************************************************
	 *
	 * Override -- make no cells editable.
	 *
	 */

	public boolean isCellEditable(int row, int column) { return false; }

    /**
     * Each character is XORed with one of five values chosen by index mod 5, a different set of
     * values from ColorDialog's. The output has the input's length, and applying it twice returns
     * the input.
     */
    private static String decryptString(String encryptedString) {
        char[] chars = encryptedString.toCharArray();
        int i = 0, len = chars.length;
        while (i < len) { chars[i] ^= (i%5==0)?15:((i%5==1)?35:((i%5==2)?30:((i%5==3)?34:91))); ++i; } // XOR with a five-value repeating key
        return new String(chars);
    }

}
