/*
 * Maps XPath token strings to integer token IDs and sorts those IDs by the type flags packed into
 * their high byte. Constructing an instance fills a shared static Hashtable that links the string
 * constants to the ID constants. getTokenID then looks up a token's exact text and yields 0
 * (TOKEN_ID_NULL) for unknown text. The static helpers need no instance: isSeparator and isDigit
 * classify single characters, the isXxxID methods test one type bit of an ID, and the toXxxTokenID
 * methods cut an ID down to one type, so a token carrying several flags can be read as one kind.
 */
package com.belnonex.xml.xpointer.xpath;

import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;
import java.util.Hashtable;

/**
 * Instances hold no state of their own and all share the static tokenTable, so the first
 * constructor call builds it and later ones reuse it. getTokenID and initializeTokenTable are the
 * only instance methods, so lookups go through an object whose construction has already filled the
 * table.
 */
public class XPathTokenSet {
    /******************************************************************
     * Protected variables
     *******************************************************************/
    protected static final String   SUPPORT_URL_XPATH = "http://www.w3.org/TR/1999/REC-xpath-19991116";

    /* Token ID layout: the high byte holds the type flags (TypeF),
     * the low byte holds the identifier within that type (TypeID).
     */
    /*** List of Token ID ***/
    // TypeF & TypeID
    protected static final int      TOKEN_ID            = 0x00FF; // ****  ****
    // TypeF
    protected static final int      TOKEN_TYPE          = 0xFF00; // 0...0 ****
    /**
     * Each type is a single bit, so one ID may carry several types at once; each isXxxID test
     * checks its own bit and ignores the others.
     */
    protected static final int      TOKEN_TYPE_SEPARATOR       = 0x0100; // xxx1
    protected static final int      TOKEN_TYPE_NAME_TEST       = 0x0200; // xx1x
    protected static final int      TOKEN_TYPE_NODE_TYPE       = 0x0400; // x1xx
    protected static final int      TOKEN_TYPE_OPERATOR        = 0x0800; // 1xxx
    /**
     * The nibble patterns from here down describe the upper nibble of the high byte, while those
     * above describe its lower nibble.
     */
    protected static final int      TOKEN_TYPE_FUNCTION_NAME   = 0x1000; // 0001
    protected static final int      TOKEN_TYPE_AXIS_NAME       = 0x2000; // 0010
    protected static final int      TOKEN_TYPE_IMMEDIATE       = 0x4000; // 0100
    /**
     * This bit marks a token whose text stands for more than one kind;
     * TOKEN_ID_DUPLICATED_ASTERISK combines it with the operator and name test bits as 0x8AD0.
     */
    protected static final int      TOKEN_TYPE_DUPLICATED      = 0x8000; // 1000

    /***** Token IDs: separators *****/
    public static final int TOKEN_ID_NULL                       = 0x0000;
    // ( );[ ] @ , :: .(Single Dot) .. (Double Dot)
    public static final int TOKEN_ID_SEPARATOR_LEFT_PARENTHESIS        = 0x0101; // '('
    public static final int TOKEN_ID_SEPARATOR_RIGHT_PARENTHESIS       = 0x0102; // ')'
    public static final int TOKEN_ID_SEPARATOR_LEFT_BRACKET            = 0x0103; // '['
    public static final int TOKEN_ID_SEPARATOR_RIGHT_BRACKET           = 0x0104; // ']'
    public static final int TOKEN_ID_SEPARATOR_SINGLE_DOT              = 0x0105; // '.'
    public static final int TOKEN_ID_SEPARATOR_DOUBLE_DOT              = 0x0106; // '..'
    public static final int TOKEN_ID_SEPARATOR_AT_MARK                 = 0x0107; // '@'
    public static final int TOKEN_ID_SEPARATOR_COMMA                   = 0x0108; // ','
    /**
     * 0x0109 is the highest separator ID; there is no separator ID for the asterisk, whose table
     * entry lives in the duplicated group instead.
     */
    public static final int TOKEN_ID_SEPARATOR_DOUBLE_COLON            = 0x0109; // '::'

    /***** Token IDs: name tests *****/
    public static final int TOKEN_ID_NAMETEST_NCNAME_ASTERISK   = 0x0202;
    /**
     * No table entry maps to this ID or to TOKEN_ID_NAMETEST_NCNAME_ASTERISK, so getTokenID never
     * returns either of them.
     */
    public static final int TOKEN_ID_NAMETEST_QNAME             = 0x0203;

    /**
     * Its low byte 0xD0 is shared with TOKEN_ID_OPERATOR_MULTIPLY and
     * TOKEN_ID_DUPLICATED_ASTERISK; toNameTestTokenID(0x8AD0) keeps bits 0x02FF and yields 0x02D0,
     * this value.
     */
    public static final int TOKEN_ID_NAMETEST_ASTERISK          = 0x02D0;

