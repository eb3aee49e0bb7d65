package com.belnonex.xml.xbrl.oim.model;

/**
 * {@link OIMDTSReference#getReferencedType()} および、{@link OIMDTSReference#setReferencedType(String)}に設定する
 * インターフェイス
 */
public interface OIMDTSReferenceType {
	
	/** スキーマのタイプ */
	public static final String TYPE_SCHEMA = "schema";

	/** リンクベースのタイプ */
	public static final String TYPE_LINKBASE = "linkbase";
}
