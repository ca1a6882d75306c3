/*
 * Holds a project's agency names as a Vector of strings in insertion order, so duplicates are
 * allowed.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.persistentStore.Info;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a data structure for holding a project.
 */
public class Project extends Info{

    Vector agencies = new Vector();

    public Project() {
    }
    
    /**
     * Keeps the given Vector itself, so later add and remove calls change the caller's list.
     */
    public void setAgencies(Vector agencies) {
        this.agencies = agencies;
    }

    public void addAgency(String agencyName) {
        agencies.addElement(agencyName);
    }

    public void removeAgency(String agencyName) {
        // Vector.removeElement removes only the first matching name.
        agencies.removeElement(agencyName);
    }
    
    public Enumeration elements() {
        return agencies.elements();
    }
    
}
