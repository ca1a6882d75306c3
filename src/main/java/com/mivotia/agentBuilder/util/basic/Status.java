package com.mivotia.agentBuilder.util.basic;

import java.io.Serializable;

/**
 * The outcome of a check or an operation: whether it is correct and,
 * when it is not, the message that tells why.
 */
public class Status implements Serializable {

    /**
     * Starts as not correct with an empty message, so success has to be set explicitly with
     * setIsCorrect(true).
     */
    protected boolean _isCorrect = false;
    protected String _errorMessage = "";

    public Status() {
    }

    public boolean isCorrect() {
        return _isCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        _isCorrect = isCorrect;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        _errorMessage = errorMessage;
    }
}
