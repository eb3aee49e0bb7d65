/*
 * Gives each XPath token an integer ID, with one or more type bits in the upper byte and an index
 * within the type in the lower byte, and maps token strings to those IDs. The constructor fills
 * one static string-to-ID table, which getTokenID then reads, so the table is always built before
 * getTokenID can be called on an instance. The static is...ID tests and to...TokenID converters
 * work only on ID bits. The converters strip every type bit but one, so a token that carries
 * several types, such as '*', can be read as any one of them. isSeparator and isDigit classify
 * single characters while an expression is split into token strings.
 */
package com.belnonex.xml.xbrl.xpointer.xpath;

import java.util.Hashtable;

/** 
 * XPath token management class.
 * <p><code>
 * Token 構成の意味合い
 *    上位1バイト : トークン種別
 *        0x0100 セパレータ
 *        0x0200 Name Test
 *        0x0400 Node Type
 *        0x0800 演算子
 *        0x1000 関数名
 *        0x2000 軸名
 *        0x4000 即値(Literal, Numeric, 変数参照)
 *        0x8000 重複(複数の種別を持つToken)
 *    下位1バイト : トークンID
 * </code></p>
 */
public class	XPathTokenSet{
	////////////////////////////////////////////////////////////
	// Parameters
	////////////////////////////////////////////////////////////
	/** XPath version support constant */
	protected static final	String	SUPPORT_URL_XPATH			= "http://www.w3.org/TR/1999/REC-xpath-19991116" ;


	////////////////////////////////////////////////////////////
	// Constants
	////////////////////////////////////////////////////////////
	/** トークンID(下位1バイト)・種別(上位1バイト)判別マスク */
	protected static final	int	TOKEN_ID					= 0x00ff ;
	/**
	 * Each type constant below is a single bit inside this mask, so one ID can carry several types
	 * at once. Masking with this value keeps all of those bits, not just one.
	 */
	protected static final	int	TOKEN_TYPE					= 0xff00 ;
	protected static final	int	TOKEN_TYPE_SEPARATOR		= 0x0100 ;
	protected static final	int	TOKEN_TYPE_NAME_TEST		= 0x0200 ;
	protected static final	int	TOKEN_TYPE_NODE_TYPE		= 0x0400 ;
	protected static final	int	TOKEN_TYPE_OPERATOR			= 0x0800 ;
	protected static final	int	TOKEN_TYPE_FUNCTION_NAME	= 0x1000 ;
	protected static final	int	TOKEN_TYPE_AXIS_NAME		= 0x2000 ;
	/**
	 * Covers literals, numbers and variable references. None of these has a fixed string entry in
	 * the token table.
	 */
	protected static final	int	TOKEN_TYPE_IMMEDIATE		= 0x4000 ;
	/**
	 * Set together with other type bits. Only the '*' entry in the token table carries this bit,
	 * and callers pick one reading of it through a to...TokenID converter.
	 */
	protected static final	int	TOKEN_TYPE_DUPLICATED		= 0x8000 ;

	/** トークンID */
	public static final 	int	TOKEN_ID_NULL								= 0x0000 ;

	/** セパレータ */
	public static final 	int	TOKEN_ID_SEPARATOR_LEFT_PARENTHESIS			= TOKEN_TYPE_SEPARATOR | 0x0001 ;
	public static final 	int	TOKEN_ID_SEPARATOR_RIGHT_PARENTHESIS		= TOKEN_TYPE_SEPARATOR | 0x0002 ;
	public static final 	int	TOKEN_ID_SEPARATOR_LEFT_BRACKET				= TOKEN_TYPE_SEPARATOR | 0x0003 ;
	public static final 	int	TOKEN_ID_SEPARATOR_RIGHT_BRACKET			= TOKEN_TYPE_SEPARATOR | 0x0004 ;
	public static final 	int	TOKEN_ID_SEPARATOR_SINGLE_DOT				= TOKEN_TYPE_SEPARATOR | 0x0005 ;
	public static final 	int	TOKEN_ID_SEPARATOR_DOUBLE_DOT				= TOKEN_TYPE_SEPARATOR | 0x0006 ;
	public static final 	int	TOKEN_ID_SEPARATOR_AT_MARK					= TOKEN_TYPE_SEPARATOR | 0x0007 ;
	public static final 	int	TOKEN_ID_SEPARATOR_COMMA					= TOKEN_TYPE_SEPARATOR | 0x0008 ;
	/**
	 * The token table uses the two-character string "::" as its key, while isSeparator treats a
	 * single ':' as a separator character, so a lookup must be given the whole pair.
	 */
	public static final 	int	TOKEN_ID_SEPARATOR_DOUBLE_COLON				= TOKEN_TYPE_SEPARATOR | 0x0009 ;

	/** Name Test (NCName:* | QName) */
	public static final 	int	TOKEN_ID_NAMETEST_NCNAME_ASTERISK			= TOKEN_TYPE_NAME_TEST | 0x0002 ;
	/**
	 * No string in the token table maps to this ID or to TOKEN_ID_NAMETEST_NCNAME_ASTERISK, so
	 * getTokenID never returns either of them.
	 */
	public static final 	int	TOKEN_ID_NAMETEST_QNAME						= TOKEN_TYPE_NAME_TEST | 0x0003 ;
	/**
	 * This low byte is the same as TOKEN_ID_OPERATOR_MULTIPLY's, so both readings survive in the
	 * combined '*' ID: 0x8000 | 0x08d0 | 0x02d0 = 0x8ad0. Both converters then recover a constant
	 * from that one value.
	 */
	public static final 	int	TOKEN_ID_NAMETEST_ASTERISK					= TOKEN_TYPE_NAME_TEST | 0x00d0 ;

