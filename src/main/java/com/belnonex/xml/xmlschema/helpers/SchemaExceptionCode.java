/*
 * Holds the message texts that the XML Schema parser and validator report, as public static final
 * String fields with no methods, instances or mutable state. The constants are grouped by the
 * construct they concern: schema, include and import attributes, attribute and element
 * declarations, attribute groups, complex and simple types, model groups, wildcards, notations,
 * facet bounds, date and number lexical checks, datatype accessors and instance validation. Some
 * texts carry indexed placeholders such as {0}, {1} and {2}, which a caller fills with namespace
 * URIs, local names, type names or values. The other texts are complete sentences. Callers refer
 * to each text by its field name, so renaming a field breaks every class that uses it.
 */
package com.belnonex.xml.xmlschema.helpers;

/**
 * XML Schema 処理で使用するメッセージ定数。
 */
public class SchemaExceptionCode {

    /**
     * 内部エラー
     */
    public static final String IDS_SCHEMA_INTERNAL_ERROR = "XML Schemaの内部エラーです。\"{0}\"";

    /**
     * <p>
     * XML Schemaリソースの指定が正しくありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_RESOURCE_UNKNOWN = "XML Schemaリソースの指定が正しくありません。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルな型 "{1}" が多重に定義されています。
     * （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_DATADEF_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルな型 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルな型 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_DATADEF_NCNAME_MULTI_DEFINE = "グローバルな型 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルな属性 "{1}" が多重に定義されています。
     * （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDECL_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルな属性 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルな属性 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDECL_NCNAME_MULTI_DEFINE = "グローバルな属性 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルな要素 "{1}" が多重に定義されています。
     * （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDECL_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルな要素 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルな要素 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDECL_NCNAME_MULTI_DEFINE = "グローバルな要素 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルな属性グループ定義 "{1}" が多重に定義されています。
     * （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRGROUP_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルな属性グループ定義 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルな属性グループ定義 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRGROUP_NCNAME_MULTI_DEFINE = "グローバルな属性グループ定義 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルなモデルグループ定義 "{1}" が多重に定義されています。
     * <br> （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_MODELGRDEF_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルなモデルグループ定義 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルなモデルグループ定義 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_MODELGRDEF_NCNAME_MULTI_DEFINE = "グローバルなモデルグループ定義 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * 名前空間 "{0}" のグローバルな記法宣言 "{1}" が多重に定義されています。
     * （｛0｝は名前空間、｛1｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_NOTADECL_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のグローバルな記法宣言 \"{1}\" が多重に定義されています。";

    /**
     * <p>
     * グローバルな記法宣言 "{0}" が多重に定義されています。
     * （｛0｝はローカル名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_NOTADECL_NCNAME_MULTI_DEFINE = "グローバルな記法宣言 \"{0}\" が多重に定義されています。";

    /**
     * <p>
     * ワイルドカードとして共にNOTが指定された場合、異なる名前空間URIを指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INTERSECTION_CONFLICT = "ワイルドカードとして共にNOTが指定された場合、異なる名前空間URIを指定することはできません。";

    /**
     * <p>
     * ワイルドカードとして共にNOTが指定された場合、異なる名前空間URIを指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INTERUNION_CONFLICT = "ワイルドカードとして共にNOTが指定された場合、異なる名前空間URIを指定することはできません。";

    /**
     * <p>
     * "{0}" は未サポートです。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOT_SUPPORTED = "\"{0}\" は未サポートです。";

    /**
     * <p>
     * 不正な XML Schema 要素 "{0}" が指定されました。
     * （｛0｝はエレメント名）
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMENT_ILLEGAL = "不正な XML Schema 要素 \"{0}\" が指定されました。";

    /**
     * <p>
     * schema要素の attributeFormDefault属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDEF_LENGTH_ZERO = "schema要素の attributeFormDefault属性の値に空文字列が設定されました。";

    /**
     * <p>
     * schema要素の attributeFormDefault属性の値が "unqualified" または "qualified" のいずれでもありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ATTRDEF_ILLEGAL = "schema要素の attributeFormDefault属性の値が \"unqualified\" または \"qualified\" のいずれでもありません。";

    /**
     * <p>
     * schema要素の elementFormDefault属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDEF_LENGTH_ZERO = "schema要素の elementFormDefault属性の値に空文字列が設定されました。";

    /**
     * <p>
     * schema要素の elementFormDefault属性の値が "unqualified" または "qualified" のいずれでもありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDEF_ILLEGAL = "schema要素の elementFormDefault属性の値が \"unqualified\" または \"qualified\" のいずれでもありません。";

    /**
     * <p>
     * schema要素の targetNamespace属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_NAMESPACE_LENGTH_ZERO = "schema要素の targetNamespace属性の値に空文字列が設定されました。";

    /**
     * <p>
     * schema要素の targetNamespace属性の値が正しくありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_NAMESPACE_ILLEGAL = "schema要素の targetNamespace属性の値が正しくありません。";

    /**
     * <p>
     * schema要素の blockDefault属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_BLOCKDEF_LENGTH_ZERO = "schema要素の blockDefault属性の値に空文字列が設定されました。";

    /**
     * <p>
     * schema要素の blockDefault属性の値は、"#all" または "substitution"、"extension"、"restriction" の組み合わせでなければなりません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_BLOCKDEF_ILLEGAL = "schema要素の blockDefault属性の値は、\"#all\" または " +
            "\"substitution\"、\"extension\"、\"restriction\" の組み合わせでなければなりません。";

    /**
     * <p>
     * schema要素の finalDefault属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_FINALDEF_LENGTH_ZERO = "schema要素の finalDefault属性の値に空文字列が設定されました。";

    /**
     * <p>
     * schema要素の finalDefault属性の値は、"#all" または "extension"、"restriction" の組み合わせでなければなりません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SCHEMA_FINALDEF_ILLEGAL = "schema要素の finalDefault属性の値は、\"#all\" または " +
            "\"extension\"、\"restriction\" の組み合わせでなければなりません。";

    /**
     * <p>
     * include要素では schemaLocation属性が必須です。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INCLUDE_NEEDS_SCLOCATION = "include要素では schemaLocation属性が必須です。";

    /**
     * <p>
     * include要素の schemaLocation属性の値に空文字列が指定されました。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INCLUDE_SCLOCATION_LENGTH_ZERO = "include要素の schemaLocation属性の値に空文字列が指定されました。";

    /**
     * <p>
     * include要素の schemaLocation属性の値が正しくありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INCLUDE_SCLOCATION_VALIDATE_ILLEGAL = "include要素の schemaLocation属性の値が正しくありません。";

    /**
     * <p>
     * include要素では対象名前空間の違うスキーマ文書を取り込むことはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_INCLUDE_TARGETNAMESPACE_ILLEGAL = "include要素では対象名前空間の違うスキーマ文書を取り込むことはできません。";

    /**
     * <p>
     * import要素の schemaLocation属性の値に空文字列が指定されました。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_IMPORT_SCLOCATION_LENGTH_ZERO = "import要素の schemaLocation属性の値に空文字列が指定されました。";

    /**
     * <p>
     * import要素の schemaLocation属性の値が正しくありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_IMPORT_SCLOCATION_VALIDATE_ILLEGAL = "import要素の schemaLocation属性の値が正しくありません。";

    /**
     * <p>
     * import要素の namespace属性の値に空文字列が指定されました。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_IMPORT_NMSPACE_LENGTH_ZERO = "import要素の namespace属性の値に空文字列が指定されました。";

    /**
     * <p>
     * import要素の namespace属性の値が正しくありません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_IMPORT_NMSPACE_VALIDATE_ILLEGAL = "import要素の namespace属性の値が正しくありません。";

    /**
     * <p>
     * import要素では対象名前空間の同じスキーマ文書を取り込むことはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_IMPORT_TARGETNAMESPACE_ILLEGAL = "import要素では対象名前空間の同じスキーマ文書を取り込むことはできません。";

    /**
     * <p>
     * 属性宣言の注釈は、子要素の先頭に１つだけしか指定できません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_ANNOTATION_ILLEGAL = "属性宣言の注釈は、子要素の先頭に１つだけしか指定できません。";

    /**
     * <p>
     * グローバルな属性宣言では name属性が必須です。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NEEDS_NAME = "グローバルな属性宣言では name属性が必須です。";

    /**
     * <p>
     * グローバルな属性宣言では ref属性を指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NAME_CONFLICT = "グローバルな属性宣言では ref属性を指定することはできません。";

    /**
     * <p>
     * 属性宣言の name属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NAME_LENGTH_ZERO = "属性宣言の name属性の値に空文字列が設定されました。";

    /**
     * <p>
     * 属性宣言の ref属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_LENGTH_ZERO = "属性宣言の ref属性の値に空文字列が設定されました。";

    /**
     * <p>
     * 属性名として "xmlns" を使用することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NAME_ILLEGAL = "属性名として \"xmlns\" を使用することはできません。";

    /**
     * <p>
     * 属性宣言では ref属性と同時に name、form、type属性、および、simpleType子要素を指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_CONFLICT = "属性宣言では ref属性と同時に name、form、type属性、および、simpleType子要素を指定することはできません。";

    /**
     * <p>
     * 属性宣言では type属性か simpleType子要素のいずれかを１つだけしか指定できません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_CONFLICT = "属性宣言では type属性か simpleType子要素のいずれかを１つだけしか指定できません。";

    /**
     * <p>
     * 属性宣言の type属性は anyType型を指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DO_NOT_USE_ANYTYPE = "属性宣言の type属性は anyType型を指定することはできません。";

    /**
     * <p>
     * 属性宣言の type属性は複合型定義を指定することはできません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_ILLEGAL = "属性宣言の type属性は複合型定義を指定することはできません。";

    /**
     * <p>
     * 属性宣言の type属性の値に空文字列が設定された。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_LENGTH_ZERO = "属性宣言の type属性の値に空文字列が設定されました。";

    /**
     * <p>
     * 属性宣言の form属性は "unqualified" または "qualified" のいずれかを設定する必要があります。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_FORM_ILLEGAL = "属性宣言の form属性は \"unqualified\" または \"qualified\" のいずれかを設定する必要があります。";

    /**
     * <p>
     * 属性宣言の use属性は "optional" または "required"、"prohibited" のいずれかを設定する必要があります。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_USE_ILLEGAL = "属性宣言の use属性は \"optional\" または \"required\"、\"prohibited\" のいずれかを設定する必要があります。";

    /**
     * <p>
     * 属性宣言では name属性または ref属性のいずれかが必須です。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NEEDS_REF_OR_NAME = "属性宣言では name属性または ref属性のいずれかが必須です。";

    /**
     * <p>
     * 属性宣言では default属性と fixed属性を同時に設定することは出来ません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DEFAULT_CONFLICT = "属性宣言では default属性と fixed属性を同時に設定することは出来ません。";

    /**
     * <p>
     * 属性宣言では default属性指定時には use属性の値が "optional" でなければなりません。
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_DEFAULT_NEEDS_USE_OPTIONAL = "属性宣言では default属性指定時には use属性の値が \"optional\" でなければなりません。";

	//-- Attribute Decleration | 属性宣言
	/**
	 * 属性宣言の targetNamespaceに http://www.w3.org/2001/XMLSchema-instance を指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NMSPACE_ILLEGAL = "属性宣言の targetNamespaceに http://www.w3.org/2001/XMLSchema-instance を指定することはできません。";
	/**
	 * 名前空間 "{0}" のグローバルな属性宣言 "{1}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_QNAME_UNSOLVED = "名前空間 \"{0}\" のグローバルな属性宣言 \"{1}\" がみつかりません。";
	/**
	 * グローバルな属性宣言 "{0}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_NCNAME_UNSOLVED = "グローバルな属性宣言 \"{0}\" がみつかりません。";
	/**
	 * 属性の型が ID型やその派生型の場合、デフォルト値や固定値を指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_IDTYPE_VALCONST_ILLEGAL = "属性の型が ID型やその派生型の場合、デフォルト値や固定値を指定することはできません。";
	/**
	 * 名前空間 "{0}" のローカルな属性 "{1}" が多重に定義されています。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_QNAME_MULTI_DEFINE = "名前空間 \"{0}\" のローカルな属性 \"{1}\" が多重に定義されています。";
	/**
	 * ローカルな属性 "{0}" が多重に定義されています。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NCNAME_MULTI_DEFINE = "ローカルな属性 \"{0}\" が多重に定義されています。";
	/**
	 * 属性宣言の name属性の値が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_NAME_VALIDATE_ILLEGAL = "属性宣言の name属性の値が正しくありません。";
	/**
	 * 属性宣言の ref属性の値が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_VALIDATE_ILLEGAL = "属性宣言の ref属性の値が正しくありません。";
	/**
	 * 属性宣言の type属性の値が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_TYPE_VALIDATE_ILLEGAL = "属性宣言の type属性の値が正しくありません。";
	/**
	 * default属性または fixed属性で指定された値が、この属性宣言に指定されているデータ型として正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_VALCONST_VALIDATE_ILLEGAL = "default属性または fixed属性で指定された値が、この属性宣言に指定されているデータ型として正しくありません。";
	/**
	 * 属性宣言参照で固定値が指定された場合、グローバルな属性宣言の固定値と同じ値を指定しなければなりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRDECL_REF_FIXED_ILLEGAL = "属性宣言参照で固定値が指定された場合、グローバルな属性宣言の固定値と同じ値を指定しなければなりません。";
	
	//-- Attribute Group | 属性グループ定義
	/**
	 * 属性グループ定義の注釈は、子要素の先頭に１つだけしか指定できません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_ANNOTATION_ILLEGAL = "属性グループ定義の注釈は、子要素の先頭に１つだけしか指定できません。";
	/**
	 * 属性グループ定義の name属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NAME_LENGTH_ZERO = "属性グループ定義の name属性の値に空文字列が設定されました。";
	/**
	 * 属性グループ参照で ref属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_LENGTH_ZERO = "属性グループ参照で ref属性の値に空文字列が設定されました。";
	/**
	 * 属性グループ定義の name属性の値が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NAME_VALIDATE_ILLEGAL = "属性グループ定義の name属性の値が正しくありません。";
	/**
	 * 属性グループ参照の ref属性の値が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_VALIDATE_ILLEGAL = "属性グループ参照の ref属性の値が正しくありません。";
	/**
	 * グローバルな属性グループ定義では ref属性を指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NAME_CONFLICT = "グローバルな属性グループ定義では ref属性を指定することはできません。";
	/**
	 * グローバルな属性グループ定義では name属性が必須です。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NEEDS_NAME = "グローバルな属性グループ定義では name属性が必須です。";
	/**
	 * 属性グループ参照では ref属性が必須です。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_NEEDS_REF = "属性グループ参照では ref属性が必須です。";
	/**
	 * 属性グループ参照では name属性を指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_CONFLICT = "属性グループ参照では name属性を指定することはできません。";
	/**
	 * 属性グループ参照では ref属性が指定された場合、子要素を持つことはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_CONTENT_CONFLICT = "属性グループ参照では ref属性が指定された場合、子要素を持つことはできません。";
	/**
	 * 名前空間"{0}" のグローバルな属性グループ定義 "{1}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_QNAME_UNSOLVED = "名前空間\"{0}\" のグローバルな属性グループ定義 \"{1}\" がみつかりません。";
	/**
	 * グローバルな属性グループ定義 "{0}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_REF_NCNAME_UNSOLVED = "グローバルな属性グループ定義 \"{0}\" がみつかりません。";
	/**
	 * 属性グループ定義で循環参照があります。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CIRCULAR_REF = "属性グループ定義で循環参照があります。";
	/**
	 * 属性グループ定義の \"attribute\"、\"attributeGroup\" 子要素の指定場所が正しくありません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CONTENT_ATTRIBUTE_ILLEAL = "属性グループ定義の \"attribute\"、\"attributeGroup\" 子要素の指定場所が正しくありません。";
	/**
	 * 属性グループ定義の \"anyAttribute\" 子要素が複数指定されています。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ATTRGROUP_CONTENT_ANYATTRIBUTE_ILLEAL = "属性グループ定義の \"anyAttribute\" 子要素が複数指定されています。";
	
	//-- Element Declaration | 要素宣言
	/**
	 * 要素宣言の注釈は、子要素の先頭に１つだけしか指定できません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_ANNOTATION_ILLEGAL = "要素宣言の注釈は、子要素の先頭に１つだけしか指定できません。";
	/**
	 * 要素宣言の name属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NAME_LENGTH_ZERO = "要素宣言の name属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の ref属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_LENGTH_ZERO = "要素宣言の ref属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の type属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_LENGTH_ZERO = "要素宣言の type属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の nillable属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NILLABLE_LENGTH_ZERO = "要素宣言の nillable属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の substitutionGroup属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBSTGRP_LENGTH_ZERO = "要素宣言の substitutionGroup属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の minOccurs属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MINOCCURS_LENGTH_ZERO = "要素宣言の minOccurs属性の値に空文字列が設定されました。";
	/**
	 * 要素宣言の maxOccurs属性の値に空文字列が設定されました。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MAXOCCURS_LENGTH_ZERO = "要素宣言の maxOccurs属性の値に空文字列が設定されました。";
	/**
	 * グローバルな要素宣言では name属性が必須です。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NEEDS_NAME = "グローバルな要素宣言では name属性が必須です。";
	/**
	 * グローバルな要素宣言では ref属性を指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NAME_CONFLICT = "グローバルな要素宣言では ref属性を指定することはできません。";
	/**
	 * 要素宣言の form属性は \"unqualified\" または \"qualified\" のいずれかを設定する必要があります。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FORM_ILLEGAL = "要素宣言の form属性は \"unqualified\" または \"qualified\" のいずれかを設定する必要があります。";
	/**
	 * 要素宣言では ref属性と同時に指定できる属性は、maxOccursと minOccursだけです。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_ATTR_CONFLICT = "要素宣言では ref属性と同時に指定できる属性は、maxOccursと minOccursだけです。";
	/**
	 * 要素宣言では ref属性と同時に指定できる子要素は、annotationだけです。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_CONT_CONFLICT = "要素宣言では ref属性と同時に指定できる子要素は、annotationだけです。";
	/**
	 * 要素宣言では fixed属性と default属性を同時に指定することはできません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FIXED_CONFLICT = "要素宣言では fixed属性と default属性を同時に指定することはできません。";
	/**
	 * 要素宣言では default属性を指定した場合、minOccurs属性の値は \"0\" でなければなりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_DEFAULT_CONFLICT = "要素宣言では default属性を指定した場合、minOccurs属性の値は \"0\" でなければなりません。";
	/**
	 * 要素宣言では name属性または ref属性のいずれかが必須です。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NEEDS_REF_OR_NAME = "要素宣言では name属性または ref属性のいずれかが必須です。";
	/**
	 * 要素宣言では type属性、simpleType子要素、complexType子要素のいずれかを１つだけしか指定できません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_CONFLICT = "要素宣言では type属性、simpleType子要素、complexType子要素のいずれかを１つだけしか指定できません。";
	/**
	 * 要素宣言の substitutionGroup属性に指定された、名前空間\"{0}\" のグローバルな要素宣言 \"{1}\" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBSTGRP_QNAME_UNSOLVED = "要素宣言の substitutionGroup属性に指定された、名前空間\"{0}\" のグローバルな要素宣言 \"{1}\" がみつかりません。";
	/**
	 * 要素宣言の substitutionGroup属性に指定された、グローバルな要素宣言 \"{0}\" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBSTGRP_NCNAME_UNSOLVED = "要素宣言の substitutionGroup属性に指定された、グローバルな要素宣言 \"{0}\" がみつかりません。";
	/**
	 * 要素宣言の block属性の値は、"#all"または"substitution"、"extension"、"restriction"の組み合わせか、空文字列でなければなりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_BLOCK_ILLEGAL = "要素宣言の block属性の値は、\"#all\"または\"substitution\"、\"extension\"、\"restriction\"の組み合わせか、空文字列でなければなりません。";
	/**
	 * 要素宣言の final属性の値は、\"#all\"または \"extension\"、\"restriction\"の組み合わせか、空文字列でなければなりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_FINAL_ILLEGAL = "要素宣言の final属性の値は、\"#all\"または \"extension\"、\"restriction\"の組み合わせか、空文字列でなければなりません。";
	/**
	 * 名前空間 "{0}" のグローバルな要素宣言 "{1}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_QNAME_UNSOLVED = "名前空間 \"{0}\" のグローバルな要素宣言 \"{1}\" がみつかりません。";
	/**
	 * グローバルな要素宣言 "{0}" がみつかりません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_NCNAME_UNSOLVED = "グローバルな要素宣言 \"{0}\" がみつかりません。";
	/**
	 * 要素宣言に ID型やその派生型を指定することは、DTDとの互換性から推奨されません。
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPLE_IDTYPE_ILLEGAL = "要素宣言に ID型やその派生型を指定することは、DTDとの互換性から推奨されません。";

	
	/**
	 * Companion of the simple ID-type text above, for a complex type whose simple content is based
	 * on ID or on a type derived from it. It takes no argument. The literal is split onto the next
	 * line for layout only and is still one constant.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPCONT_IDTYPE_ILLEGAL = 
		"要素宣言に ID型やその派生型をベースとした複合型を指定することは、DTDとの互換性から推奨されません。";
	
	/**
	 * Takes two arguments: {0} is the namespace URI and {1} the local name of the global head
	 * element that this declaration cannot replace because substitution is blocked. Use the NCNAME
	 * variant that follows when the head element has no namespace.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_QNAME_ILLEGAL = 
		"要素宣言では \"substitution\" の禁止が指定されているため、名前空間 \"{0}\" のグローバルな要素 \"{1}\" の代替にはなれません。";

	/**
	 * One-argument form of the previous text. {0} is the head element's local name. Passing a
	 * namespace here would put it where the name belongs, because no second placeholder exists.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_NCNAME_ILLEGAL = 
		"要素宣言では \"substitution\" の禁止が指定されているため、グローバルな要素 \"{0}\" の代替にはなれません。";	

	/**
	 * Covers an element whose simple type is ID or derived from it and that also has default or
	 * fixed. The attribute-side rule is IDS_SCHEMA_PARSE_ERROR_ATTRDECL_IDTYPE_VALCONST_ILLEGAL
	 * earlier in the class, a separate value.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPLE_IDTYPE_VALCONST_ILLEGAL = 
		"要素宣言の型が ID型やその派生型の場合、デフォルト値や固定値を指定することはできません。";	
	
	/**
	 * Same rule as the previous constant, applied to a complex type whose simple content is based
	 * on an ID type. It has no placeholders, so the type name is not shown.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_COMPCONT_VALCONST_IDTYPE_ILLEGAL = 
		"要素宣言の型が ID型やその派生型をベースとした複合型の場合、デフォルト値や固定値を指定することはできません。";

	/**
	 * ILLEGAL1 names only one type, the head's type definition, as {0}. ILLEGAL2 that follows also
	 * names the declaration's own type. Pick by how many type names the caller has to report, and
	 * pass arguments to match.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUCCESSION_ILLEGAL1 = 
		"要素宣言の型定義は、代替グループ要素で指定された型定義 \"{0}\" から派生されてなければなりません。";

	/**
	 * {0} is the declaration's type and {1} the head's type. Swapping them still yields a readable
	 * sentence but reverses which type is said to derive from which.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUCCESSION_ILLEGAL2 = 
		"要素宣言の型定義 \"{0}\" は、代替グループ要素で指定された型定義 \"{1}\" から派生されてなければなりません。";

	/**
	 * PROHIBITED_SUCCESSION1 says the declaration's type may not derive from the head's type {0}
	 * at all. PROHIBITED_SUCCESSION2 reports a derivation method that the head's block attribute
	 * forbids, and it names the declaration's type.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_PROHIBITED_SUCCESSION1 = 
		"要素宣言の型定義は、代替グループ要素で指定された型定義 \"{0}\" から派生させることはできません。";

	/**
	 * Its only argument {0} is the declaration's type name. Neither the head element nor its block
	 * value appears in the text, so a caller wanting them must report them by other means.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_PROHIBITED_SUCCESSION2 = 
		"要素宣言の型定義 \"{0}\" は、代替グループ要素の block属性で代替を禁止された派生方法で派生されています。";

	/**
	 * Local-element counterpart of IDS_SCHEMA_PARSE_ERROR_SCHEMA_ELEMDECL_QNAME_MULTI_DEFINE near
	 * the top, which is for global elements. {0} is the namespace and {1} the local name.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_QNAME_MULTI_DEFINE = 
		"名前空間 \"{0}\" のローカルな要素 \"{1}\" が多重に定義されています。";

	/**
	 * One-argument form for a local element with no namespace. {0} is its local name.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NCNAME_MULTI_DEFINE = 
		"ローカルな要素 \"{0}\" が多重に定義されています。";

	/**
	 * The ELEMDECL *_VALIDATE_ILLEGAL texts in this run report a value that is present but
	 * malformed. The *_LENGTH_ZERO texts earlier report an empty value. None of these takes an
	 * argument, so the bad value is never quoted.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NAME_VALIDATE_ILLEGAL = 
		"要素宣言の name属性の値が正しくありません。";

	/**
	 * Covers a malformed ref value itself. A well-formed ref that names no global element has its
	 * own texts, ELEMDECL_REF_QNAME_UNSOLVED and ELEMDECL_REF_NCNAME_UNSOLVED, above.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_VALIDATE_ILLEGAL =
		"要素宣言の ref属性の値が正しくありません。"; 
	
	/**
	 * Concerns the form of the type value. A type name that cannot be found is covered by the
	 * separate TYPDEF_QNAME_UNSOLVED and TYPDEF_NCNAME_UNSOLVED texts in the simpleType group.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_VALIDATE_ILLEGAL =
		"要素宣言の type属性の値が正しくありません。";	

	/**
	 * substitutionGroup has four texts in this class: empty (ELEMDECL_SUBSTGRP_LENGTH_ZERO), head
	 * not found with and without a namespace (the two SUBSTGRP_*_UNSOLVED), and this one for a
	 * malformed value.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_VALIDATE_ILLEGAL =
		"要素宣言の substitutionGroup属性の値が正しくありません。"; 	
		
	/**
	 * Pairs with ELEMDECL_NILLABLE_LENGTH_ZERO above. nillable is an xs:boolean in XML Schema, so
	 * its lexical forms are true, false, 1 and 0. The rejected value is not inserted into the
	 * text.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NILLABLE_VALIDATE_ILLEGAL =
		"要素宣言の nillable属性の値が正しくありません。";  

	/**
	 * No ELEMDECL_ABSTRACT_LENGTH_ZERO constant exists in this class, unlike complex types, which
	 * have COMPLEX_ABSTRACT_LENGTH_ZERO. abstract is also an xs:boolean in XML Schema.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_ABSTRACT_VALIDATE_ILLEGAL =
		"要素宣言の abstract属性の値が正しくありません。";		

	/**
	 * Element-specific text with no stated rule. The general
	 * IDS_SCHEMA_PARSE_ERROR_MINOCCURS_ILLEGAL further down spells out the limit: a non-negative
	 * integer no greater than 2147483647, which is Integer.MAX_VALUE.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MINOCCURS_VALIDATE_ILLEGAL = 
		"要素宣言の minOccurs属性の値が正しくありません。";

	/**
	 * The general IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_ILLEGAL further down states that the value must
	 * be a non-negative int or "unbounded". This text only says the element's value is wrong.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MAXOCCURS_VALIDATE_ILLEGAL =
		"要素宣言の maxOccurs属性の値が正しくありません。";	
		
	/**
	 * Reported when default or fixed does not validate against the declared type. For example, a
	 * default of "abc" on an xs:int element would fail. The attribute counterpart is
	 * ATTRDECL_VALCONST_VALIDATE_ILLEGAL.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_VALIDATE_ILLEGAL = 
		"要素宣言で指定されたデータ型による default属性または fixed属性の値の妥当性検証が失敗しました。";
	
	/**
	 * Covers a complex type whose content is neither simple nor mixed, such as element-only
	 * content. The next constant covers the narrower case of mixed content that is not emptiable.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_ILLEGAL = 
		"内容モデルが単純型でも混在内容でもない複合型のため、デフォルト値や固定値を指定することはできません。";

	/**
	 * A default or fixed value on a complex-typed element needs mixed content with an emptiable
	 * particle. This text reports the failure of either condition and takes no arguments.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_DEFAULT_NOT_EMPTIABLE =
		"この要素宣言は混合内容ではないか emptiableではない複合型のため、デフォルト値や固定値を指定することはできません。";		

	/**
	 * COMPLEX_NEEDS_NAME and COMPLEX_NO_NEEDS_NAME are mirror cases: a global complex type without
	 * name, and a local one with name. Simple types have the same pair, SIMPLE_NEEDS_NAME and
	 * SIMPLE_NO_NEEDS_NAME.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NEEDS_NAME = 
		"グローバルな複合型定義では name属性が必須です。";

	/**
	 * Takes no argument, so the name that was given to the local type does not appear in the
	 * message.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_NEEDS_NAME = 
		"ローカルな複合型定義では name属性を指定することはできません。";

	/**
	 * Reserved for an empty name value. A non-empty value that is not a valid name goes to the
	 * next constant, so the two checks report different texts.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NAME_LENGTH_ZERO = 
		"複合型定義の name属性の値に空文字列が設定されました。";
	
	/**
	 * Like the simple-type name text, this one says the value is not valid as a name. Neither text
	 * has a placeholder for the rejected value.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NAME_VALIDATE_ILLEGAL = 
		"複合型定義の name属性の値が名前として正しくありません。";	
	
	/**
	 * Complex types have a separate empty-value text for abstract, which element declarations
	 * lack. An empty value and an invalid one therefore produce different messages here.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ABSTRACT_LENGTH_ZERO = 
		"複合型定義の abstract属性の値に空文字列が設定されました。";
	
	/**
	 * abstract is an xs:boolean in XML Schema, so true, false, 1 and 0 are its lexical forms. A
	 * value such as "yes" falls under this text.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ABSTRACT_VALIDATE_ILLEGAL = 
		"複合型定義の abstract属性の値が正しくありません。";	
	
	/**
	 * Empty mixed value on a complex type. Like abstract, mixed has a separate text for a
	 * non-empty invalid value.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MIXED_LENGTH_ZERO = 
		"複合型定義の mixed属性の値に空文字列が設定されました。";

	/**
	 * Covers mixed on complexType. mixed on complexContent has its own text,
	 * COMPCONT_MIXED_VALIDATE_ILLEGAL, further down, so the two places must not share one
	 * constant.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MIXED_VALIDATE_ILLEGAL = 
		"複合型定義の mixed属性の値が正しくありません。";		
	
	/**
	 * The two literals are joined at compile time, so this is still a single constant string.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ATTRDECL_IDTYPE_DUPLICATE = 
		"複合型定義では、データ型がID型または"
			+ "その派生型の属性宣言を複数指定することはできません。";
	
	/**
	 * The next text allows only #all, extension and restriction for a complex type's block.
	 * Element declarations and schema blockDefault also list substitution.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BLOCK_LENGTH_ZERO = 
		"複合型定義の block属性の値に空文字列が設定されました。";
	
	/**
	 * Compare ELEMDECL_BLOCK_ILLEGAL, which lists substitution as well and accepts the empty
	 * string. A complex type's empty block gets the LENGTH_ZERO text above instead.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BLOCK_ILLEGAL = 
		"複合型定義の block属性の値は、\"#all\" または \"extension\"、\"restriction\" の組み合わせでなければなりません。";
		
	/**
	 * Empty final value on a complex type. The allowed tokens are listed by the next constant.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_LENGTH_ZERO = 
		"複合型定義の final属性の値に空文字列が設定されました。";
	
	/**
	 * Same token set as the complex-type block text: #all, extension and restriction. A value such
	 * as "list" belongs to simple types and is outside this set.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_ILLEGAL = 
		"複合型定義の final属性の値は、\"#all\" または \"extension\"、\"restriction\" の組み合わせでなければなりません。";	
	
	/**
	 * When a complex type's base is a simple type, the text requires extension. A restriction of a
	 * simple base inside a complex type is therefore what it reports.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ILLEGAL = 
		"複合型定義のベース型が単純型の場合、派生方法は拡張派生でなければなりません。";	

	/**
	 * Reported when a base complex type's final contains restriction and a derived type restricts
	 * it anyway. The extension case is the next constant.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_RESTRICTION = 
		"複合型定義では、final属性に \"restriction\" が指定されたベース型の複合型定義を制限派生させることはできません。";	
	
	/**
	 * Mirror of the previous text for final="extension" on the base. A base with final="#all"
	 * blocks both methods, so either text could apply.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_EXTENSION = 
		"複合型定義では、final属性に \"extension\" が指定されたベース型の複合型定義を拡張派生させることはできません。";
	
	/**
	 * simpleContent and complexContent each need exactly one restriction or extension child. This
	 * text and the next cover a missing child; COMPLEX_CONTENT_NEEDS_ONE_ELEM further down covers
	 * more than one.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_NEEDS_CONTENT = 
		"単純内容の複合型派生では、\"restriction\"、\"extension\" 子要素のいずれかが必須です。";	
	
	/**
	 * complexContent counterpart of the previous text, with the same no-argument form.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_NEEDS_CONTENT = 
		"複合内容の複合型派生では、\"restriction\"、\"extension\" 子要素のいずれかが必須です。";	

	/**
	 * Its text covers both an absent base and an unusable one. SIMPCONT_BASE_VALIDATE_ILLEGAL is
	 * also available for a base that is present but malformed.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_LENGTH_ZERO = 
		"単純内容の複合型派生で base属性が無いか、値が正しくありません。";	
	
	/**
	 * complexContent counterpart of the previous text, worded the same for an absent or unusable
	 * base.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_LENGTH_ZERO = 
		"複合内容の複合型派生で base属性が無いか、値が正しくありません。";	
	
	/**
	 * Malformed base on simpleContent. A well-formed base that names no type is reported by
	 * SIMPCONT_BASE_UNSOLVED further down.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_VALIDATE_ILLEGAL = 
		"単純内容の複合型定義の base属性の値が正しくありません。";	
	
	/**
	 * Malformed base on complexContent. The unresolved case is COMPCONT_BASE_UNSOLVED.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_VALIDATE_ILLEGAL = 
		"複合内容の複合型定義の base属性の値が正しくありません。";		
	
	/**
	 * Reported for a cycle in base references among simpleContent types, for example A based on B
	 * and B based on A.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_CIRCULAR_REF = 
		"単純内容の複合型定義で循環参照があります。";	
	
	/**
	 * complexContent counterpart of the previous cycle text. Attribute groups, model groups and
	 * simple types have their own circular-reference constants.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_CIRCULAR_REF = 
		"複合内容の複合型定義で循環参照があります。";


	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_UNSOLVED */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_UNSOLVED
	     = "単純内容の複合型派生のベース型が見つかりませんでした。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_BASE_UNSOLVED */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_UNSOLVED
	     = "複合内容の複合型派生のベース型が見つかりませんでした。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLE_CONFLICT */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLE_CONFLICT
	     = "単純内容の複合型制限による派生では、simpleType子要素を複数指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_ILLEGAL
	     = "単純内容の複合型派生では、ベース型は単純型か単純内容の複合型でなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_BASE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_ILLEGAL
	     = "複合内容の複合型派生では、ベース型は複合型でなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_BASE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_BASE_ILLEGAL
	     = "単純内容の複合型制限派生では、ベース型は単純内容の複合型でなければなりません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_CONT_EMPTY_EMPTIABLE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_CONT_EMPTY_EMPTIABLE
	     = "複合型定義の制限派生で内容モデルが EMPTYの場合、ベース型の内容モデルが ELEMENT_ONLYまたは MIXEDならば内容素子は emptiableでなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_CONT_EMPTY_SIMPLE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_CONT_EMPTY_SIMPLE
	     = "複合型定義の制限派生で内容モデルが EMPTYの場合、ベース型に単純型または単純内容の複合型定義を指定することはできません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_BASE_SIMPLE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_SIMPLE
	     = "複合内容の複合型派生では、ベース型に単純内容の複合型を指定することはできません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_EXTENSION_NOPARTICLE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENSION_NOPARTICLE
	     = "複合内容の複合型拡張派生では、内容モデルが EMPTYの場合、派生型には注釈以外の指定が必要です。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_ELEMONLY_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_ELEMONLY_ILLEGAL
	     = "ベース型の内容モデルが ELEMENT ONLYの場合、拡張派生された複合型も ELEMENT ONLYでなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_MIXED_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_MIXED_ILLEGAL
	     = "ベース型の内容モデルが MIXEDの場合、拡張派生された複合型も MIXEDでなければなりません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT1 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT1
	     = "名前空間 {0} の {1} 属性はベース型かこの型定義内で既に宣言されています。拡張派生ではベース型にある属性を再宣言できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT2 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_EXTENSION_ATTRDECL_CONFLICT2
	     = "{0} 属性はベース型かこの型定義内で既に宣言されています。拡張派生ではベース型にある属性を再宣言できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLEBASE_UNSOLVED */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_SIMPLEBASE_UNSOLVED
	     = "単純内容の複合型制限による派生で 内容モデルに指定する単純型のベース型が見つかりませんでした。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_MIXED_VALIDATE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_MIXED_VALIDATE_ILLEGAL
	     = "複合内容の複合型定義の mixed属性の値が正しくありません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_ATTRDECL_REQUIRED */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_ATTRDECL_REQUIRED
	     = "{0} 属性はベース型で REQUIREDとして宣言されています。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ANYATTRIBUTE_ABSENT */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ANYATTRIBUTE_ABSENT
	     = "複合型定義の制限派生では、属性ワイルドカードを持たないベース型に属性ワイルドカードを追加することはできません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_EXTENSION_NOANYATTRIBUTE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENSION_NOANYATTRIBUTE
	     = "複合型定義の拡張派生でベース型に属性ワイルドカードを持つ場合、派生型に属性ワイルドカードがなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_QNAME_BASE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_QNAME_BASE
	     = "名前空間 {0} の {1} 属性はベース型で宣言されていません。また、ベース型のワイルドカードにも含まれません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_NCNAME_BASE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_ATTRDECL_SAME_NCNAME_BASE
	     = "{0} 属性はベース型で宣言されていません。また、ベース型のワイルドカードにも含まれません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_CAN_NOT_DELETE_BASE_ATTRDECL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_CAN_NOT_DELETE_BASE_ATTRDECL
	     = "{0} 属性は、ベース型では REQUIREDとして宣言されているので、削除することはできません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTR_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTR_ILLEGAL
	     = "{0} 属性の宣言で、ベース型で指定された型と継承関係のない型を指定しています。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTRFIX_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_RESTRICT_BASE_ATTRFIX_ILLEGAL
	     = "{0} 属性の宣言で、ベース型で指定された固定値と異なる固定値を指定しています。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_WILDCARD_NOT_CONFLICT */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_EXTENT_WILDCARD_NOT_CONFLICT
	     = "複合型とそのベース型のワイルドカードでは、名前空間名の禁止を同時に指定することはできません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_MULTI_DEFINE */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_MULTI_DEFINE
	     = "複合型定義の内容モデルに同じ名前と名前空間の要素が複数指定された場合、要素のデータ型も同じでなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_DATA_NO_NAME */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MODEL_ELEMDECL_DATA_NO_NAME
	     = "複合型定義の内容モデルに同じ名前と名前空間の要素が複数指定された場合、要素のデータ型は名前がなければなりません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_ANNOTATION_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ANNOTATION_ILLEGAL
	     = "複合型定義の注釈は、子要素の先頭に１つだけしか指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_CONFLICT */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_CONFLICT
	     = "複合型定義では、\"simpleContent\"、\"complexContent\"、\"group\"、\"all\"、\"choice\"、\"sequence\" 子要素はいずれか１つしか指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ATTRIBUTE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ATTRIBUTE_ILLEGAL
	     = "複合型定義の \"attribute\"、\"attributeGroup\" 子要素の指定場所が正しくありません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ANYATTR_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_ANYATTR_ILLEGAL
	     = "複合型定義の \"anyAttribute\" 子要素は、モデルグループに対して１つだけしか指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_NEEDS_ONE_ELEM */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_CONTENT_NEEDS_ONE_ELEM
	     = "複合型派生では、\"restriction\"、\"extension\" 子要素はいずれかを１つだけしか指定できません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_ANNOTATION_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_ANNOTATION_ILLEGAL
	     = "複合型派生の注釈は、子要素の先頭に１つだけしか指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_CONFLICT */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_CONFLICT
	     = "複合型派生では、\"group\"、\"all\"、\"choice\"、\"sequence\" 子要素はいずれか１つしか指定できません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_ATTRIBUTE_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_ATTRIBUTE_ILLEGAL
	     = "複合型派生の \"attribute\"、\"attributeGroup\" 子要素の指定場所が正しくありません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_ANYATTR_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_DERIVE_CONT_ANYATTR_ILLEGAL
	     = "複合型派生の \"anyAttribute\" 子要素は、モデルグループに対して１つだけしか指定できません。";

	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_CONTENT_CONFLICT */
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_RESTRICT_CONTENT_CONFLICT
	     = "単純内容の制限派生複合型定義の simpleType子要素の指定場所が正しくありません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_MINOCCURS_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_MINOCCURS_ILLEGAL
	     = "minOccurs属性の値は非負整数(2147483647以下)でなければなりません。";
	/** エラーコード：ＩＤＳ_SCHEMA_PARSE_ERROR_MAXOCCURS_ILLEGAL */
	public static final String IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_ILLEGAL
	     = "maxOccurs属性の値は非負整数(2147483647以下)か \"unbounded\"でなければなりません。";



