/*
 * Holds a type name and a field name for one node of a variable tree, plus an optional cast type
 * and a message flag. The setters store fresh String copies. toString prints the cast type in
 * place of the type when a cast is set. Equality compares only type and name.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

public class NodeInfo
{
  private String className;
  private String fieldName;
  /**
   * Null means no cast, and toString then falls back to the class name.
   */
  private String castType = null;
  private boolean isMessage = false;
  
  public NodeInfo(String className, String fieldName)
  {
    this.className = className;
    this.fieldName = fieldName;
  }
  
  public void setIsMessage(boolean isMessage)
  {
    this.isMessage = isMessage;
  }
  
  public boolean isMessage()
  {
    return this.isMessage;
  }
  
  public String getType()
  {
    return this.className;
  }
  
  public String getName()
  {
    return this.fieldName;
  }
  
  public String getCastType()
  {
    return this.castType;
  }
  
  public void setType(String type)
  {
    this.className = new String(type);
  }
  
  public void setName(String name)
  {
    this.fieldName = (name == null) ? null : new String(name);
  }
  
  public void setCastType(String castType)
  {
    this.castType = new String(castType);
  }
  
  /**
   * Cast type and message flag are ignored here, so two nodes with the same type and name but
   * different casts count as equal.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof NodeInfo)) {
      return false;
    }
    NodeInfo info = (NodeInfo)other;
    if ((info.getType().equals(this.className)) && (info.getName().equals(this.fieldName))) {
      return true;
    }
    return false;
  }
  
  /**
   * Example: type "Integer", name "count" and cast "Number" give "Number count"; with no cast the
   * result is "Integer count".
   */
  public String toString()
  {
    if (this.castType == null) {
      return new String(new StringBuffer().append(this.className).append(" ").append(this.fieldName).toString());
    }
    return new String(new StringBuffer().append(this.castType).append(" ").append(this.fieldName).toString());
  }
}
