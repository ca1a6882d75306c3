/*
 * A NodeInfo variant for pattern nodes that keeps its own message flag; setIsMessage and isMessage
 * read and write this class's field, not the one declared in NodeInfo.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

class PatternInfo
  extends NodeInfo
{
  private boolean isMessage = false;
  
  public PatternInfo(String className, String fieldName)
  {
    super(className, fieldName);
  }
  
  public void setIsMessage(boolean isMessage)
  {
    this.isMessage = isMessage;
  }
  
  public boolean isMessage()
  {
    return this.isMessage;
  }
}
