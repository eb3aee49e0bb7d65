package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

/**
 * Table Linkbaseの区分定義
 *
 */
public enum TLLinkModelType {


	/**
	 * table breakdown
	 */
	TABLE_BREAKDOWN,

	/**
	 * breakdownTree
	 */
	BREAKDOWN_TREE,

	/**
	 * table filter
	 */
	TABLE_FILTER,

	/**
	 * table parameter
	 */
	TABLE_PARAMETER,

	/**
	 * Definition Node Subtree
	 */
	DEFINITION_NODE_SUBTREE,

	/**
	 * Filter Node Filter
	 */
	FILTER_NODE_FILTER,

	/**
	 * Aspect Node Filter
	 */
	ASPECT_NODE_FILTER;
}
