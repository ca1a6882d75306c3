/*
 * Two-operand node: slot 0 holds the variable or named instance being replaced and slot 1 holds
 * the expression that replaces it. The text form is the operator, a space, operand 0, a space, a
 * separator, a space and operand 1, and setCurrentObject computes offsets over exactly that layout
 * to find the operand under the cursor. It records the hit in _currentObject and
 * _currentObjectIndex, which addPatternElement then uses to apply different type rules to each
 * slot.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/** a replacement consists of an operator, a variable or named
 * instance, and the expression that replaces it.
 */
public
class Replacement
    extends ComplexLhsPatternElement
    implements Cloneable, Serializable, PatternElement
{

    /****************CLASS CONSTANTS************************************************************/
    private static final String SPACE = " ";
    private static final boolean DEBUG = false;

    public Replacement(){}

    public Replacement(String operator)
    {
      // The superclass is built with exactly two operands, which every index in this class
      // assumes.
      super(operator, 2);
    }

    /**
     * The plain text has no prefix, whereas toBNFString wraps the same parts in strings from
     * xorChars at both ends.
     */
    public String toString()
    {

        StringBuffer buffer = new StringBuffer();
        buffer.append(_operator+SPACE+_operandList[0]+SPACE+xorChars("")+SPACE+
                      _operandList[1]
                    );
        return buffer.toString();
    }

    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(xorChars(""));

        buffer.append(_operator + SPACE);
            buffer.append(_operandList[0].toBNFString() + SPACE + xorChars("") +
                          SPACE +
                          _operandList[1].toBNFString() + SPACE);
        buffer.append(xorChars(""));

        return buffer.toString();
    }

    public PatternStatus setCurrentObject(int position)
    {
        PatternStatus status = new PatternStatus();
        status.setIsCorrect(true);


        int prefixEnd = 0;
        int operatorEnd = prefixEnd + _operator.length();

        // The whole replacement is selected while the position lies within the operator, which
        // starts at offset 0.
        if (position < operatorEnd) {
         status.setSelectedObject(this);
         status.setHighlight(0,toString().length());
         return status;
        }


        int firstSpaceEnd = operatorEnd + SPACE.length();
        int operandZeroEnd = firstSpaceEnd + _operandList[0].toString().length();

          // Only upper bounds are tested, so any position from operatorEnd up to operandZeroEnd -
          // 1 is routed to operand 0, with the offset taken relative to the start of that operand.
          if (position < operandZeroEnd) {
            //region inside first variable
            status = _operandList[0].setCurrentObject(
                position -  firstSpaceEnd);
            // Only the highlight start is moved into this node's coordinates; the length reported
            // by the operand is kept.
            status.setHighlightStart(firstSpaceEnd + status.getHighlightStart());
            _currentObject = _operandList[0];
            _currentObjectIndex=0;
            return status;
          }

          // Operand 1 begins after a space, the separator string and another space that follow
          // operand 0.
          int secondSpaceEnd = operandZeroEnd + SPACE.length() + xorChars("").length() +
              SPACE.length();

          if (position <
                      (secondSpaceEnd + _operandList[1].toString().length())) {
              //region inside a replacement
              status = _operandList[1].setCurrentObject(position -
                  secondSpaceEnd);
              status.setHighlightStart(secondSpaceEnd + status.getHighlightStart());
              _currentObject = _operandList[1];
              _currentObjectIndex = 1;
              return status;
          }
        // A position past operand 1 returns a correct status with no selection and leaves the
        // current operand unchanged.
        return status;
    }

    /**
     * The argument is ignored because the operand count stays fixed at two.
     */
    public void setNumberOperands(String newNumberOperands)
    {
        //do nothing because not valid for this function
    }


    public PatternStatus addPatternElement(PatternElement newPatternElement,
                                         PatternElement newCurrentObject)
    {

       PatternStatus status = new PatternStatus();
       boolean check=false;
       int selectedIndex=_currentObjectIndex;

       // Slot 0 accepts only a PatternVariable or a NamedInstance; any other element returns an
       // incorrect status with an error message.
       if (selectedIndex ==0)
       {

           check = newPatternElement instanceof PatternVariable;

           //only a variable or a named instance can be replaced
           if (!check && !(newPatternElement instanceof NamedInstance))
           {
             status.setErrorMessage(xorChars(""));
              status.setIsCorrect(false);
              return status;
           }

           status = super.addPatternElement(newPatternElement, newCurrentObject);
           return status;
       }

       // Slot 1 accepts any element that reports itself as a right-hand element.
       check = newPatternElement.isRhsPatternElement();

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
     * Per-index XOR with this class's five keys; index 0 gives key 65.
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
                key = 65;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 103;
                break;
            case 4:
                key = 108;
                break;
            }
            newChar = letter ^ key;
            textChars[i] = (char)newChar;
        }
        return new String(textChars);
    }

}
