package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete closed table definition node such as ruleNode
 */
public enum TLClosedDefinitionNodeType
{
	/**
	 * Closed node kinds. TLRelationshipNodeType refines RELATIONSHIP_NODE further.
	 */
	RULE_NODE,
	COMPOSITION_NODE,
	RELATIONSHIP_NODE
}