	/** Node Type */
	public static final 	int	TOKEN_ID_NODE_TYPE_COMMENT					= TOKEN_TYPE_NODE_TYPE | 0x0001 ;
	public static final 	int	TOKEN_ID_NODE_TYPE_TEXT						= TOKEN_TYPE_NODE_TYPE | 0x0002 ;
	public static final 	int	TOKEN_ID_NODE_TYPE_PROCESSING_INSTRUCTION	= TOKEN_TYPE_NODE_TYPE | 0x0003 ;
	public static final 	int	TOKEN_ID_NODE_TYPE_NODE						= TOKEN_TYPE_NODE_TYPE | 0x0004 ;

	/** Operator */
	public static final 	int	TOKEN_ID_OPERATOR_AND						= TOKEN_TYPE_OPERATOR | 0x0001 ;
	public static final 	int	TOKEN_ID_OPERATOR_OR						= TOKEN_TYPE_OPERATOR | 0x0002 ;
	public static final 	int	TOKEN_ID_OPERATOR_MOD						= TOKEN_TYPE_OPERATOR | 0x0003 ;
	public static final 	int	TOKEN_ID_OPERATOR_DIV						= TOKEN_TYPE_OPERATOR | 0x0004 ;
	/**
	 * Low byte 0x0005 is not assigned to any operator constant.
	 */
	public static final 	int	TOKEN_ID_OPERATOR_SINGLE_SLASH				= TOKEN_TYPE_OPERATOR | 0x0006 ;
	public static final 	int	TOKEN_ID_OPERATOR_DOUBLE_SLASH				= TOKEN_TYPE_OPERATOR | 0x0007 ;
	public static final 	int	TOKEN_ID_OPERATOR_VERTICAL_LINE				= TOKEN_TYPE_OPERATOR | 0x0008 ;
	public static final 	int	TOKEN_ID_OPERATOR_PLUS						= TOKEN_TYPE_OPERATOR | 0x0009 ;
	public static final 	int	TOKEN_ID_OPERATOR_MINUS						= TOKEN_TYPE_OPERATOR | 0x000a ;
	/**
	 * The token table maps "-" only to TOKEN_ID_OPERATOR_MINUS, so getTokenID never returns this
	 * unary form.
	 */
	public static final 	int	TOKEN_ID_OPERATOR_UNARY_MINUS				= TOKEN_TYPE_OPERATOR | 0x000b ;
	public static final 	int	TOKEN_ID_OPERATOR_EQUAL						= TOKEN_TYPE_OPERATOR | 0x000c ;
	public static final 	int	TOKEN_ID_OPERATOR_NOT_EQUAL					= TOKEN_TYPE_OPERATOR | 0x000d ;
	public static final 	int	TOKEN_ID_OPERATOR_LESS_THAN					= TOKEN_TYPE_OPERATOR | 0x000e ;
	public static final 	int	TOKEN_ID_OPERATOR_LESS_EQUAL				= TOKEN_TYPE_OPERATOR | 0x000f ;
	public static final 	int	TOKEN_ID_OPERATOR_GREATER_THAN				= TOKEN_TYPE_OPERATOR | 0x0010 ;
	public static final 	int	TOKEN_ID_OPERATOR_GREATER_EQUAL				= TOKEN_TYPE_OPERATOR | 0x0011 ;
	/**
	 * toOperatorTokenID(0x8ad0) keeps only the 0x08ff bits and yields 0x08d0, which is this value.
	 * That is how the shared '*' entry is read as multiplication.
	 */
	public static final 	int	TOKEN_ID_OPERATOR_MULTIPLY					= TOKEN_TYPE_OPERATOR | 0x00d0 ;

	/** Core Function Names */
	public static final 	int	TOKEN_ID_FUNCTION_LAST						= TOKEN_TYPE_FUNCTION_NAME | 0x0001 ;
	/**
	 * Low bytes run from 0x01 to 0x1b with no gaps, one for each function string that
	 * initializeTokenTable registers, 27 in all.
	 */
	public static final 	int	TOKEN_ID_FUNCTION_POSITION					= TOKEN_TYPE_FUNCTION_NAME | 0x0002 ;
	public static final 	int	TOKEN_ID_FUNCTION_COUNT						= TOKEN_TYPE_FUNCTION_NAME | 0x0003 ;
	public static final 	int	TOKEN_ID_FUNCTION_ID						= TOKEN_TYPE_FUNCTION_NAME | 0x0004 ;
	public static final 	int	TOKEN_ID_FUNCTION_LOCAL_NAME				= TOKEN_TYPE_FUNCTION_NAME | 0x0005 ;
	public static final 	int	TOKEN_ID_FUNCTION_NAMESPACE_URI				= TOKEN_TYPE_FUNCTION_NAME | 0x0006 ;
	public static final 	int	TOKEN_ID_FUNCTION_NAME						= TOKEN_TYPE_FUNCTION_NAME | 0x0007 ;
	public static final 	int	TOKEN_ID_FUNCTION_STRING					= TOKEN_TYPE_FUNCTION_NAME | 0x0008 ;
	public static final 	int	TOKEN_ID_FUNCTION_CONCAT					= TOKEN_TYPE_FUNCTION_NAME | 0x0009 ;
	public static final 	int	TOKEN_ID_FUNCTION_STARTS_WITH				= TOKEN_TYPE_FUNCTION_NAME | 0x000a ;
	public static final 	int	TOKEN_ID_FUNCTION_CONTAINS					= TOKEN_TYPE_FUNCTION_NAME | 0x000b ;
	public static final 	int	TOKEN_ID_FUNCTION_SUBSTRING_BEFORE			= TOKEN_TYPE_FUNCTION_NAME | 0x000c ;
	public static final 	int	TOKEN_ID_FUNCTION_SUBSTRING_AFTER			= TOKEN_TYPE_FUNCTION_NAME | 0x000d ;
	public static final 	int	TOKEN_ID_FUNCTION_SUBSTRING					= TOKEN_TYPE_FUNCTION_NAME | 0x000e ;
	public static final 	int	TOKEN_ID_FUNCTION_STRING_LENGTH				= TOKEN_TYPE_FUNCTION_NAME | 0x000f ;
	public static final 	int	TOKEN_ID_FUNCTION_NORMALIZE_SPACE			= TOKEN_TYPE_FUNCTION_NAME | 0x0010 ;
	public static final 	int	TOKEN_ID_FUNCTION_TRANSLATE					= TOKEN_TYPE_FUNCTION_NAME | 0x0011 ;
	public static final 	int	TOKEN_ID_FUNCTION_BOOLEAN					= TOKEN_TYPE_FUNCTION_NAME | 0x0012 ;
	public static final 	int	TOKEN_ID_FUNCTION_NOT						= TOKEN_TYPE_FUNCTION_NAME | 0x0013 ;
	public static final 	int	TOKEN_ID_FUNCTION_TRUE						= TOKEN_TYPE_FUNCTION_NAME | 0x0014 ;
	public static final 	int	TOKEN_ID_FUNCTION_FALSE						= TOKEN_TYPE_FUNCTION_NAME | 0x0015 ;
	public static final 	int	TOKEN_ID_FUNCTION_LANG						= TOKEN_TYPE_FUNCTION_NAME | 0x0016 ;
	public static final 	int	TOKEN_ID_FUNCTION_NUMBER					= TOKEN_TYPE_FUNCTION_NAME | 0x0017 ;
	public static final 	int	TOKEN_ID_FUNCTION_SUM						= TOKEN_TYPE_FUNCTION_NAME | 0x0018 ;
	public static final 	int	TOKEN_ID_FUNCTION_FLOOR						= TOKEN_TYPE_FUNCTION_NAME | 0x0019 ;
	public static final 	int	TOKEN_ID_FUNCTION_CEILING					= TOKEN_TYPE_FUNCTION_NAME | 0x001a ;
	public static final 	int	TOKEN_ID_FUNCTION_ROUND						= TOKEN_TYPE_FUNCTION_NAME | 0x001b ;

