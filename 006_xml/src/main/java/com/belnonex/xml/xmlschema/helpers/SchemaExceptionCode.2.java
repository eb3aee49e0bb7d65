package com.belnonex.xml.xmlschema.helpers;

public class SchemaExceptionCode {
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
}
