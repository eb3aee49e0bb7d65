/*
 * Numeric error codes for the XSLT processor, each a short whose value also serves as the key of
 * its message text in the resource bundles. The key is the value written in lowercase hexadecimal
 * without prefix or leading zeros, so 0x10a maps to key "10a" and 0x1101 maps to "1101". The class
 * holds only constants, and each one has a matching entry in both bundles. The high digits group
 * the codes by the kind of failure.
 */
package com.belnonex.xml.xslt.util;

/**----------------------------------------------------------------------<br>
 * error code.<br>
 *----------------------------------------------------------------------<br>*/


public class FjXsltErrorCode{

    /**
     * Codes 0x0 to 0xb are general processor failures. Code 0x0 maps to key "0", whose message
     * reads "error information not found".
     */
    public static final short ERR_ILLEGAL_ERROR_INFO = 0x0;
    public static final short ERR_BAD_DEFAULT = 0x1;
    public static final short ERR_CANNOT_FORMAT_NEGATIVE_NUMBER = 0x2;
    public static final short ERR_END_ON_STRING_RESULT = 0x3;
    public static final short ERR_LOADSTYLESHEET_BEFORE_SETPARSER = 0x4;
    public static final short ERR_NO_LOCAL_VALIABLE = 0x5;
    public static final short ERR_START_ON_STRING_RESULT = 0x6;
    public static final short ERR_UNBALANCED_CALL_ENDELEMENT = 0x7;
    public static final short ERR_UNEXPECTED_CLONENOTSUPPORTEDEXCEPTION = 0x8;
    public static final short ERR_UNEXPECTED_MALFORMEDEXCEPTION = 0x9;
    /**
     * 0xa is the only code in this first group whose message, under key "a", carries a %1 marker
     * after "unexpected exception:".
     */
    public static final short ERR_UNEXPECTED_EXCEPTION = 0xa;
    public static final short ERR_INVALID_SURROGATE_PAIR = 0xb;

    /**
     * Codes 0x101 to 0x117 concern expressions and match patterns, covering function argument
     * counts, tokens, axes and quoting. Only 0x116 has a %1 marker in its message, placed after
     * "no such function:"; the others take no argument.
     */
    public static final short ERR_EXPECTED_ZERO_ARG = 0x101;
    public static final short ERR_EXPECTED_ZERO_OR_ONE_ARG = 0x102;
    public static final short ERR_EXPECTED_ONE_ARG = 0x103;
    public static final short ERR_EXPECTED_ONE_OR_TWO_ARG = 0x104;
    public static final short ERR_EXPECTED_TWO_ARG = 0x105;
    public static final short ERR_EXPECTED_TWO_OR_THREE_ARG = 0x106;
    public static final short ERR_EXPECTED_THREE_ARG = 0x107;
    public static final short ERR_BAD_CARACTOR_AFTER_COLON = 0x108;
    public static final short ERR_CURRENT_IN_MATCHPATTERN = 0x109;
    public static final short ERR_EXPECTED_RIGHT_PARENTHIS = 0x10a;
    public static final short ERR_EXPECTED_RIGHT_SQUARE_BRAQUET = 0x10b;
    public static final short ERR_EXPECTED_LITERAL = 0x10c;
    public static final short ERR_EXPECTED_NODETEST = 0x10d;
    public static final short ERR_FUNCTION_ILLEGAL_IN_PATTERN = 0x10e;
    public static final short ERR_ILLEGAL_CHARACTOR = 0x10f;
    public static final short ERR_MISSING_QUOTE = 0x110;
    public static final short ERR_NO_SUCH_AXIS = 0x111;
    public static final short ERR_NODE_IN_STEP_PATTERN_NOT_SUPPORTED = 0x112;
    public static final short ERR_SYNTAX_ERROR = 0x113;
    public static final short ERR_UNEXPECTED_TOKEN = 0x114;
    public static final short ERR_UNRECOGNISED_OPERATOR_NAME = 0x115;
    public static final short ERR_NO_SUCH_FUNCTION = 0x116;
    public static final short ERR_EXPR_CANNOT_CONVERT_TO_NODESET = 0x117;

    /**
     * 0x1101 lies outside the 0x1000 run that follows. Its key "1101" sits between "117" and
     * "1002" in the bundles, which does not matter because ListResourceBundle finds messages by
     * key, not by position.
     */
    public static final short ERR_UNDEFINED_PREFIX = 0x1101;

