/*
 * Base for agents on the eSpeak platform, holding one connection shared through a static field and
 * one service element per instance. connect must succeed first. createServiceAndRegister,
 * advertiseService and startService then act on the element in that order. shutdown reverses them
 * and clears the element, and getESService finds remote services over the same connection.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.infra.cci.exception.ESLibException;
import net.espeak.infra.cci.exception.ESServiceException;
import net.espeak.infra.cci.exception.LookupFailedException;
import net.espeak.infra.cci.exception.NameCollisionException;
import net.espeak.jesi.ESConnection;
import net.espeak.jesi.ESQuery;
import net.espeak.jesi.ESService;
import net.espeak.jesi.ESServiceElement;
import net.espeak.jesi.ESServiceFinder;

abstract class ESpeakAgent
{
  /**
   * Static, so every subclass instance uses the same connection; ConnectThread assigns it.
   */
  static ESConnection connection = null;

  /**
   * Milliseconds, as Thread.join expects.
   */
  private static final int CONNECT_TIMEOUT = 20000;

  ESServiceElement myServiceElement = null;

  protected void connect(String hostname, int port) throws AgentBuilderException
  {
    try {
      Thread connThr = new ConnectThread(this, hostname, port);
      connThr.start();
      // Waits at most 20 seconds; if the thread is still running then, the null check below fails
      // even though the thread may finish later.
      connThr.join(CONNECT_TIMEOUT);
    } catch (Throwable t) {
      t.printStackTrace();
    }

    // Success is judged only by the shared field, which may already hold a connection from an
    // earlier call.
    if (connection == null) throw new AgentBuilderException(unscramble(""));
  }

  protected static ESConnection getESConnection()
  {
    return connection;
  }

  protected void createServiceAndRegister(String serviceType, Object implementation)
    throws ESLibException, NameCollisionException, ESInvocationException
  {
    // Uses the shared connection, so connect must have run before this.
    myServiceElement = new ESServiceElement(connection, serviceType);
    myServiceElement.setImplementation(implementation);
    myServiceElement.register();

    System.out.println(unscramble("") + serviceType);
  }

  protected void advertiseService()
    throws ESServiceException, ESInvocationException
  {
    myServiceElement.advertise();
  }

  protected void startService()
    throws ESInvocationException, ESLibException
  {
    myServiceElement.start();
  }

  protected ESService getESService(String serviceDomain, String serviceType)
    throws LookupFailedException, ESInvocationException
  {
    ESServiceFinder sf = new ESServiceFinder(connection, serviceDomain);
    // The query text is built from a fixed prefix and the requested service type.
    ESQuery query = new ESQuery(unscramble("") + serviceType + "");
    ESService remoteService = sf.find(query);

    return remoteService;
  }

  protected void shutdown()
    throws ESInvocationException, ESLibException, ESServiceException
  {
    // Undoes the set-up steps in reverse order; afterwards the element is null, so calling
    // advertiseService, startService or shutdown again fails.
    myServiceElement.unadvertise();
    myServiceElement.stop();
    myServiceElement.unregister();
    myServiceElement = null;
  }
  
  private static String unscramble(String s) {

		char[] chars = s.toCharArray();
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] ^= "u\020[;\001".charAt(i%5);
		}
		return new String(chars);
}
}
