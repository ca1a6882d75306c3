/*
 * Deferred task that shows the modal about dialog over the callback's parent component.
 */
package com.mivotia.agentBuilder.util.help;

class AboutDialogAction implements Runnable{
    private final HelpCallback callback;
    AboutDialogAction(HelpCallback cb){
        callback = cb;
    }

    public void run(){
        Help.aboutDialog(HelpCallback.parentOf(callback));
    }
}
