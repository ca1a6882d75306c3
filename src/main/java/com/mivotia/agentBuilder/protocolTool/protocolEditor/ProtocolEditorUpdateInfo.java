/*
 * Observable whose setChanged and clearChanged are public, so other classes can set the changed
 * flag before notifying.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import java.util.Observable;

class ProtocolEditorUpdateInfo extends Observable {

    public ProtocolEditorUpdateInfo() {

    }

    public void setChanged() {

        super.setChanged();
    }

    public void clearChanged() {
        super.clearChanged();
    }

}
