package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * This class represents the model of a concrete closed table definition node and interface class for the extended class 
 */
public interface TLClosedDefinitionNode extends TLDefinitionNode
{
	/**
	 * Local name of 'parentChild' attribute
	 */
	public static final String LOCAL_NAME_PARENT_CHILD_ORDER_ATTRIBUTE = "parentChildOrder";
	
	/**
	 * Local name of 'abstract' attribute
	 */
	public static final String LOCAL_NAME_ABSTRACT_ATTRIBUTE = "abstract";
	
	/**
	 * Returns the closed table definition node type
	 * @return The closed definition node type
	 */
	public TLClosedDefinitionNodeType getClosedDefinitionNodeType();
	
	/**
	 * Sets value of parnetChildOrder attribute
	 * @param value The value object with TLParentChildOrder type 
	 */
	public void setParentChildOrder(TLParentChildOrder value);
	
	/**
	 * Gets ParentChild attribute
	 * @return parentChildOrder attribute value
	 */
	public TLParentChildOrder getParentChildOrder();
	
	/**
	 * Sets value of abstract attribute
	 * @param valueObject object of BooleanValue class
	 */
	//FIXME check the setter method for every boolean attribute
	public void setAbstract(BooleanValue valueObject);
	
	/**
	 * Gets abstract attribute
	 * @return abstract value
	 */
	//FIXME check the setter method for every boolean attribute
	public BooleanValue isAbstract();
	
	/**
	 * Gets the number of abstract descendants
	 * @return  The number of abstract descendants
	 */
	public int getAbstractDescendantNum();
}
