/*
 * An IllegalStateException that carries either a plain message or a numeric error code with
 * replacement strings. For coded exceptions the text is built on each getMessage call by a shared
 * MessageCreator bound to one resource name. getMessage returns a stored message when there is
 * one, or when the code is USER_DEFINED. Otherwise it formats the code with the replacement
 * strings. setMessage overrides the generated text and returns this for chaining. toString falls
 * back to the superclass form when no message results.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * A exceptioner is thrown when the modification for a XBRL document will be collapsed. Its main differences from {@link IllegalStateException} is that this handles an user defined
 * message parameter when the exception code is {@linkplain #USER_DEFINED}.
 *
 */
public final class XBRLIllegalStateException extends IllegalStateException {

    private static final long serialVersionUID = 6723586599974756871L;

    /**
     * Error code for internal error.
     */
    public static final int INTERNAL_ERROR = 0;

    /**
     * A exception code for user setting message. {@linkplain #getMessage()} returns a user defined error message.
     */
    public static final int USER_DEFINED = 1;

    // schema element
    public static final int ERROR_DEFAULT_MUST_NOT_EXIST_WITH_FIXED = 0x1001;

    public static final int ERROR_DEFAULT_MUST_NOT_EXIST_WITH_NON_OPTIONAL_USE = 0x1002;

    public static final int ERROR_FIXED_MUST_NOT_EXIST_WITH_DEFAULT = 0x1003;

    public static final int ERROR_FORM_MUST_NOT_EXIST_WITH_REF = 0x1004;

    public static final int ERROR_NAME_MUST_NOT_EXIST_WITH_REF = 0x1005;

    public static final int ERROR_REF_MUST_NOT_EXIST_WITH_NAME = 0x1006;

    public static final int ERROR_REF_MUST_NOT_EXIST_WITH_SIMPLE_TYPE = 0x1007;

    public static final int ERROR_REF_MUST_NOT_EXIST_WITH_FORM = 0x1008;

    public static final int ERROR_REF_MUST_NOT_EXIST_WITH_TYPE = 0x1009;

    public static final int ERROR_TYPE_MUST_NOT_EXIST_WITH_SIMPLE_TYPE = 0x1010;

    public static final int ERROR_TYPE_MUST_NOT_EXIST_WITH_REF = 0x1011;

    // if not optional
    public static final int ERROR_NON_OPTIONAL_USE_MUST_NOT_EXIST_WITH_DEFAULT = 0x1012;

    public static final int ERROR_SIMPLE_TYPE_MUST_NOT_EXIST_WITH_TYPE = 0x1013;

    public static final int ERROR_SIMPLE_TYPE_MUST_NOT_EXIST_WITH_REF = 0x1014;

    public static final int ERROR_TYPE_MUST_NOT_EXIST_WITH_CONTENT_MODEL = 0x1015;

    public static final int ERROR_BALANCE_MUST_NOT_EXIST_WITH_NON_MONETARY = 0x1016;

    public static final int ERROR_TUPLE_MUST_HAVE_TUPLE_TYPE = 0x1017;

    public static final int ERROR_ITEM_MUST_HAVE_ITEM_TYPE = 0x1018;

    public static final int ERROR_CAN_NOT_BE_TUPLE = 0x1019;

    public static final int ERROR_CAN_NOT_BE_ITEM = 0x101A;

    public static final int ERROR_TUPLE_MUST_NOT_HAVE_PERIOD_TYPE_AND_BALANCE = 0x1020;

    public static final int ERROR_TUPLE_MUST_NOT_HAVE_ABSTRACT = 0x1021;

    public static final int ERROR_ABSTRACT_MUST_NOT_BE_SET_TO_TUPLE = 0x1030;

    public static final int ERROR_PERIOD_TYPE_MUST_NOT_BE_SET_TO_TUPLE = 0x1031;

    public static final int ERROR_BALANCE_MUST_NOT_BE_SET_TO_TUPLE = 0x1032;

    public static final int ERROR_BALANCE_MUST_NOT_BE_SET_TO_NON_MONETARY = 0x1033;

    public static final int ERROR_CONTENT_MODEL_MUST_NOT_EXIST_WITH_TYPE = 0x1034;

    public static final int ERROR_CONTENT_MODEL_MUST_NOT_EXIST_WITH_SIMPLE_TYPE = 0x1037;

    public static final int ERROR_SIMPLE_TYPE_MUST_NOT_EXIST_WITH_CONTENT_MODEL = 0x1038;

    // instance element
    public static final int ERROR_NIL_TUPLE_MUST_NOT_HAVE_CHILDREN = 0x1040;

    public static final int ERROR_NIL_ITEM_MUST_NOT_HAVE_VALUE = 0x1041;

    public static final int ERROR_PRECISION_MUST_NOT_EXIST_WITH_DECIMALS = 0x1042;

    public static final int ERROR_NIL_MUST_NOT_EXIST_WITH_NON_NILLABLE = 0x1043;

    public static final int ERROR_NIL_MUST_NOT_EXIST_WITH_ITEM_VALUE = 0x1044;

    public static final int ERROR_NIL_MUST_NOT_EXIST_WITH_TUPLE_CHILDREN = 0x1045;

    public static final int ERROR_NIL_MUST_NOT_EXIST_WITH_PRECISION_OR_DECIMALS = 0x1046;

    public static final int ERROR_PRECISION_MUST_NOT_EXIST_WITH_NIL = 0x1047;

    public static final int ERROR_DECIMALS_MUST_NOT_EXIST_WITH_NIL = 0x1048;

    public static final int ERROR_MODEL_GROUP_MUST_NOT_EXIST_WITH_GROUP_REF = 0x1049;

    public static final int ERROR_GROUP_REF_MUST_NOT_EXIST_WITH_MODEL_GROUP = 0x1050;

    /**
     * Stays USER_DEFINED for the message constructor, so getMessage then returns the given text
     * and never consults the resource.
     */
    private int code = USER_DEFINED;

    private String message;

    /**
     * Never null: the message constructor keeps this empty array and the code constructor replaces
     * a null argument with one, so createMessage always receives an array.
     */
    private String[] repStrs = new String[0];

    /**
     * Static and shared by every instance, so all coded messages come from the same resource.
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.xwand.common.impl.mes.XBRLISResource");

    /**
     * A constructor.
     *
     * @param message
     *            error message
     */
    public XBRLIllegalStateException(final String message) {
        super(message);
        // Kept in this field as well as in the superclass, because getMessage reads only this
        // field.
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
    public XBRLIllegalStateException(final int code, final String[] repStr) {
        // No super call with a message here, so the superclass message stays null and all text
        // comes from getMessage.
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
        // For example, new XBRLIllegalStateException(ERROR_FORM_MUST_NOT_EXIST_WITH_REF, null) has
        // no message, so the text is built from that code and an empty array; a code-constructed
        // USER_DEFINED exception returns null.
        if (this.code != USER_DEFINED && this.message == null) {
            return mesCreator.createMessage(this.code, this.repStrs);
        } else {
            return this.message;
        }
    }

    /**
     * method chain.
     */
    protected XBRLIllegalStateException setMessage(final String message) {
        // Once set, this text takes priority over the coded message, since getMessage formats only
        // while message is null.
        this.message = message;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        final String message = this.getMessage();
        // When getMessage gives null, Throwable.toString yields just the class name, because it
        // too reads getMessage.
        return message != null ? message : super.toString();
    }
}
