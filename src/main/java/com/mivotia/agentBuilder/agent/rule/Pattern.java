/*
 * Holds one root PatternElement in _currentObject and delegates rendering, emptiness, status and
 * cursor placement to it, so setCurrentObject must be called before toString, toBNFString,
 * isEmpty, getCurrentStatus or setCursorPosition, since the field starts null. Each typed add
 * method forwards to the abstract addPatternElement, which leaves the decision about what may be
 * inserted to the subclass. The navigation, removal, verification and marker methods build their
 * result through calculateStatus, which here yields a fresh status marked correct.
 * setCursorPosition keeps _selectedObject in step with the selection reported by the root element.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/********************CLASS SUMMARY**************************************************
 *
 * The Pattern is the class which contains a pattern.
 * There are a number of methods which are used to verify
 * whether a proposed subexpression of the pattern is legal
 * or not.
 *
 *******************************************************************************/
public abstract class Pattern
    implements Serializable, Cloneable {
    /***********CLASS CONSTANTS********************************************************/
    public final static int HOME = -1;
    public final static int END = -2;

    /***********INSTANCE VARIABLE******************************************************/

    //this determines whether the pattern is a protocol pattern or not
    protected boolean _isProtocolPattern;

    //this keeps track of current object in the pattern.
    protected PatternElement _currentObject = null;
    //this keeps track of current object that gets highlighted.
    protected PatternElement _selectedObject = null;
    //this keeps track whether the current pattern is part of a message filter or not.
    protected boolean _isMessageCondition = false;
  protected PatternStatus _currentPatternStatus = null;

    /**
     * The text comes only from the root element; nothing else about the pattern is printed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(_currentObject.toString());
        return buffer.toString();
    }

    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();

        // A complex left-hand element at the root gets a fixed leading string from xorChars and a
        // trailing space around its own BNF, while any other root element is rendered as it is.
        if (_currentObject instanceof ComplexLhsPatternElement) {
            buffer.append(xorChars(""));
            buffer.append(_currentObject.toBNFString());
            buffer.append(" ");
        } else {
            buffer.append(_currentObject.toBNFString());
        }
        return buffer.toString();
    }

    public boolean isProtocolPattern() {
        return _isProtocolPattern;
    }

    public void setIsProtocolPattern(boolean newValue) {
        _isProtocolPattern = newValue;
    }

    /**
     * The pattern counts as empty when its root element is an input marker.
     */
    public boolean isEmpty() {
        if (_currentObject.isInputMarker()) {
            return true;
        } else {
            return false;
        }
    }

    public void setIsMessageCondition(boolean isMessageCondition) {
        _isMessageCondition=isMessageCondition;
    }

    public boolean isMessageCondition() {
        return _isMessageCondition;
    }

    /**
     * The status is asked of the root element each time, not read from _currentPatternStatus.
     */
    public PatternStatus getCurrentStatus(){
        return _currentObject.getCurrentStatus();
    }

    public void setCurrentObject(PatternElement currentObject) {
        _currentObject=currentObject;
    }

    public void setSelectedObject(PatternElement s) {
        _selectedObject = s;
    }

    public PatternElement getSelectedObject() {
        return _selectedObject;
    }

    /**
     * The root element finds the element under pos and reports it in the returned status, and that
     * selection is copied into _selectedObject so getSelectedObject matches the last cursor move;
     * the root element must return a non-null status.
     */
    public PatternStatus setCursorPosition(int pos) {
        PatternStatus status = null;

        status = _currentObject.setCurrentObject(pos);
        _selectedObject = status.getSelectedObject();
        return status;

    }
    public PatternStatus shiftCurrentObjectHome() {
        return calculateStatus();
    }

    public PatternStatus shiftCurrentObjectEnd() {

        return calculateStatus();
    }

    public PatternStatus shiftCurrentObjectLeft() {

        return calculateStatus();
    }

    public PatternStatus shiftCurrentObjectRight() {

        return calculateStatus();
    }

    /**
     * Like verifySyntax below, the result is whatever calculateStatus builds, forced to correct
     * afterwards.
     */
    public PatternStatus removePatternElement() {

        PatternStatus status = calculateStatus();
        status.setIsCorrect(true);
        return status;
    }

    public PatternStatus verifySyntax() {
        PatternStatus status = calculateStatus();
        status.setIsCorrect(true);
        return status;
    }

    /**
     * The shift, remove, verify and insertInputMarker methods all obtain their status here, so a
     * subclass that overrides this one method changes all of their results.
     */
    public PatternStatus calculateStatus() {
        PatternStatus status = new PatternStatus();
        status.setIsCorrect(true);
        return status;
    }

    public PatternStatus insertInputMarker() {
        InputMarker marker = new InputMarker();
        return calculateStatus();
    }

    /** the abstract definition means that all the subclasses have
     * to implement this method.
     */
    abstract PatternStatus addPatternElement(PatternElement
                                             pattern);

    /**
     * Each typed add method, down to addNewObject, passes its argument unchanged to
     * addPatternElement, so the type of the argument only documents intent and the subclass
     * decides whether the insertion is legal.
     */
    public PatternStatus addTemporaryVariable(TemporaryVariable
                                              temporaryVariable) {
        return this.addPatternElement(temporaryVariable);
    }

    public PatternStatus addBooleanOperator(BooleanOperator
                                            objectCondition) {
        return this.addPatternElement(objectCondition);
    }

    public PatternStatus addObjectRelation(ObjectRelation
                                            objectCondition) {
        return this.addPatternElement(objectCondition);
    }

    public PatternStatus addNumericalRelation(NumericalRelation
                                              numericalRelation) {
        return this.addPatternElement(numericalRelation);
    }

    public PatternStatus addBindPattern(BindPattern bindPattern) {
        return this.addPatternElement(bindPattern);
    }

    public PatternStatus addQuantifiedPattern(QuantifiedPattern
                                              quantifiedPattern){
        return this.addPatternElement(quantifiedPattern);
    }

    public PatternStatus addBoundValue(BoundValue boundValue) {

        return this.addPatternElement(boundValue);
    }

    public PatternStatus addMathFunction(MathFunction mathFunction) {

        return this.addPatternElement(mathFunction);
    }

    public PatternStatus addArithmeticFunction(ArithmeticFunction
                                               arithmeticFunction) {
        return this.addPatternElement(arithmeticFunction);
    }

    public PatternStatus addStringFunction(StringFunction stringFunction) {
        return this.addPatternElement(stringFunction);
    }

    public PatternStatus addPatternVariable(PatternVariable
                                            patternVariable) {
        return this.addPatternElement(patternVariable);
    }

    public PatternStatus addNamedInstance(NamedInstance namedInstance) {

        return this.addPatternElement(namedInstance);
    }

    public PatternStatus addReturnVariable(ReturnVariable
                                           returnVariable) {
        return this.addPatternElement(returnVariable);
    }

    public PatternStatus addNewObject(NewObject
                                      newObject) {
        return this.addPatternElement(newObject);
    }

    /** overrides the cloning method in the Object Class and
     * also clones the current object.
     */
    public Object clone() {
        // super.clone gives a shallow copy that shares the original's references, so the root
        // element is then replaced by its own clone to keep edits on the copy out of the original
        // tree; _selectedObject is not replaced and still refers to the original's element.
        Pattern pattern = null;

        try {
            pattern = (Pattern)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            System.err.println(xorChars(""));
            err.printStackTrace();
        }

        pattern.setCurrentObject((PatternElement) _currentObject.clone());
        return pattern;
    }

    /**
     * Each character is XORed with a key picked by its index modulo 5 from five fixed values, so
     * index 7 gives 7 % 5 = 2 and key 81; applying the method twice with the same keys restores
     * the input.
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
                key = 37;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 81;
                break;
            case 3:
                key = 49;
                break;
            case 4:
                key = 58;
                break;
            }
            newChar = letter ^ key;
            textChars[i] = (char)newChar;
        }
        return new String(textChars);
    }

}
