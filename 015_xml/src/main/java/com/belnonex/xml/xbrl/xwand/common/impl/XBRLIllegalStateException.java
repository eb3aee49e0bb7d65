/*
 * An unchecked exception that carries either a literal message or a numeric code with replacement
 * strings. The code-based text is built only when getMessage is called, through one MessageCreator
 * shared by all instances. A message set by either constructor or setMessage always takes
 * precedence over the code. toString reports the message alone, without the class name.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

public final class XBRLIllegalStateException extends IllegalStateException
{
    private static final long serialVersionUID = 6723586599974756871L;

    /**
     * Defaults to USER_DEFINED, so the message-only constructor leaves getMessage returning that
     * literal message.
     */
    private int code = USER_DEFINED;
    private String message;
    /**
     * Never null after construction, so createMessage always receives an array, possibly empty.
     */
    private String[] repStrs = new String[0];

    /**
     * Created once when the class loads and used by every instance.
     */
    private final static MessageCreator messageCreator = new MessageCreator("com.belnonex.xml.xbrl.xwand.common.impl.mes.XBRLISResource");

    public static final int INTERNAL_ERROR = 0;
    public static final int USER_DEFINED = 1;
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

    public XBRLIllegalStateException(String message)
    {
        super(message);
        this.message = message;
    }

    /**
     * The message stays null, so getMessage builds its text from the code. Passing USER_DEFINED
     * here makes getMessage return null, and toString then falls back to the superclass.
     */
    public XBRLIllegalStateException(int code, String[] repStrs)
    {
        this.code = code;
        this.repStrs = repStrs == null ? new String[0] : repStrs;
    }

    public int getCode()
    {
        return this.code;
    }

    public String getMessage()
    {
        // For example, new XBRLIllegalStateException(0x1001, null) has code 0x1001 and a null
        // message, so the result is createMessage(0x1001, new String[0]). A user-defined code, or
        // a message set with setMessage, skips the lookup.
        if (this.code == USER_DEFINED || this.message != null)
        {
            return this.message;
        }

        return messageCreator.createMessage(this.code, this.repStrs);
    }

    /**
     * Returns this so the call can be chained onto a constructor. A non-null value here overrides
     * any code-based text from then on, because getMessage checks the message first.
     */
    protected XBRLIllegalStateException setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public String toString()
    {
        String msg = getMessage();

        // When the message is null, Throwable.toString calls getLocalizedMessage, which defaults
        // to getMessage and again gets null. The result is then only the class name.
        return msg != null ? msg : super.toString();
    }
}
