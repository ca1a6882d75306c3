/*
 * Contract for a planner that builds plans from an initial state string, an array of goals and
 * KQML planning messages, with a step limit, plus shared status strings and -1 as the invalid
 * index.
 */
package com.mivotia.agentBuilder.agent.plannerInterface;

public interface PlannerInterface
{
	public static final String PLAN_STATUS_UNDETERMINED = "";
	public static final String PLAN_STEP_SUCCEEDED = "";
	public static final String PLAN_STEP_FAILED = "";

	public static final int INVALID_INDEX = -1;
	
	public void makePlans (String initialState,
			               String[] goals,
			               String[] KQMLPlanningMessages, 
			               int maxSteps);
}
