package com.mivotia.agentBuilder.util.shared;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * General attribute folder.
 * The structure of an attribute is:
 *
 * String   type    = the type of the attribute
 * String   name    = the name of the attribute
 * boolean  specfied= false = (default) the attribute has no value specified
                      true  = a value for the attribute has been specified
 * Object   value   = the value of the attribute as an Object
 *
 */

public class AttributeFolder extends DefaultMutableTreeNode
{
    private String name;
    private String type;
    private Object value;
    private boolean specified = false; // has a value been specified yet

    public AttributeFolder(String name, String type, Object value)
    {super(  );
        String nodeName;

        nodeName = new StringBuffer().append(type).append(" ").append(name).toString();
if(value == null)
        {
            this.setSpecified(false);
        }
else
        {
            nodeName = nodeName.concat(new StringBuffer().append(":").append(value).toString());
            this.setSpecified(true);
        }
        this.setUserObject(nodeName);

        this.name       = name;
        this.type       = type;
        this.value      = value;

    }

    /*** Gets the attribute name.
     *
     * @return The 'name' member of the AttributeFolder
     */
    public String getAttributeName()
    {
        return name;
    }
    /*** Sets the attribute name.
     *
     * @param name   The name of the attribute
     */
    public void setAttributeName( String name )
    {
        this.name = name;
    }

    /*** Gets the attribute type.
     *
     * @return The 'type' member of the AttributeFolder
     */
    public String getAttributeType()
    {
        return type;
    }

    /*** Sets the attribute value and updates the 'specified' flag.
     *
     * @param value     Value and is assumed to be of the correct object type
     *                  for the AttributeFolder
     */
    public void setAttributeValue( Object value )
    {
        this.value = value;
if(value == null) setSpecified(false);
else setSpecified( true );
    }

    /*** Gets the attribute value
     *
     * @return The 'value' member of the AttributeFolder
     */
    public Object getAttributeValue()
    {
        return value;
    }

    /*** Determines if the specified admin flag is set
     *
     * @return true if the per node admin flag has been set, false if not
     * @see setSpecified() method
     */
    public boolean isSpecified()
    {
        return specified;
    }

    /*** Sets the 'specified' flag and updates the parents accordingly.
     *
     * @param specified   New state of this 'specified' flag
     */
    public void setSpecified( boolean specified )
    {
        this.specified = specified;
if(specified)
            // inform my unspecified parent
            updateUnspecifiedParent( this );
else  updateSpecifiedParent(this); // inform my specifiedParent
    }

    /*** Gets the string representation of the Attribute folder.
     *
     * @return the type and name, followed by the value if one is set
     */
    public String toString()
    {
	if(value==null)
		return new StringBuffer().append(type).append(" ").append(name).toString();
	else
		return new StringBuffer().append(type).append(" ").append(name).append(unscramble( "" )).append(String.valueOf(value)).toString();
	} 

    /*** Attribute Folder to set may not always contain 'specified' status
     * If at least one sibling is not yet specified then the parent
     * is not specified either. Otherwise the parent becomes specified,
     * and its own parent is checked in turn.
     *
     * @param attributeFolderToSet  The AttributeFolder node to set
     */
    private void updateUnspecifiedParent( DefaultMutableTreeNode attributeFolderToSet )
    {
	DefaultMutableTreeNode  childFolderToCheck;
	ComplexAttributeFolder  complexChildAttrFolder;
	AttributeFolder         attrFolder;
	ComplexAttributeFolder  parentFolder   = (ComplexAttributeFolder) attributeFolderToSet.getParent();
	Enumeration             childrenList;
	boolean                 childSpecified = true;

	if ( parentFolder == null )		// no parent to update
		return;

	for( childrenList = parentFolder.children(); childrenList.hasMoreElements(); ) {
		childFolderToCheck = (DefaultMutableTreeNode)childrenList.nextElement();
		if(childFolderToCheck instanceof ComplexAttributeFolder) // Test for complex attribute type
			{
			complexChildAttrFolder = ((ComplexAttributeFolder) childFolderToCheck);
			childSpecified = (complexChildAttrFolder).isSpecified();
			if(!childSpecified) break;
			}
		else
		// check if child attribute is specified
			if(childFolderToCheck instanceof AttributeFolder)
			{
			attrFolder = ((AttributeFolder) childFolderToCheck);
			childSpecified = attrFolder.isSpecified();
			}
			if(!childSpecified) break;
		}  // for
	if( childSpecified )
	{
		parentFolder.setSpecified( true );
		updateUnspecifiedParent( parentFolder );
	}
    }

    /*** When a node becomes unspecified, a specified parent becomes
     * unspecified too, recursively up the tree.
     * Stops at the first parent that is not specified.
     *
     * @param attributeFolderToCheck  The AttributeFolder node to set
     */
    private void updateSpecifiedParent( DefaultMutableTreeNode attributeFolderToCheck )
    {
	ComplexAttributeFolder  parentFolder   = (ComplexAttributeFolder) attributeFolderToCheck.getParent();

	if( parentFolder != null )
	{
		if(parentFolder.isSpecified()) 	// check if my parent is specified
		{
			parentFolder.setSpecified( false );
			updateSpecifiedParent( parentFolder );
		}
	}
    }

    private static String unscramble(String str) {
        char[] value = str.toCharArray();
for(int i=0, len=value.length; i<len; i++) {

            value[i] ^= ( i%5 == 0 ? 120 : 
			 ( i%5 == 1 ? 73 : 
			 ( i%5 == 2 ? 94 : 
			 ( i%5 == 3 ? 88 : 
			 28))));
}
		return new String(value);
    }

}
