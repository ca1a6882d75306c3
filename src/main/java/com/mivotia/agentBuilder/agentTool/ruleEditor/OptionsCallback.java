/*
 * An item listener bound to the rule editor frame that keeps the frame cast to RuleEditor; its
 * handler takes no action on item changes.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OptionsCallback
  implements ItemListener
{
  private RuleEditor parent;
  
  public OptionsCallback(Frame frame)
  {
    this.parent = ((RuleEditor)frame);
  }
  
  public void itemStateChanged(ItemEvent event) {}
}
