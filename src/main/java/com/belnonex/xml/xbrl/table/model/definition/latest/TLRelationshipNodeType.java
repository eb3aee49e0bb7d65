package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of table relationship node type for TLRelationshipNode class
 */
public enum TLRelationshipNodeType
{
	/**
	 * Returned by getRelationshipAxisType to tell the two relationship subinterfaces apart.
	 */
	CONCEPT_RELATIONSHIP_NODE,
	DIMENSION_RELATIONSHIP
}