	/** Axis Name */
	public static final 	int	TOKEN_ID_AXIS_ANCESTOR						= TOKEN_TYPE_AXIS_NAME | 0x0001 ;
	/**
	 * Low bytes run from 0x01 to 0x0d with no gaps, one for each of the 13 axis strings registered
	 * in the table.
	 */
	public static final 	int	TOKEN_ID_AXIS_ANCESTOR_OR_SELF				= TOKEN_TYPE_AXIS_NAME | 0x0002 ;
	public static final 	int	TOKEN_ID_AXIS_ATTRIBUTE						= TOKEN_TYPE_AXIS_NAME | 0x0003 ;
	public static final 	int	TOKEN_ID_AXIS_CHILD							= TOKEN_TYPE_AXIS_NAME | 0x0004 ;
	public static final 	int	TOKEN_ID_AXIS_DESCENDANT					= TOKEN_TYPE_AXIS_NAME | 0x0005 ;
	public static final 	int	TOKEN_ID_AXIS_DESCENDANT_OR_SELF			= TOKEN_TYPE_AXIS_NAME | 0x0006 ;
	public static final 	int	TOKEN_ID_AXIS_FOLLOWING						= TOKEN_TYPE_AXIS_NAME | 0x0007 ;
	public static final 	int	TOKEN_ID_AXIS_FOLLOWING_SIBLING				= TOKEN_TYPE_AXIS_NAME | 0x0008 ;
	public static final 	int	TOKEN_ID_AXIS_NAMESPACE						= TOKEN_TYPE_AXIS_NAME | 0x0009 ;
	public static final 	int	TOKEN_ID_AXIS_PARENT						= TOKEN_TYPE_AXIS_NAME | 0x000a ;
	public static final 	int	TOKEN_ID_AXIS_PRECEDING						= TOKEN_TYPE_AXIS_NAME | 0x000b ;
	public static final 	int	TOKEN_ID_AXIS_PRECEDING_SIBLING				= TOKEN_TYPE_AXIS_NAME | 0x000c ;
	public static final 	int	TOKEN_ID_AXIS_SELF							= TOKEN_TYPE_AXIS_NAME | 0x000d ;

	/** Immediate value */
	public static final 	int	TOKEN_ID_IMMEDIATE_LITERAL					= TOKEN_TYPE_IMMEDIATE | 0x0001 ;
	/**
	 * No string in the token table maps to any of these three IDs, so getTokenID never returns
	 * them.
	 */
	public static final 	int	TOKEN_ID_IMMEDIATE_NUMBER					= TOKEN_TYPE_IMMEDIATE | 0x0002 ;
	public static final 	int	TOKEN_ID_IMMEDIATE_VARIABLE_REFERENCE		= TOKEN_TYPE_IMMEDIATE | 0x0003 ;

	/** 重複 (Duplicated) : '*' は演算子(乗算)・Name Test の両方を兼ねる */
	protected static final 	int	TOKEN_ID_DUPLICATED_ASTERISK				= TOKEN_TYPE_DUPLICATED | TOKEN_ID_OPERATOR_MULTIPLY | TOKEN_ID_NAMETEST_ASTERISK ;


	/** トークン文字列 → トークンID 登録テーブル */
	private static Hashtable	tokenTable					= null ;

	/** セパレータ */
	protected static final 	String	TOKEN_SEPARATOR_LEFT_PARENTHESIS			= "(" ;
	protected static final 	String	TOKEN_SEPARATOR_RIGHT_PARENTHESIS			= ")" ;
	protected static final 	String	TOKEN_SEPARATOR_LEFT_BRACKET				= "[" ;
	protected static final 	String	TOKEN_SEPARATOR_RIGHT_BRACKET				= "]" ;
	protected static final 	String	TOKEN_SEPARATOR_SINGLE_DOT					= "." ;
	/**
	 * ".." is a separate key from ".", so looking up the whole run ".." returns DOUBLE_DOT, while
	 * a lone "." returns SINGLE_DOT.
	 */
	protected static final 	String	TOKEN_SEPARATOR_DOUBLE_DOT					= ".." ;
	protected static final 	String	TOKEN_SEPARATOR_AT_MARK						= "@" ;
	protected static final 	String	TOKEN_SEPARATOR_COMMA						= "," ;
	protected static final 	String	TOKEN_SEPARATOR_DOUBLE_COLON				= "::" ;

