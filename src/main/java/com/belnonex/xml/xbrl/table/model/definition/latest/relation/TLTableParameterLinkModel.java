/*
 * Names the tableParameterArc element, its name attribute held as a QNameValue, and its arcroles
 * from the later drafts through the final ARCROLE, with no 2012 or early-draft variants.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * TLContents repeats the CR, PR and final arcroles as its PARAMETER_ARCROLE constants, so keep
 * both copies in step if either changes.
 */
public interface TLTableParameterLinkModel extends TLLinkModel {

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "tableParameterArc";

	/** name属性ローカル名 */
	public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";

	/** Arcroleの固有値宣言  */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/table-parameter";
	
	/** Arcroleの固有値宣言  */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/table-parameter";

	/** Arcroleの固有値宣言  */
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/table-parameter";

	/** Arcroleの固有値宣言  */
	public static final String ARCROLE = "http://xbrl.org/arcrole/2014/table-parameter";

	/**
	 * TableParameterLinkModelのName属性をセットする。
	 * 
	 * @param name
	 */
	public void setName(QNameValue name);

	/**
	 * TableParameterLinkModelのName属性を取得する。
	 * 
	 * @return name 属性が存在しない場合nullを返す。
	 */
	public QNameValue getName();

}
