package com.belnonex.xml.xmlschema.helpers;

// Public constant message strings for schema parse errors.
public class SchemaExceptionCode {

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

}
