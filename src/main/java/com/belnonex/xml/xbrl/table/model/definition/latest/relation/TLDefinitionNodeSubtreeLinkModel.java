/*
 * Identifies definition-node-subtree arcs in three element forms: the current
 * definitionNodeSubtreeArc, the earlier axisSubtreeArc, and a generic arc whose local name "arc"
 * is only distinctive together with NAMESPACE_URI_MONT. The arcrole constants cover each draft
 * stage, the final ARCROLE and two axis-subtree URIs, so a match may need to check several of
 * them.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

/**
 * Extends TLRelationshipAttrs, so on top of the order, use, priority, arcrole and title setters
 * from TLLinkModel it also carries a class attribute.
 */
public interface TLDefinitionNodeSubtreeLinkModel extends TLRelationshipAttrs {

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "definitionNodeSubtreeArc";

	/** 要素ローカル名(2012用) */
	public static final String ELEMENT_LOCAL_NAME_PWD_2012 = "axisSubtreeArc";


	/** 要素ローカル名(generic arc) */
	public static final String ELEMENT_LOCAL_NAME_MONT = "arc";

	/** 要素名前空間(generic arc) */
	public static final String NAMESPACE_URI_MONT = "http://xbrl.org/2008/generic";

	/** Arcroleの固有値宣言 PWD */
	public static final String ARCROLE_PWD_2013_01_16 = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-subtree";

	/** Arcroleの固有値宣言 PWD */
	public static final String ARCROLE_PWD_2013_05_17 = "http://xbrl.org/arcrole/PWD/2013-05-17/definition-node-subtree";

	/** Arcroleの固有値宣言 PWD */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/definition-node-subtree";

	/** Arcroleの固有値宣言 CR */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/definition-node-subtree";

	/** Arcroleの固有値宣言 PR */
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/definition-node-subtree";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE = "http://xbrl.org/arcrole/2014/definition-node-subtree";

	/** Arcroleの固有値宣言 2012 */
	public static final String ARCROLE_PWD_2012 = "http://xbrl.org/arcrole/2011/axis-subtree";

	/** Arcroleの固有値宣言 (axis-subtree) */
	public static final String ARCROLE_MONT = "http://xbrl.org/arcrole/2011/axis/axis-subtree";

}