	/** Node Type */
	protected static final 	String	TOKEN_NODETYPE_COMMENT						= "comment" ;
	protected static final 	String	TOKEN_NODETYPE_TEXT							= "text" ;
	/**
	 * isSeparator does not treat '-' as a separator, so a hyphenated name like this one stays a
	 * single run and matches this key whole.
	 */
	protected static final 	String	TOKEN_NODETYPE_PROCESSING_INSTRUCTION		= "processing-instruction" ;
	protected static final 	String	TOKEN_NODETYPE_NODE							= "node" ;

	/** Operator */
	protected static final 	String	TOKEN_OPERATOR_AND							= "and" ;
	protected static final 	String	TOKEN_OPERATOR_OR							= "or" ;
	protected static final 	String	TOKEN_OPERATOR_MOD							= "mod" ;
	protected static final 	String	TOKEN_OPERATOR_DIV							= "div" ;
	protected static final 	String	TOKEN_OPERATOR_SINGLE_SLASH					= "/" ;
	protected static final 	String	TOKEN_OPERATOR_DOUBLE_SLASH					= "//" ;
	protected static final 	String	TOKEN_OPERATOR_VERTICAL_LINE				= "|" ;
	protected static final 	String	TOKEN_OPERATOR_PLUS							= "+" ;
	protected static final 	String	TOKEN_OPERATOR_MINUS						= "-" ;
	protected static final 	String	TOKEN_OPERATOR_EQUAL						= "=" ;
	/**
	 * isSeparator reports '!' and '=' separately, but the table key is the two-character string,
	 * so "!=" is found only when both characters are looked up together.
	 */
	protected static final 	String	TOKEN_OPERATOR_NOT_EQUAL					= "!=" ;
	protected static final 	String	TOKEN_OPERATOR_LESS_THAN					= "<" ;
	protected static final 	String	TOKEN_OPERATOR_LESS_EQUAL					= "<=" ;
	protected static final 	String	TOKEN_OPERATOR_GREATER_THAN					= ">" ;
	protected static final 	String	TOKEN_OPERATOR_GREATER_EQUAL				= ">=" ;

	/** Core Function Names */
	protected static final 	String	TOKEN_FUNCTION_LAST							= "last" ;
	protected static final 	String	TOKEN_FUNCTION_POSITION						= "position" ;
	protected static final 	String	TOKEN_FUNCTION_COUNT						= "count" ;
	protected static final 	String	TOKEN_FUNCTION_ID							= "id" ;
	protected static final 	String	TOKEN_FUNCTION_LOCAL_NAME					= "local-name" ;
	protected static final 	String	TOKEN_FUNCTION_NAMESPACE_URI				= "namespace-uri" ;
	/**
	 * getTokenID matches the raw string without any context, so "name" used as an element name
	 * still returns TOKEN_ID_FUNCTION_NAME. The same holds for "id", "text", "node" and "child".
	 */
	protected static final 	String	TOKEN_FUNCTION_NAME							= "name" ;
	protected static final 	String	TOKEN_FUNCTION_STRING						= "string" ;
	protected static final 	String	TOKEN_FUNCTION_CONCAT						= "concat" ;
	protected static final 	String	TOKEN_FUNCTION_STARTS_WITH					= "starts-with" ;
	protected static final 	String	TOKEN_FUNCTION_CONTAINS						= "contains" ;
	protected static final 	String	TOKEN_FUNCTION_SUBSTRING_BEFORE				= "substring-before" ;
	protected static final 	String	TOKEN_FUNCTION_SUBSTRING_AFTER				= "substring-after" ;
	protected static final 	String	TOKEN_FUNCTION_SUBSTRING					= "substring" ;
	protected static final 	String	TOKEN_FUNCTION_STRING_LENGTH				= "string-length" ;
	protected static final 	String	TOKEN_FUNCTION_NORMALIZE_SPACE				= "normalize-space" ;
	protected static final 	String	TOKEN_FUNCTION_TRANSLATE					= "translate" ;
	protected static final 	String	TOKEN_FUNCTION_BOOLEAN						= "boolean" ;
	protected static final 	String	TOKEN_FUNCTION_NOT							= "not" ;
	protected static final 	String	TOKEN_FUNCTION_TRUE							= "true" ;
	protected static final 	String	TOKEN_FUNCTION_FALSE						= "false" ;
	protected static final 	String	TOKEN_FUNCTION_LANG							= "lang" ;
	protected static final 	String	TOKEN_FUNCTION_NUMBER						= "number" ;
	protected static final 	String	TOKEN_FUNCTION_SUM							= "sum" ;
	protected static final 	String	TOKEN_FUNCTION_FLOOR						= "floor" ;
	protected static final 	String	TOKEN_FUNCTION_CEILING						= "ceiling" ;
	protected static final 	String	TOKEN_FUNCTION_ROUND						= "round" ;

