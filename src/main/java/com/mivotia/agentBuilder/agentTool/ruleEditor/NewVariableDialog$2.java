package com.mivotia.agentBuilder.agentTool.ruleEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NewVariableDialog$2
  implements ListSelectionListener
{
  private final NewVariableDialog this$0;
  
  NewVariableDialog$2(NewVariableDialog dialog)
  {
    this.this$0 = dialog;
  }
  
  public void valueChanged(ListSelectionEvent event)
  {
    int[] selectedIndices = this.this$0.variableList.getSelectedIndices();
    this.this$0.delete.setEnabled(selectedIndices.length != 0);
  }
}
