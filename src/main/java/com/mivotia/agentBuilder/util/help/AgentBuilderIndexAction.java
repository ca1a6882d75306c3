/*
 * Deferred task that opens the help index, with a wait cursor on the callback's component.
 */
package com.mivotia.agentBuilder.util.help;

class AgentBuilderIndexAction implements Runnable{
    private final HelpCallback callback;
    AgentBuilderIndexAction(HelpCallback cb){
        callback = cb;
    }

    public void run(){
        Help.agentBuilderIndex(HelpCallback.parentOf(callback));
    }
}
