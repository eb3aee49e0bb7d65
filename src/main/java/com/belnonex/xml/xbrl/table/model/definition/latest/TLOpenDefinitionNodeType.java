package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete open table definition nodes such as selectionNode
 */
public enum TLOpenDefinitionNodeType
{
	/**
	 * Open node kinds. ASPECT_NODE is the kind used by TLAspectNode.
	 */
	SELECTION_NODE,
	FILTER_NODE,
	ASPECT_NODE
}