    /**
     * Every field here is a compile-time constant: static final String set from a literal. The
     * compiler copies its value into each class that reads it. After editing a text, recompile
     * those classes, or they keep showing the old wording.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_NAME =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f name\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NONEEDS_REF =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f ref\u5c5e\u6027\u3092\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    /**
     * Contains the fragments name and ref and has no placeholder. MGROUPDEF_REF_CONFLICT below
     * also mentions both attributes but is a separate value, so editing one leaves the other
     * unchanged.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f name\u5c5e\u6027\u3068ref\u5c5e\u6027\u3092\u540c\u6642\u306b\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    /**
     * For the name attribute there is a LENGTH_ZERO and a VALIDATE_ILLEGAL constant, one for an
     * empty value and one for a malformed value. Neither takes arguments.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e name\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    /**
     * Second half of the name pair. No {0} appears, so the rejected name is not quoted back.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NAME_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e name\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    
    
    /**
     * The name-based constants above and the ref-based constants below share the MGROUPDEF prefix.
     * Each keeps its own text, so changing one message does not change its counterpart.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_REF =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u53c2\u7167\u306e\u5834\u5408\u306f group\u8981\u7d20\u306b ref\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    /**
     * Its text starts with the plain ASCII word group rather than an escape run, and it mentions
     * ref before name. It has no placeholders.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_CONFLICT =
        "group\u8981\u7d20\u3067\u306f ref\u5c5e\u6027\u3068 name\u5c5e\u6027\u3092\u540c\u6642\u306b\u6307\u5b9a\u3059\u308b\u3053\u3068\u306f\u51fa\u6765\u307e\u305b\u3093\u3002";
    
    /**
     * Holds two indexed placeholders, {0} and {1}. The caller must supply two arguments in that
     * order. If it passes fewer, the missing placeholder is left unreplaced in the output. The
     * escaped double quotes stay in the text around each inserted value.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_QNAME_UNSOLVED =
        "\u540d\u524d\u7a7a\u9593\"{0}\" \u306e\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9 \"{1}\" \u306e\u5ba3\u8a00\u304c\u307f\u3064\u304b\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * Holds only one placeholder, {0}, unlike the constant above it. A caller switching between
     * the two must change the number of arguments it passes, not just the constant it names.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NCNAME_UNSOLVED =
        "\u30b0\u30ed\u30fc\u30d0\u30eb\u306a\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9 \"{0}\" \u306e\u5ba3\u8a00\u304c\u307f\u3064\u304b\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * Starts with group like the other texts about the group element. It has no argument, so the
     * position of the empty ref is not reported.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_LENGTH_ZERO =
        "group\u8981\u7d20\u306e ref\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    /**
     * Malformed ref value. A well-formed ref that finds nothing is covered by the QNAME and NCNAME
     * UNSOLVED constants above.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e ref\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    
    /**
     * Unlike the placeholder messages, this text and the one after it are complete sentences with
     * no arguments. Pass them through unchanged.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_NEEDS_CONTENT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f \"all\"\u3001\"choice\"\u3001\"sequence\" \u5b50\u8981\u7d20\u306e\u3044\u305a\u308c\u304b\u304c\u5fc5\u9808\u3067\u3059\u3002";
    
    /**
     * Lists the same three children as MGROUPDEF_NEEDS_CONTENT, "all", "choice" and "sequence".
     * The two are separate values, so adding a child name to one does not update the other.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CONTENT_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u306f \"all\"\u3001\"choice\"\u3001\"sequence\" \u5b50\u8981\u7d20\u306e\u3044\u305a\u308c\u304b\u3092 1\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";

    /**
     * No placeholders. The text for a model group reference that has children stays independent of
     * ATTRGROUP_REF_CONTENT_CONFLICT, the attribute-group version earlier in the class.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_REF_CONTENT_CONFLICT =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u53c2\u7167\u3067\u306f ref\u5c5e\u6027\u304c\u6307\u5b9a\u3055\u308c\u305f\u5834\u5408\u3001\u5b50\u8981\u7d20\u3092\u6301\u3064\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";

    /**
     * One of several cycle texts in the class, next to ATTRGROUP_CIRCULAR_REF,
     * SIMPCONT_BASE_CIRCULAR_REF, COMPCONT_BASE_CIRCULAR_REF and SIMPLE_CIRCULAR_REF. None of them
     * names the definitions in the cycle.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_CIRCULAR_REF =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u3067\u5faa\u74b0\u53c2\u7167\u304c\u3042\u308a\u307e\u3059\u3002";

    /**
     * minOccurs on a group element has an empty-value and a malformed-value text. MODELGRP and
     * WILDCARD keep their own copies for the same attribute.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MINOCCURS_LENGTH_ZERO =
        "group\u8981\u7d20\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed minOccurs on group. The shared IDS_SCHEMA_PARSE_ERROR_MINOCCURS_ILLEGAL states the
     * numeric range, which this one does not.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MINOCCURS_VALIDATE_ILLEGAL =
        "group\u8981\u7d20\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * This constant and the next have no MGROUPDEF, MODELGRP or WILDCARD part in their names,
     * unlike their neighbours. Renaming them to match a group would break every caller that refers
     * to them by name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MINOCCURS_CONFLICT =
        "\u6700\u5c0f\u51fa\u73fe\u56de\u6570\u306f\u6700\u5927\u51fa\u73fe\u56de\u6570\u4ee5\u4e0b\u306e\u5024\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    /**
     * Counterpart of MINOCCURS_CONFLICT: the two describe one inconsistent minOccurs and maxOccurs
     * pair, seen from either attribute. Neither carries an argument, so the two numbers are not
     * shown.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MAXOCCURS_CONFLICT =
        "\u6700\u5927\u51fa\u73fe\u56de\u6570\u306f\u6700\u5c0f\u51fa\u73fe\u56de\u6570\u4ee5\u4e0a\u306e\u5024\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    /**
     * Empty maxOccurs on group, the partner of MGROUPDEF_MINOCCURS_LENGTH_ZERO above.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MAXOCCURS_LENGTH_ZERO =
        "group\u8981\u7d20\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";
    
    /**
     * Malformed maxOccurs on group. In XML Schema this attribute also accepts "unbounded", as the
     * general MAXOCCURS_ILLEGAL text states.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_MAXOCCURS_VALIDATE_ILLEGAL =
        "group\u8981\u7d20\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * One of many *_ANNOTATION_ILLEGAL texts, one per construct. Each is a separate literal, so
     * changing the wording for model group definitions leaves the others as they are.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MGROUPDEF_ANNOTATION_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u5b9a\u7fa9\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306e\u5148\u982d\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";
    
    /**
     * The MODELGRP constants below mirror several MGROUPDEF and WILDCARD ones attribute for
     * attribute (minOccurs, maxOccurs, annotation). They are still separate values, so each must
     * be edited on its own.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ANNOTATION_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306e\u5148\u982d\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";
    
    /**
     * Empty minOccurs on a model group such as sequence or choice, as opposed to a group
     * reference, which uses the MGROUPDEF text.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MINOCCURS_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Empty maxOccurs on a model group. The malformed-value forms follow next.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MAXOCCURS_LENGTH_ZERO =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed minOccurs on a model group. It has no argument for the value.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MINOCCURS_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Malformed maxOccurs on a model group. The <all>-specific bounds come next.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_MAXOCCURS_VALIDATE_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * The visible fragments are <all>, maxOccurs and "1". In XML Schema 1.0 an all group may occur
     * at most once, so maxOccurs="2" on <all> is a case this text reports.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MAXOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e <all>\u3067\u306f maxOccurs\u5c5e\u6027\u306e\u5024\u306f \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * Quotes "0" and "1", the two values XML Schema 1.0 allows for minOccurs on <all>. For
     * example, minOccurs="2" on <all> is outside that set.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALL_MINOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7\u306e <all>\u3067\u306f minOccurs\u5c5e\u6027\u306e\u5024\u306f \"0\" \u304b \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    /**
     * Concerns the particles inside <all>, not <all> itself. The literal quotes "0" and "1", the
     * XML Schema 1.0 limits for maxOccurs on each element in an all group.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_ALLCONT_MAXOCCURS_ILLEGAL =
        "\u30e2\u30c7\u30eb\u30b0\u30eb\u30fc\u30d7 <all>\u306e\u5168\u3066\u306e\u5185\u5bb9\u7d20\u5b50\u3067\u306f\u3001maxOccurs\u5c5e\u6027\u306e\u5024\u306f \"0\" \u304b \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    /**
     * Quotes only "1" for minOccurs on <all> used as a complex type's content model. This is
     * narrower than MODELGRP_ALL_MINOCCURS_ILLEGAL, which quotes both "0" and "1".
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_MODELGRP_COMPALL_MINOCCURS_ILLEGAL =
        "\u8907\u5408\u578b\u5b9a\u7fa9\u306e\u5185\u5bb9\u30e2\u30c7\u30eb <all>\u3067\u306f minOccurs\u5c5e\u6027\u306e\u5024\u306f \"1\" \u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";
    
    /**
     * anyType is visible in the literal. The simple-type analogue is DO_NOT_DERIVE_ANYSIMPLE
     * further down, and ATTRDECL_DO_NOT_USE_ANYTYPE, for an attribute typed as anyType, is a
     * different text.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYTYPE =
        "anyType\u578b\u3092\u6d3e\u751f\u3055\u305b\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";



    /**
     * The WILDCARD constants cover the namespace, processContents, minOccurs, maxOccurs and
     * annotation attributes, in that order. Keeping new entries next to the same attribute makes
     * matching pairs easy to find.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_NAMESPACE_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * "##any" is visible. In XML Schema the namespace value ##any must stand alone, so a list such
     * as "##any ##local" is the kind of value this text reports.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_ANY_CONFLICT =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306f \"##any\" \u3068\u540c\u6642\u306b\u4ed6\u306e\u5024\u3092\u8a2d\u5b9a\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";
    
    /**
     * Same rule for "##other". For example, "##other ##targetNamespace" combines it with another
     * token and falls under this text.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_OTHER_CONFLICT =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306f \"##other\" \u3068\u540c\u6642\u306b\u4ed6\u306e\u5024\u3092\u8a2d\u5b9a\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002";

    /**
     * Malformed namespace value that is not one of the two combination cases above, for instance a
     * list item that is neither a URI nor a ## keyword.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_NAMESPACE_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e namespace\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Empty processContents on a wildcard. The accepted values are listed in the next constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_PROCCONT_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e processContents\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Quotes lax, skip and strict, the three values XML Schema allows for processContents. Any
     * other token, such as "loose", falls under this text.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_PROCCONT_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e processContents\u5c5e\u6027\u306e\u5024\u306f \"lax\" \u307e\u305f\u306f \"skip\"\u3001\"strict\" \u306e\u3044\u305a\u308c\u304b\uff11\u3064\u3092\u8a2d\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002";

    /**
     * Wildcard minOccurs, empty value. Like the group and model group copies, this is its own
     * constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MINOCCURS_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e minOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed wildcard minOccurs. It has no argument for the value.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MINOCCURS_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e minOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Empty wildcard maxOccurs.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MAXOCCURS_LENGTH_ZERO =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed wildcard maxOccurs. "unbounded" is a legal value in XML Schema and is not what
     * this text is for.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_MAXOCCURS_VALIDATE_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e maxOccurs\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Annotation rule for wildcards, kept separate from the other *_ANNOTATION_ILLEGAL texts so
     * that each can be edited alone.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_WILDCARD_ANNOTATION_ILLEGAL =
        "\u30ef\u30a4\u30eb\u30c9\u30ab\u30fc\u30c9\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";


    /**
     * The NOTATION constants end the list. For name, system and public there is a LENGTH_ZERO and
     * a VALIDATE_ILLEGAL variant, and callers pick one of each pair.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NAME_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e name\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed notation name. The empty case is the constant above and the missing case is the
     * next one, giving three separate texts for name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NAME_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e name\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * A notation declaration without any name attribute, as opposed to an empty or malformed one.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NEEDS_NAME =
        "\u8a18\u6cd5\u5ba3\u8a00\u3067\u306f name\u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002";

    /**
     * Empty system value on a notation.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_SYSTEM_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e system\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed system value on a notation.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_SYSTEM_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e system\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Empty public value on a notation.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_PUBLIC_LENGTH_ZERO =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e public\u5c5e\u6027\u306e\u5024\u306b\u7a7a\u6587\u5b57\u5217\u304c\u8a2d\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002";

    /**
     * Malformed public value on a notation.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_PUBLIC_VALIDATE_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e public\u5c5e\u6027\u306e\u5024\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002";

    /**
     * Reported when both system and public are absent. In XML Schema a notation needs at least one
     * of the two.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_NEEDS_SYSTEM_OR_PUBLIC =
        "\u8a18\u6cd5\u5ba3\u8a00\u3067\u306f system\u5c5e\u6027\u304b public\u5c5e\u6027\u306e\u3044\u305a\u308c\u304b\u3092\u6307\u5b9a\u3057\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002";

    /**
     * Annotation rule for notation declarations. Like the wildcard text, this one is a separate
     * value.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_NOTATION_ANNOTATION_ILLEGAL =
        "\u8a18\u6cd5\u5ba3\u8a00\u306e\u6ce8\u91c8\u306f\u3001\u5b50\u8981\u7d20\u306b\uff11\u3064\u3060\u3051\u3057\u304b\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002";

    // simpleType

    public static final String IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYSIMPLE =
        "anySimpleType型を派生させることはできません。";
    /**
     * Narrower than the message above: it covers derivation of anySimpleType by restriction only.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_DO_NOT_DERIVE_ANYSIMPLE_BYRESTRICTION =
        "anySimpleType型は制限による派生ができません。";
    /**
     * Pattern takes two arguments in this order: {0} is the namespace URI and {1} the local type
     * name. The NCNAME variant below takes only the name as {0}, for references without a
     * namespace.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_TYPDEF_QNAME_UNSOLVED =
        "名前空間 \"{0}\" のグローバルな型定義 \"{1}\" がみつかりません。";
    /**
     * Use it when the unresolved type name has no namespace. Passing two arguments is harmless to
     * the text but the second has no placeholder to fill.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_TYPDEF_NCNAME_UNSOLVED =
        "グローバルな型定義 \"{0}\" がみつかりません。";
    /**
     * Same argument order as the general type lookup above: {0} namespace, {1} simple type name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_QNAME_UNSOLVED =
        "名前空間 \"{0}\" のグローバルな単純型定義 \"{1}\" がみつかりません。";
    /**
     * One-argument form for a simple type name without a namespace.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NCNAME_UNSOLVED =
        "グローバルな単純型定義 \"{0}\" がみつかりません。";
    /**
     * Cycle among simple type definitions, for example a restriction whose base eventually leads
     * back to itself. No names are inserted.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_CIRCULAR_REF =
        "単純型定義で循環参照があります。";
    /**
     * An annotation is allowed only once, and only as the first child. The restriction, list and
     * union messages repeat this rule for their own elements.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_ANNOTATION_ILLEGAL =
        "単純型定義の注釈は、子要素の先頭に１つだけしか指定できません。";
    /**
     * {0} is the name that matched no built-in type. The message without an argument below covers
     * a built-in type that is not recognised at all.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_BUILTIN_TYPE_UNDEFINED =
        "\"{0}\" は組込み型の名前と一致しません。";
    /**
     * Carries no {0}, so the unknown type cannot be named in this text. The previous constant does
     * insert the name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_BUILTIN_TYPE_ILLEGAL =
        "不明な単純型定義が指定されました。";
    /**
     * A global simple type without name. The local-type opposite follows.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_NAME =
        "グローバルな単純型定義では name属性が必須です。";
    /**
     * A local simple type that has a name. It takes no argument, so the given name is not shown.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NO_NEEDS_NAME =
        "ローカルな単純型定義では name属性を指定することはできません。";
    /**
     * An empty name gets its own message. Keep this check separate from the name-syntax message
     * that follows.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NAME_LENGTH_ZERO =
        "単純型定義の name属性の値に空文字列が設定されました。";
    /**
     * Non-empty name that is not valid as a name. The wording matches
     * COMPLEX_NAME_VALIDATE_ILLEGAL.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NAME_VALIDATE_ILLEGAL =
        "単純型定義の name属性の値が名前として正しくありません。";
    /**
     * Empty final on a simple type. The allowed tokens are listed by the next constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_LENGTH_ZERO =
        "単純型定義の final属性の値に空文字列が設定されました。";
    /**
     * Lists #all plus four tokens: list, union, restriction and extension. The complex-type final
     * text lists only #all, extension and restriction, so the two messages are not
     * interchangeable.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_ILLEGAL =
        "単純型定義の final属性の値は、\"#all\" または \"list\"、\"union\"、\"restriction\"、\"extension\" の組み合わせでなければなりません。";
    /**
     * Reported when a simple type's base is a complex type definition. It has no argument for the
     * base's name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_BASETYPE_ILLEGAL =
        "単純型定義のベース型に複合型定義を指定することはできません。";
    /**
     * A simple type needs exactly one of restriction, list or union. This covers none present, and
     * the next text covers more than one.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_CONTENT =
        "単純型の派生では \"restriction\"、\"list\"、\"union\" 子要素のいずれかが必須です。";
    /**
     * More than one of restriction, list and union in one simple type. Together with the previous
     * text it enforces exactly one.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_CONTENT_CONFLICT =
        "単純型の派生では \"restriction\"、\"list\"、\"union\" 子要素はいずれか１つしか指定できません。";
    /**
     * Reports a failed copy of a simple type. It has no argument, so nothing in the text
     * identifies which type or why.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_MAKE_CLONE_FAILED =
        "単純型のコピーに失敗しました。";
    /**
     * Malformed base on a simple-type restriction. An empty base has the next constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_VALIDATE_ILLEGAL =
        "単純型の制限による派生で base属性の値が正しくありません。";
    /**
     * Empty base on restriction. Absent base with no simpleType child is the following
     * NEEDS_BASE_OR_SIMPLE case.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_LENGTH_ZERO =
        "単純型の制限による派生で restriction要素の base属性の値に空文字列が設定されました。";
    /**
     * Restriction needs a base attribute or a simpleType child. Neither present gives this text,
     * and both present gives the next one.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_NEEDS_BASE_OR_SIMPLE =
        "単純型の制限による派生では base属性か simpleType子要素が必須です。";
    /**
     * Restriction takes either base or a simpleType child, never both. The message above covers
     * the case where neither is given.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_CONFLICT =
        "単純型の制限による派生では base属性か simpleType子要素を同時に指定することはできません。";
    /**
     * A second simpleType child inside restriction. This differs from giving base together with
     * one simpleType child, which is the previous constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_SIMPLETYPE_CONFLICT =
        "単純型の制限による派生では simpleType子要素を複数指定することはできません。";
    /**
     * The base type refuses derivation by restriction. The list and union equivalents are
     * SIMPLE_LIST_UNLISTABLE and SIMPLE_UNION_UNUNIONABLE.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_UNRESTRICTABLE =
        "このベース型は制限による派生はできません。";
    /**
     * Annotation rule for restriction. List and union have their own copies.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_ANNOTATION_ILLEGAL =
        "単純型の制限による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    /**
     * simpleType child of restriction in the wrong position. The facet-position text that follows
     * takes the facet name as {0}.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_CONTENT_CONFLICT =
        "単純型の制限による派生の simpleType子要素の指定場所が正しくありません。";
    /**
     * {0} is the facet element name. This message is for a facet in the wrong position; the next
     * one is for a facet given more than once.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_ILLEGAL =
        "単純型の制限による派生の \"{0}\" 子要素の指定場所が正しくありません。";
    /**
     * {0} is the facet name. For example, two length facets in one restriction would yield the
     * text with "length" in place of {0}.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_MULTIPLE_DEFINE =
        "単純型の制限による派生の制約ファセット \"{0}\" を複数指定することはできません。";
    /**
     * Empty itemType on list. The absent case with no simpleType child is the next constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_LENGTH_ZERO =
        "単純型のリスト化による派生で itemType属性の値に空文字列が設定されました。";
    /**
     * list needs itemType or a simpleType child. Neither present gives this text, and both present
     * gives the next one.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_NEEDS_ITEM_OR_SIMPLE =
        "単純型のリスト化による派生では itemType属性か simpleType子要素が必須です。";
    /**
     * itemType and a simpleType child given together on list. It mirrors
     * SIMPLE_RESTRICT_BASE_CONFLICT for restriction.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_CONFLICT =
        "単純型のリスト化による派生では itemType属性と simpleType子要素を同時に指定することはできません。";
    /**
     * More than one simpleType child inside list.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_SIMPLETYPE_CONFLICT =
        "単純型のリスト化による派生では simpleType子要素を複数指定することはできません。";
    /**
     * The item type refuses derivation by list. A list item type specifically has the next
     * constant.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE =
        "このベース型はリスト化による派生はできません。";
    /**
     * Reported when itemType names a list type. A list of lists is not allowed in XML Schema.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_LIST =
        "単純型のリスト化による派生で itemType属性の値にはリスト単純型を指定することはできません。";
    /**
     * A union is accepted as a list item type only when every member type is atomic. A list item
     * type is always rejected by the message above.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_UNION =
        "単純型のリスト化による派生で itemType属性にユニオン単純型が指定された場合、そのメンバー型は全て atomic型でなければなりません。";
    /**
     * Malformed itemType value, as opposed to a value that resolves to an unsuitable type, which
     * uses the UNLISTABLE texts.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_VALIDATE_ILLEGAL =
        "単純型のリスト化による派生で itemType属性の値が正しくありません。";
    /**
     * Annotation rule for list.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ANNOTATION_ILLEGAL =
        "単純型のリスト化による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    /**
     * simpleType child of list in the wrong position.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_CONTENT_CONFLICT =
        "単純型のリスト化による派生の simpleType子要素の指定場所が正しくありません。";
    /**
     * Empty memberTypes on union.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBERTYPES_LENGTH_ZERO =
        "単純型のユニオン化による派生で memberTypes属性の値に空文字列が設定されました。";
    /**
     * memberTypes and simpleType children together on union. This mirrors the list and restriction
     * conflict texts.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBERTYPES_CONFLICT =
        "単純型のユニオン化による派生では memberTypes属性と simpleType子要素を同時に指定することはできません。";
    /**
     * union needs memberTypes or a simpleType child. Neither present gives this text.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_NEEDS_MEMBER_OR_SIMPLE =
        "単純型のユニオン化による派生では memberTypes属性か simpleType子要素が必須です。";
    /**
     * A member type refuses derivation by union. The union-member case follows.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE =
        "このベース型はユニオン化による派生はできません。";
    /**
     * Reported when memberTypes names a union type. It has no argument, so the member's name is
     * not shown.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE_UNION =
        "単純型のユニオン化による派生で memberTypes属性の値にはユニオン単純型を指定することはできません。";
    /**
     * Malformed memberTypes value, for example a token that is not a valid QName.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBER_VALIDATE_ILLEGAL =
        "単純型のユニオン化による派生で memberTypes属性の値が正しくありません。";
    /**
     * Annotation rule for union. It is the last of the simpleType annotation texts.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_ANNOTATION_ILLEGAL =
        "単純型のユニオン化による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    /**
     * Restriction is refused when the base type's final attribute names "restriction".
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_RESTRICTION_DERIVED =
        "単純型定義では、final属性に \"restriction\" が指定されたベース型を制限派生させることはできません。";


  /**
   * 単純型の派生で、maxInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXINC_LESS_THAN_PARENTS_MININC = "単純型の派生で、maxInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の maxExclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_GREATER_THAN_PARENTS_MAXEXC = "単純型の派生で、maxExclusiveファセットにベース型の maxExclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、maxExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_LESS_THAN_EQUAL_PARENTS_MINEXC = "単純型の派生で、maxExclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の minInclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_LESS_THAN_EQUAL_PARENTS_MININC = "単純型の派生で、maxExclusiveファセットにベース型の minInclusiveファセット以下の値を指定することはできません。";
  /**
   * minInclusiveファセットと minExclusiveファセットを同時に指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_MINEXC_APPEAR_SAMETIME = "minInclusiveファセットと minExclusiveファセットを同時に指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットへは maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_MAXINC = "単純型の派生で、minInclusiveファセットへは maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットへは maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_EQUAL_MAXEXC = "単純型の派生で、minInclusiveファセットへは maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_EQUAL_PARENTS_MAXEXC = "単純型の派生で、minInclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、minInclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_LESS_THAN_EQUAL_PARENTS_MINEXC = "単純型の派生で、minInclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_LESS_THAN_PARENTS_MININC = "単純型の派生で、minInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットに maxInclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MIMEXC_GREATER_THAN_EQUAL_MAXINC = "単純型の派生で、minExclusiveファセットに maxInclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットに maxExclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_MAXEXC = "単純型の派生で、minExclusiveファセットに maxExclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_EQUAL_PARENTS_MAXEXC = "単純型の派生で、minExclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、minExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の minExclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_LESS_THAN_PARENTS_MINEXC = "単純型の派生で、minExclusiveファセットにベース型の minExclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_LESS_THAN_PARENTS_MININC = "単純型の派生で、minExclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * totalDigitsファセットの値には、positiveInteger型以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTALDIG_VALUE_ILLEGAL = "totalDigitsファセットの値には、positiveInteger型以外の値を指定することはできません。";
  /**
   * 単純型の派生で、totalDigitsファセットにベース型よりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTALDIG_GREATER_THAN_PARENTS_TOTALDIG = "単純型の派生で、totalDigitsファセットにベース型よりも大きな値を指定することはできません。";
  /**
   * fractionDigitsファセットの値には、nonNegativeInteger型以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_VALUE_ILLEGAL = "fractionDigitsファセットの値には、nonNegativeInteger型以外の値を指定することはできません。";
  /**
   * fractionDigitsファセットには、 totalDigitsファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_GREATER_THAN_TOTALDIG = "fractionDigitsファセットには、 totalDigitsファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、fractionDigitsファセットにベース型よりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_GREATER_THAN_PARENTS_FRACDIG = "単純型の派生で、fractionDigitsファセットにベース型よりも大きな値を指定することはできません。";
  /**
   * {0}型の fractionDigits へは "0" 以外の値を指定することはできません。
   * <br>メッセージパラメータ {0} : 型名
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_VALUE_ONLY_ZERO = "{0}型の fractionDigits へは \"0\" 以外の値を指定することはできません。";
  /**
   * boolean型には、"0" または "1"、"true" または "false" 以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_BOOLEAN_ILLEGAL = "boolean型には、\"0\" または \"1\"、\"true\" または \"false\" 以外の値を指定することはできません。";
  /**
   * double型に使用できない文字列が含まれています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DOUBLE_NOT_CONVERT_ILLEGAL = "double型に使用できない文字列が含まれています。";
  /**
   * float型に使用できない文字列が含まれています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FLOAT_NOT_CONVERT_ILLEGAL = "float型に使用できない文字列が含まれています。";

  /**
   * 年を表す 'Y' よりも先に、'M', 'D', 'T', 'H', 'M', 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_YEAR = "年を表す 'Y' よりも先に、'M', 'D', 'T', 'H', 'M', 'S' を指定することはできません。";
  /**
   * 月を表す 'M' よりも先に、'D', 'T', 'H', 'M', 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MONTH = "月を表す 'M' よりも先に、'D', 'T', 'H', 'M', 'S' を指定することはできません。";
  /**
   * 日を表す 'D' よりも先に、'T', 'H', 'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_DAY = "日を表す 'D' よりも先に、'T', 'H', 'M'×2, 'S' を指定することはできません。";
  /**
   * 日付と時間を区切る 'T' よりも先に、'H', 'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_TIME = "日付と時間を区切る 'T' よりも先に、'H', 'M'×2, 'S' を指定することはできません。";
  /**
   * 時間を表す 'H' よりも先に、'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_HOUR = "時間を表す 'H' よりも先に、'M'×2, 'S' を指定することはできません。";
  /**
   * 分を表す 'M' よりも先に、'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MINUTE = "分を表す 'M' よりも先に、'S' を指定することはできません。";
  /**
   * duration型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_ILLEGAL = "duration型に指定できない文字列が指定されています。";
  /**
   * 日付と時間を区切る文字 'T' があるにもかかわらず、時間の指定がありません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_ABSENT_AFTER_OF_TIME = "日付と時間を区切る文字 'T' があるにもかかわらず、時間の指定がありません。";
  /**
   * 時間を表すアイテムがひとつも存在しない場合、日付と時間を区切る 'T' は指定できません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_TIME_CANT_SPECIFY_WHEN_NOT_EXIST = "時間を表すアイテムがひとつも存在しない場合、日付と時間を区切る 'T' は指定できません。";
  /**
   * 日付や時間を表す数値が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_NOT_EXIST = "日付や時間を表す数値が指定されていません。";
  /**
   * duration型を表す先頭の記述子 'P' が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_PERIOD_NOT_EXIST = "duration型を表す先頭の記述子 'P' が指定されていません。";
  /**
   * duration型に値が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_NOT_EXIST = "duration型に値が指定されていません。";
  /**
   * {0} は日付及び時間としては不正な値です。
   * <br>メッセージパラメータ {0} : 値
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ILLEGAL = "{0} は日付及び時間としては不正な値です。";
  /**
   * {0} は {1}型としては不正な値です。
   * <br>メッセージパラメータ {0} : 値
   * <br>メッセージパラメータ {1} : 型名
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATETIME_VALUE_ILLEGAL = "{0} は {1}型としては不正な値です。";
  /**
   * gDay型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GDAY_VALUE_ILLEGAL = "gDay型に指定できない文字列が指定されています。";
  /**
   * gMonth型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GMONTH_VALUE_ILLEGAL = "gMonth型に指定できない文字列が指定されています。";
  /**
   * gMonthDay型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GMONTHDAY_VALUE_ILLEGAL = "gMonthDay型に指定できない文字列が指定されています。";
  /**
   * 桁数が不正です。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_NUMBER_DIGITS_ILLEGAL = "桁数が不正です。";


  /**
   * Year rule: a year of five or more digits may not start with '0'. For example, "10000" is
   * acceptable, while "01000" is what this message reports.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ZERO_ILLEGAL = "桁数が5桁以上の場合、先頭に'0'を指定することはできません。";
  /**
   * Year "0000" is refused, as in XML Schema 1.0, which has no year zero. This is separate from
   * the leading-zero rule above, so "0000" and "01000" produce different texts.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_YEAR_VALUE_ILLEGAL = "\"0000\"年を指定することはできません。";
  /**
   * The ranges reported by this group are month 01–12, day 01–31, hour 00–23, and minute and
   * second 00–59.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_MONTH_VALUE_ILLEGAL = "01～12 以外の値を月に指定することはできません。";
  /**
   * The stated bound is 31 for every month. The text says nothing about shorter months such as
   * February, and a day of 32 is what it describes.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_DAY_VALUE_ILLEGAL = "01～31 以外の値を日にちに指定することはできません。";
  /**
   * An hour of 24 is outside the stated 00 to 23 range and matches this text.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_HOUR_VALUE_ILLEGAL = "00～23 以外の値を時間に指定することはできません。";
  /**
   * A minute of 60 is outside the stated 00 to 59 range and matches this text.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_MINUTE_VALUE_ILLEGAL = "00～59 以外の値を分に指定することはできません。";
  /**
   * A second of 60 is outside the stated 00 to 59 range, so a leap second written as 60 matches
   * this text.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_SECOND_VALUE_ILLEGAL = "00～59 以外の値を秒に指定することはできません。";
  /**
   * A UTC zone must be written as "Z" alone. A bad sign on an offset is reported by the next
   * constant.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_ILLEGAL = "UTCを指定する場合、\"Z\" 以外の文字列は指定できません。";
  /**
   * Concerns the sign in front of an offset such as +09:00 or -05:00. Any other leading character
   * is what the text describes.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_TIME_DIFFERENCE_ILLEGAL = "タイムゾーン文字列の時差表記の符号に不正な文字列が指定されました。";
  /**
   * No arguments. The text says two values have no determinable order. Under XML Schema's partial
   * order for duration, for example, P1M and P30D are such a pair.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_BIG_AND_SMALL_UNSPECIFIED = "値の大小関係が特定できません。";
  /**
   * Bare overflow text with no argument. The next two constants add the unparsable case, and the
   * second of them also names the expected type.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW = "オーバーフローしました。";
  /**
   * Covers overflow and an unparsable integer in one text, so the message alone does not tell the
   * two apart.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW_OR_NOT_CONVERT_ILLEGAL = "オーバーフローまたは文字列が解析不能な整数を含んでいます。";
  /**
   * Unlike the previous constant, this text needs {0}, the name of the expected type.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW_OR_NOT_CONVERT_ILLEGAL2 = "{0} 型の値を指定しなければいけないデータに、解析不能な文字列もしくはオーバーフローを引き起こす可能性のある整数が含まれています。";

  /**
   * Each message names the variety an accessor requires: primitive type for atomic, item type for
   * list and member types for union.
   */
  public static final String IDS_SCHEMA_GETPRMITIVETYPE_ERROR = "atomic型ではないため、組み込み基本データ型を取得できません。";
  /**
   * Setter counterpart of the getter text above. The field name is spelled PRMITIVE, and callers
   * must use it exactly as written.
   */
  public static final String IDS_SCHEMA_SETPRMITIVETYPE_ERROR = "atomic型ではないため、組み込み基本データ型を設定できません。";
  /**
   * Getter for a list's item type called on a type that is not a list.
   */
  public static final String IDS_SCHEMA_GETITEMTYPE_ERROR = "list型ではないため、アイテムタイプを取得できません。";
  /**
   * Setter for a list's item type called on a type that is not a list.
   */
  public static final String IDS_SCHEMA_SETITEMTYPE_ERROR = "list型ではないため、アイテムタイプを設定できません。";
  /**
   * Getter for union member types called on a type that is not a union.
   */
  public static final String IDS_SCHEMA_GETMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを取得できません。";
  /**
   * Setter for union member types called on a type that is not a union.
   */
  public static final String IDS_SCHEMA_SETMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを設定できません。";
  /**
   * Adding a member type to a type that is not a union. It is kept separate from the setter text.
   */
  public static final String IDS_SCHEMA_ADDMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを追加できません。";
  /**
   * Unlike the group above, this text is not tied to a variety: it reports a datatype for which
   * the enumeration facet's type cannot be obtained.
   */
  public static final String IDS_SCHEMA_GETENUMERATIONTYPE_ERROR = "このデータ型では、enumerationファセットの型を取得できません。";
  /**
   * A datatype that the conversion step does not accept. It has no argument naming the type.
   */
  public static final String IDS_SCHEMA_TODATATYPE_ERROR = "データ型への変換処理で受け入れられないデータ型が指定されました。";
  /**
   * A datatype that canonical-representation conversion does not accept. It has no argument naming
   * the type.
   */
  public static final String IDS_SCHEMA_CANONICAL_REPRESENTATION_ERROR = "正準表現変換処理で受け入れられないデータ型が指定されています。";

