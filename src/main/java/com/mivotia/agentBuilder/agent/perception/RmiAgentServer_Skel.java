/*
 * Dispatches remote calls to RmiAgentServer on the server side: it checks the operation number and
 * hash of an incoming call, reads a KqmlMessage and an int from the call's input stream, invokes
 * receiveMessage and writes back its boolean result. The hash constants must equal those the
 * matching stub sends, or calls are rejected.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RmiAgentServer_Skel
  implements Skeleton
{
  private static final Operation[] operations = { new Operation(decodeString("")) };
  private static final long interfaceHash = 856269206845450610L;
  
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
    throws Exception
  {
    // When this flag from CommInfo is set, hash checks are skipped and only operation 0 is
    // accepted.
    boolean altFlow = CommInfo.a;
    if (!altFlow)
    {
      // A negative opnum means the caller named the method by its method hash, which must equal
      // the value the stub passes to its method-based invoke; it is then mapped to operation 0. A
      // non-negative opnum must come with the interface hash.
      if (opnum < 0)
      {
        // a negative opnum means the hash identifies the method itself
        if (hash != -8262213085225993140L) {
          throw new UnmarshalException(decodeString(""));
        }
        opnum = 0;
      }
      else if (hash != 856269206845450610L)
      {
        throw new SkeletonMismatchException(decodeString(""));
      }
    }
    else if (opnum != 0)
    {
      throw new SkeletonMismatchException(decodeString(""));
    }
    RmiAgentServer server = (RmiAgentServer)obj;
    switch (opnum)
    {
    case 0: 
      KqmlMessage message;
      int versionNo;
      try
      {
        ObjectInput in = theCall.getInputStream();
        // Arguments are read in the order the stub writes them, message first, then version.
        message = (KqmlMessage)in.readObject();
        versionNo = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException(decodeString(""), e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException(decodeString(""), e);
      }
      finally
      {
        // The input stream is released before the server method runs, whether or not reading
        // succeeded.
        theCall.releaseInputStream();
      }
      boolean $result = server.receiveMessage(message, versionNo);
      try
      {
        // Passing true marks a normal return, so the caller reads a boolean rather than an
        // exception.
        ObjectOutput out = theCall.getResultStream(true);
        out.writeBoolean($result);
        return;
      }
      catch (IOException e)
      {
        throw new MarshalException(decodeString(""), e);
      }
    }
    // Any opnum other than 0 that survives the checks ends here.
    throw new UnmarshalException(decodeString(""));
  }
  
  public Operation[] getOperations()
  {
    // A clone is returned so callers cannot change the shared static array.
    return (Operation[])operations.clone();
  }
  
  private static String decodeString(String x)
  {
    char[] c = x.toCharArray();
    int l = c.length;
    for (int i = 0; i < l; i++)
    {
      int nChar = i % 5;int nKey;
      switch (nChar)
      {
      case 0: 
        nKey = 36;
        break;
      case 1: 
        nKey = 60;
        break;
      case 2: 
        nKey = 36;
        break;
      case 3: 
        nKey = 118;
        break;
      default: 
        nKey = 119;
      }
      c[i] = ((char)(c[i] ^ nKey));
    }
    return new String(c);
  }
}
