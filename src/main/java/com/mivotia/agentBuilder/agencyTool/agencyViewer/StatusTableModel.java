/*
 * A read-only two-column table model with one row per agent, holding the agent's name and a state
 * label.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import javax.swing.table.DefaultTableModel;

class StatusTableModel extends DefaultTableModel {

  private static final String[] columnNames =
    {decodeString(""), decodeString("")};

  /**
   * Reused for each row; addRow(Object[]) copies the values into a new row vector, so later rows
   * do not overwrite earlier ones.
   */
  private String[] newRow = new String[2];

  public StatusTableModel() {
    super(columnNames, 0);
  }

  /**
   * A null node adds nothing; getState() must be a valid index into STATE_LABELS.
   */
  public void addAgentNode(AgentRuntimeNode boss) {
    if (boss == null) {
      return;
    }
    newRow[0] = boss.name;
    newRow[1] = AgentRuntimeNode.STATE_LABELS[boss.getState()];
    addRow (newRow);
  }

  /**
   * Every cell is read-only.
   */
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  private static String decodeString(String encoded) {
    final byte S[] = new byte[] { 'D', ':', 'd', '8', 'k' };
    char[] encodedArray = encoded.toCharArray();
    for (int i = 0, n = encodedArray.length; i < n; i++) {
      encodedArray[i] = (char)(encodedArray[i] ^ S[i % 5]);
    }
    return new String(encodedArray);
  }
}