  /**
   * In this group {0} names what is being checked. The list and union enumeration messages below
   * take no argument.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_LENGTH_FACETS_ILLEGAL = "{0} の length ファセットにおいて、妥当性違反が確認されました。";
  /**
   * minLength facet violation. {0} names the value or item being checked.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MINLENGTH_FACETS_ILLEGAL = "{0} の minLength ファセットにおいて、妥当性違反が確認されました。";
  /**
   * maxLength facet violation, filled the same way as the length text.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXLENGTH_FACETS_ILLEGAL = "{0} の maxLength ファセットにおいて、妥当性違反が確認されました。";
  /**
   * pattern facet violation. The pattern itself is not inserted.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_PATTERN_FACETS_ILLEGAL = "{0} の pattern ファセットにおいて、妥当性違反が確認されました。";
  /**
   * enumeration facet violation for a non-list, non-union value. The list and union versions below
   * take no argument.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ENUMERATION_FACETS_ILLEGAL = "{0} の enumeration ファセットにおいて、妥当性違反が確認されました。";
  /**
   * maxInclusive violation. For example, a value of 11 against maxInclusive 10.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXINCLUSIVE_FACETS_ILLEGAL = "{0} の maxInclusive ファセットにおいて、妥当性違反が確認されました。";
  /**
   * maxExclusive violation. For example, a value of 10 against maxExclusive 10, since the bound
   * itself is excluded.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXEXCLUSIVE_FACETS_ILLEGAL = "{0} の maxExclusive ファセットにおいて、妥当性違反が確認されました。";
  /**
   * minInclusive violation. For example, a value of -1 against minInclusive 0.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MININCLUSIVE_FACETS_ILLEGAL = "{0} の minInclusive ファセットにおいて、妥当性違反が確認されました。";
  /**
   * minExclusive violation. For example, a value of 0 against minExclusive 0.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MINEXCLUSIVE_FACETS_ILLEGAL = "{0} の minExclusive ファセットにおいて、妥当性違反が確認されました。";
  /**
   * totalDigits violation. For example, 12345 against totalDigits 4.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TOTALDIGITS_FACETS_ILLEGAL = "{0} の totalDigits ファセットにおいて、妥当性違反が確認されました。";
  /**
   * fractionDigits violation. For example, 1.234 against fractionDigits 2.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_FRACTIONDIGITS_FACETS_ILLEGAL = "{0} の fractionDigits ファセットにおいて、妥当性違反が確認されました。";
  /**
   * List-type enumeration failure. It has no placeholder, so passing an argument adds nothing to
   * the text.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_LIST_ENUMERATION_DISAGREEMENT = "リスト型の enumerationファセットにおいて、妥当性違反が確認されました。";
  /**
   * Union-type enumeration failure, with no placeholder like the list text above.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_UNION_ENUMERATION_DISAGREEMENT = "ユニオン型の enumerationファセットにおいて、妥当性違反が確認されました。";

  /**
   * XML Name rule. For example, "1abc" fails because a Name cannot start with a digit.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NAME_GENERATION_RULE = "Name生成規則の妥当性違反です。";
  /**
   * NCName rule, which is Name without colons. For example, "a:b" is a valid Name but not an
   * NCName.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NCNAME_GENERATION_RULE = "NCName生成規則の妥当性違反です。";
  /**
   * QName rule: at most one colon separating two NCNames. For example, "a:b:c" fails.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_QNAME_GENERATION_RULE = "QName生成規則の妥当性違反です。";
  /**
   * NMTOKEN rule. For example, "123" is a valid NMTOKEN though not a Name, while "a b" fails
   * because of the space.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NMTOKEN_GENERATION_RULE = "NMTOKEN生成規則の妥当性違反です。";
  /**
   * Reports a failed conversion to URI form, not a violation of a generation rule, despite its
   * place in this group.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ANYURI_GENERATION_RULE = "URI形式への変換でエラーが発生しました。";

  /**
   * Reports a failure while turning a string into a byte array. It has no argument naming the
   * string or encoding.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MISTAKE_BYTE_ARRAY = "文字列を byte配列化する際に何らかのエラーが発生しました。";
  /**
   * Generic text for data that the element's or attribute's type does not accept. No value or type
   * name is inserted.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR = "指定された要素/属性の型として受け入れられないデータを文字列化したものが指定されました。";

  /**
   * The schema types these facet values as nonNegativeInteger, but Java string lengths are int.
   * Values outside the int range are therefore refused, not silently truncated.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_LEN_MINLEN_MAXLEN_SPECIFIED_EXCLUSING_INT = "length, minLength 及び maxLength ファセットの値は nonNegativeInteger型ですが、JAVA の機能として内部的に文字列の長さの最大値は int型 なので、intの範囲外の値を指定することはできません。";
  /**
   * The same int limit applies to totalDigits (a positiveInteger) and fractionDigits (a
   * nonNegativeInteger).
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTAL_FRACTION_SPECIFIED_EXCLUSING_INT = "totalDigits と fractionDigits はそれぞれ positiveInteger型, nonNegativeInteger型 ですが、JAVAの機能として内部的に文字列の最大値は int型 なので、intの範囲外の値を指定することはできません。";
  /**
   * The base type a facet derives from cannot be determined. It has no arguments.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_DERIVED_TYPE_UNSPECIFIED = "派生元の型が特定できません。";
  /**
   * {0} is the namespace and {1} the name of the simple type that is already set.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FAILED_IN_SETTING = "名前空間 \"{0}\" の単純型定義 \"{1}\" は既に設定されています。";
  /**
   * {0} is the facet name. In XML Schema a facet marked fixed="true" may not be given a new value
   * in a further restriction. For example, a changed length would read with "length" in place of
   * {0}.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_FIXED_VALUE_CHANGED_ILLEGAL = "{0}ファセットにおいて、fixed属性 の値が true にもかかわらず値を変更しようとしました。";
  /**
   * A value that matches none of a union's member types. It has no placeholder for the value or
   * the members.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_UNIONDATA_DISAGREEMENT_EACH_DATA_TYPE = "ユニオンデータ型のいずれのデータ型にも適応していません。";
  /**
   * {0} appears twice in this text, and a single argument fills both places.
   */
  public static final String IDS_SCHEMA_INTERNAL_ERROR_FACET_BASETYPE_ILLEGAL = "内部エラー。ベース型が {0} ではないのにもかかわらず、 {0} の値を取得しようと試みました。";
  /**
   * {0} is the type name, {1} its maximum and {2} the supplied value. The minimum message below
   * keeps the same argument order.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXVALUE_OUTSIDE_RANGE = "{0}型 の最大値 \"{1}\" よりも大きな値 \"{2}\" を指定することはできません。";
  /**
   * Same argument order as the maximum text. For xs:byte, whose minimum is -128, a value of -200
   * gives {0}=byte, {1}=-128, {2}=-200.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINVALUE_OUTSIDE_RANGE = "{0}型 の最小値 \"{1}\" よりも小さな値 \"{2}\" を指定することはできません。";

  /**
   * This is reported when the target namespace of a schemaSource resource is already used by
   * another schema resource.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_MULTI_DEFINE = "schemaSourceプロパティに指定された XML Schemaリソースの対象名前空間は、既に他の XML Schemaリソースで使用しています。";

  // XML Schemaリソースエラー
  /**
   * "schemaLocation"、"noNamespaceSchemalocation"属性で示されるXML Documentの参照先に関するエラー
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_ILLEGAL = "XML文書の schemaLocation または noNamespaceSchemaLocation属性に指定された対象名前空間と schema要素の targetNamespace属性の値が異なっています。";

  /**
   * その他の不明な妥当性検証エラー
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_UNKNOWN = "XML Schema による妥当性検証中の不明なエラーです。";

  /**
   * xsd:elementで明示的に定義されている都合１個以上の生起が必要な要素が１個も定義されていない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NO_ELEMENT = "要素 <{0}> が現れなければなりません。";
  /**
   * minOccurs属性により指定された生起数に生起数が足りていない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TOO_FEW_ELEMENT_OCCURENCE = "要素 <{0}> の出現回数が不足しています。";

  /**
   * ルート要素に対応する要素宣言がグローバルに見つからない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ROOT_ELEMENC_DECL_NOT_FOUND = "ルート要素に対応するグローバルな要素宣言が見つかりませんでした。";
  /**
   * 単純型要素のエレメントコンテントの中に要素が出現している
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ELEMENT_APPERED_IN_SIMPLETYPE = "単純型の要素の中に要素が現れることはできません。";


  /**
   * 単純型用のメソッドが複合型の要素に対して呼ばれた
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_METHOD_DESIGNED_FOR_SIMPLETYPE = "このメソッドは複合型に要素に使用することはできません。";

  /**
   * 文字列で表される型でない要素に文字列を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_STRING_TYPE = "指定された要素が文字列であらわされる型ではないので文字列を設定することはできません。";

  /**
   * ブール型でない要素にブール値を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_BOOLEAN_TYPE = "指定された要素がブール型ではないのでブール値を設定することはできません。";

  /**
   * 単精度浮動小数点の値を設定できない要素に値を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_FLOAT_TYPE = "指定された要素には単精度浮動小数点の値を設定することはできません。";

  /**
   * 単純内容の要素以外に文字が出現している
   */
  public static final String IDS_VALIDATION_ERROR_CHARACTERS_NOT_SPACE_BY_ELEMENTONLY = "element-only の複合型の要素に空白文字以外の文字が現れることができません。";

