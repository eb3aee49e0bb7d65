package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of a concrete table definition node
 * Each of them can have 'formula and value assertions', or 'table'as their children.
 */
public enum TLDefinitionNodeType
{
	/* The closed table definition node*/
	CLOSED_DEFINITION_NODE,
	/* The open table definition node*/
	OPEN_DEFINITION_NODE
}
