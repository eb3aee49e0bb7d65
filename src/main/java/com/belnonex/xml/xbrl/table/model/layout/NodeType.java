package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define constants to indicate node type.
 * This constants is used by getNodeType method in Node node object.
 */
public enum NodeType {
	/**
	 * CompositionNode.
	 */
	COMPOSITION_NODE,
	/**
	 * ConceptRrelationshipNode.
	 */
	CONCEPT_RELATIONSHIP_NODE,
	/**
	 * DimensionRelationshipNode.
	 */
	DIMENSION_RELATIONSHIP_NODE,
	/**
	 * FilterNode.
	 */
	FILTER_NODE,
	/**
	 * AspectNode.
	 */
	ASPECT_NODE,
	/**
	 * RuleNode.
	 */
	RULE_NODE,
	/**
	 * SelectionNode.
	 */
	SELECTION_NODE,
	/**
	 * TupleNode.
	 */
	TUPLE_NODE;
}
