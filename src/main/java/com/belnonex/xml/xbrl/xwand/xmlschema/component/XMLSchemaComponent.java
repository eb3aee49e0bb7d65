package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import org.xml.sax.Attributes;

/**
 * スキーマ構築ツールによってスキーマ文書から構築された構造体を管理するインタフェース
 *
 */
public interface XMLSchemaComponent
{
    /**
     * 名前空間URI
     */
    /** XMLスキーマ名前空間 */
    public static final String XMLSCHEMA_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema";
    /** XMLスキーマ̈́for̈́スキーマ名前空間 */
    public static final String XMLSCHEMA_FOR_SCHEMA_NAMESPACEURI = "urn:w3c:2001-xmlschema";
    /** XPATHデータ型名前空間 */
    public static final String XPATH_DATATYPES_2005_NAMESPACEURI = "urn:w3c:2005-xpath-datatypes";
    /** XML名前空間 */
    public static final String XML_NAMESPACEURI = "http://www.w3.org/XML/1998/namespace";
    /** XMLスキーマデータ型名前空間 */
    public static final String XMLSCHEMA_DATATYPES_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-datatypes";
    /** XMLスキーマインスタンス名前空間 */
    public static final String XMLSCHEMA_INSTANCE_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";

    /** 修正前スキーマ */
    public static final int BUILDED_SCHEMA = 0;
    /** 修正されるスキーマ */
    public static final int BUILDED_REDEFINE_BASE = 1;
    /** 修正後スキーマ */
    public static final int BUILDED_REDEFINE_DERIVE = 2;

    /**
     * ドキュメント内に書かれた要素のスキーマ文書中での識別情報取得
     *
     * @return 文書中での識別情報
     */
    public String getId();

    /**
     * スキーマ規格名前空間以外に記述された属性の取得
     *
     * @return 属性リスト
     */
    public Attributes getNonSchemaNsAttributes();

    /**
     * スキーマ規格名前空間以外に記述された属性における名前空間とローカル名から属性値を取得
     *
     * @param namespace 名前空間
     * @param localName ローカル名
     * @return 属性値
     */
    public String getNonSchemaNsAttribute(String namespace, String localName);
}
