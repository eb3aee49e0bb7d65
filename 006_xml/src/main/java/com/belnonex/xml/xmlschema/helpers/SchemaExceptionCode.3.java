package com.belnonex.xml.xmlschema.helpers;

// Message constants for schema parse errors about element declarations and complex types.
public class SchemaExceptionCode {
	
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPCONT_IDTYPE_ILLEGAL = 
		"要素宣言に ID型やその派生型をベースとした複合型を指定することは、DTDとの互換性から推奨されません。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_QNAME_ILLEGAL = 
		"要素宣言では \"substitution\" の禁止が指定されているため、名前空間 \"{0}\" のグローバルな要素 \"{1}\" の代替にはなれません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_NCNAME_ILLEGAL = 
		"要素宣言では \"substitution\" の禁止が指定されているため、グローバルな要素 \"{0}\" の代替にはなれません。";	

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SIMPLE_IDTYPE_VALCONST_ILLEGAL = 
		"要素宣言の型が ID型やその派生型の場合、デフォルト値や固定値を指定することはできません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_COMPCONT_VALCONST_IDTYPE_ILLEGAL = 
		"要素宣言の型が ID型やその派生型をベースとした複合型の場合、デフォルト値や固定値を指定することはできません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUCCESSION_ILLEGAL1 = 
		"要素宣言の型定義は、代替グループ要素で指定された型定義 \"{0}\" から派生されてなければなりません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_SUCCESSION_ILLEGAL2 = 
		"要素宣言の型定義 \"{0}\" は、代替グループ要素で指定された型定義 \"{1}\" から派生されてなければなりません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_PROHIBITED_SUCCESSION1 = 
		"要素宣言の型定義は、代替グループ要素で指定された型定義 \"{0}\" から派生させることはできません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_PROHIBITED_SUCCESSION2 = 
		"要素宣言の型定義 \"{0}\" は、代替グループ要素の block属性で代替を禁止された派生方法で派生されています。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_QNAME_MULTI_DEFINE = 
		"名前空間 \"{0}\" のローカルな要素 \"{1}\" が多重に定義されています。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NCNAME_MULTI_DEFINE = 
		"ローカルな要素 \"{0}\" が多重に定義されています。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NAME_VALIDATE_ILLEGAL = 
		"要素宣言の name属性の値が正しくありません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_REF_VALIDATE_ILLEGAL =
		"要素宣言の ref属性の値が正しくありません。"; 
	
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_TYPE_VALIDATE_ILLEGAL =
		"要素宣言の type属性の値が正しくありません。";	

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_SUBST_VALIDATE_ILLEGAL =
		"要素宣言の substitutionGroup属性の値が正しくありません。"; 	
		
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_NILLABLE_VALIDATE_ILLEGAL =
		"要素宣言の nillable属性の値が正しくありません。";  

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_ABSTRACT_VALIDATE_ILLEGAL =
		"要素宣言の abstract属性の値が正しくありません。";		

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MINOCCURS_VALIDATE_ILLEGAL = 
		"要素宣言の minOccurs属性の値が正しくありません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_MAXOCCURS_VALIDATE_ILLEGAL =
		"要素宣言の maxOccurs属性の値が正しくありません。";	
		
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_VALIDATE_ILLEGAL = 
		"要素宣言で指定されたデータ型による default属性または fixed属性の値の妥当性検証が失敗しました。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_VALCONST_ILLEGAL = 
		"内容モデルが単純型でも混在内容でもない複合型のため、デフォルト値や固定値を指定することはできません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_ELEMDECL_DEFAULT_NOT_EMPTIABLE =
		"この要素宣言は混合内容ではないか emptiableではない複合型のため、デフォルト値や固定値を指定することはできません。";		

	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NEEDS_NAME = 
		"グローバルな複合型定義では name属性が必須です。";

	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NO_NEEDS_NAME = 
		"ローカルな複合型定義では name属性を指定することはできません。";

	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NAME_LENGTH_ZERO = 
		"複合型定義の name属性の値に空文字列が設定されました。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_NAME_VALIDATE_ILLEGAL = 
		"複合型定義の name属性の値が名前として正しくありません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ABSTRACT_LENGTH_ZERO = 
		"複合型定義の abstract属性の値に空文字列が設定されました。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ABSTRACT_VALIDATE_ILLEGAL = 
		"複合型定義の abstract属性の値が正しくありません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MIXED_LENGTH_ZERO = 
		"複合型定義の mixed属性の値に空文字列が設定されました。";

	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_MIXED_VALIDATE_ILLEGAL = 
		"複合型定義の mixed属性の値が正しくありません。";		
	
	/**
	 * The two literals are joined at compile time, so this is still a single constant string.
	 */
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_ATTRDECL_IDTYPE_DUPLICATE = 
		"複合型定義では、データ型がID型または"
			+ "その派生型の属性宣言を複数指定することはできません。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BLOCK_LENGTH_ZERO = 
		"複合型定義の block属性の値に空文字列が設定されました。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BLOCK_ILLEGAL = 
		"複合型定義の block属性の値は、\"#all\" または \"extension\"、\"restriction\" の組み合わせでなければなりません。";
		
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_LENGTH_ZERO = 
		"複合型定義の final属性の値に空文字列が設定されました。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_ILLEGAL = 
		"複合型定義の final属性の値は、\"#all\" または \"extension\"、\"restriction\" の組み合わせでなければなりません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_BASE_ILLEGAL = 
		"複合型定義のベース型が単純型の場合、派生方法は拡張派生でなければなりません。";	

	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_RESTRICTION = 
		"複合型定義では、final属性に \"restriction\" が指定されたベース型の複合型定義を制限派生させることはできません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPLEX_FINAL_EXTENSION = 
		"複合型定義では、final属性に \"extension\" が指定されたベース型の複合型定義を拡張派生させることはできません。";
	
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_NEEDS_CONTENT = 
		"単純内容の複合型派生では、\"restriction\"、\"extension\" 子要素のいずれかが必須です。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_NEEDS_CONTENT = 
		"複合内容の複合型派生では、\"restriction\"、\"extension\" 子要素のいずれかが必須です。";	

	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_LENGTH_ZERO = 
		"単純内容の複合型派生で base属性が無いか、値が正しくありません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_LENGTH_ZERO = 
		"複合内容の複合型派生で base属性が無いか、値が正しくありません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_VALIDATE_ILLEGAL = 
		"単純内容の複合型定義の base属性の値が正しくありません。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_VALIDATE_ILLEGAL = 
		"複合内容の複合型定義の base属性の値が正しくありません。";		
	
	public static final String IDS_SCHEMA_PARSE_ERROR_SIMPCONT_BASE_CIRCULAR_REF = 
		"単純内容の複合型定義で循環参照があります。";	
	
	public static final String IDS_SCHEMA_PARSE_ERROR_COMPCONT_BASE_CIRCULAR_REF = 
		"複合内容の複合型定義で循環参照があります。";		
}
