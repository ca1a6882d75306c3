/*
 * Pairs an ObjectInfo describing an existing Java class with the name of its ontology. toString
 * gives a package-qualified display name, and equality compares only the ObjectInfo names.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;

/**
 * <p>Holds class signature information for an existing
 * Java class.
 */

class PacInfo
{
    private ObjectInfo objectInfo;
    private String ontologyName;

    public PacInfo(ObjectInfo objectInfo, String ontology)
    {
        this.objectInfo = objectInfo;
        this.ontologyName = ontology;
    }

    public ObjectInfo getObjectInfo()
    {
        return objectInfo;
    }

    public String getOntology()
    {
        return ontologyName;
    }

    public String  toString()
    {
        String packageName = objectInfo.getPackageName();
        String name = objectInfo.getName();
        // Qualifies only names without a dot: package "a.b" and name "C" give "a.b.C", while "x.C"
        // stays as it is.
        if (packageName != null && !packageName.equals("") && name.indexOf(".") == -1)
            return packageName + "." + name;
        else
            return name;
    }

    /**
     * Equality ignores the ontology name and the package.
     */
    public boolean  equals(Object o)
    {
        if (!(o instanceof PacInfo))
            return false;
        PacInfo pac = (PacInfo)o;
        if (objectInfo.getName().equals(pac.getObjectInfo().getName()))
            return true;
        else
            return false;
    }
}
