package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

/**
 * Table Linkbase共通関係モデル属性を定義する。
 *
 */
public interface TLRelationshipAttrs extends TLLinkModel {

	/** GNLLink ClassのClass属性ローカル名定義 */
	public static final String ATTRIBUTE_CLASS_LOCAL_NAME = "class";

	/**
	 * TableRelationshipsModelのClass属性をセットする。
	 *
	 * @param classAttribute
	 */
	public void setClassAttribute(String classAttribute);

	/**
	 * TableRelationshipsModelのClass属性を取得する。
	 *
	 * @return Class属性が存在しない場合nullを返す
	 */
	public String getClassAttribute();


}
