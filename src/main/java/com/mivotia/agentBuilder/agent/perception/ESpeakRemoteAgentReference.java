/*
 * Local handle for a remote agent reached over e-speak, used to forward KQML messages to it. The
 * constructor accepts an AgentInfo only when its primary comm type matches a fixed value, and
 * keeps a clone of it. On first send, and again after a failed delivery, the remote
 * ESpeakAgentIntf is looked up by interface class name and agent name. That lookup also refreshes
 * the messenger and accessor fields.
 */
package com.mivotia.agentBuilder.agent.perception;

import net.espeak.jesi.ESAccessor;
import net.espeak.jesi.ESAccessorHandle;
import net.espeak.jesi.ESConnection;
import net.espeak.jesi.ESServiceMessenger;

public class ESpeakRemoteAgentReference
        extends ESpeakAgent
        implements RemoteAgent {
    
    private AgentInfo   _remoteAgentInfo;
    private ESpeakAgentIntf  _remoteAgent;
    private ESServiceMessenger messenger;
    private ESAccessor accessor;
    
    public static final int MAX_LOOKUP_ATTEMPTS = 2;
    public static final int MAX_RECEIVE_ATTEMPTS = 2;
    
    public ESpeakRemoteAgentReference(AgentInfo info) {
        // On a mismatch the constructor returns early, leaving _remoteAgentInfo null, so later
        // getName and getAgentInfo calls see no info.
        if(!info.getPrimaryCommType().equals(decodeString(""))) {
            System.err.println(decodeString("")+info.toString());
            return;
        }
        _remoteAgentInfo = (AgentInfo)info.clone();
    }
    
    // BEGIN AgentInterface methods implemented
    
    public String getName() {
        return _remoteAgentInfo.getName();
    }
    
    public AgentInfo getAgentInfo() {
        return _remoteAgentInfo;
    }
    
    /**
     * Returns false for a null name instead of throwing.
     */
    public boolean equals(String name) {
        return ((name != null) && name.equals(_remoteAgentInfo.getName()));
    }
    
    // END AgentInterface methods implemented
    
    //----------------------------------------------------------------------
    //
    // METHOD NAME:     RemoteAgentReference.sendMessage
    // PURPOSE:         look up the remote agent if needed and forward the
    //                  kqml msg to it; on failure look it up again and
    //                  retry once. Returns true only if the first attempt
    //                  succeeded.
    //----------------------------------------------------------------------
    
    public boolean sendMessage(KqmlMessage msg) {
        // If the lookup fails, initESpeakAgent only prints the error and _remoteAgent stays null.
        // The forward call below then throws NullPointerException inside the try block, which
        // leads into the retry path.
        if(_remoteAgent==null)
                initESpeakAgent();

        boolean isReceived = false;

        try {
            // Forward message.
            _remoteAgent.receiveMessage(msg, -1);
            // Set only when the first call returns without an exception; the Boolean the remote
            // side returns is ignored.
            isReceived = true;
        }
        // Delivery failed: look the agent up again.
        catch(Exception e) {
            System.err.println(decodeString("")
                    +_remoteAgentInfo);
            System.err.println(decodeString(""));
            // The second lookup replaces the cached remote reference before the single retry.
            // Errors from the retry are only printed.
            initESpeakAgent();
            try {
         	// Now try again
                _remoteAgent.receiveMessage(msg, -1);
            } catch (Exception e2) {
                System.err.println(decodeString(""));
                e2.printStackTrace();
            }

        }

        return isReceived;
    }
    
    /**
     * Caches the interface Class in espeakAgentIntfClass on first use. If an exception occurs,
     * fields assigned before it keep their new values and the rest keep their old ones, for
     * example a new _remoteAgent with the previous messenger. The cast to ESAccessorHandle expects
     * the returned service to implement it.
     */
    private void initESpeakAgent() {
        try {
            ESConnection conn = getESConnection();
            _remoteAgent = (ESpeakAgentIntf) getESService(
					(espeakAgentIntfClass == null ? (espeakAgentIntfClass = classForName( decodeString(""))) : espeakAgentIntfClass).getName(),
            			getName() );
            messenger = new ESServiceMessenger( conn );
            accessor = ((ESAccessorHandle)_remoteAgent).getAccessor();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
     * catch clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Starts null and is filled by the first lookup in initESpeakAgent.
     */
    static Class espeakAgentIntfClass;

    
    
    /**
     * Same position-keyed XOR as the other files, with this class's own five keys.
     */
    private static String decodeString(String src) {
        char[] data = src.toCharArray();
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 0xa;
                break;
            case 1:
                k = 0x6c;
                break;
            case 2:
                k = 0x77;
                break;
            case 3:
                k = 0x60;
                break;
            default:
                k = 0x50;
                break;
            }
            data[i] = (char) (data[i] ^ k);
        }
        return new String(data);
    }
}
