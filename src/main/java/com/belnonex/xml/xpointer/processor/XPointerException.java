/*
 * Unchecked exception carrying an error category plus either a plain message or a numeric message
 * code with up to two arguments. getMessage prefixes a category label and, when the code is
 * nonzero, builds the text through MessageCreator; a zero code falls back to the message given to
 * the superclass.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xpointer.util.MessageCreator;

public class XPointerException extends RuntimeException {
    /**
     * Read directly by XPointerProcessor, which lets sub-resource errors pass on to the next
     * pointer part and rethrows every other type.
     */
    public short type;
    public static final short XPTR_UNKNOWN_ERROR = 0;
    public static final short XPTR_SYNTAX_ERROR = 1;
    public static final short XPTR_SUBRESOURCE_ERROR = 2;
    public static final short XPTR_RESOURCE_ERROR = 3;

    private int code;
    private String arg1;
    private String arg2;

    public XPointerException(short type, String params) {
        super(params);
        this.type = type;
        code = 0;
    }

    public XPointerException(short t, int e) {
        type = t;
        code = e;
        arg1 = arg2 = null;
    }

    public XPointerException(short t, int e, String a1) {
        type = t;
        code = e;
        arg1 = a1;
        arg2 = null;
    }

    public XPointerException(short t, int e, String a1, String a2) {
        type = t;
        code = e;
        arg1 = a1;
        arg2 = a2;
    }

    public String getMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append("[XPOINTER ");
        switch (type) {
        case XPTR_SYNTAX_ERROR:
            sb.append("SYNTAX ERROR] ");
            break;
        case XPTR_SUBRESOURCE_ERROR:
            sb.append("SUB RESOURCE ERROR] ");
            break;
        case XPTR_RESOURCE_ERROR:
            sb.append("RESOURCE ERROR] ");
            break;
        case XPTR_UNKNOWN_ERROR:
        default:
            sb.append("UNKNOWN ERROR] ");
            break;
        }
        sb
                .append(0 == code ? super.getMessage() : new MessageCreator()
                        .createMessage(code, arg1, arg2));
        return sb.toString();
    }
}
