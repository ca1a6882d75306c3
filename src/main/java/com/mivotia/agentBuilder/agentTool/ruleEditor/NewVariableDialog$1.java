package com.mivotia.agentBuilder.agentTool.ruleEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewVariableDialog$1
  extends WindowAdapter
{
  private final NewVariableDialog this$0;
  
  NewVariableDialog$1(NewVariableDialog dialog)
  {
    this.this$0 = dialog;
  }
  
  public void windowClosing(WindowEvent event)
  {
    this.this$0.setVisible(false);
  }
}
