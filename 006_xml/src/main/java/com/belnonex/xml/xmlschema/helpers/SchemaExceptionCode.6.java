package com.belnonex.xml.xmlschema.helpers;

/**
 * Message constants for schema parse errors, here mostly concerning
 * simple type definitions.
 */
public class SchemaExceptionCode
{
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
    public static final String IDS_SCHEMA_PARSE_ERROR_TYPDEF_NCNAME_UNSOLVED =
        "グローバルな型定義 \"{0}\" がみつかりません。";
    /**
     * Same argument order as the general type lookup above: {0} namespace, {1} simple type name.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_QNAME_UNSOLVED =
        "名前空間 \"{0}\" のグローバルな単純型定義 \"{1}\" がみつかりません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NCNAME_UNSOLVED =
        "グローバルな単純型定義 \"{0}\" がみつかりません。";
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
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_BUILTIN_TYPE_ILLEGAL =
        "不明な単純型定義が指定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_NAME =
        "グローバルな単純型定義では name属性が必須です。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NO_NEEDS_NAME =
        "ローカルな単純型定義では name属性を指定することはできません。";
    /**
     * An empty name gets its own message. Keep this check separate from the name-syntax message
     * that follows.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NAME_LENGTH_ZERO =
        "単純型定義の name属性の値に空文字列が設定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NAME_VALIDATE_ILLEGAL =
        "単純型定義の name属性の値が名前として正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_LENGTH_ZERO =
        "単純型定義の final属性の値に空文字列が設定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_ILLEGAL =
        "単純型定義の final属性の値は、\"#all\" または \"list\"、\"union\"、\"restriction\"、\"extension\" の組み合わせでなければなりません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_BASETYPE_ILLEGAL =
        "単純型定義のベース型に複合型定義を指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_NEEDS_CONTENT =
        "単純型の派生では \"restriction\"、\"list\"、\"union\" 子要素のいずれかが必須です。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_CONTENT_CONFLICT =
        "単純型の派生では \"restriction\"、\"list\"、\"union\" 子要素はいずれか１つしか指定できません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_MAKE_CLONE_FAILED =
        "単純型のコピーに失敗しました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_VALIDATE_ILLEGAL =
        "単純型の制限による派生で base属性の値が正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_LENGTH_ZERO =
        "単純型の制限による派生で restriction要素の base属性の値に空文字列が設定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_NEEDS_BASE_OR_SIMPLE =
        "単純型の制限による派生では base属性か simpleType子要素が必須です。";
    /**
     * Restriction takes either base or a simpleType child, never both. The message above covers
     * the case where neither is given.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_BASE_CONFLICT =
        "単純型の制限による派生では base属性か simpleType子要素を同時に指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_SIMPLETYPE_CONFLICT =
        "単純型の制限による派生では simpleType子要素を複数指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_UNRESTRICTABLE =
        "このベース型は制限による派生はできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_ANNOTATION_ILLEGAL =
        "単純型の制限による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_CONTENT_CONFLICT =
        "単純型の制限による派生の simpleType子要素の指定場所が正しくありません。";
    /**
     * {0} is the facet element name. This message is for a facet in the wrong position; the next
     * one is for a facet given more than once.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_ILLEGAL =
        "単純型の制限による派生の \"{0}\" 子要素の指定場所が正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_RESTRICT_FACET_MULTIPLE_DEFINE =
        "単純型の制限による派生の制約ファセット \"{0}\" を複数指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_LENGTH_ZERO =
        "単純型のリスト化による派生で itemType属性の値に空文字列が設定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_NEEDS_ITEM_OR_SIMPLE =
        "単純型のリスト化による派生では itemType属性か simpleType子要素が必須です。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_CONFLICT =
        "単純型のリスト化による派生では itemType属性と simpleType子要素を同時に指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_SIMPLETYPE_CONFLICT =
        "単純型のリスト化による派生では simpleType子要素を複数指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE =
        "このベース型はリスト化による派生はできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_LIST =
        "単純型のリスト化による派生で itemType属性の値にはリスト単純型を指定することはできません。";
    /**
     * A union is accepted as a list item type only when every member type is atomic. A list item
     * type is always rejected by the message above.
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_UNLISTABLE_UNION =
        "単純型のリスト化による派生で itemType属性にユニオン単純型が指定された場合、そのメンバー型は全て atomic型でなければなりません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ITEMTYPE_VALIDATE_ILLEGAL =
        "単純型のリスト化による派生で itemType属性の値が正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_ANNOTATION_ILLEGAL =
        "単純型のリスト化による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_LIST_CONTENT_CONFLICT =
        "単純型のリスト化による派生の simpleType子要素の指定場所が正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBERTYPES_LENGTH_ZERO =
        "単純型のユニオン化による派生で memberTypes属性の値に空文字列が設定されました。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBERTYPES_CONFLICT =
        "単純型のユニオン化による派生では memberTypes属性と simpleType子要素を同時に指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_NEEDS_MEMBER_OR_SIMPLE =
        "単純型のユニオン化による派生では memberTypes属性か simpleType子要素が必須です。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE =
        "このベース型はユニオン化による派生はできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_UNUNIONABLE_UNION =
        "単純型のユニオン化による派生で memberTypes属性の値にはユニオン単純型を指定することはできません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_MEMBER_VALIDATE_ILLEGAL =
        "単純型のユニオン化による派生で memberTypes属性の値が正しくありません。";
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_UNION_ANNOTATION_ILLEGAL =
        "単純型のユニオン化による派生の注釈は、子要素の先頭に１つだけしか指定できません。";
    /**
     * Restriction is refused when the base type's final attribute names "restriction".
     */
    public static final String IDS_SCHEMA_PARSE_ERROR_SIMPLE_FINAL_RESTRICTION_DERIVED =
        "単純型定義では、final属性に \"restriction\" が指定されたベース型を制限派生させることはできません。";
}
