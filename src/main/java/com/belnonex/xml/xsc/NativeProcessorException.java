/*
 * Carries a numeric code, one of the constants below, and a message resolved once from that code
 * and its arguments. A nested exception can be attached after construction.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.common.NestedException;

import org.xml.sax.Locator;

/**
 * This exception indicate the reason why a process have failed. 
 */

public class NativeProcessorException extends Exception implements NestedException{

    static final private long serialVersionUID = 1;

    /**
     * The resolver is keyed on this class.
     */
    static final private MessageResolver m_msgs =
      new MessageResolver(NativeProcessorException.class);

    private final int m_code;
    private final String m_message;
    private Exception m_exception = null;

    public static final int XML_PARSER_INSTANTIATION_FAILURE = 1;
    public static final int SAX_ERROR = 2;
    public static final int SCHEMA_VALIDATOR_EXCEPTION = 3;
    public static final int SCHEMA_VM_CANNOT_BE_NULL = 4;

    NativeProcessorException(int code, String[] args, Locator locator)
    {
      this.m_code = code;
      // The message is fixed here; getMessage returns it without resolving it again.
      m_message = m_msgs.getMessage(code, args);
    }

    public int getCode(){
      return m_code;
    }

    public String getMessage(){
      return m_message;
    }

    public Exception getException(){
      return m_exception;
    }

    /**
     * Package-private setter; getException returns null until it is called.
     */
    void setException(Exception exception){
      m_exception = exception;
    }
}
