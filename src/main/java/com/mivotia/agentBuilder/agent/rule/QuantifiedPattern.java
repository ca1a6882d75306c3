/*
 * Node whose operand array holds _variableListSize variables followed by one condition, so the
 * constructor with arguments and setVariableListSize both set _numberOperands to one more than the
 * variable count. toString lays out a prefix, the operator, the variables with separators, and the
 * condition with a postfix. setCurrentObject walks that same layout to map a cursor offset to an
 * operand, remembering the hit in _currentObject and _currentObjectIndex. addPatternElement uses
 * that remembered index to allow only pattern variables in the variable slots and a limited set of
 * element kinds in the condition before delegating to the superclass.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/**************CLASS SUMMARY**********************************************************
 *
 * A quantified pattern consists of an operator, a list of variables
 * and a condition at the end.
 ***********************************************************************************/

public
class QuantifiedPattern
    extends ComplexLhsPatternElement
    implements Cloneable, Serializable, PatternElement
{
    /****************CLASS CONSTANTS************************************************************/
    public final static int MAX_NUMBER_OF_QUANTIFIED_VARS = 5;

    private static final String OPERAND_SEPARATOR = "";
    private static final String SPACE = " ";
    private static final String SUCH_THAT_LABEL = "";
    private static final String CONDITION_POSTFIX = "";
    private static final boolean DEBUG = false;
    /********************INSTANCE VARIABLES*****************************************************/
    private int _variableListSize = 0;

    public QuantifiedPattern()
    {
        //EMPTY
    }
    /**
     * With numberOfVariables = 2, _numberOperands becomes 3, so indices 0 and 1 are variables and
     * index 2 is the condition; the operand count must be set before initialize(prefix) runs.
     */
    public QuantifiedPattern(String prefix, int numberOfVariables)
    {
        _variableListSize = numberOfVariables;
        _numberOperands = _variableListSize+1;
        initialize(prefix);
    }
    /**
     * Operand 0 is printed first, then a separator before each further variable up to index
     * _variableListSize - 1, then another separator and the last operand followed by a closing
     * string.
     */
    public String toString()
    {

        StringBuffer buffer = new StringBuffer();
        buffer.append(getPrefixString()+_operator+SPACE);

        buffer.append(_operandList[0]);
        for (int i=1; i < _variableListSize; i++)
        {
          buffer.append(xorChars("")+_operandList[i]);
        }
        buffer.append(xorChars(""));
        buffer.append(_operandList[_numberOperands-1]+xorChars(""));

        return buffer.toString();
    }

    /**
     * The BNF form drops the prefix and separators and lists the operator, each variable and the
     * condition, separated by spaces.
     */
    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(_operator+SPACE);
        for (int i = 0; i < _variableListSize; i++) {
            buffer.append(SPACE + _operandList[i].toBNFString());
        }
        buffer.append(SPACE + _operandList[_numberOperands - 1].toBNFString() + SPACE);
        return buffer.toString();
    }

    private String getPostfixString()
    {
        return xorChars("");
    }

    private String getPrefixString()
    {
        return xorChars("");
    }


  /** this method finds the operand under the cursor position,
   * distinguishing between the variable section and the condition
   * section of the pattern.
   */
  public PatternStatus setCurrentObject(int position)
    {
        PatternStatus status = new PatternStatus();
        status.setIsCorrect(true);

        int operandStart = getPrefixString().length();
        int operandLength = _operator.length();

        // Any position inside the prefix or the operator selects the whole pattern and highlights
        // its full text from offset 0.
        if (position < operandStart + operandLength) {
         //pattern is selected
         status.setSelectedObject(this);
         status.setHighlight(0,toString().length());
         return status;
        }

        if (_numberOperands <= 0) {
          return status;
        }

        // Operand 0 begins after the prefix, the operator and one space.
        operandStart += operandLength + SPACE.length();
        operandLength = _operandList[0].toString().length();

        for (int i = 0; i < _numberOperands; i++)
        {
          // Both bounds are strict, so with operandStart 5 and length 3 only positions 6 and 7
          // fall inside the operand.
          if (position > operandStart && position < operandStart + operandLength)
          {
            //region inside an operand
            _currentObject = _operandList[i];
            _currentObjectIndex = i;
            // The child sees the position relative to its own start, and its highlight start is
            // shifted back by operandStart, so a child at 10 reporting 2 yields 12; the index
            // recorded here is what addPatternElement later reads.
            PatternStatus operandStatus = _operandList[i].setCurrentObject(position - operandStart);
            operandStatus.setHighlight(operandStart + operandStatus.getHighlightStart(),
                                       operandStatus.getLength());
            return operandStatus;
          }

          // The step to the next operand adds a separator whose length depends on whether that
          // operand is another variable or the final condition.
          if (i + 1 < _numberOperands - 1)
          {
            //next operand is a variable
            operandStart += operandLength + xorChars("").length();
            operandLength = _operandList[i + 1].toString().length();
          }
          else if (i + 1 == _numberOperands - 1)
          {
            //next operand is the condition
            operandStart += operandLength + xorChars("").length();
            operandLength = _operandList[i + 1].toString().length();
          }
        }

       // A position on a separator or past the last operand returns a correct status with no
       // selection and leaves the current operand unchanged.
       return status;
      }

    /**
     * The argument is ignored because the operand count here always follows the variable list
     * size.
     */
    public void setNumberOperands(String newNumberOperands)
    {
        //do nothing because not valid for this function
    }

    public void setVariableListSize(int newVariableListSize)
    {
        // Keeps the invariant that there is one more operand than there are variables.
        this._variableListSize = newVariableListSize;
        this._numberOperands = _variableListSize+1;
    }

    /** this method is redefined here in order to
     * verify that the variables are PatternVariable objects
     * and that the condition at the end gets only simple lhs patterns,
     * quantified patterns or boolean operators.
     */
    public PatternStatus addPatternElement(PatternElement newPatternElement,
                                         PatternElement newCurrentObject)
    {


       PatternStatus status = new PatternStatus();
       boolean check=false;
       // The slot comes from the last setCurrentObject call, not from the arguments.
       int selectedIndex=_currentObjectIndex;

       //inserting into the condition
       if (selectedIndex==_variableListSize)
       {
         // When the condition already holds a non-marker element other than newCurrentObject, the
         // insertion is passed to the superclass without the type check below.
         if (!_currentObject.isInputMarker() && _currentObject!=newCurrentObject)
         {
           status = super.addPatternElement(newPatternElement, newCurrentObject);
           return status;
         }

         // Otherwise the condition accepts only a simple left-hand pattern, another
         // QuantifiedPattern or a BooleanOperator; anything else returns an incorrect status with
         // an error message.
         check = newPatternElement.isSimpleLhsPattern();

         if (check || (newPatternElement instanceof QuantifiedPattern) || (newPatternElement instanceof BooleanOperator) )
         {
           status = super.addPatternElement(newPatternElement, newCurrentObject);
           return status;
         }
         status.setErrorMessage(xorChars(""));
        status.setIsCorrect(false);
        return status;
       }

       //variables must be pattern variables
       check = (newPatternElement instanceof PatternVariable);

       if (!check)
       {
         status.setErrorMessage(xorChars(""));
        status.setIsCorrect(false);
        return status;
       }

       status = super.addPatternElement(newPatternElement, newCurrentObject);

       return status;
    }

    /**
     * Per-index XOR with this class's five keys; index 4 gives key 40.
     */
    private static String xorChars(String plainText) {
        char[] textChars = plainText.toCharArray();
        char letter;
        int key=0;

        int newChar = 0;

        for (int i = 0; i < textChars.length; i++) {
            letter = textChars[i];
            switch(i % 5) {
            case 0:
                key = 50;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 56;
                break;
            case 4:
                key = 40;
                break;
            }
            newChar = letter ^ key;
            textChars[i] = (char)newChar;
        }
        return new String(textChars);
    }
}