    /***** Token IDs: node types *****/
    public static final int TOKEN_ID_NODE_TYPE_COMMENT          = 0x0401;
    /**
     * Node type IDs share no bit with name test IDs, so isNodeTestID accepts both groups while
     * isNameTestID accepts only IDs with the 0x0200 bit.
     */
    public static final int TOKEN_ID_NODE_TYPE_TEXT             = 0x0402;
    public static final int TOKEN_ID_NODE_TYPE_PROCESSING_INSTRUCTION = 0x0403;
    public static final int TOKEN_ID_NODE_TYPE_NODE             = 0x0404;

    /***** Token IDs: operators *****/
    public static final int TOKEN_ID_OPERATOR_AND               = 0x0801; // 'and'
    public static final int TOKEN_ID_OPERATOR_OR                = 0x0802; // 'or'
    public static final int TOKEN_ID_OPERATOR_MOD               = 0x0803; // 'mod'
    public static final int TOKEN_ID_OPERATOR_DIV               = 0x0804; // 'div'
    /**
     * The low byte jumps from 0x04 to 0x06 here, so no operator ID has low byte 0x05.
     */
    public static final int TOKEN_ID_OPERATOR_SINGLE_SLASH      = 0x0806; // '/'
    public static final int TOKEN_ID_OPERATOR_DOUBLE_SLASH      = 0x0807; // '//'
    public static final int TOKEN_ID_OPERATOR_VERTICAL_LINE     = 0x0808; // '|'
    public static final int TOKEN_ID_OPERATOR_PLUS              = 0x0809; // '+'
    /**
     * The table maps the "-" string to this binary minus only.
     */
    public static final int TOKEN_ID_OPERATOR_MINUS             = 0x080A; // '-
    /**
     * No table entry maps to this ID, so getTokenID never returns the unary minus.
     */
    public static final int TOKEN_ID_OPERATOR_UNARY_MINUS       = 0x080B; // '-
    public static final int TOKEN_ID_OPERATOR_EQUAL             = 0x080C; // '='
    public static final int TOKEN_ID_OPERATOR_NOT_EQUAL         = 0x080D; // '!='
    public static final int TOKEN_ID_OPERATOR_LESS_THAN         = 0x080E; // '<'
    public static final int TOKEN_ID_OPERATOR_LESS_EQUAL        = 0x080F; // '<='
    public static final int TOKEN_ID_OPERATOR_GREATER_THAN      = 0x0810; // '>'
    public static final int TOKEN_ID_OPERATOR_GREATER_EQUAL     = 0x0811; // '>='

    /**
     * toOperatorTokenID(0x8AD0) masks with 0x08FF and yields 0x08D0, this value, which lets the
     * shared "*" entry be read as multiplication.
     */
    public static final int TOKEN_ID_OPERATOR_MULTIPLY          = 0x08D0;

    /***** Token IDs: functions *****/
    public static final int TOKEN_ID_FUNCTION_LAST              = 0x1001; // last()
    public static final int TOKEN_ID_FUNCTION_POSITION          = 0x1002; // postion()
    public static final int TOKEN_ID_FUNCTION_COUNT             = 0x1003; // count(node-set)
    public static final int TOKEN_ID_FUNCTION_ID                = 0x1004; // id()
    public static final int TOKEN_ID_FUNCTION_LOCAL_NAME        = 0x1005; // local-name()
    public static final int TOKEN_ID_FUNCTION_NAMESPACE_URI     = 0x1006; // namespace-uri()
    public static final int TOKEN_ID_FUNCTION_NAME              = 0x1007; // name()
    public static final int TOKEN_ID_FUNCTION_STRING            = 0x1008; // string()
    public static final int TOKEN_ID_FUNCTION_CONCAT            = 0x1009; // concat()
    public static final int TOKEN_ID_FUNCTION_STARTS_WITH       = 0x100A; // starts-with()
    public static final int TOKEN_ID_FUNCTION_CONTAINS          = 0x100B; // contains()
    public static final int TOKEN_ID_FUNCTION_SUBSTRING_BEFORE  = 0x100C; // substring-before()
    public static final int TOKEN_ID_FUNCTION_SUBSTRING_AFTER   = 0x100D; // substring-after()
    public static final int TOKEN_ID_FUNCTION_SUBSTRING         = 0x100E; // substring()
    public static final int TOKEN_ID_FUNCTION_STRING_LENGTH     = 0x100F; // string-length()
    public static final int TOKEN_ID_FUNCTION_NORMALIZE_SPACE   = 0x1010; // normalize-space
    public static final int TOKEN_ID_FUNCTION_TRANSLATE         = 0x1011; // translate()
    public static final int TOKEN_ID_FUNCTION_BOOLEAN           = 0x1012; // boolean()
    public static final int TOKEN_ID_FUNCTION_NOT               = 0x1013; // not()
    public static final int TOKEN_ID_FUNCTION_TRUE              = 0x1014; // true()
    public static final int TOKEN_ID_FUNCTION_FALSE             = 0x1015; // false()
    public static final int TOKEN_ID_FUNCTION_LANG              = 0x1016; // lang()
    public static final int TOKEN_ID_FUNCTION_NUMBER            = 0x1017; // number()
    public static final int TOKEN_ID_FUNCTION_SUM               = 0x1018; // sum()
    public static final int TOKEN_ID_FUNCTION_FLOOR             = 0x1019; // floor()
    public static final int TOKEN_ID_FUNCTION_CEILING           = 0x101A; // ceiling()
    /**
     * 0x1B is the 27th function ID, matching the 27 function entries put into the table.
     */
    public static final int TOKEN_ID_FUNCTION_ROUND             = 0x101B; // round()

