package com.belnonex.xml.xmlschema.component;

/**
 * XMLSchemaで定義してあるスキーマコンポーネントプロパティを示すインターフェイスです。
 * <p>
 *
 */
public interface XMLSchemaComponent
{
    /** XMLスキーマで使用される名前空間を表す定数です。*/
    public final static String XMLSCHEMA_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema";
    /** XMLで使用される名前空間を表す定数です。*/
    public final static String XML_NAMESPACEURI = "http://www.w3.org/XML/1998/namespace";
    /** XMLデータ型で使用される名前空間を表す定数です。*/
    public final static String XMLSCHEMA_DATATYPES_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-datatypes";
    /** XMLインスタンスで使用される名前空間を表す定数です。*/
    public final static String XMLSCHEMA_INSTANCE_NAMESPACEURI = "http://www.w3.org/2001/XMLSchema-instance";

    /** 未ビルド状態を表す定数です。*/
    public final static int BUILDED_SCHEMA = 0;
    /** ビルド済みスキーマリテラルのRedefine前状態を表す定数です。*/
    public final static int BUILDED_REDEFINE_BASE = 1;   // Redefines comp-simpleType
    /** ビルド済みスキーマリテラルのRedefine後状態を表す定数です。*/
    public final static int BUILDED_REDEFINE_DERIVE = 2; // Derived above simpleType
}