  /**
   * 指定されたURLからXMLSchemaデータが取得できない
   */
  public static final String IDS_VALIDATION_ERROR_SCHEMAFILE_NOT_FOUND = "\"schemaLocation\" または \"noNamespaceSchemaLocation\"属性 で指定された URI に XML Schema リソースが見つかりません。";

  /**
   * すでに"noNamespaceSchemalocation"属性が指定されている場合にさらに明示された
   */
  public static final String IDS_VALIDATION_ERROR_NONSSCLOC_REPETITION_ILLEGAL = "\"noNamespaceSchemaLocation\"属性はすでに指定されています。";

  /**
   * 必要な XML Schema リソースが指定されていない
   */
  public static final String IDS_VALIDATION_ERROR_ROOTELEM_SCLOC_AND_NONSSCLOC_ABSENT_ILLEGAL = "必要な XML Schema リソースが見つかりません。\"schemaLocation\"、\"noNamespaceSchemaLocation\"属性、またはプロパティで指定してください。";

  /**
   * 要素・属性宣言で明示された以外の属性が指定されていた
   */
  public static final String IDS_VALIDATION_ERROR_SCHEMAATTR_ILLEGAL = "指定された属性は XML Schema で宣言されている属性ではありません。";
  /**
   * type属性で指定された名前のデータ型が定義されていない
   */
  public static final String IDS_VALIDATION_ERROR_TYPEATTR_AJUST_TYPEDEF_NOT_FOUND = "XML Schema のtype属性で指定された名前にマッチするデータ型が定義されていません。";
  /**
   * xsi:type非置換性チェックで、type属性採用型が宣言型と一致しない（＝派生型でない）
   */
  public static final String IDS_VALIDATION_ERROR_TYPEATTR_AND_TYPEDEF_IS_SAME_OR_DERIVED = "XML Schema の type属性で指定された型が、この要素の型でも、その派生型でもありません。";