	/** Axis Name */
	protected static final 	String	TOKEN_AXIS_ANCESTOR							= "ancestor" ;
	protected static final 	String	TOKEN_AXIS_ANCESTOR_OR_SELF					= "ancestor-or-self" ;
	protected static final 	String	TOKEN_AXIS_ATTRIBUTE						= "attribute" ;
	protected static final 	String	TOKEN_AXIS_CHILD							= "child" ;
	protected static final 	String	TOKEN_AXIS_DESCENDANT						= "descendant" ;
	protected static final 	String	TOKEN_AXIS_DESCENDANT_OR_SELF				= "descendant-or-self" ;
	protected static final 	String	TOKEN_AXIS_FOLLOWING						= "following" ;
	protected static final 	String	TOKEN_AXIS_FOLLOWING_SIBLING				= "following-sibling" ;
	/**
	 * "namespace" maps to an axis ID and "namespace-uri" to a function ID. Hashtable lookup
	 * compares whole keys, so the longer string is never taken for the shorter one.
	 */
	protected static final 	String	TOKEN_AXIS_NAMESPACE						= "namespace" ;
	protected static final 	String	TOKEN_AXIS_PARENT							= "parent" ;
	protected static final 	String	TOKEN_AXIS_PRECEDING						= "preceding" ;
	protected static final 	String	TOKEN_AXIS_PRECEDING_SIBLING				= "preceding-sibling" ;
	protected static final 	String	TOKEN_AXIS_SELF								= "self" ;

	/** Duplicated */
	protected static final 	String	TOKEN_DUPLICATED_ASTERISK					= "*" ;


	/////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////
	/**
	 * Constructor.
	 */
	public	XPathTokenSet(){
		//1.テーブル初期化
		initializeTokenTable() ;
	}


