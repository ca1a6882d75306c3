/*
 * Hides a NewVariableDialog when its window gets a close request, so the same dialog object can be
 * shown again later instead of being rebuilt.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewVariableDialogWindowHandler
  extends WindowAdapter
{
  private final NewVariableDialog dialog;
  
  NewVariableDialogWindowHandler(NewVariableDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void windowClosing(WindowEvent event)
  {
    this.dialog.setVisible(false);
  }
}
