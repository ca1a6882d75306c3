package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.util.basic.Status;

/** 
 * A status of a PAC instance.
 */
public class PacStatus extends Status {

    /**
     * Returns <code>true</code> if the corresponding PAC instance is
     * valid and so correct.
     * @return the status of the correctness of the corresponding PAC
     * instance.
     */
    public boolean isValid() {
        return _isCorrect;
    }

    /**
     * Sets the validity of the corresponding PAC instance.
     */
    public void setValid(boolean value) {
        this._isCorrect = value;
    }

}