	/**
	 * XPath バージョンサポート確認
	 * @param url : サポートバージョンURL
	 * @return true - サポートバージョン、false - 未サポート 
	 */
	public	static	boolean	isTokenSupported( String url ){
		// String.equals compares exactly, so a difference in case or an extra trailing slash gives
		// false. A null url throws NullPointerException, because equals is called on it.
		if( url.equals( SUPPORT_URL_XPATH )){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定文字列のトークンIDを返す
	 * @param token : トークン
	 * @return int : TOKEN_ID_NULL : 未登録
	 */
	public	int	getTokenID( String token ){
		// This guard is needed because Hashtable.get throws NullPointerException when given a null
		// key.
		if( null == token ){
			return( TOKEN_ID_NULL ) ;
		}
		// tokenTable is static and filled by the constructor, so it is non-null for any instance.
		// The lookup is case-sensitive and matches whole strings: "div" gives 0x0804, while "DIV"
		// or "div " gives TOKEN_ID_NULL.
		Integer	id	= (Integer)tokenTable.get( token ) ;
		if( null != id ){
			return( id.intValue() ) ;
		}
		// Unregistered strings, such as a QName, a number or a quoted literal, return 0, and every
		// is...ID test reports 0 as false.
		return( TOKEN_ID_NULL ) ;
	}


	/**
	 * 指定文字がセパレータであるかの判断
	 * @param ch : 判断文字
	 * @return boolean : 
	 */
	public	final static	boolean	isSeparator( char ch ){
		// Whitespace, as judged by XMLCharClass, and the listed punctuation end a token run. '.',
		// '-', '$', letters and digits are not in the list, so runs such as "local-name", "1.5" or
		// ".." stay whole. Both quote characters are included, so a literal's delimiter ends the
		// run before it.
		return( XMLCharClass.isWhiteSpace( ch ) ||
				( '(' == ch ) ||
				( ')' == ch ) ||
				( '[' == ch ) ||
				( ']' == ch ) ||
				( '@' == ch ) ||
				( ',' == ch ) ||
				( ':' == ch ) ||
				( '*' == ch ) ||
				( '/' == ch ) ||
				( '|' == ch ) ||
				( '+' == ch ) ||
				( '=' == ch ) ||
				( '!' == ch ) ||
				( '<' == ch ) ||
				( '>' == ch ) ||
				( '\'' == ch ) ||   // '\'' でも区切りとする。
				( '"' == ch ) ) ;   // '"' でも区切りとする。
	}


	/**
	 * 指定文字が数字であるかの判断
	 * @param ch : 判断文字
	 * @return boolean : 
	 */
	public	final static	boolean	isDigit( char ch ){
		// Only the ASCII range '0' to '9' counts, so other Unicode digits return false.
		if( ( ch >= '0' ) &&
			( ch <= '9' ) ) {
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * TokenIDからのTYPE抽出
	 * @param tokenId : tokenID 
	 * @return int : type
	 */
	public	final static	int	getTokenType( int tokenId ){
		// Keeps every type bit. For the shared '*' ID 0x8ad0 the result is 0x8a00, which equals
		// none of the single TOKEN_TYPE constants, so use the is...ID tests to check such IDs.
		return( tokenId & TOKEN_TYPE ) ;
	}


	/**
	 * 指定TokenがセパレータTokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isSeparatorID( int tokenId ){
		// This is a bit test, not an equality check: an ID passes whenever this type bit is set,
		// whatever other type bits it carries. TOKEN_ID_NULL fails every test of this kind.
		if( 0 != ( tokenId & TOKEN_TYPE_SEPARATOR ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定TokenがNameTest Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isNameTestID( int tokenId ){
		// The '*' ID 0x8ad0 has bit 0x0200 set, so it passes here as well as in isOperatorID and
		// isDuplicatedID.
		if( 0 != ( tokenId & TOKEN_TYPE_NAME_TEST ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定TokenがNODE TYPE Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isNodeTypeID( int tokenId ){
		// Bit 0x0400. For example, "text" gives 0x0402 and passes, while the '*' ID does not,
		// because that bit is clear in 0x8ad0.
		if( 0 != ( tokenId & TOKEN_TYPE_NODE_TYPE ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定Tokenが NAMETEST or NODE TYPE Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isNodeTestID( int tokenId ){
		// Passes when either the name-test bit or the node-type bit is set. The second test runs
		// only when the first one fails.
		boolean	result	= 0 != ( tokenId & TOKEN_TYPE_NAME_TEST ) ;
		if( false == result ){
			result	= 0 != ( tokenId & TOKEN_TYPE_NODE_TYPE ) ;
		}	
		return( result ) ;
	}


	/**
	 * 指定TokenがOPERATOR Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isOperatorID( int tokenId ){
		// Passes for every operator constant and also for the shared '*' ID, whose value includes
		// bit 0x0800.
		if( 0 != ( tokenId & TOKEN_TYPE_OPERATOR ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定Tokenが FUNCTION NAME Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isFunctionNameID( int tokenId ){
		// Only bit 0x1000 is tested. Any registered function string passes, for example "count",
		// which gives 0x1003.
		if( 0 != ( tokenId & TOKEN_TYPE_FUNCTION_NAME ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定Tokenが AXIS NAME TYPE Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isAxisNameID( int tokenId ){
		// Only bit 0x2000 is tested. For example, "child" gives 0x2004 and passes.
		if( 0 != ( tokenId & TOKEN_TYPE_AXIS_NAME ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定Tokenが Immediate Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isImmediateID( int tokenId ){
		// The token table holds no immediate strings, so an ID with bit 0x4000 reaches this test
		// only when it is built directly from the TOKEN_ID_IMMEDIATE constants.
		if( 0 != ( tokenId & TOKEN_TYPE_IMMEDIATE ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定Tokenが Duplicated Tokenか？
	 * @param tokenId : TokenID
	 * @return boolean : 
	 */
	public	final static	boolean	isDuplicatedID( int tokenId ){
		// Among the registered strings, only "*" sets bit 0x8000.
		if( 0 != ( tokenId & TOKEN_TYPE_DUPLICATED ) ){
			return( true ) ;
		}
		return( false ) ;
	}


	/**
	 * 指定tokenID に該当する SEPARATOR TokenIDに変換
	 * @param tokenId : TokenID
	 * @return Separator TokenIDに変換 
	 */
	public	final static	int	toSeparatorTokenID( int tokenId ){
		// Masks out every type bit except the separator bit and keeps the low byte. For example,
		// 0x0106 stays 0x0106, while the axis ID 0x2004 becomes 0x0004 here and then 0 below.
		int	result	= tokenId & ( TOKEN_TYPE_SEPARATOR | TOKEN_ID ) ;
		// Testing the whole TOKEN_TYPE mask is the same as testing the separator bit, because the
		// mask above can leave no other type bit. A bare low byte is dropped to TOKEN_ID_NULL.
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * 指定tokenID に該当する NAME TEST TokenIDに変換
	 * @param tokenId : TokenID
	 * @return NAME TEST TokenIDに変換 
	 */
	public	final static	int	toNameTestTokenID( int tokenId ){
		// For the shared '*' ID, 0x8ad0 & 0x02ff = 0x02d0, which is TOKEN_ID_NAMETEST_ASTERISK. An
		// operator ID such as 0x0809 keeps only 0x0009 and becomes 0.
		int	result	= tokenId & ( TOKEN_TYPE_NAME_TEST | TOKEN_ID ) ;
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * 指定tokenID に該当する NODE TYPE TokenIDに変換
	 * @param tokenId : TokenID
	 * @return NODE TYPE TokenIDに変換 
	 */
	public	final static	int	toNodeTypeTokenID( int tokenId ){
		// For "node", 0x0404 stays 0x0404. For the '*' ID the node-type bit is clear, so only
		// 0x00d0 remains and the result becomes 0.
		int	result	= tokenId & ( TOKEN_TYPE_NODE_TYPE | TOKEN_ID ) ;
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * 指定tokenID に該当する OPERATOR TOKENに変換
	 * @param tokenId : TokenID
	 * @return OPERATOR　TOKENに変換 
	 */
	public	final static	int	toOperatorTokenID( int tokenId ){
		// For the '*' ID, 0x8ad0 & 0x08ff = 0x08d0, which is TOKEN_ID_OPERATOR_MULTIPLY. The
		// duplicated bit 0x8000 is dropped, so the converted value no longer passes
		// isDuplicatedID.
		int	result	= tokenId & ( TOKEN_TYPE_OPERATOR | TOKEN_ID ) ;
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * 指定tokenID に該当する FUNCTION NAME TOKENに変換
	 * @param tokenId : TokenID
	 * @return FUNCTION NAME TOKENに変換 
	 */
	public	final static	int	toFunctionNameTokenID( int tokenId ){
		// Same pattern as the other converters, using bit 0x1000. "round" (0x101b) comes back
		// unchanged, while any ID without the bit maps to 0.
		int	result	= tokenId & ( TOKEN_TYPE_FUNCTION_NAME | TOKEN_ID ) ;
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * 指定tokenID に該当する AXIS NAME ID に変換
	 * @param tokenId : TokenID
	 * @return AXIS NAME ID に変換 
	 */
	public	final static	int	toAxisNameTokenID( int tokenId ){
		// Same pattern, using bit 0x2000. "self" (0x200d) comes back unchanged, and a node-type ID
		// such as 0x0404 becomes 0.
		int	result	= tokenId & ( TOKEN_TYPE_AXIS_NAME | TOKEN_ID ) ;
		if( 0 == ( result & TOKEN_TYPE ) ){
			result	= TOKEN_ID_NULL ;
		}
		return( result ) ;
	}


	/**
	 * トークンID登録テーブルの初期化
	 */
	protected synchronized void	initializeTokenTable(){
		// tokenTable is static, so the first constructed instance fills it, and every later
		// constructor returns here without rebuilding it. All instances share the one table.
		if( null != tokenTable ){
			//1:登録済み
			return ;
		}

		//2:テーブル初期化
		tokenTable	= new Hashtable<String,Integer>( 69 ) ;

		/** セパレータ */
		tokenTable.put( TOKEN_SEPARATOR_LEFT_PARENTHESIS,
				new	Integer( TOKEN_ID_SEPARATOR_LEFT_PARENTHESIS ) ) ;
		// The initial capacity of 69 matches the number of put calls: 9 separators, "*", 4 node
		// types, 15 operators, 27 functions and 13 axes. Every key is distinct, so no put replaces
		// an earlier entry.
		tokenTable.put( TOKEN_SEPARATOR_RIGHT_PARENTHESIS,
				new	Integer( TOKEN_ID_SEPARATOR_RIGHT_PARENTHESIS ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_LEFT_BRACKET,
				new	Integer( TOKEN_ID_SEPARATOR_LEFT_BRACKET ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_RIGHT_BRACKET,
				new	Integer( TOKEN_ID_SEPARATOR_RIGHT_BRACKET ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_SINGLE_DOT,
				new	Integer( TOKEN_ID_SEPARATOR_SINGLE_DOT ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_DOUBLE_DOT,
				new	Integer( TOKEN_ID_SEPARATOR_DOUBLE_DOT ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_AT_MARK,
				new	Integer( TOKEN_ID_SEPARATOR_AT_MARK ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_COMMA,
				new	Integer( TOKEN_ID_SEPARATOR_COMMA ) ) ;
		tokenTable.put( TOKEN_SEPARATOR_DOUBLE_COLON,
				new	Integer( TOKEN_ID_SEPARATOR_DOUBLE_COLON ) ) ;
		// "*" is registered once, with the combined ID 0x8ad0, because a Hashtable key holds only
		// one value. Callers split it with toOperatorTokenID or toNameTestTokenID.
		tokenTable.put( TOKEN_DUPLICATED_ASTERISK,
				new	Integer( TOKEN_ID_DUPLICATED_ASTERISK ) ) ;

		/** Node Type */
		tokenTable.put( TOKEN_NODETYPE_COMMENT,
				new	Integer( TOKEN_ID_NODE_TYPE_COMMENT ) ) ;
		tokenTable.put( TOKEN_NODETYPE_TEXT,
				new	Integer( TOKEN_ID_NODE_TYPE_TEXT ) ) ;
		tokenTable.put( TOKEN_NODETYPE_PROCESSING_INSTRUCTION,
				new	Integer( TOKEN_ID_NODE_TYPE_PROCESSING_INSTRUCTION ) ) ;
		tokenTable.put( TOKEN_NODETYPE_NODE,
				new	Integer( TOKEN_ID_NODE_TYPE_NODE ) ) ;

		/** Operator */
		tokenTable.put( TOKEN_OPERATOR_AND,
				new	Integer( TOKEN_ID_OPERATOR_AND ) ) ;
		tokenTable.put( TOKEN_OPERATOR_OR,
				new	Integer( TOKEN_ID_OPERATOR_OR ) ) ;
		tokenTable.put( TOKEN_OPERATOR_MOD,
				new	Integer( TOKEN_ID_OPERATOR_MOD ) ) ;
		tokenTable.put( TOKEN_OPERATOR_DIV,
				new	Integer( TOKEN_ID_OPERATOR_DIV ) ) ;
		tokenTable.put( TOKEN_OPERATOR_SINGLE_SLASH,
				new	Integer( TOKEN_ID_OPERATOR_SINGLE_SLASH ) ) ;
		tokenTable.put( TOKEN_OPERATOR_DOUBLE_SLASH,
				new	Integer( TOKEN_ID_OPERATOR_DOUBLE_SLASH ) ) ;
		tokenTable.put( TOKEN_OPERATOR_VERTICAL_LINE,
				new	Integer( TOKEN_ID_OPERATOR_VERTICAL_LINE ) ) ;
		tokenTable.put( TOKEN_OPERATOR_PLUS,
				new	Integer( TOKEN_ID_OPERATOR_PLUS ) ) ;
		tokenTable.put( TOKEN_OPERATOR_MINUS,
				new	Integer( TOKEN_ID_OPERATOR_MINUS ) ) ;
		tokenTable.put( TOKEN_OPERATOR_EQUAL,
				new	Integer( TOKEN_ID_OPERATOR_EQUAL ) ) ;
		tokenTable.put( TOKEN_OPERATOR_NOT_EQUAL,
				new	Integer( TOKEN_ID_OPERATOR_NOT_EQUAL ) ) ;
		tokenTable.put( TOKEN_OPERATOR_LESS_THAN,
				new	Integer( TOKEN_ID_OPERATOR_LESS_THAN ) ) ;
		tokenTable.put( TOKEN_OPERATOR_LESS_EQUAL,
				new	Integer( TOKEN_ID_OPERATOR_LESS_EQUAL ) ) ;
		tokenTable.put( TOKEN_OPERATOR_GREATER_THAN,
				new	Integer( TOKEN_ID_OPERATOR_GREATER_THAN ) ) ;
		tokenTable.put( TOKEN_OPERATOR_GREATER_EQUAL,
				new	Integer( TOKEN_ID_OPERATOR_GREATER_EQUAL ) ) ;

		/** Core Function Names */
		tokenTable.put( TOKEN_FUNCTION_LAST,
				new	Integer(TOKEN_ID_FUNCTION_LAST ) ) ;
		tokenTable.put( TOKEN_FUNCTION_POSITION,
				new	Integer(TOKEN_ID_FUNCTION_POSITION ) ) ;
		tokenTable.put( TOKEN_FUNCTION_COUNT,
				new	Integer( TOKEN_ID_FUNCTION_COUNT ) ) ;
		tokenTable.put( TOKEN_FUNCTION_ID,
				new	Integer( TOKEN_ID_FUNCTION_ID ) ) ;
		tokenTable.put( TOKEN_FUNCTION_LOCAL_NAME,
				new	Integer( TOKEN_ID_FUNCTION_LOCAL_NAME ) ) ;
		tokenTable.put( TOKEN_FUNCTION_NAMESPACE_URI,
				new	Integer( TOKEN_ID_FUNCTION_NAMESPACE_URI ) ) ;
		tokenTable.put( TOKEN_FUNCTION_NAME,
				new	Integer( TOKEN_ID_FUNCTION_NAME ) ) ;
		tokenTable.put( TOKEN_FUNCTION_STRING,
				new	Integer( TOKEN_ID_FUNCTION_STRING ) ) ;
		tokenTable.put( TOKEN_FUNCTION_CONCAT,
				new	Integer( TOKEN_ID_FUNCTION_CONCAT ) ) ;
		tokenTable.put( TOKEN_FUNCTION_STARTS_WITH,
				new	Integer( TOKEN_ID_FUNCTION_STARTS_WITH ) ) ;
		tokenTable.put( TOKEN_FUNCTION_CONTAINS,
				new	Integer( TOKEN_ID_FUNCTION_CONTAINS ) ) ;
		tokenTable.put( TOKEN_FUNCTION_SUBSTRING_BEFORE,
				new	Integer( TOKEN_ID_FUNCTION_SUBSTRING_BEFORE ) ) ;
		tokenTable.put( TOKEN_FUNCTION_SUBSTRING_AFTER,
				new	Integer( TOKEN_ID_FUNCTION_SUBSTRING_AFTER ) ) ;
		tokenTable.put( TOKEN_FUNCTION_SUBSTRING,
				new	Integer( TOKEN_ID_FUNCTION_SUBSTRING ) ) ;
		tokenTable.put( TOKEN_FUNCTION_STRING_LENGTH,
				new	Integer( TOKEN_ID_FUNCTION_STRING_LENGTH ) ) ;
		tokenTable.put( TOKEN_FUNCTION_NORMALIZE_SPACE,
				new	Integer( TOKEN_ID_FUNCTION_NORMALIZE_SPACE ) ) ;
		tokenTable.put( TOKEN_FUNCTION_TRANSLATE,
				new	Integer( TOKEN_ID_FUNCTION_TRANSLATE ) ) ;
		tokenTable.put( TOKEN_FUNCTION_BOOLEAN,
				new	Integer( TOKEN_ID_FUNCTION_BOOLEAN ) ) ;
		// "not", "true" and "false" are registered as function names, not as operators or
		// literals, so their IDs carry bit 0x1000.
		tokenTable.put( TOKEN_FUNCTION_NOT,
				new	Integer( TOKEN_ID_FUNCTION_NOT ) ) ;
		tokenTable.put( TOKEN_FUNCTION_TRUE,
				new	Integer( TOKEN_ID_FUNCTION_TRUE ) ) ;
		tokenTable.put( TOKEN_FUNCTION_FALSE,
				new	Integer( TOKEN_ID_FUNCTION_FALSE ) ) ;
		tokenTable.put( TOKEN_FUNCTION_LANG,
				new	Integer( TOKEN_ID_FUNCTION_LANG ) ) ;
		tokenTable.put( TOKEN_FUNCTION_NUMBER,
				new	Integer( TOKEN_ID_FUNCTION_NUMBER ) ) ;
		tokenTable.put( TOKEN_FUNCTION_SUM,
				new	Integer( TOKEN_ID_FUNCTION_SUM ) ) ;
		tokenTable.put( TOKEN_FUNCTION_FLOOR,
				new	Integer( TOKEN_ID_FUNCTION_FLOOR ) ) ;
		tokenTable.put( TOKEN_FUNCTION_CEILING,
				new	Integer( TOKEN_ID_FUNCTION_CEILING ) ) ;
		tokenTable.put( TOKEN_FUNCTION_ROUND,
				new	Integer( TOKEN_ID_FUNCTION_ROUND ) ) ;

		/** Axis Name */
		tokenTable.put( TOKEN_AXIS_ANCESTOR,
				new	Integer( TOKEN_ID_AXIS_ANCESTOR ) ) ;
		tokenTable.put( TOKEN_AXIS_ANCESTOR_OR_SELF,
				new	Integer( TOKEN_ID_AXIS_ANCESTOR_OR_SELF ) ) ;
		tokenTable.put( TOKEN_AXIS_ATTRIBUTE,
				new	Integer( TOKEN_ID_AXIS_ATTRIBUTE ) ) ;
		tokenTable.put( TOKEN_AXIS_CHILD,
				new	Integer( TOKEN_ID_AXIS_CHILD ) ) ;
		tokenTable.put( TOKEN_AXIS_DESCENDANT,
				new	Integer( TOKEN_ID_AXIS_DESCENDANT ) ) ;
		tokenTable.put( TOKEN_AXIS_DESCENDANT_OR_SELF,
				new	Integer( TOKEN_ID_AXIS_DESCENDANT_OR_SELF ) ) ;
		tokenTable.put( TOKEN_AXIS_FOLLOWING,
				new	Integer( TOKEN_ID_AXIS_FOLLOWING ) ) ;
		tokenTable.put( TOKEN_AXIS_FOLLOWING_SIBLING,
				new	Integer( TOKEN_ID_AXIS_FOLLOWING_SIBLING ) ) ;
		tokenTable.put( TOKEN_AXIS_NAMESPACE,
				new	Integer( TOKEN_ID_AXIS_NAMESPACE ) ) ;
		tokenTable.put( TOKEN_AXIS_PARENT,
				new	Integer( TOKEN_ID_AXIS_PARENT ) ) ;
		tokenTable.put( TOKEN_AXIS_PRECEDING,
				new	Integer( TOKEN_ID_AXIS_PRECEDING ) ) ;
		tokenTable.put( TOKEN_AXIS_PRECEDING_SIBLING, 
				new	Integer( TOKEN_ID_AXIS_PRECEDING_SIBLING ) ) ;
		tokenTable.put( TOKEN_AXIS_SELF,
				new	Integer( TOKEN_ID_AXIS_SELF ) ) ;
		// Returns with all 69 entries in place. No other code in this class writes to the table
		// afterwards.
		return ;
	}
}
