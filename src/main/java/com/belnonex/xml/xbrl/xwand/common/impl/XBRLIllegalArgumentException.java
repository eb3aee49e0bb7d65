package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * A exceptioner is thrown when the attribute which is not allowed is set in XBRL. Its main differences from {@link IllegalArgumentException} is that this handles an user defined
 * message parameter when the exception code is {@linkplain #USER_DEFINED}.
 *
 */
public final class XBRLIllegalArgumentException extends IllegalArgumentException {
    private static final long serialVersionUID = -7226525265325019584L;

    /**
     * Error code for internal error.
     */
    public static final int INTERNAL_ERROR = 0;

    /**
     * A exception code for user setting message. {@linkplain #getMessage()} returns a user defined error message.
     */
    public static final int USER_DEFINED = 1;

    /**
     * The codes are hex values, and the numbers skip and appear out of order. Check every existing
     * value before choosing a new one.
     */
    public static final int ERROR_INVALID_USED_ON_ELEMENT_VALUE = 0x1001;

    // only allow "strict", "lax", "skip"
    public static final int ERROR_INVALID_PROCESS_CONTENTS_ATTRIBUTE_VALUE = 0x1002;

    // extended and standard arcroles
    public static final int ERROR_ARCROLE_ATTRIBUTE_VALUE_NOT_SUITABLE = 0x1004;

    // literal:extended and external(including standard) arcroles
    public static final int ERROR_INVALID_ARCROLE_ATTRIBUTE_VALUE = 0x1005;

    public static final int ERROR_INVALID_ACTUATE_ATTRIBUTE_VALUE = 0x1006;

    // only allow {"new","replace","embed","other","none"}
    public static final int ERROR_INVALID_SHOW_ATTRIBUTE_VALUE = 0x1007;

    // only allow {"optional","prohibited","required"}
    public static final int ERROR_INVALID_USE_ATTRIBUTE_VALUE = 0x1008;

    // {number type}.
    public static final int ERROR_INVALID_ORDER_ATTRIBUTE_VALUE = 0x1009;

    // only allow "any" or "none"
    public static final int ERROR_INVALID_CYCLES_ALLOWED_ATTRIBUTE_VALUE = 0x1010;

    // only allow "qualified" or "unqualified"
    public static final int ERROR_INVALID_FORM_ATTRIBUTE_VALUE = 0x1011;

    // different error message for attribute and element value
    public static final int ERROR_NAMESPACE_OR_LOCAL_NAME_NOT_PERMITTED_FOR_ATTR = 0x1037;

    // different error message for attribute and element value
    public static final int ERROR_NAMESPACE_OR_LOCAL_NAME_NOT_PERMITTED_FOR_ELEM_VALUE = 0x103A;

    // error code and message are for attribute and element value
    public static final int ERROR_NAMESPACE_NOT_PERMITTED = 0x1016;

    // only allow non-zero value
    public static final int ERROR_WEIGHT_ATTRIBUTE_VALUE_MUST_NOT_BE_ZERO = 0x1013;

    // only allow "duration" or "instant"
    public static final int ERROR_INVALID_PERIOD_TYPE_ATTRIBUTE_VALUE = 0x1014;

    // only allow "credit" or "debit"
    public static final int ERROR_INVALID_BALANCE_ATTRIBUTE_VALUE = 0x1015;

    // extended roles
    public static final int ERROR_ROLE_ATTRIBUTE_VALUE_NOT_SUITABLE = 0x1017;

    // external(including standard) roles
    public static final int ERROR_INVALID_ROLE_ATTRIBUTE_VALUE = 0x1035;

    // only allow valid fraction value
    public static final int ERROR_DENOMINATOR_MUST_NOT_BE_ZERO = 0x1018;

    // {preciption} format or not "inf" or a number
    public static final int ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE = 0x1019;

    // {decimals} format or not "inf" or a number
    public static final int ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE = 0x1020;

    public static final int ERROR_INVALID_MIN_COOURS_ATTRIBUTE_VALUE = 0x1021;

    public static final int ERROR_INVALID_MAX_COOURS_ATTRIBUTE_VALUE = 0x1022;

    public static final int ERROR_MIN_COOURS_ATTRIBUTE_VALUE_FOR_ALL_MUST_BE_ZERO_OR_ONE = 0x1023;

    public static final int ERROR_MAX_COOURS_ATTRIBUTE_VALUE_FOR_ALL_MUST_BE_ONE = 0x1024;

    // only if "#all" or "extension" or "restriction" or "substitution"
    public static final int ERROR_INVALID_BLOCK_ATTRIBUTE_VALUE = 0x1033;

    // only if "#all" or "extension" or "restriction"
    public static final int ERROR_INVALID_FINAL_ATTRIBUTE_VALUE = 0x1034;

    public static final int ERROR_NO_ROLE_DECLARATION = 0x1025;

    public static final int ERROR_ROLE_IS_NOT_FOR_LABEL_RESOURCE = 0x1026;

    public static final int ERROR_INVALID_LINK_TYPE = 0x1030;

    public static final int ERROR_PREFIX_NOT_PERMITTED = 0x1031;

    public static final int ERROR_XLINK_ROLE_ATTRIBUTE_VALUE_NOT_SUITABLE = 0x1032;

    public static final int ERROR_INVALID_XLINK_ROLE_ATTRIBUTE_VALUE = 0x1036;

    public static final int ERROR_INVALID_INSTANCE_ELEMENT_TYPE = 0x103B;

    public static final int ERROR_INVALID_NAME_FOR_USER_XLINK_DECL = 0x103C;

    /**
     * Defaults to USER_DEFINED, so an exception built from a message string returns exactly that
     * string from getMessage.
     */
    private int code = USER_DEFINED;

    private String message;

    /**
     * Never null: the code constructor replaces a null array with an empty one, so createMessage
     * always receives an array.
     */
    private String[] repStrs = new String[0];

    /**
     * One creator is shared by all instances. The name must match the resource that holds the text
     * for each code.
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.xwand.common.impl.mes.XBRLIAResource");

    /**
     * A constructor.
     *
     * @param message
     *            error message
     */
    public XBRLIllegalArgumentException(final String message) {
        super(message);
        this.message = message;
    }

    /**
     * A constructor.
     *
     * @param code
     *            a exception code
     * @param repStr
     *            replace strings
     */
    public XBRLIllegalArgumentException(final int code, final String repStr[]) {
        // No message is passed to super, so the text is only built from code and repStrs when
        // getMessage is called.
        this.code = code;
        this.repStrs = repStr == null ? new String[0] : repStr;
    }

    /**
     * get a exception code.
     *
     * @return a exception code
     */
    public int getCode() {
        return this.code;
    }

    /**
     * {@inheritDoc}
     */
    public String getMessage() {
        // A message stored through setMessage overrides the coded text. With USER_DEFINED and no
        // message, this returns null. Coded text is rebuilt on every call.
        if (this.code != USER_DEFINED && this.message == null) {
            return mesCreator.createMessage(this.code, this.repStrs);
        } else {
            return this.message;
        }
    }

    /**
     * method chain.
     */
    protected XBRLIllegalArgumentException setMessage(final String message) {
        // Returns this so the call can be chained onto construction before throwing.
        this.message = message;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        final String message = this.getMessage();
        // Prints only the message, without the class name that Throwable.toString adds, and falls
        // back to that form when the message is null.
        return message != null ? message : super.toString();
    }
}
