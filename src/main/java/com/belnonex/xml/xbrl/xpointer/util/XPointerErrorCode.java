package com.belnonex.xml.xbrl.xpointer.util;

/**
 * Error Codes.
 *
 */
public class XPointerErrorCode {

    /** No error information found. */
    public static final int ERR_UNKNOWN                  = 0x0000;

    /** Unknown token found. */
    public static final int ERR_ILLEGAL_TOKEN            = 0x1001;
    /** Unknown operator is specified. */
    public static final int ERR_UNKNOWN_OPERATOR_0       = 0x1002;
    /** Unknown axis is specified. */
    public static final int ERR_UNKNOWN_AXIS             = 0x1003;
    /** Corresponding literal mark doesn't exist. */
    public static final int ERR_ILLEGAL_LITERAL_0        = 0x1004;
    /** No expressions exist. */
    public static final int ERR_NO_EXPRESSIONS           = 0x1005;
    /** Namespace prefix is not associated with namespace name(URI). */
    public static final int ERR_PREFIX_IS_NOT_ASSOCIATED_WITH_NAMESPACE = 0x100E;
    /** Right operand is needed. */
    public static final int ERR_NO_RIGHT_OPERAND_FOUND_0 = 0x1011;
    /** Left operand is needed. */
    public static final int ERR_NO_LEFT_OPERAND_FOUND_0    = 0x2001;
    /** Left operand must not be written in this expression. */
    public static final int ERR_LEFT_OPERAND_FOUND       = 0x2002;
    /** () should be followed. */
    public static final int ERR_NEED_PARENTHESIS         = 0x2005;
    /** ( should be followed. */
    public static final int ERR_NEED_LEFT_PARENTHESIS    = 0x2006;
    /** ) should be followed. */
    public static final int ERR_NEED_RIGHT_PARENTHESIS   = 0x2007;
    /** Comma should be followed. */
    public static final int ERR_NEED_COMMA               = 0x2008;
    /** Unknown Nodetest is specified. */
    public static final int ERR_UNKNOWN_NODETEST_0       = 0x2009;
    /** Unknown DOM node-type is specified. */
    public static final int ERR_UNKNOWN_NODE_TYPE        = 0x200A;
    /** Attribute is specified when that type can't be allowed. */
    public static final int ERR_NO_POINT_FOR_ATTRIBUTE   = 0x200B;
    /** Unknown location type is specified. */
    public static final int ERR_UNKNOWN_LOCATION_TYPE    = 0x200C;
    /** Different result type from expected result type. */
    public static final int ERR_ILLEGAL_RESULT_TYPE      = 0x200D;
    /** Corresponding ] doesn't exist. */
    public static final int ERR_NO_RIGHT_BRACKET_FOUND   = 0x200E;
    /** Illegal type of DOM node is specified. */
    public static final int ERR_ILLEGAL_NODE_TYPE        = 0x2010;
    /** Unknown scheme is specified. */
    public static final int ERR_UNKNOWN_SCHEME           = 0x2013;
    /** No schema body exist. */
    public static final int ERR_NO_SCHEMA_PART           = 0x2014;
    /** Character following escaping character doesn't exist. */
    public static final int ERR_ILLEGAL_ESCAPE_CODE      = 0x2015;
    /** %1 : illegal character. */
    public static final int ERR_ILLEGAL_CHARACTER_CODE   = 0x2016;
    /** Could not address appropriate position. */
    public static final int ERR_CANNOT_FIND_TARGET       = 0x2017;
    /** XPointer declaration position must be defined for here(). */
    public static final int ERR_XPTR_DECL_NODE_NOT_SPECIFIED = 0x2018;
    /** Traversal starting position must be defined for origin(). */
    public static final int ERR_XPTR_ORIGIN_NODE_NOT_SPECIFIED = 0x2019;
    /** Unknown variable is referenced. : %1 */
    public static final int ERR_VARIBABLE_NOT_FOUND      = 0x201A;
    /** origin() cann't resolve when another URI is specified. */
    public static final int ERR_ILLEGAL_ORIGIN_NODE_SPECIFIED = 0x201B;
    /** Boundary over flow. */
    public static final int ERR_OVER_BOUNDARY            = 0x201E;
    /** Index overflow. */
    public static final int ERR_INDEX_OVERFLOW           = 0x2021;
    /** No end point found. */
    public static final int ERR_ENDINGPOINT_NOT_FOUND    = 0x2022;
    /** No start point found. */
    public static final int ERR_STARTINGPOINT_NOT_FOUND  = 0x2024;
    /** Too few arguments. */
    public static final int ERR_TOO_FEW_ARGMENT          = 0x2025;
    /** Ending point's document order is faster than Starting point. */
    public static final int ERR_RANGE_DOCUMENT_ORDER     = 0x2026;
    /** Unresolvable fragment identifier string. */
    public static final int ERR_UNRESOLVABLE_FRAGMENT_ID = 0x2028;
    /** No node with corresponding ID attribute exist. */
    public static final int ERR_NO_NODE_WITH_CORRESPONDING_ID = 0x2029;
    /** No child node is in the specified position. */
    public static final int ERR_NO_CHILD_NODE_IN_THE_SPECIFIED_POSITION = 0x202A;
    /** The container nodes of the starting point and ending point differ. */
    public static final int ERR_SHOUD_BE_SAME_CONTAINER_NODE = 0x2041;
    /** Namespace node is specified when that type can't be allowed. */
    public static final int ERR_NO_POINT_FOR_NAMESPACE    = 0x2042;
    /** No document is specified. */
    public static final int ERR_NO_DOCUMENT_IS_SPECIFIED = 0x3001;
}
