package com.mivotia.agentBuilder.agent.perception;

import java.io.IOException;

import net.espeak.infra.cci.messaging.MessageRegistry;

/**
 * Registers the factory that makes an ESpeakAgentStub for each
 * ESpeakAgentIntf service that is found.
 */
class ESpeakAgentIntfMessageRegistry
{
  ESpeakAgentIntfMessageRegistry()
  {
  }

  void initialize()
  {
    try {
      // Registered under the interface's fully qualified class name.
      MessageRegistry.register(ESpeakAgentIntf.class.getName(),
                               new ESpeakAgentIntfMessageRegistryFactory(this));
    } catch (IOException e) {
      // The failure is printed, not thrown, so initialize returns either way.
      e.printStackTrace();
    }
  }
}