    /***** Token IDs: axes *****/
    public static final int TOKEN_ID_AXIS_ANCESTOR              = 0x2001;
    public static final int TOKEN_ID_AXIS_ANCESTOR_OR_SELF      = 0x2002;
    public static final int TOKEN_ID_AXIS_ATTRIBUTE             = 0x2003;
    public static final int TOKEN_ID_AXIS_CHILD                 = 0x2004;
    public static final int TOKEN_ID_AXIS_DESCENDANT            = 0x2005;
    public static final int TOKEN_ID_AXIS_DESCENDANT_OR_SELF    = 0x2006;
    public static final int TOKEN_ID_AXIS_FOLLOWING             = 0x2007;
    public static final int TOKEN_ID_AXIS_FOLLOWING_SIBLING     = 0x2008;
    public static final int TOKEN_ID_AXIS_NAMESPACE             = 0x2009;
    public static final int TOKEN_ID_AXIS_PARENT                = 0x200A;
    public static final int TOKEN_ID_AXIS_PRECEDING             = 0x200B;
    public static final int TOKEN_ID_AXIS_PRECEDING_SIBLING     = 0x200C;
    /**
     * Axis IDs run from 0x2001 to 0x200D, thirteen in all, in the alphabetical order of their
     * names.
     */
    public static final int TOKEN_ID_AXIS_SELF                  = 0x200D;

    /***** Token IDs: immediates *****/
    public static final int TOKEN_ID_IMMEDIATE_LITERAL                  = 0x4001;
    /**
     * None of the three immediate IDs has a table entry, so getTokenID never returns them.
     */
    public static final int TOKEN_ID_IMMEDIATE_NUMBER                   = 0x4002;
    public static final int TOKEN_ID_IMMEDIATE_VARIABLE_REFERENCE       = 0x4003;

    /***** Token ID for processing a duplicated token *****/
    protected static final int      TOKEN_ID_DUPLICATED_ASTERISK = 0x8AD0;

