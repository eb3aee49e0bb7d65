/*
 * Describes the aspectNodeFilterArc relationship of the Table Linkbase model: its element local
 * name, the arcrole URIs for it across the PWD, CR and PR drafts plus the final ARCROLE, and the
 * complement attribute name. Implementations carry complement as a BooleanValue, where a null from
 * getComplement marks an absent attribute rather than an explicit false.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * Extends TLLinkModel directly, not TLRelationshipAttrs, so this arc has no class attribute.
 */
public interface TLAspectNodeFilterLinkModel extends TLLinkModel {

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2013_05_17 = "http://xbrl.org/arcrole/PWD/2013-05-17/aspect-node-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/aspect-node-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/aspect-node-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/aspect-node-filter";

    /** Arcroleの固有値宣言 */
    public static final String ARCROLE = "http://xbrl.org/arcrole/2014/aspect-node-filter";

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "aspectNodeFilterArc";

	/** AspectNodeFilterLinkModelのcomplement属性のLocalName定義。 */
	public static final String ATTRIBUTE_COMPLEMENT_LOCAL_NAME = "complement";

	/**
	 * AspectNodeFilterのcomplement属性をセットする。
	 * 
	 * @param complement
	 */
	public void setComplement(BooleanValue complement);

	/**
	 * AspectNodeFilterのcomplement属性を取得する。
	 * 
	 * @return complement 属性が存在しない場合nullを返す。
	 */
	public BooleanValue getComplement();

}
