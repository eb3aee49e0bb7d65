/*
 * Defines the integer codes that MessageCreator turns into message text; the code's hexadecimal
 * form from Integer.toString(code, 16) is the key looked up in XPointerResource. The leading hex
 * digit groups the codes: 1 for lexical errors, 2 for syntax and evaluation errors, 3 for system
 * errors. Each constant here has a row with the matching key in XPointerResource.
 */
package com.belnonex.xml.xpointer.util;

/**
 * Definition of error code for XPointer
 *
 */
public class XPointerErrorCode {
	/**
	 * Zero becomes key "0", which createMessage also uses when a code has no row of its own, so
	 * this code shares its text with the fallback.
	 */
	public static final int ERR_UNKNOWN = 0;
	// 1xxx
    // Lexical errors
    public static final int ERR_ILLEGAL_TOKEN = 0x1001;
    public static final int ERR_UNKNOWN_OPERATOR_0 = 0x1002;
    public static final int ERR_UNKNOWN_AXIS = 0x1003;
    public static final int ERR_ILLEGAL_LITERAL_0 = 0x1004;
    public static final int ERR_NO_EXPRESSIONS = 0x1005;
    /**
     * Example: 0x100e becomes key "100e", in lowercase and without padding. A new code needs a row
     * with exactly that form, or callers get the "0" text. This code's message contains %1, so
     * callers pass the prefix as data1.
     */
    public static final int ERR_PREFIX_IS_NOT_ASSOCIATED_WITH_NAMESPACE = 0x100e;
    public static final int ERR_NO_RIGHT_OPERAND_FOUND_0 = 0x1011;
    
    // 2xxx
    // syntax errors
    // operand errors
    public static final int ERR_NO_LEFT_OPERAND_FOUND_0 = 0x2001;
    public static final int ERR_LEFT_OPERAND_FOUND = 0x2002;
    // token specification errors
    public static final int ERR_NEED_PARENTHESIS = 0x2005;
    public static final int ERR_NEED_LEFT_PARENTHESIS = 0x2006;
    public static final int ERR_NEED_RIGHT_PARENTHESIS = 0x2007;
    public static final int ERR_NEED_COMMA = 0x2008;
    public static final int ERR_UNKNOWN_NODETEST_0 = 0x2009;
    public static final int ERR_UNKNOWN_NODE_TYPE = 0x200a;
    public static final int ERR_NO_POINT_FOR_ATTRIBUTE = 0x200b;
    public static final int ERR_UNKNOWN_LOCATION_TYPE = 0x200c;
    // result type errors
    public static final int ERR_ILLEGAL_RESULT_TYPE = 0x200d;
    // lack of right value
    public static final int ERR_NO_RIGHT_BRACKET_FOUND = 0x200e;
    
    /**
     * Gaps in the numbering are harmless, because lookup matches only exact keys.
     */
    public static final int ERR_ILLEGAL_NODE_TYPE = 0x2010;
    
    public static final int ERR_UNKNOWN_SCHEME = 0x2013;
    public static final int ERR_NO_SCHEMA_PART = 0x2014;
    public static final int ERR_ILLEGAL_ESCAPE_CODE = 0x2015;
    public static final int ERR_ILLEGAL_CHARACTER_CODE = 0x2016;
    public static final int ERR_CANNOT_FIND_TARGET = 0x2017;
    public static final int ERR_XPTR_DECL_NODE_NOT_SPECIFIED = 0x2018;
    public static final int ERR_XPTR_ORIGIN_NODE_NOT_SPECIFIED = 0x2019;
    /**
     * 0x201a becomes key "201a", whose text ends with %1, so the name passed as data1 is appended
     * after the colon.
     */
    public static final int ERR_VARIBABLE_NOT_FOUND = 0x201a;
    public static final int ERR_ILLEGAL_ORIGIN_NODE_SPECIFIED = 0x201b;
    public static final int ERR_OVER_BOUNDARY = 0x201e;
    public static final int ERR_INDEX_OVERFLOW = 0x2021;
    public static final int ERR_ENDINGPOINT_NOT_FOUND = 0x2022;
    public static final int ERR_STARTINGPOINT_NOT_FOUND = 0x2024;
    public static final int ERR_TOO_FEW_ARGMENT = 0x2025;
    public static final int ERR_RANGE_DOCUMENT_ORDER = 0x2026;
    public static final int ERR_UNRESOLVABLE_FRAGMENT_ID = 0x2028;
    public static final int ERR_NO_NODE_WITH_CORRESPONDING_ID = 0x2029;
    public static final int ERR_NO_CHILD_NODE_IN_THE_SPECIFIED_POSITION = 0x202a;
    
    public static final int ERR_SHOUD_BE_SAME_CONTAINER_NODE = 0x2041;
    public static final int ERR_NO_POINT_FOR_NAMESPACE = 0x2042;
    
    // 3xxx
    // system errors
    public static final int ERR_NO_DOCUMENT_IS_SPECIFIED = 0x3001;
    
}
