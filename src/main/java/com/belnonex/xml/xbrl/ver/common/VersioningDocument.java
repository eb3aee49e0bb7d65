package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * バージョニングで扱うXMLドキュメントのインターフェース。
 * 
 * 
 */
public interface VersioningDocument {

	/** バージョン・レポート 文書 */
	short DOCUMENT_TYPE_REPORT = 1;

	/** ジェネリック 文書 */
	short DOCUMENT_TYPE_GENERIC_LINKBASE = 2;

	/**
	 * インスタンスのsystemIdを取得します。
	 * 
	 * @return systemId
	 */
	public String getSystemId();

	/**
	 * インスタンスのsystemIdを設定します。
	 * 
	 * @param systemId
	 */
	public void setSystemId(String systemId);

	/**
	 * インスタンスの schemaLocation 属性を取得します。
	 * 
	 * @return schemaLocation 属性の文字列
	 */
	public String getSchemaLocation();

	/**
	 * インスタンスの schemaLocation 属性を設定します。
	 * 
	 * @param schemaLocation 属性の文字列
	 */
	public void setSchemaLocation(String schemaLocation);

	/**
	 * スキーマロケーション情報を追加します。
	 * 
	 * @param namespace 名前空間URI
	 * @param location ロケーション情報文字列
	 */
	public void addSchemaLocationEntry(String namespace, String location);

	/**
	 * 指定されたタクソノミ情報からスキーマロケーション情報を追加登録します。
	 * 
	 * @param taxonomySet 登録タクソノミ
	 */
	public void addSchemaLocationEntries(TaxonomySet taxonomySet);

	/**
	 * この Document オブジェクトのタイプを返します。
	 * 
	 * @return DOCUMENT_TYPE_REPORT または DOCUMENT_TYPE_GENERIC_LINKBASE
	 */
	public short getDocumentType();
}