  /**
   * nil属性の値が、"true" でも "false" でもない
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_VALUE_ILLEGAL = "nil属性の値は、\"true\" または \"false\" でなくてはいけません。";

  /**
   * nillable でない要素宣言の要素に、nil属性が指定されている
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_INDISPENSABLE_NILLABLE_TRUE = "nillable ではないと宣言された要素に nil属性が指定されています。";

  /**
   * 型定義がxsd:simpleTypeなのにいずれかのxsd:attributeで指定されている属性
   * （xsi:nilは除く）がある
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_CANNOT_SPECIFIED_FOR_SIMPLETYPE = "型定義が単純型の要素へは、XML Schema の属性以外の属性は指定できません。";
  /**
   * 型スキーマ宣言では存在をゆるされていない属性xがXML文書内属性として指定されている
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_FOR_ATTRDECL = "要素の型で許されていない属性が指定されました。";
  /**
   * スキーマ宣言で固定値と指定されているのに属性値が異なっている
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_VALUE_NOT_EQUAL_FIXED = "属性の値が、属性宣言に指定されている固定値と一致しません。";
  /**
   * スキーマ宣言ではrequiredとなっている属性が指定されていない
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_REQUIRED_ATTRDECL = "必須である属性が指定されていません。";
  /**
   * スキーマ宣言仕様 : ｛nil｝プロパティ値がtrueの要素に、文字か子要素が
   * 出現している。
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_CONTENT_ILLEGAL = "nil属性の値が true である要素に、文字か子要素が指定されました。";
  /**
   * スキーマ宣言仕様 : ｛Nil｝プロパティ値がtrueで該要素宣言が｛value constrait｝プロパティ
   * 値を持つ
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_VALUECONSTRAINT_FIXED_ILLEGAL = "固定値の指定された要素に、値が true の nil属性を指定することはできません。";
  /**
   * スキーマ宣言仕様 : ｛abstract｝プロパティ値がfalseでない該要素宣言が直接使用された
   */
  public static final String IDS_VALIDATION_ERROR_ABSTRACT_ELEM_NOT_SPECIFIED_DIRECT = "abstract として宣言された要素を直接指定することは出来ません。";
  /**
   * スキーマ宣言仕様 : ｛value constrait｝プロパティ値を持つ要素宣言に空要素以外での
   * 出現があり、その要素入力値が固定値と一致しない
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_VALUE_NOT_EQUAL_FIXED = "要素の値が、要素宣言に指定されている固定値と一致しません。";
  /**
   * 空要素宣言の要素に文字または内容が出現
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_EMPTY_ELEMENT_ILLEGAL = "内容を持たない型の要素に文字または子要素が現れました。";
  /**
   * ルート要素に対応する複合要素宣言がグローバルに見つからない
   */
  public static final String IDS_VALIDATION_ERROR_ROOT_SCCOMP_NOT_FOUND = "ルート要素に対応するグローバル要素宣言が見つかりません。";
  /**
   * 複合型の要素に単純型または単純内容を持つ要素宣言に子要素が出現した場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NEST_ILLEGAL = "単純型か単純内容の複合型の要素に子要素が現れました。";
  /**
   * 要素が要素宣言の最大出現回数以上、連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_ELEMDECL_MAXOCCURS
      = "要素が最大出現回数以上、連続して現れました。";
  /**
   * 要素の連続した出現回数が、要素宣言の最小出現回数未満である
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_ELEMDECL_MINOCCURS
      = "要素の連続した出現回数が、最小指定回数未満です。";
  /**
   * xsd:sequenceで定められた順番どおりに要素が出現していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_ORDER_OF_SEQUENCE = "\"sequence\" で定められた順番どおりに要素が指定されていません。";
  /**
   * sequenceの繰り返し回数がminOccursに達していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_SEQUENCE_MINOCCURS = "sequence で指定された要素の並びの繰り返しが、最小指定回数未満です。";
  /**
   * choiceの繰り返し回数がminOccursに達していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_CHOICE_MINOCCURS = "choice で指定された選択グループの繰り返し出現回数が、最小指定回数未満です。";

  /**
   * choiceに空グループが指定された
   */
  public static final String IDS_VALIDAITON_ERROR_ELEM_NOT_SPECIFIED_EMPTYGROUP_OF_CHOICE = "\"choice\" へ空グループを指定することは出来ません。";
  /**
   * xsd:allで明示された要素の指定回数が１でない場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_SPECIFIED_ONLYONE_OF_ALL = "\"all\" で定められた要素は、それぞれ一度ずつ指定する必要があります。";

  /**
   * 処理対象の要素がワイルドカード指定にマッチしたうえで最小指定数に満たなかった場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_WILDCARD_MINOCCURS = "ワイルドカードにマッチする要素の出現回数が最小出現回数未満です。";
  /**
   * 処理対象の要素がワイルドカード指定にマッチしなかった場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_OF_WILDCARD = "要素がワイルドカードにマッチしません。";
  /**
   * この場所に現れることのできない要素が出現した場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_ILLEGAL = "この要素はこの場所に現れることはできません。";
  /**
   * sequenceの繰り返しがmaxOccurs以上連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_SEQUENCE_MAXOCCURS = "sequence で指定された要素の並びの繰り返しが、最大出現回数以上連続して現れました。";
  /**
   * choiceの繰り返しがmaxOccurs以上連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_CHOICE_MAXOCCURS = "choice で指定された選択グループの繰り返し出現回数が、最大出現回数以上連続して現れました。";
  // XMLSchemaによる妥当性検証のエラー

  /**
   * 妥当性検証のときSchemaが、要素に対して用意されていなかった
   */
  public static final String IDS_VALIDATION_ERROR_VALID_WITHOUT_SCHEMA = "Schema が定義されていない為、妥当性検証が行えません。";
  /**
   * 要素のデータ型が単純型でない
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_SIMPLETYPE = "指定された要素のデータ型が単純型ではありません。";
  /**
   * 属性のデータ型が単純型でない
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SIMPLETYPE = "指定された属性のデータ型が単純型ではありません。";

  // 対象名前空間重複不可のエラー
  /**
   * すでに指定されたスキーマ文書と名前空間が重複した
   */
  public static final String IDS_VALIDATION_ERROR_NAMESPACEURI_IS_ALLREADY_SPECIFIED_ILLEGAL = "schemaLocation属性に指定された XML Schemaリソースの対象名前空間は、既に他の XML Schemaリソースで使用しています。";