    /*** List of Tokens ***/
    // Tokens for separator
    protected static final String   TOKEN_SEPARATOR_LEFT_PARENTHESIS = "(";  // left (
    protected static final String   TOKEN_SEPARATOR_RIGHT_PARENTHESIS = ")"; // right )
    protected static final String   TOKEN_SEPARATOR_LEFT_BRACKET = "[";      // left [
    protected static final String   TOKEN_SEPARATOR_RIGHT_BRACKET = "]";     // right ]
    protected static final String   TOKEN_SEPARATOR_SINGLE_DOT = ".";        // single dot
    protected static final String   TOKEN_SEPARATOR_DOUBLE_DOT = "..";       // double dot
    protected static final String   TOKEN_SEPARATOR_AT_MARK = "@";           // @
    protected static final String   TOKEN_SEPARATOR_COMMA = ",";             // comma
    /**
     * Only these string constants become table keys; isSeparator accepts a wider set of
     * characters, including ':' and '!', which have no single-character entry.
     */
    protected static final String   TOKEN_SEPARATOR_DOUBLE_COLON = "::";     // double colon
    // NOTE: Separators for literal ( '\'' ), ( '"' ), and number (0 - 9) are processed independently.
    // Tokens for duplicated token + Separator
    protected static final String   TOKEN_DUPLICATED_ASTERISK = "*";         // asterisk
    // Tokens (reserved words)
    // (1) Node Type Test
    protected static final String   TOKEN_NODETYPE_COMMENT = "comment";
    /**
     * Keys are lowercase and Hashtable lookup is case-sensitive, so "Text" or "NODE" yields
     * TOKEN_ID_NULL.
     */
    protected static final String   TOKEN_NODETYPE_TEXT = "text";
    protected static final String   TOKEN_NODETYPE_PROCESSING_INSTRUCTION = "processing-instruction";
    protected static final String   TOKEN_NODETYPE_NODE = "node";
    // (2) operator
    protected static final String   TOKEN_OPERATOR_AND = "and";
    /**
     * Word operators share the table with names, and the table holds one ID per string, so "and"
     * resolves to the operator ID wherever it appears.
     */
    protected static final String   TOKEN_OPERATOR_OR = "or";
    protected static final String   TOKEN_OPERATOR_MOD = "mod";
    protected static final String   TOKEN_OPERATOR_DIV = "div";
    protected static final String   TOKEN_OPERATOR_SINGLE_SLASH = "/";
    protected static final String   TOKEN_OPERATOR_DOUBLE_SLASH = "//";
    protected static final String   TOKEN_OPERATOR_VERTICAL_LINE = "|";
    protected static final String   TOKEN_OPERATOR_PLUS = "+";
    protected static final String   TOKEN_OPERATOR_MINUS = "-";
    protected static final String   TOKEN_OPERATOR_EQUAL = "=";
    protected static final String   TOKEN_OPERATOR_NOT_EQUAL = "!=";
    protected static final String   TOKEN_OPERATOR_LESS_THAN = "<";
    protected static final String   TOKEN_OPERATOR_LESS_EQUAL = "<=";
    protected static final String   TOKEN_OPERATOR_GREATER_THAN = ">";
    protected static final String   TOKEN_OPERATOR_GREATER_EQUAL = ">=";
    // (3) function
    protected static final String   TOKEN_FUNCTION_LAST = "last";
    protected static final String   TOKEN_FUNCTION_POSITION = "position";
    protected static final String   TOKEN_FUNCTION_COUNT = "count";
    /**
     * "id" is a key, so a token with that text always resolves to the function ID, whatever its
     * context.
     */
    protected static final String   TOKEN_FUNCTION_ID = "id";
    protected static final String   TOKEN_FUNCTION_LOCAL_NAME = "local-name";
    protected static final String   TOKEN_FUNCTION_NAMESPACE_URI = "namespace-uri";
    /**
     * "name" and "local-name" are separate keys matched only as whole strings, so neither resolves
     * through the other.
     */
    protected static final String   TOKEN_FUNCTION_NAME = "name";
    protected static final String   TOKEN_FUNCTION_STRING = "string";
    protected static final String   TOKEN_FUNCTION_CONCAT = "concat";
    protected static final String   TOKEN_FUNCTION_STARTS_WITH = "starts-with";
    protected static final String   TOKEN_FUNCTION_CONTAINS = "contains";
    protected static final String   TOKEN_FUNCTION_SUBSTRING_BEFORE = "substring-before";
    protected static final String   TOKEN_FUNCTION_SUBSTRING_AFTER = "substring-after";
    protected static final String   TOKEN_FUNCTION_SUBSTRING = "substring";
    protected static final String   TOKEN_FUNCTION_STRING_LENGTH = "string-length";
    protected static final String   TOKEN_FUNCTION_NORMALIZE_SPACE = "normalize-space";
    protected static final String   TOKEN_FUNCTION_TRANSLATE = "translate";
    protected static final String   TOKEN_FUNCTION_BOOLEAN = "boolean";
    protected static final String   TOKEN_FUNCTION_NOT = "not";
    protected static final String   TOKEN_FUNCTION_TRUE = "true";
    protected static final String   TOKEN_FUNCTION_FALSE = "false";
    protected static final String   TOKEN_FUNCTION_LANG = "lang";
    protected static final String   TOKEN_FUNCTION_NUMBER = "number";
    protected static final String   TOKEN_FUNCTION_SUM = "sum";
    protected static final String   TOKEN_FUNCTION_FLOOR = "floor";
    protected static final String   TOKEN_FUNCTION_CEILING = "ceiling";
    protected static final String   TOKEN_FUNCTION_ROUND = "round";
    // (4) Axes Description
    protected static final String   TOKEN_AXIS_ANCESTOR = "ancestor";
    protected static final String   TOKEN_AXIS_ANCESTOR_OR_SELF = "ancestor-or-self";
    /**
     * The "@" abbreviation has its own separator ID 0x0107 rather than mapping to the attribute
     * axis ID.
     */
    protected static final String   TOKEN_AXIS_ATTRIBUTE = "attribute";
    protected static final String   TOKEN_AXIS_CHILD = "child";
    protected static final String   TOKEN_AXIS_DESCENDANT = "descendant";
    protected static final String   TOKEN_AXIS_DESCENDANT_OR_SELF = "descendant-or-self";
    protected static final String   TOKEN_AXIS_FOLLOWING = "following";
    protected static final String   TOKEN_AXIS_FOLLOWING_SIBLING = "following-sibling";
    protected static final String   TOKEN_AXIS_NAMESPACE = "namespace";
    protected static final String   TOKEN_AXIS_PARENT = "parent";
    protected static final String   TOKEN_AXIS_PRECEDING = "preceding";
    protected static final String   TOKEN_AXIS_PRECEDING_SIBLING = "preceding-sibling";
    protected static final String   TOKEN_AXIS_SELF = "self";

    /******************************************************************
     * Private variables
     *******************************************************************/
    private static final int        TOKEN_TABLE_XPATH_INIT_SIZE = 69; // Initial capacity of the token table
    /**
     * Being static, the table is shared by every instance; it stays null until the first
     * constructor call, and getTokenID reads it with no null check.
     */
    private static Hashtable        tokenTable = null;               // Token table

