package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * Indexed relationshipSourceExpression strings. Unlike TLRelationshipSourceList, entries carry no
 * type. Valid indexes run from 0 to size() - 1.
 */
public interface TLRelationshipSourceExpressionList
{
	/**
	 * Returns if the list contains the specified expression
	 * @param expression	The expression to be searched 
	 * @return true if the list contains the specified source . Otherwise false
	 */
	public boolean contains(String expression);
	
	/**
	 * Returns the relationshipSourceExpression at the specified position
	 * @param index The position considered
	 * @throws IndexOutOfBoundsException If the index is invalid
	 * @return The relationshipSourceExpression string
	 */
	public String get(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Returns the number of relationshipSourceExpressions in the list
	 * @return The number of relationshipSourceExpressions in the list
	 */
	public int size();
}
