/*
 * Sends KQML messages to a remote agent over TCP, opening a new socket for each message. The
 * constructor checks the remote agent's primary comm type, keeps a clone of its AgentInfo, reads
 * the port from the socket comm info and creates a KqmlConverter from the class name stored there.
 * sendMessage converts the message to bytes, writes them and half-closes the socket. When the
 * converter asks for a reply, sendMessage reads bytes with readReply until end of stream, converts
 * them back to a KqmlMessage and passes that to the Perception given at construction.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;

public class SocketRemoteAgentReference
    implements RemoteAgent
{
    /**
     * Scratch array that readReply reuses for every chunk; its 512 bytes limit only a single read,
     * not the length of the whole reply.
     */
    private byte[] buffer = new byte[512];

    public final static int MAX_LOOKUP_ATTEMPTS = 2;
    public final static int MAX_RECEIVE_ATTEMPTS = 2;
    private Perception _perception;
    private AgentInfo _remoteAgentInfo;
    private int _portNumber;
    private String _remoteAgentURL;
    /**
     * Supplies both byte conversions and decides through readReply() whether sendMessage waits for
     * an answer.
     */
    KqmlConverter _converter;

    public SocketRemoteAgentReference (Perception perception, AgentInfo remoteAgentInfo)
    {
        // Only agents whose primary comm type matches the expected value are accepted; on a
        // mismatch the info is printed to stderr and the constructor returns with every field
        // still at its default.
        if (!remoteAgentInfo.getPrimaryCommType().equals(decodeString("")))
        {
            System.err.println(decodeString("") + remoteAgentInfo.toString());
            return;
        }

        _perception = perception;
        // Keeps the object returned by clone() rather than the caller's instance, and reads the
        // comm info below from that kept object.
        _remoteAgentInfo = (AgentInfo)remoteAgentInfo.clone();

        SocketCommInfo socketCommInfo = (SocketCommInfo)_remoteAgentInfo.getPrimaryCommInfo();
        _portNumber = socketCommInfo.getPort();

        try
        {
            // The class is loaded by name and built with its no-argument constructor; if that
            // fails, the stack trace is printed and _converter stays null, so each later
            // sendMessage ends in the general catch and returns false.
            _converter = (KqmlConverter)Class.forName(socketCommInfo.getKqmlConverter()).newInstance();
        }
        catch (Exception singleE)
        {
            singleE.printStackTrace();
        }
    }

    public String getName ()
    {
        return _remoteAgentInfo.getName();
    }

    public AgentInfo getAgentInfo ()
    {
        return _remoteAgentInfo;
    }

    public boolean equals (String anotherAgentName)
    {
        return _remoteAgentInfo.getName().equals(anotherAgentName);
    }

    /**
     * Returns true once the bytes are written and any reply has been passed on; a refused
     * connection prints the remote agent info, and any other exception prints its stack trace,
     * both returning false.
     */
    public boolean sendMessage (KqmlMessage msg)
    {
        try
        {
			// convert the message to bytes
            byte[] buff = _converter.kqmlToBytes(msg);

            // open the socket
            Socket remoteAgentSocket = new Socket(_remoteAgentInfo.getIPAddress(), _portNumber);

			// create the socket writer
            DataOutputStream writer = new DataOutputStream(remoteAgentSocket.getOutputStream());

            writer.write(buff, 0, buff.length);

            // end the message while keeping the socket open for a reply
            writer.flush();
            // After shutdownOutput the peer sees end of stream, which is how a peer reading to the
            // end knows the request is complete.
            remoteAgentSocket.shutdownOutput();

            // read reply is specified
            if (_converter.readReply())
            {
                // Blocks until the peer closes its side, because readReply reads until end of
                // stream.
                buff = readReply(remoteAgentSocket.getInputStream());

                // convert the bytes to a KQML message
                msg = _converter.bytesToKqml(buff);

                // send the message to the agency
                _perception.receiveKqmlMessage(msg);
            }

            remoteAgentSocket.close();

            return true;
        }
        catch (ConnectException ce)
        {
                System.err.println(decodeString("") + _remoteAgentInfo);
            ce.printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


      /**
      * Reads a reply from the socket.
      * @param socketInputStream the input stream to read
      * from.
      */

      public byte[] readReply (InputStream socketInputStream)
      {
            int len;
            // Appends every chunk until read returns -1, so the result holds the whole reply
            // whatever its size; an IOException midway is printed and the bytes received so far
            // are returned.
            ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream();
            
			try
			{
				BufferedInputStream socketReader = new BufferedInputStream(socketInputStream);

				// read in the response
				while ((len = socketReader.read(buffer, 0, buffer.length)) != -1)
	            {
                    messageBuffer.write(buffer, 0, len);
	            }
			}
			catch (IOException ioe)
			{
                System.err.println(decodeString(""));
                System.err.println(ioe.getClass().getName() + decodeString("") + ioe.getMessage());
			}
            
            return messageBuffer.toByteArray();
      }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, so index 7
     * uses the case-2 value 0x51; running it twice on a string gives back the input.
     */
    private static String decodeString(String string)
    {
        char[] chars = string.toCharArray();

        for (int i = 0, len = chars.length; i < len; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char)(chars[i] ^ 0x0f);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 0x66);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 0x51);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 0x50);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 0x1);
                    break;
            }
        }

        return new String(chars);
    }
}
