/*
 * Forwards receiveMessage from a client to a remote RmiAgentServer: it sends a KqmlMessage and a
 * version number and returns the boolean reply. A static initializer picks one of two calling
 * styles once, when the class loads: RemoteRef's invoke taking a Method and a method hash, or a
 * stream-based call naming operation 0 and the interface hash. Both hashes match the ones the
 * server-side dispatcher checks.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RmiAgentServer_Stub
  extends RemoteStub
  implements RmiAgentInterface, Remote
{
  private static final Operation[] operations = { new Operation(decodeString("")) };
  private static final long interfaceHash = 856269206845450610L;
  private static final long serialVersionUID = 2L;
  /**
   * True only if both the four-argument invoke and receiveMessageMethod were found; a
   * NoSuchMethodException from either lookup resets it to false.
   */
  private static boolean useNewInvoke;
  private static Method receiveMessageMethod;
  /**
   * These fields cache classes loaded on demand, each loaded at most once through loadClass.
   */
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class rmiAgentInterfaceClass;
  static Class kqmlMessageClass;
  
  static
  {
    // use the method-based invoke when RemoteRef offers it
    try
    {
      Class remoteRefType = remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass(decodeString("")));
      Class remoteType = remoteClass != null ? remoteClass : (remoteClass = loadClass(decodeString("")));
      
      // getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument invoke,
      // which sends control to the catch and selects the stream-based path.
      remoteRefType.getMethod(decodeString(""), 
        new Class[] { remoteType, methodClass != null ? 
        methodClass : (methodClass = loadClass(decodeString(""))), objectArrayClass != null ? 
        objectArrayClass : (objectArrayClass = loadClass(decodeString(""))), Long.TYPE });
      
      useNewInvoke = true;
      receiveMessageMethod = (rmiAgentInterfaceClass != null ? 
        rmiAgentInterfaceClass : (rmiAgentInterfaceClass = loadClass(decodeString(""))))
        .getMethod(decodeString(""), 
        
        new Class[] { kqmlMessageClass != null ? 
        kqmlMessageClass : (kqmlMessageClass = loadClass(decodeString(""))), Integer.TYPE });
    }
    catch (NoSuchMethodException e)
    {
      useNewInvoke = false;
    }
  }
  
  public RmiAgentServer_Stub() {}
  
  public RmiAgentServer_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails class
   * initialization rather than being caught by the NoSuchMethodException handler.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  public boolean receiveMessage(KqmlMessage message, int versionNo)
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The int is boxed for the argument array, and the returned Object is cast to Boolean and
        // unboxed.
        Object $result = ref.invoke(this, receiveMessageMethod, new Object[] { message, new Integer(versionNo) }, -8262213085225993140L);
        
        return ((Boolean)$result).booleanValue();
      }
      // Operation index 0 and the interface hash must match what the server dispatcher accepts for
      // a non-negative opnum.
      RemoteCall call = ref.newCall(this, operations, 0, 856269206845450610L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The write order, message then version, must match the dispatcher's read order.
        out.writeObject(message);
        out.writeInt(versionNo);
      }
      catch (IOException ex)
      {
        throw new MarshalException(decodeString(""), ex);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException(decodeString(""), e);
      }
      finally
      {
        // done releases the call whether or not reading the reply succeeded.
        ref.done(call);
      }
    }
    catch (RuntimeException ex)
    {
      // Runtime and remote exceptions pass through unchanged; any other checked exception is
      // wrapped in UnexpectedException.
      throw ex;
    }
    catch (RemoteException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      throw new UnexpectedException(decodeString(""), ex);
    }
    
  }
  
  /**
   * The same index-based XOR as the other classes, with its own five keys; index 4, and every
   * fifth index after it, uses 14.
   */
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
        nKey = 45;
        break;
      case 1: 
        nKey = 84;
        break;
      case 2: 
        nKey = 55;
        break;
      case 3: 
        nKey = 39;
        break;
      default: 
        nKey = 14;
      }
      c[i] = ((char)(c[i] ^ nKey));
    }
    return new String(c);
  }
}
