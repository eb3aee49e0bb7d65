package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * Table Filter のTable Linkbase モデルを定義する。
 *
 */
public interface TLTableFilterLinkModel extends TLLinkModel {

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "tableFilterArc";

	/** TableFilterLinkModelのcomplement属性のLocalName定義 */
	public static final String ATTRIBUTE_COMPLEMENT_LOCAL_NAME = "complement";

	/** TableFilterLinkModelのcover属性のLocalName定義 */
	public static final String ATTRIBUTE_COVER_LOCAL_NAME = "cover";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2013_01_16 = "http://xbrl.org/arcrole/PWD/2013-01-16/table-filter";
	
	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2013_05_17 = "http://xbrl.org/arcrole/PWD/2013-05-17/table-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/table-filter";
	
	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/table-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/table-filter";

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE = "http://xbrl.org/arcrole/2014/table-filter";	

	/** Arcroleの固有値宣言 */
	public static final String ARCROLE_PWD_2012 = "http://xbrl.org/arcrole/2011/table-filter";

	/**
	 * TableFilterLinkModelのcomplement属性をセットする。
	 * 
	 * @param complement
	 */
	public void setComplement(BooleanValue complement);

	/**
	 * TableFilterLinkModelのcomplement属性を取得する。
	 * 
	 * @return complement 属性が存在しない場合nullを返す。
	 */
	public BooleanValue getComplement();

}
