/*
 * Deferred task that opens the home page, with a wait cursor on the callback's component.
 */
package com.mivotia.agentBuilder.util.help;

class AgentBuilderHomeAction implements Runnable{
    private final HelpCallback callback;
    AgentBuilderHomeAction(HelpCallback cb){
        callback = cb;
    }

    public void run(){
        Help.agentBuilderHome(HelpCallback.parentOf(callback));
    }
}
