/*
 * Links two agent runtime nodes, recording which way the link points and a lasttime value.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

public class Edge {
    public AgentRuntimeNode from, to;
    public int lasttime;
    public boolean direction;    // true == >-- false == <--

    public Edge(AgentRuntimeNode f, AgentRuntimeNode t, boolean d) {
        from = f;
        to = t;
        // Each new edge starts at 50, whatever its nodes or direction.
        lasttime = 50;
        direction = d;
    }
}
