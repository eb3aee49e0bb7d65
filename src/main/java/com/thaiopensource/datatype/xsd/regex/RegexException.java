package com.thaiopensource.datatype.xsd.regex;

import com.belnonex.xml.common.MessageResolver;

/**
 * Exception raised while applying a regular expression. It holds a code
 * defined in RegexExceptionConstants and the message resolved for that code
 * from the given parameters.
 */
public final class RegexException extends RegexExceptionConstants
{
    private static final long serialVersionUID = -388330543748977808L;
    
    private static final MessageResolver m_msgs =
      new MessageResolver(RegexException.class);
      
    /**
     * One of the codes defined in RegexExceptionConstants.
     */
    private final int m_code;      // Constant code
    private final String m_message;   // Parameterized message

    /**
     * Constructs a <code>RegexException</code> object with the specified exception code and
     * the parameters to be passed for message creation.
     *
     * @param code         the specific constant code defined in the RegexExceptionConstants
     *                     class corresponding to the occurred exception.
     * @param parameters   the parameters to be passed for message creation.
     */
    public RegexException(int code, String[] parameters)
    {
        // No message goes to Exception; getMessage is overridden instead.
        super();
        m_code = code;
        // The message is resolved once, at construction, so later calls to getMessage return this
        // fixed text.
        m_message = m_msgs.getMessage(code, parameters);
    }

    /**
     * Returns the exception code. 
     *
     * @return   the exception code in <code>int</code> representation.
     */
    public int getCode()
    {
        return m_code;
    }

    /**
     * Returns the message.
     *
     * @return   the  message
     */
    public String getMessage()
    {
        return m_message;
    }
}
