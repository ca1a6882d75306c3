/*
 * Declares Intention as an empty class with no fields or methods.
 */
package com.mivotia.agentBuilder.agent.mentalState;

public class Intention {}