    /**
     * Codes 0x1002 to 0x1022 cover stylesheet structure and extension-function calls. The run
     * starts at 0x1002, and neither this class nor the bundles have a 0x1001. Several of these
     * messages take %1, and 0x1022 takes both %1 and %2.
     */
    public static final short ERR_BAD_DOCUMENT_ELEMENT_FOR_STYLESHEET = 0x1002;
    public static final short ERR_BAD_LEVEL = 0x1003;
    public static final short ERR_EXPECTED_WHEN_OR_OTHERWISE = 0x1004;
    public static final short ERR_ILLEGAL_DATA_CHARS_IN_STYLESHEET = 0x1005;
    public static final short ERR_ILLEGAL_TOP_LEVEL_ELEMENT = 0x1006;
    public static final short ERR_INVALID_PRIORITY = 0x1007;
    public static final short ERR_NON_EMPTY_CONTENT_WITH_SELECT_ATT = 0x1008;
    public static final short ERR_ONLY_CHARACTOR_DATA_ALLOWED = 0x1009;
    public static final short ERR_ONLY_ATTRIBUTE_ARE_ALLOWED_IN_ATTSET = 0x100a;
    public static final short ERR_TEXT_MUST_NOT_HAVE_ELEMENTS = 0x100b;
    public static final short ERR_NOT_A_EXPECTED_ACTION = 0x100c;
    public static final short ERR_MISSING_ATTRIBUTE = 0x100d;
    public static final short ERR_UNEXPECTED_ELEMENTS_AFTER_OTHERWISE = 0x100e;
    public static final short ERR_CANNOT_CONVERT_RESULT_TREE_FRAGMENT = 0x100f;
    public static final short ERR_EXTERNAL_DOCUMENTS_NOT_SUPPORTED = 0x1010;
    public static final short ERR_CANNOT_CONVERT_TO_NODESET = 0x1011;
    public static final short ERR_CIRCULAR_ATT_SETS_USAGE = 0x1012;
    public static final short ERR_EXTENSION_NAMESPACE_IMPL_NOT_AVAILABLE = 0x1013;
    public static final short ERR_APPLY_IMPORTS_IN_FOR_EACH = 0x1014;
    public static final short ERR_ILLEGAL_USE_DISABLE_OUTPUT_ESCAPING = 0x1015;
    public static final short ERR_INVALID_FORMAT_PATTERN = 0x1016;
    public static final short ERR_MISSING_RIGHT_BRACE = 0x1017;
    public static final short ERR_VALIABLE_NOT_DEFINED = 0x1018;
    public static final short ERR_NO_SUCH_PREFIX = 0x1019;
    public static final short ERR_NO_SUCH_NAMED_TEMPLATE = 0x101a;
    public static final short ERR_CANNNOT_INSTANTIATE_CLASS = 0x101b;
    public static final short ERR_OVERLOADED_CONSTRUCTOR = 0x101c;
    public static final short ERR_WEIRED_RESULTTREEFRAG_NOT_IMPLEMENTED = 0x101d;
    public static final short ERR_NO_CONSTRUCTOR = 0x101e;
    public static final short ERR_OVERLOADED_METHOD = 0x101f;
    public static final short ERR_ILLEGAL_ACCESS = 0x1020;
    public static final short ERR_ILLEGAL_ARGUMENTS = 0x1021;
    public static final short ERR_NO_METHOD_FOR_ARGMENTS = 0x1022;

    /**
     * 0x1023 to 0x102b continue the same run without a gap. 0x1027 and 0x102b take a %1 marker in
     * front of the name that is reported as already declared.
     */
    public static final short ERR_NULL_STYLESHEET = 0x1023;
    public static final short ERR_NO_STYLESHEET_VERSION_ATTRIBUTE = 0x1024;
    public static final short ERR_INVALID_STYLESHEET_VERSION_ATTRIBUTE = 0x1025;
    public static final short ERR_IMPORT_PRIORITY = 0x1026;
    public static final short ERR_VALIABLE_ALREADY_DECLARED = 0x1027;
    public static final short ERR_PARAM_POSITION = 0x1028;
    public static final short ERR_HERE_CONTEXT = 0x1029;
    public static final short ERR_HERE_HANDLER = 0x102a;
    public static final short ERR_INVALID_TEMPLATE_NAME = 0x102b;


    /**
     * 0x1201 stands alone in its range; its message also starts with %1, followed by "this prefix
     * is already declared".
     */
    public static final short ERR_PREFIX_ALREADY_DECLARED = 0x1201;


}
