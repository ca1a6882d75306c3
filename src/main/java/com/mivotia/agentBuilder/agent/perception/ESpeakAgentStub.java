/*
 * Client-side proxy for ESpeakAgentIntf over e-speak. receiveMessage packs the message and the
 * timeout into a ParameterList, makes a synchronous remote call and returns the remote Boolean.
 * sendObject and receiveObject let the stub travel in a message stream as its accessor reference
 * and be rebuilt on the other side around that accessor's connection. The static block registers
 * the interface's message types once, when the class loads.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.IOException;

import net.espeak.infra.cci.exception.ESException;
import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.infra.cci.messaging.MessageInputStream;
import net.espeak.infra.cci.messaging.MessageOutputStream;
import net.espeak.infra.client.exception.UnexpectedExceptionException;
import net.espeak.infra.client.util.ParameterList;
import net.espeak.jesi.ESAccessor;
import net.espeak.jesi.ESAccessorStub;
import net.espeak.jesi.ESConnection;
import net.espeak.jesi.ESServiceStub;

public class ESpeakAgentStub extends ESServiceStub
        implements ESpeakAgentIntf {

    /**
     * Both constructors assign this to secondaryAbiVersion__, so every stub carries the same
     * value.
     */
    private static final short SECONDARY_ABI_VERSION = 11207;


    static {
        new ESpeakAgentIntfMessageRegistry().initialize();
    }

    public ESpeakAgentStub() {

        this.secondaryAbiVersion__ = SECONDARY_ABI_VERSION;
    }

    public ESpeakAgentStub(ESConnection conn, ESAccessor acc) {


        super(conn, acc);

        this.secondaryAbiVersion__ = SECONDARY_ABI_VERSION;
    }


    /**
     * The int timeout is boxed into an Integer because the list holds objects.
     * ESInvocationException passes through unchanged, and any other ESException is wrapped in
     * UnexpectedExceptionException. A reply that is not a Boolean fails the cast.
     */
    public boolean receiveMessage(Object message, int timeout)
            throws ESInvocationException {


        ParameterList pl = new ParameterList();
        pl.addObject(message, decodeString(""));
        pl.addObject(new Integer(timeout), decodeString(""));

        try {
            return ((Boolean) invokeSynchronous(decodeString(""),
                    decodeString(""),
                    pl)).booleanValue();
        } catch (ESInvocationException ex) {

            throw ex;
        } catch (ESException ex) {

            throw new UnexpectedExceptionException(ex);
        }


    }


    /**
     * Writes only the accessor's reference, not the stub; receiveObject reads that reference back.
     */
    public void sendObject(MessageOutputStream stream)
            throws IOException {

        stream.writeObject(getAccessor().getReference());

    }


    /**
     * The next object in the stream must be an ESAccessorStub or the cast throws; the new stub
     * reuses that accessor's connection.
     */
    public static Object receiveObject(MessageInputStream stream)
            throws IOException {

        ESAccessorStub stub = (ESAccessorStub) stream.readObject();
        return new ESpeakAgentStub(stub.getConnection(), stub);

    }


    /**
     * Applies the same position-keyed XOR as the other files in this package, with this file's own
     * five keys.
     */
    private static String decodeString(String src) {
        char[] data = src.toCharArray();
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 0x22;
                    break;
                case 1:
                    k = 0x1d;
                    break;
                case 2:
                    k = 0x51;
                    break;
                case 3:
                    k = 0x6;
                    break;
                default:
                    k = 0x5f;
                    break;
            }
            data[i] = (char) (data[i] ^ k);
        }
        return new String(data);
    }


}