    /******************************************************************
     * Constructor
     *******************************************************************/
    public XPathTokenSet()
    {
        // Call internal function
        initializeTokenTable();
    }

    /******************************************************************
     * Public methods
     *******************************************************************/
    public static boolean isTokenSupported(String uri)
    {
        // The comparison with SUPPORT_URL_XPATH is exact and case-sensitive; a null uri throws
        // NullPointerException because equals is called on it.
        if (uri.equals(SUPPORT_URL_XPATH))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves the whole token text through the shared table; for example "::" gives 0x0109 and
     * "ancestor" gives 0x2001, while any string that initializeTokenTable did not put gives 0.
     */
    public int getTokenID(String token)
    {
        if (null == token) {
            // Null maps to the same 0 as an unknown string, so callers cannot tell the two cases
            // apart by the result.
            return( TOKEN_ID_NULL );
        }

        // The table stores boxed Integer values, so a missing key yields null rather than 0, and
        // the test below turns that into TOKEN_ID_NULL.
        Integer tokenValue = (Integer) tokenTable.get( token );
        if (null != tokenValue) {
            // The stored ID comes back unchanged, so a "*" lookup returns the combined 0x8AD0 and
            // not 0x08D0 or 0x02D0.
            return( tokenValue.intValue() );
        } else {
            return( TOKEN_ID_NULL );
        }
    } // getTokenID()

    /******************************************************************
     * Public static methods
     *******************************************************************/
    public final static boolean isSeparator(char ch)
    {
        // True for whitespace as XMLCharClass.isWhiteSpace defines it and for the listed
        // punctuation. Letters, digits, '-' and '.' return false, so a word such as
        // "ancestor-or-self" contains no separator character.
        return ( XMLCharClass.isWhiteSpace(ch) ||
                 '(' == ch ||
                 ')' == ch ||
                 '[' == ch ||
                 ']' == ch ||
                 '@' == ch ||
                 ',' == ch ||
                 ':' == ch ||
                 '*' == ch ||
                 '/' == ch ||
                 '|' == ch ||
                 '+' == ch ||
                 '=' == ch ||
                 '!' == ch ||
                 '<' == ch ||
                 '>' == ch ||
                 '\'' == ch ||
                 '"' == ch );
    } // isSeparator()

    /**
     * Accepts only ASCII '0' through '9'; other Unicode digits return false.
     */
    public final static boolean isDigit(char ch)
    {
        if ( ( ch >= '0' ) && ( ch <= '9' ) ) {
            return( true );
        }else{
            return( false );
        }
    } // isDigit()

    /******************************************************************
     * Public static methods (ID Functions/)
     *******************************************************************/
    public final static int getTokenType(int tokenId) {
        // Keeps all flag bits, so a combined ID gives a combined type: 0x8AD0 gives 0x8A00, which
        // equals no single TOKEN_TYPE_* constant.
        return( tokenId & TOKEN_TYPE );
    }
    public final static boolean isSeparatorID(int tokenId) {
        // Only the one flag bit is tested; other set bits do not affect the result, and
        // TOKEN_ID_NULL fails every isXxxID test.
        return( TOKEN_TYPE_SEPARATOR == (tokenId & TOKEN_TYPE_SEPARATOR) );
    }
    public final static boolean isNameTestID(int tokenId) {
        return( TOKEN_TYPE_NAME_TEST == (tokenId & TOKEN_TYPE_NAME_TEST) );
    }
    public final static boolean isNodeTypeID(int tokenId) {
        return( TOKEN_TYPE_NODE_TYPE == (tokenId & TOKEN_TYPE_NODE_TYPE) );
    }
    public final static boolean isNodeTestID(int tokenId) {
        // True if either the name test bit or the node type bit is set, so 0x0203 and 0x0401 both
        // pass, and so does 0x8AD0 through its name test bit.
        return ( ( TOKEN_TYPE_NAME_TEST == (tokenId & TOKEN_TYPE_NAME_TEST) ) ||
                 ( TOKEN_TYPE_NODE_TYPE == (tokenId & TOKEN_TYPE_NODE_TYPE) ) );
    }
    public final static boolean isOperatorID(int tokenId) {
        return( TOKEN_TYPE_OPERATOR == (tokenId & TOKEN_TYPE_OPERATOR) );
    }
    public final static boolean isFunctionNameID(int tokenId) {
            return( TOKEN_TYPE_FUNCTION_NAME == (tokenId & TOKEN_TYPE_FUNCTION_NAME) );
            }
    public final static boolean isAxisNameID(int tokenId) {
        return( TOKEN_TYPE_AXIS_NAME == (tokenId & TOKEN_TYPE_AXIS_NAME) );
    }
    public final static boolean isImmediateID(int tokenId) {
            return( TOKEN_TYPE_IMMEDIATE == (tokenId & TOKEN_TYPE_IMMEDIATE) );
    }
    public final static boolean isDuplicatedID(int tokenId) {
        // 0x8AD0 passes this test as well as isOperatorID and isNameTestID, so it counts as
        // several kinds at once.
        return( TOKEN_TYPE_DUPLICATED == (tokenId & TOKEN_TYPE_DUPLICATED) );
    }
    public final static int toSeparatorTokenID(int tokenId) {
        // Masks with 0x01FF. For example, 0x0103 stays 0x0103, while 0x8AD0 becomes 0x00D0.
        tokenId = tokenId & ( TOKEN_TYPE_SEPARATOR | TOKEN_ID );
        // A zero high byte means the separator bit was absent, so 0 is returned instead of a bare
        // low byte; only TOKEN_ID_NULL among the constants has a zero high byte.
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    public final static int toNameTestTokenID(int tokenId) {
        // Masks with 0x02FF: 0x8AD0 yields 0x02D0 (TOKEN_ID_NAMETEST_ASTERISK), while 0x0401
        // leaves 0x0001 and so returns 0.
        tokenId = tokenId & ( TOKEN_TYPE_NAME_TEST | TOKEN_ID );
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    public final static int toNodeTypeTokenID(int tokenId) {
        // Masks with 0x04FF; 0x0402 stays 0x0402, while 0x8AD0 has no node type bit and returns 0.
        tokenId = tokenId & ( TOKEN_TYPE_NODE_TYPE | TOKEN_ID );
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    public final static int toOperatorTokenID(int tokenId) {
        // Masks with 0x08FF: 0x8AD0 yields 0x08D0 (TOKEN_ID_OPERATOR_MULTIPLY), and 0x0809 stays
        // 0x0809.
        tokenId = tokenId & ( TOKEN_TYPE_OPERATOR | TOKEN_ID );
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    public final static int toFunctionNameTokenID(int tokenId) {
        // Masks with 0x10FF; an ID such as 0x2001 loses its axis bit, leaves 0x0001, and so
        // returns 0.
        tokenId = tokenId & ( TOKEN_TYPE_FUNCTION_NAME | TOKEN_ID );
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    public final static int toAxisNameTokenID(int tokenId) {
        // Masks with 0x20FF, which keeps axis IDs 0x2001 to 0x200D unchanged and returns 0 for any
        // ID without the axis bit.
        tokenId = tokenId & ( TOKEN_TYPE_AXIS_NAME | TOKEN_ID );
        if ( 0x0000 == ( tokenId & 0xFF00 ) ) {
            return( 0 );
        }else{
            return( tokenId );
        }
    }

    /******************************************************************
     *  Protected methods.
     *******************************************************************/
    protected synchronized void initializeTokenTable()
    {
        // The shared table is built only once
        if (null != tokenTable) {
            // Returning here keeps the existing entries; otherwise every new instance would
            // replace the shared table with a fresh copy.
            return;
        }

        // The initial capacity of 69 equals the number of entries put below: 9 separators, 1
        // asterisk, 4 node types, 15 operators, 27 functions and 13 axes.
        tokenTable = new Hashtable( TOKEN_TABLE_XPATH_INIT_SIZE );
        // (1) Separator (9) (including double dot)
        tokenTable.put( TOKEN_SEPARATOR_LEFT_PARENTHESIS,new Integer( TOKEN_ID_SEPARATOR_LEFT_PARENTHESIS ) );
        tokenTable.put( TOKEN_SEPARATOR_RIGHT_PARENTHESIS,new Integer( TOKEN_ID_SEPARATOR_RIGHT_PARENTHESIS ) );
        tokenTable.put( TOKEN_SEPARATOR_LEFT_BRACKET,new Integer( TOKEN_ID_SEPARATOR_LEFT_BRACKET ) );
        tokenTable.put( TOKEN_SEPARATOR_RIGHT_BRACKET,new Integer( TOKEN_ID_SEPARATOR_RIGHT_BRACKET ) );
        tokenTable.put( TOKEN_SEPARATOR_SINGLE_DOT,new Integer( TOKEN_ID_SEPARATOR_SINGLE_DOT ) );
        // Both "." and ".." are keys, and lookup matches whole strings, so each resolves to its
        // own ID.
        tokenTable.put( TOKEN_SEPARATOR_DOUBLE_DOT,new Integer( TOKEN_ID_SEPARATOR_DOUBLE_DOT ) );
        tokenTable.put( TOKEN_SEPARATOR_AT_MARK,new Integer( TOKEN_ID_SEPARATOR_AT_MARK ) );
        tokenTable.put( TOKEN_SEPARATOR_COMMA,new Integer( TOKEN_ID_SEPARATOR_COMMA ) );
        // "::" is the only colon key, so a single ':' looks up as TOKEN_ID_NULL.
        tokenTable.put( TOKEN_SEPARATOR_DOUBLE_COLON,new Integer( TOKEN_ID_SEPARATOR_DOUBLE_COLON ) );

        // (1) Duplicated Token (1)
        tokenTable.put( TOKEN_DUPLICATED_ASTERISK,new Integer( TOKEN_ID_DUPLICATED_ASTERISK ) );

        // (2) Node Type Test (4)
        tokenTable.put( TOKEN_NODETYPE_COMMENT,new Integer( TOKEN_ID_NODE_TYPE_COMMENT ) );
        // Keys must match the token text exactly, and put replaces any earlier value for the same
        // key, so a repeated key would keep only its last ID.
        tokenTable.put( TOKEN_NODETYPE_TEXT,new Integer( TOKEN_ID_NODE_TYPE_TEXT ) );
        tokenTable.put( TOKEN_NODETYPE_PROCESSING_INSTRUCTION,new Integer( TOKEN_ID_NODE_TYPE_PROCESSING_INSTRUCTION ) );
        tokenTable.put( TOKEN_NODETYPE_NODE,new Integer( TOKEN_ID_NODE_TYPE_NODE ) );

        // (3) Operator (15)
        tokenTable.put( TOKEN_OPERATOR_AND,new Integer( TOKEN_ID_OPERATOR_AND ) );
        tokenTable.put( TOKEN_OPERATOR_OR,new Integer( TOKEN_ID_OPERATOR_OR ) );
        tokenTable.put( TOKEN_OPERATOR_MOD,new Integer( TOKEN_ID_OPERATOR_MOD ) );
        tokenTable.put( TOKEN_OPERATOR_DIV,new Integer( TOKEN_ID_OPERATOR_DIV ) );
        // "/" and "//" are separate keys, so "//" resolves to 0x0807 in one lookup rather than as
        // two slashes.
        tokenTable.put( TOKEN_OPERATOR_SINGLE_SLASH,new Integer( TOKEN_ID_OPERATOR_SINGLE_SLASH ) );
        tokenTable.put( TOKEN_OPERATOR_DOUBLE_SLASH,new Integer( TOKEN_ID_OPERATOR_DOUBLE_SLASH ) );
        tokenTable.put( TOKEN_OPERATOR_VERTICAL_LINE,new Integer( TOKEN_ID_OPERATOR_VERTICAL_LINE ) );
        tokenTable.put( TOKEN_OPERATOR_PLUS,new Integer( TOKEN_ID_OPERATOR_PLUS ) );
        // "-" maps only to the binary minus 0x080A; the table holds one ID per key, so it cannot
        // tell a unary minus apart.
        tokenTable.put( TOKEN_OPERATOR_MINUS,new Integer( TOKEN_ID_OPERATOR_MINUS ) );
        tokenTable.put( TOKEN_OPERATOR_EQUAL,new Integer( TOKEN_ID_OPERATOR_EQUAL ) );
        tokenTable.put( TOKEN_OPERATOR_NOT_EQUAL,new Integer( TOKEN_ID_OPERATOR_NOT_EQUAL ) );
        tokenTable.put( TOKEN_OPERATOR_LESS_THAN,new Integer( TOKEN_ID_OPERATOR_LESS_THAN ) );
        tokenTable.put( TOKEN_OPERATOR_LESS_EQUAL,new Integer( TOKEN_ID_OPERATOR_LESS_EQUAL ) );
        tokenTable.put( TOKEN_OPERATOR_GREATER_THAN,new Integer( TOKEN_ID_OPERATOR_GREATER_THAN ) );
        tokenTable.put( TOKEN_OPERATOR_GREATER_EQUAL,new Integer( TOKEN_ID_OPERATOR_GREATER_EQUAL ) );

        // (4) Function (27)
        tokenTable.put( TOKEN_FUNCTION_LAST,new Integer( TOKEN_ID_FUNCTION_LAST ) );
        tokenTable.put( TOKEN_FUNCTION_POSITION,new Integer( TOKEN_ID_FUNCTION_POSITION ) );
        tokenTable.put( TOKEN_FUNCTION_COUNT,new Integer( TOKEN_ID_FUNCTION_COUNT ) );
        tokenTable.put( TOKEN_FUNCTION_ID,new Integer( TOKEN_ID_FUNCTION_ID ) );
        tokenTable.put( TOKEN_FUNCTION_LOCAL_NAME,new Integer( TOKEN_ID_FUNCTION_LOCAL_NAME ) );
        tokenTable.put( TOKEN_FUNCTION_NAMESPACE_URI,new Integer( TOKEN_ID_FUNCTION_NAMESPACE_URI ) );
        tokenTable.put( TOKEN_FUNCTION_NAME,new Integer( TOKEN_ID_FUNCTION_NAME ) );
        tokenTable.put( TOKEN_FUNCTION_STRING,new Integer( TOKEN_ID_FUNCTION_STRING ) );
        tokenTable.put( TOKEN_FUNCTION_CONCAT,new Integer( TOKEN_ID_FUNCTION_CONCAT ) );
        tokenTable.put( TOKEN_FUNCTION_STARTS_WITH,new Integer( TOKEN_ID_FUNCTION_STARTS_WITH ) );
        tokenTable.put( TOKEN_FUNCTION_CONTAINS,new Integer( TOKEN_ID_FUNCTION_CONTAINS ) );
        tokenTable.put( TOKEN_FUNCTION_SUBSTRING_BEFORE,new Integer( TOKEN_ID_FUNCTION_SUBSTRING_BEFORE ) );
        tokenTable.put( TOKEN_FUNCTION_SUBSTRING_AFTER,new Integer( TOKEN_ID_FUNCTION_SUBSTRING_AFTER ) );
        tokenTable.put( TOKEN_FUNCTION_SUBSTRING,new Integer( TOKEN_ID_FUNCTION_SUBSTRING ) );
        tokenTable.put( TOKEN_FUNCTION_STRING_LENGTH,new Integer( TOKEN_ID_FUNCTION_STRING_LENGTH ) );
        tokenTable.put( TOKEN_FUNCTION_NORMALIZE_SPACE,new Integer( TOKEN_ID_FUNCTION_NORMALIZE_SPACE ) );
        tokenTable.put( TOKEN_FUNCTION_TRANSLATE,new Integer( TOKEN_ID_FUNCTION_TRANSLATE ) );
        tokenTable.put( TOKEN_FUNCTION_BOOLEAN,new Integer( TOKEN_ID_FUNCTION_BOOLEAN ) );
        tokenTable.put( TOKEN_FUNCTION_NOT,new Integer( TOKEN_ID_FUNCTION_NOT ) );
        tokenTable.put( TOKEN_FUNCTION_TRUE,new Integer( TOKEN_ID_FUNCTION_TRUE ) );
        tokenTable.put( TOKEN_FUNCTION_FALSE,new Integer( TOKEN_ID_FUNCTION_FALSE ) );
        tokenTable.put( TOKEN_FUNCTION_LANG,new Integer( TOKEN_ID_FUNCTION_LANG ) );
            tokenTable.put( TOKEN_FUNCTION_NUMBER,new Integer( TOKEN_ID_FUNCTION_NUMBER ) );
            tokenTable.put( TOKEN_FUNCTION_SUM,new Integer( TOKEN_ID_FUNCTION_SUM ) );
            tokenTable.put( TOKEN_FUNCTION_FLOOR,new Integer( TOKEN_ID_FUNCTION_FLOOR ) );
            tokenTable.put( TOKEN_FUNCTION_CEILING,new Integer( TOKEN_ID_FUNCTION_CEILING ) );
            // After this entry all 27 function IDs from 0x1001 to 0x101B have keys.
            tokenTable.put( TOKEN_FUNCTION_ROUND,new Integer( TOKEN_ID_FUNCTION_ROUND ) );

        // (5) Axes (13)
        tokenTable.put( TOKEN_AXIS_ANCESTOR,new Integer( TOKEN_ID_AXIS_ANCESTOR ) );
        // "ancestor" and "ancestor-or-self" are distinct keys, and lookup uses the whole string,
        // so the shorter name never matches a prefix of the longer one.
        tokenTable.put( TOKEN_AXIS_ANCESTOR_OR_SELF,new Integer( TOKEN_ID_AXIS_ANCESTOR_OR_SELF ) );
        tokenTable.put( TOKEN_AXIS_ATTRIBUTE,new Integer( TOKEN_ID_AXIS_ATTRIBUTE ) );
        tokenTable.put( TOKEN_AXIS_CHILD,new Integer( TOKEN_ID_AXIS_CHILD ) );
        tokenTable.put( TOKEN_AXIS_DESCENDANT,new Integer( TOKEN_ID_AXIS_DESCENDANT ) );
        tokenTable.put( TOKEN_AXIS_DESCENDANT_OR_SELF,new Integer( TOKEN_ID_AXIS_DESCENDANT_OR_SELF ) );
        tokenTable.put( TOKEN_AXIS_FOLLOWING,new Integer( TOKEN_ID_AXIS_FOLLOWING ) );
        tokenTable.put( TOKEN_AXIS_FOLLOWING_SIBLING,new Integer( TOKEN_ID_AXIS_FOLLOWING_SIBLING ) );
        tokenTable.put( TOKEN_AXIS_NAMESPACE,new Integer( TOKEN_ID_AXIS_NAMESPACE ) );
        tokenTable.put( TOKEN_AXIS_PARENT,new Integer( TOKEN_ID_AXIS_PARENT ) );
        tokenTable.put( TOKEN_AXIS_PRECEDING,new Integer( TOKEN_ID_AXIS_PRECEDING ) );
        tokenTable.put( TOKEN_AXIS_PRECEDING_SIBLING,new Integer( TOKEN_ID_AXIS_PRECEDING_SIBLING ) );
        // With this entry the table holds all 69 keys. No immediate, QNAME, NCName-asterisk, unary
        // minus, multiply or name test asterisk ID can be reached through getTokenID.
        tokenTable.put( TOKEN_AXIS_SELF,new Integer( TOKEN_ID_AXIS_SELF ) );

    } // initializeTokenTable()
}
