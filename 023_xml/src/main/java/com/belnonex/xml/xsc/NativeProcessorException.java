/*
 * Checked exception that pairs a numeric error code with a message. The message is resolved once,
 * at construction, by a MessageResolver bound to this class, from the code and the replacement
 * strings. A causing exception can be attached afterwards with setException.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.common.NestedException;

import org.xml.sax.Locator;

public class NativeProcessorException extends Exception implements NestedException {

    private static final long serialVersionUID = 1L;
    private static final MessageResolver messageResolver;

    private final int m_code;
    private final String m_message;
    private Exception m_exception = null;


    /**
     * Error codes passed to the constructor and returned by getCode; NativeSerializer raises each
     * of them.
     */
    public static final int XML_PARSER_INSTANTIATION_FAILURE = 1;
    public static final int SAX_ERROR = 2;

    public static final int SCHEMA_VALIDATOR_EXCEPTION = 3;

    public static final int SCHEMA_VM_CANNOT_BE_NULL = 4;

    static {
        messageResolver = new MessageResolver(NativeProcessorException.class);
    }

    NativeProcessorException(int code, String[] replacements, Locator locator) {
        m_code = code;
        m_message = messageResolver.getMessage(code, replacements);
    }

    public int getCode() {
        return m_code;
    }

    public String getMessage() {
        return m_message;
    }

    public Exception getException() {
        return m_exception;
    }

    void setException(Exception e) {
        this.m_exception = e;
    }

}
