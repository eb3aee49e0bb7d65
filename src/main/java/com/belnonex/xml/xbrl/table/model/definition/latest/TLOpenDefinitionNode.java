package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete open table definition node such as selectionNode
 * The model consists of a tree obtained from "tableDefinition" relationship network
 */
public interface TLOpenDefinitionNode extends TLDefinitionNode
{
	/**
	 * Returns the open table definition node type
	 * @return The open definition node type
	 */
	public TLOpenDefinitionNodeType getOpenDefinitionNodeType();
}
