/*
 * Deferred task that opens the help page for the callback's tool index, with the callback's
 * component as parent.
 */
package com.mivotia.agentBuilder.util.help;

class AboutAction implements Runnable{
    private final HelpCallback callback;
    AboutAction(HelpCallback cb){
        callback = cb;
    }

    public void run(){
        Help.about(HelpCallback.parentOf(callback), HelpCallback.toolOf(callback));
    }
}