  //参照制約による場合（直接・間接にかかわらず）
  /**
   * ID制約－ID型の属性値で、同じ値が複数ある
   */
  public static final String IDS_VALIDATION_ERROR_ID_ALREADY_EXISTS = "ID型の属性値で、同じ値が複数あります。";
  /**
   * xsd:Entity、xsd:Entitiesの属性値が未宣言のunparsed entity
   */
  public static final String IDS_VALIDATION_ERROR_ENTITY_NAME_NOT_DEFINED = "ENTITY/ENTITIES型の属性値の実体名が解析対象外実体として宣言されていません。";
  /**
   * 記法型の属性値の記法名が宣言されていない場合
   */
  public static final String IDS_VALIDATION_ERROR_NOTATION_ATTRIBUTE = "記法型の属性値の記法名が宣言されていません。";
  /**
   * xsd:IDREF、xsd:IDREFSの属性値に一致するID型の属性値がない
   */
  public static final String IDS_VALIDATION_ERROR_IDREF_UNMATCHED = "IDREF/IDREFS型の属性値と一致する、ID型の属性値がありません。";
  /**
   * 未宣言名前空間の名前空間付XML
   */
  public static final String IDS_VALIDATION_ERROR_PREFIX_NOT_DECLARED_IN_NAMESPACE = "名前空間接頭辞が、名前空間宣言属性で宣言されていません。";
  /**
   * ID指定数が1エレメント辺り1つでない場合
   */
  public static final String IDS_VALIDATION_ERROR_ONE_ID_PER_ELEMENT_TYPE = "1つの要素に対して、複数のID属性が宣言されています。";
}
