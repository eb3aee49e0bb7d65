package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xpointer.util.MessageCreator;

/**
 * XPointer Exception
 */
public class XPointerException extends RuntimeException {
    /**
     * Selects the bracketed prefix in getMessage. Any value other than the three named below,
     * including XPTR_UNKNOWN_ERROR, prints as UNKNOWN ERROR.
     */
    public short        type = 0;
    /** Unknown type  */
    public static final short XPTR_UNKNOWN_ERROR     = 0;
    /** Illegal XPointer description */
    public static final short XPTR_SYNTAX_ERROR      = 1;
    /** Sub resource error */
    public static final short XPTR_SUBRESOURCE_ERROR = 2;
    public static final short XPTR_RESOURCE_ERROR    = 3;

    /** Error Code */
    private int    code  = 0;
    private String arg1  = null;
    private String arg2  = null;

    /**
     * Constructor for exception with parameters
     *
     * @param type      short
     * @param msg       String
     */
    public XPointerException(short type, String msg) {
        super(msg);
        this.type = type;
        // A code of 0 makes getMessage use msg as the text instead of a localized lookup.
        this.code = 0;
    }

    /**
     * Constructor for exception with parameter
     *
     * @param type      short
     * @param code      int
     */
    public XPointerException(short type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Constructor for exception with parameters
     *
     * @param type      short
     * @param code      int
     * @param arg1      String
     */
    public XPointerException(short type, int code, String arg1) {
        this.type = type;
        this.code = code;
        this.arg1 = arg1;
    }

    /**
     * Constructor for exception with parameters
     *
     * @param type      short
     * @param code      int
     * @param arg1      String
     * @param arg2      String
     */
    public XPointerException(short type, int code, String arg1, String arg2) {
        this.type = type;
        this.code = code;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Get message
     *
     * @return String
     */
    public String getMessage() {
        StringBuffer buf = new StringBuffer();
        buf.append("[XPOINTER ");
        switch (type) {
            case XPTR_SYNTAX_ERROR:
                buf.append("SYNTAX ERROR] ");
                break;
            case XPTR_SUBRESOURCE_ERROR:
                buf.append("SUB RESOURCE ERROR] ");
                break;
            case XPTR_RESOURCE_ERROR:
                buf.append("RESOURCE ERROR] ");
                break;
            default:
                buf.append("UNKNOWN ERROR] ");
                break;
        }
        // Code 0 means "use the text given to the constructor". Any other code is looked up in
        // XPointerResource, with arg1 and arg2 substituted for %1 and %2.
        buf.append((0 == code ? super.getMessage()
                              : new MessageCreator().createMessage( code, arg1, arg2)));
        return buf.toString();
    }
}
