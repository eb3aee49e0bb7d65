/*
 * Unchecked exception for XML Base resolution that carries a category (`type`) and either free
 * text or a numeric error code, and builds its final message from both when read.
 */
package com.belnonex.xml.xbase.resolver;

import com.belnonex.xml.xbase.resolver.helper.MessageCreator;

public class XBaseException
    extends RuntimeException
{
    private        short type = 0;

    public  static final
    short          XBASE_UNKNOWN      = 0;

    public  static final
    short          XBASE_SYNTAX_ERROR = 1;

    /**
     * Zero means "no code": `getMessage` then falls back to the text passed to the String
     * constructor.
     */
    private int    code = 0;

    public XBaseException(short type, String message) {
        super(message);
        this.type = type;
        code = 0;
    }

    public XBaseException(short type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Prefixes the category: type 1 gives "[XBASE SYNTAX ERROR] " and any other value gives
     * "[XBASE UNKNOWN ERROR] ". With a non-zero code, such as 1, the rest comes from
     * MessageCreator in the default locale instead of the stored text.
     */
    public String getMessage() {
        StringBuffer message = new StringBuffer(256);
        message.append("[XBASE ");
        switch(type) {
        case XBASE_SYNTAX_ERROR:
            message.append("SYNTAX ERROR] ");
            break;
        default:
            message.append("UNKNOWN ERROR] ");
            break;
        }

        message.append((0 == code) ? super.getMessage() : MessageCreator.createMessage(code));

        return new String(message);
    }
}
