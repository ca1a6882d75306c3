/*
 * Lets the eSpeak message registry rebuild incoming objects. Each receiveObject call reads from
 * the given message stream by delegating to the stub class's static receiveObject, passing on any
 * IOException.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.IOException;

import net.espeak.infra.cci.messaging.MessageInputStream;
import net.espeak.infra.cci.messaging.MessageRegistry;

class ESpeakAgentIntfMessageRegistryFactory
  implements MessageRegistry.MessagableFactory
{
  private final ESpeakAgentIntfMessageRegistry registry;

  ESpeakAgentIntfMessageRegistryFactory(ESpeakAgentIntfMessageRegistry reg)
    throws IOException
  {
    registry = reg;
  }

  public Object receiveObject(MessageInputStream ms) throws IOException {
    return ESpeakAgentStub.receiveObject(ms);
  }
}
