package com.mivotia.agentBuilder.agent.rule;

/**
 * <p>
 *  This interface is to be used for all expressions or values
 */
	public interface AttributeInterface extends Cloneable {

    /**
     * Gets the toString Value of the Attribute
     *
     * @return the string version of the attribute
     */
    public String toString();

    /**
     * Gets thre BNF Value of the Jess Code
     *
     * @param mode the mode for LHS or RHS
     * @return the BNF Value of the Jess code
     */
    public String toBNFString(String mode);

    /**
     * Creates a copy of this object
     *
     * @return a clone of the Object
     */
    public Object clone();

    /**
     * Gets the Name of the AttributeInterface
     *
     * @return Gets the Name of the AttributeInterface
     */
    public String getName();

    /**
     * Gets the type of the AttributeInterface
     *
     * @return Gets the type of the AttributeInterface
     */
    public String getType();

    /**
     * Sets the Attribute Type
     *
     * @param type The type as a string value
     */
    public void setType(String type);

    /**
     * Is the attribute value fully specified
     * or is it a free variable especially on the RHS
     *
     * @return Is the attribute value fully specified
     */
    public boolean isValueFullySpecified();
}
