package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public abstract class ComplexLhsPatternElement implements Cloneable, Serializable, PatternElement {
	public static int guard;


  ////////////////////// MEMBERS ///////////////////////////////

  /** the operator which maps to the class */
  protected String _operator;

  /** the currently active operand, always a PatternElement*/
  protected PatternElement _currentObject = null;

  /** the index of the currently active operand */
  protected int _currentObjectIndex = -1;

  /** the number of operands (how many operands the operator takes) */
  protected int _numberOperands = 0;

  /** the operands, always PatternElements */
  protected PatternElement[] _operandList;

  /** a boolean telling whether all operands are filled out in a grammatically correct manner */
  protected boolean _isComplete = false;

  /** the class which maps to the operator */
  protected transient String _class = null;


  /** contains the parameter names for this object */
  protected String[] _parameterNames;

  protected static final String OPERAND_SEPARATOR = "";

  /** String for space between operator and operands */
  protected static final String SPACE = " ";

  /** String for prefixing the list of operands */
  protected static final String OPERAND_PREFIX = "";

  /** String for postfixing the list of operands */
  protected static final String OPERAND_POSTFIX = "";

  /** String for left bracket (prefix for whole string) */
  protected static final String LEFT_BRACKET = "";

  /** String for right bracket (postfix for whole string) */
  protected static final String RIGHT_BRACKET = "";
 
  private static final boolean DEBUG = false;
  
  public ComplexLhsPatternElement() {
    _class = getClass().getName();
  }

  public ComplexLhsPatternElement(String operator) {
    
    _class = getClass().getName();
    setNumberOperands(operator);
    initialize(operator);
  }

  /**
   *  Constructor for ComplexLhsPatternElement.
   */
  public ComplexLhsPatternElement(String operator, int num) {

    _class = getClass().getName();
    _numberOperands = num;
    initialize(operator);
  }

  /**
   * Helper function for the constructors.
   */
  protected void initialize(String operator) {

    if (_numberOperands == 0) {
      setNumberOperands(operator);
    }

    _operator = operator;
    if (_numberOperands == 0) {
      _isComplete = true;
    }

    // Create room for the operands
    _operandList = new PatternElement[_numberOperands];
    for (int i = 0; i < _numberOperands; i++) {
      _operandList[i] = new InputMarker();
    }

    if (_numberOperands > 0) {
      _currentObjectIndex = 0;
      _currentObject = _operandList[_currentObjectIndex];
    }
  }

  public PatternStatus addPatternElement(PatternElement elementToAdd, PatternElement elementToReplace) {

    PatternStatus status =
      _currentObject.getCurrentStatus();

    if (_isComplete) {
      if (_currentObject != elementToReplace) {
        // refine the current object of this complex object
        // only if it is not an InputMarker
        if (_currentObject instanceof InputMarker) {
          _operandList[_currentObjectIndex] = elementToAdd;
          _currentObject = _operandList[_currentObjectIndex];
          status = _currentObject.getCurrentStatus();
        } else {
          status = _currentObject.addPatternElement(elementToAdd, elementToReplace);
        }          
      } else { // update the current object of this complex object  
        _operandList[_currentObjectIndex] = elementToAdd;
        _currentObject = _operandList[_currentObjectIndex];
        status = _currentObject.getCurrentStatus();
      }
        
      if (status.isComplete()) {
        _isComplete = true;
      } else {
        _isComplete = false;
      }
      return status;
    }

    if (_currentObject == elementToReplace || (_currentObject instanceof InputMarker)) {
      // set the current object to the new object
      _operandList[_currentObjectIndex] = elementToAdd;
      _currentObject = elementToAdd;
      
      status = _currentObject.getCurrentStatus();
    
      status = advanceCurrentObject(status, elementToAdd);
      
      return status;
    }

    if (!status.isComplete() || elementToReplace != null) {
      status = _currentObject.addPatternElement(elementToAdd, elementToReplace);
      status = advanceCurrentObject(status, elementToAdd);
      return status;
    }

    System.err.println(xorString(""));
    status.setIsCorrect(false);
    status.setIsComplete(true);
    status.setErrorMessage(xorString(""));

    return status;
  }

  // This also sets _isComplete
  public PatternStatus advanceCurrentObject(PatternStatus stat, PatternElement elementToAdd) {
      
    PatternStatus status = stat;

    // the current object is only advanced when complete
    if (status.isComplete()) {
      if (!(_currentObject instanceof InputMarker)) {
        if ((_currentObjectIndex + 1 < _numberOperands)) {
          _currentObjectIndex++;
          _currentObject = _operandList[_currentObjectIndex];
          status = _currentObject.getCurrentStatus();
        } else if ((_currentObjectIndex != _numberOperands - 1)) {
          // do nothing
        } else {

          boolean allComplete = true;
          _isComplete = false;
                                
          // check to make sure that all operands are complete
          for (int i = 0; i < _numberOperands; i++) {
              
            status = _operandList[i].getCurrentStatus();
            if (!(status.isComplete())) {
              allComplete = false;
              // advance the current operand to the next incomplete operand
              _currentObjectIndex = i;
              _currentObject = _operandList[i];
              status.setIsComplete(false);
              break;
            }
          }
          if (allComplete) {
            _isComplete = true;
          }
        }
          
      }
    }
    return status;
  }

  /** returns a PatternStatus for this pattern element
   */
  public PatternStatus getCurrentStatus() {

    PatternStatus status = new PatternStatus();

    if (_isComplete)  
      {
        status.setIsComplete(true);
        status.setIsCorrect(true);
        return status;
      }

    status = _currentObject.getCurrentStatus();

    return status;
  }

  public void setCurrentObject(PatternElement element) {
    _currentObject = element;
  }

  public PatternElement getCurrentObject() {
    return _currentObject;
  }

  public String getOperator() {
    return _operator;
  }
    
  public abstract void setNumberOperands(String s);
    
  public boolean isInputMarker() {
    return false;
  }

  public boolean isRhsPatternElement() {
    return false;
  }

  public boolean isLhsPatternElement() {
    return false;
  }

  public boolean isSimpleLhsPattern() {
    return false;
  }

  public void setOperator(String operator) {
    _operator = operator;
    setNumberOperands(operator);
  }

  public void setCurrentObjectIndex(int index) {
    _currentObjectIndex = index;
  }

  public void setIsComplete(boolean isComplete) {
    _isComplete = isComplete;
  }

  public void setIsCorrect(boolean isComplete) {
    _isComplete = isComplete;
  }

  public void setClass(String newClass) {
    _class = newClass;
  }

  public void setOperandList(PatternElement[] newOperandList) {
    _operandList = newOperandList;
    _numberOperands=_operandList.length;
  }
  public void setNumberOperands(int numberOperands) {
    _numberOperands = numberOperands;
  }
  
  public void setParameterNames(String[] paramNames) {
    _parameterNames = paramNames;
  }

  PatternStatus setCurrentObjectForParamNames(int position) {
    PatternStatus stat = new PatternStatus();
    // find the operand at the given position
    stat.setIsCorrect(true);
    int internalOffset = 0;
    int spaceOffset = _operator.length();
    if (position < internalOffset + spaceOffset) {
      // it is selecting the operator, return itself
      stat.setSelectedObject(this);
      stat.setHighlight(0, this.toString().length());
      return stat;
    }
    if (_numberOperands <= 0) {
      return stat;
    }

    int paramIndex = 0;
    boolean currentIsMarker = (_operandList[paramIndex] instanceof InputMarker);
    int offsetStart = internalOffset;
    int offsetEnd = 0;
    if (currentIsMarker) {
      offsetStart += spaceOffset + xorString(OPERAND_SEPARATOR).length();
      offsetEnd = offsetStart + 
        _parameterNames[paramIndex].toString().length();
      offsetEnd += OPERAND_PREFIX.length();
      offsetEnd += OPERAND_POSTFIX.length();
    } else {
      offsetStart += spaceOffset + xorString(OPERAND_SEPARATOR).length();
      offsetEnd = offsetStart +
        _operandList[paramIndex].toString().length();            
    }
    for (int i = 0; i < _numberOperands; i++) {
    
      // if this is not the current operand, skip it
      if (!(position < offsetEnd)) {
        if (i + 1 < _numberOperands)  {
          currentIsMarker = (_operandList[i + 1] instanceof InputMarker);
          if (currentIsMarker) {
            offsetStart = offsetEnd + xorString(OPERAND_SEPARATOR).length();
            offsetEnd = offsetStart + _parameterNames[i + 1].toString().length();
            offsetEnd += OPERAND_PREFIX.length();
            offsetEnd += OPERAND_POSTFIX.length();
          } else {
            offsetStart = offsetEnd + xorString(OPERAND_SEPARATOR).length();
            offsetEnd = offsetStart +
              _operandList[i + 1].toString().length();
          }
        }
        continue;
      }
      // set this operand to be the current object, and tell it
      // what the correct position is
      _currentObject = _operandList[i];
      _currentObjectIndex = i;
      stat = _operandList[i].setCurrentObject(position - offsetStart);
      int adjustedLength;
      currentIsMarker = (_operandList[i] instanceof InputMarker);
      if (currentIsMarker)
        adjustedLength = OPERAND_PREFIX.length()
          + _parameterNames[i].toString().length()
          + OPERAND_POSTFIX.length();
      else
        adjustedLength = stat.getLength();
      stat.setHighlight(offsetStart + stat.getHighlightStart(),
                        adjustedLength);
      return stat;  
    }    
    return stat;
  }
    
  public Object clone() {

    // clones the operands recursively; the clone's current object is its own copy
    ComplexLhsPatternElement newObject = null;
    try {
      newObject = (ComplexLhsPatternElement)super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } 

    PatternElement[] newOperandList = 
      new PatternElement[_operandList.length];
    for (int i = 0; i < _operandList.length; i++) {
      newOperandList[i] = (PatternElement)_operandList[i].clone();
      if (_operandList[i] == _currentObject)
        newObject._currentObject = newOperandList[i];
    }
    newObject.setOperandList(newOperandList);

    return newObject;
  }
 
  /** Xors each character with a repeating five-value mask
    */
   private static String xorString(String myStr) {
      char chars[] = myStr.toCharArray();
      char mask;
      int length = chars.length;
      for (int i=0;i<length;i++)
         {
            mask=0;
            switch(i%5)
            {
               case 0:
                  mask=(char)101;
                  break;

               case 1:
                  mask=(char)57;
                  break;

               case 2:
                  mask=(char)123;
                  break;

               case 3:
                  mask=(char)34;
                  break;

               default:
                  mask=(char)93;
                  break;
            }
            chars[i] = (char)(chars[i]^mask);
         }
      return new String(chars);
   }
  public static int flag;

}
