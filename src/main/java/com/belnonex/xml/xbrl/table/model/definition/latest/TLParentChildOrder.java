package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of the parentChild order attribute
 * provided by a table:axis element.
 */
public enum TLParentChildOrder
{
	/**
	 * EMPTY is a third value beside the two orders.
	 */
	PARENT_FIRST,
	CHILDREN_FIRST,
	EMPTY
}
