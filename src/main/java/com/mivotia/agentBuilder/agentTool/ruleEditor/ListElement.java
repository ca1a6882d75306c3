package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.VariableInfo;

/** This class represents a single cell in the belief, pac, or primitive list.  It aids in automatically
 * placing an icon next to the displayed element name inside the modeling panel.
 */
class ListElement{

  public static final int BELIEF = 0;
  public static final int PAC = 1;
  public static final int PRIMITIVE = 2;

  private VariableInfo info;
  private int type;
  
  public ListElement(){
    this.info = null;
    this.type = -1;
  }
  public ListElement(VariableInfo info, int type){
    this.info = info;
    this.type = type;
  }
  public VariableInfo getVariableInfo(){
    return info;
  }
  public int getType(){
    return this.type;
  }
  public String toString(){
    return info.toString();
  }
}
