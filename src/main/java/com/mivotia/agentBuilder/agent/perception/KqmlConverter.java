/*
 * Contract for converting KqmlMessage objects to byte arrays and back, with a readReply flag.
 */
package com.mivotia.agentBuilder.agent.perception;

public interface KqmlConverter
{

    public abstract KqmlMessage bytesToKqml(byte bytes[]);

    public abstract byte[] kqmlToBytes(KqmlMessage message);

    public abstract boolean readReply();
}
