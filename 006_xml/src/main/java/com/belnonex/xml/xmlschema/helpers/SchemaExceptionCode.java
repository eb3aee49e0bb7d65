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

}
