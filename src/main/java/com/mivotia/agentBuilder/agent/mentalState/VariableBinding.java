/*
 * Pairs a Variable with the Belief it is bound to, acting as an already bound right-hand-side
 * pattern element. Its value is recomputed on each request by running the variable's method chain
 * over the belief's content. Binding and variable conversion return this same object, and nothing
 * here changes the pairing after construction.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class VariableBinding implements RhsPatternElement
{
    private Variable _variable;
    private Belief _belief;

    public VariableBinding(Variable variable, Belief belief)
    {
      // A null belief is reported on standard error, and neither field is set.
      if(belief == null)
	System.err.println(zkmToString(""));
      else
      {
	this._variable = variable;
	this._belief = belief;
      }
    }

    public RhsPatternElement bindPatternElement()
    {return this;}

    public Object getValue()
    {
      // Evaluated on every call, so the result follows the belief content at that moment.
      Object pivot = this._belief.getBeliefContent();
      return this._variable.extractSubobject(pivot);
    }

    public Belief getBelief()
    {return this._belief;}

    public void setBeliefBase(BeliefBase bBase)
    {}

    public Class getValueClass()
    { return this._variable.getValueClass(); }

    public PatternElement convertVariables(Variable[] variableArray,
      Object[] objectArray, Vector variableSymbols)
    {
      return this;
    }

    public String toString()
    {return this.toString(false);}

    public void print(boolean newLineFlag)
    {System.out.println(this.toString(newLineFlag));}

    public String toString(boolean emitmit)
    {
      Object value = this.getValue();
      String represent = null;
      // When the method chain yields null, the text falls back to the variable's generic form,
      // built from its class name, variable name and method names.
      if(value == null)
	represent = zkmToString("") + 
	  this._variable.getGenericVariableString();
      else
	represent = BoundElement.getObjectString(value);
      return represent;
    }

		private static String zkmToString(String zkmString) {
  		char[] chars = zkmString.toCharArray();
    	int len = chars.length;
    	for (int i = 0; i < len; i++) {
      	switch (i % 5) {
        	case 0: chars[i] ^= 0x6f;
        	break;
        	case 1: chars[i] ^= 0x4b;
        	break;
        	case 2: chars[i] ^= 0x78;
        	break;
        	case 3: chars[i] ^= 0x05;
        	break;
        	default: chars[i] ^= 0x7b;
        	break;
      	}
    	}
    	return new String(chars);
 		}
}
