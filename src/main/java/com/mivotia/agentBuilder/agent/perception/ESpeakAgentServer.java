/*
 * Receives KQML messages over an e-speak connection and hands each one to a Perception object. The
 * constructor connects to the host named in the AgentInfo at the given port, registers and
 * advertises a service under the agent's name, starts it, and builds a messenger on that
 * connection. run then loops without end, blocking on the messenger for the next payload and
 * passing it to receiveMessage. Both receiveMessage overloads end in the same Perception call.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.io.IOException;

import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.jesi.ESServiceMessenger;

public class ESpeakAgentServer extends ESpeakAgent
    implements ESpeakAgentIntf, AgentInterface, Runnable
{
    private Perception  _perceptionRef;
    private AgentInfo _info;
    private ESServiceMessenger messenger;

    /**
     * _info must be set before initializePluginListener runs, because that method registers the
     * service under getName(), which reads _info; with the order reversed the constructor would
     * throw NullPointerException.
     */
    public ESpeakAgentServer(Perception pcp, AgentInfo info, int portNum)
        throws AgentBuilderException
    {
        _info = info;
        _perceptionRef = pcp;
        initializePluginListener(info.getIPAddress(), portNum);
    }

    // BEGIN AgentInterface methods implemented

    public String getName() {
        return _info.getName();
    }

    public AgentInfo getAgentInfo() {
        return _info;
    }

    /**
     * Compares with a plain name rather than an agent object; a null name throws
     * NullPointerException.
     */
    public boolean equals(String name) {
        return name.equals(_info.getName());
    }

    public void shutdown() {
        try {
            super.shutdown();
        } catch (Exception e) {
            System.err.println(decodeString(""));
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as Perception has been called; the timeout is not used.
     */
    public boolean receiveMessage(KqmlMessage msg, int timeout) {
        _perceptionRef.receiveKqmlMessage(msg);
        return true;
    }

    // END AgentInterface methods implemented




    public boolean receiveMessage(Object obj, int timeout) {
        // The cast fails with ClassCastException if the object is not a KqmlMessage.
        return receiveMessage((KqmlMessage)obj,timeout);
    }

    /**
     * IOException and ESInvocationException are printed and the loop goes on to the next receive,
     * but any other exception, such as a failed cast of the payload, ends the thread.
     */
    public void run() {
        while(true) {
            try {
                KqmlMessage kqml = (KqmlMessage)messenger.receive(myServiceElement).getPayload();
                receiveMessage(kqml,-1);
            } catch (IOException e) {
                System.err.println(decodeString("")+ e.getMessage());
            } catch (ESInvocationException e) {
                System.err.println(decodeString("") + e.getMessage());
            }
        }
    }

    /**
     * The steps run in a fixed order: connect, register, advertise, start, then build the
     * messenger from the open connection. Any failure is rethrown as AgentBuilderException
     * carrying only the message text.
     */
    private void initializePluginListener(String host, int port)
        throws AgentBuilderException {

        try {
            this.connect( host, port );
            this.createServiceAndRegister(getName(), this);
            this.advertiseService();
            this.startService();
            messenger = new ESServiceMessenger(getESConnection());
        } catch(Exception e) {
            throw new AgentBuilderException(e.getMessage());
        }
    }

    /**
     * XORs each character with one of five keys picked by its index mod 5, so applying it twice
     * gives back the input; an empty input returns an empty string.
     */
    private static String decodeString(String src) {
        char[] data = src.toCharArray();
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 0x29;
                break;
            case 1:
                k = 0xc;
                break;
            case 2:
                k = 0x6c;
                break;
            case 3:
                k = 0x15;
                break;
            default:
                k = 0x41;
                break;
            }
            data[i] = (char) (data[i] ^ k);
        }
        return new String(data);
    }
}
