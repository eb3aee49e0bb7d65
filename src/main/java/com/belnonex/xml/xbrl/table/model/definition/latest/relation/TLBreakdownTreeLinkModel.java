/*
 * Names the breakdownTreeArc element and its arcroles from the draft stages through the final
 * ARCROLE; it adds no methods, so its arc attributes come only from TLLinkModel.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

/**
 * Unlike the breakdown and subtree arcs, it has a single element local name with no earlier-spec
 * variant.
 */
public interface TLBreakdownTreeLinkModel extends TLLinkModel {

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "breakdownTreeArc";

	/** Arcroleの固有値宣言 PWD */
	public static final String ARCROLE_PWD_2013_05_17 = "http://xbrl.org/arcrole/PWD/2013-05-17/breakdown-tree";

	/** Arcroleの固有値宣言 PWD */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/breakdown-tree";
	
	/** Arcroleの固有値宣言 CR */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/breakdown-tree";

	/** Arcroleの固有値宣言 PR */
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/breakdown-tree";

    /** Arcroleの固有値宣言 */
    public static final String ARCROLE = "http://xbrl.org/arcrole/2014/breakdown-tree";

}
