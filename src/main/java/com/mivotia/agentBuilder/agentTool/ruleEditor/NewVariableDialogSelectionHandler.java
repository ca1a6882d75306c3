/*
 * Enables the dialog's Delete button exactly while at least one variable in its list is selected,
 * reading the dialog's protected fields from within the same package.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NewVariableDialogSelectionHandler
  implements ListSelectionListener
{
  private final NewVariableDialog dialog;
  
  NewVariableDialogSelectionHandler(NewVariableDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void valueChanged(ListSelectionEvent event)
  {
    int[] selectedIndices = this.dialog.variableList.getSelectedIndices();
    this.dialog.delete.setEnabled(selectedIndices.length != 0);
  }
}
