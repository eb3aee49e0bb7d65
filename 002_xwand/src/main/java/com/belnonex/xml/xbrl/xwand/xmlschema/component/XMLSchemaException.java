/*
 * Schema-component error carrying either a short code, whose message text comes from
 * XmlMessageProxy and may be filled by MessageFormat, or a wrapped exception whose message and
 * string form take precedence.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XmlMessageProxy;

import java.text.MessageFormat;

/**
 * This class is used by the component package.
 */
public
class XMLSchemaException extends Exception {
    private static final long serialVersionUID = 6985386927418741025L;
    private short m_code = 0;
    private Exception m_exception = null;

    public XMLSchemaException(short code) {
        super(XmlMessageProxy.getMessage(code));
        m_code = code;
    }

    public XMLSchemaException(short code, String[] argument) {
        // The Object[] cast spreads the strings as separate format arguments, so each fills its
        // own placeholder.
        super(MessageFormat.format(XmlMessageProxy.getMessage(code), (Object[])argument));
        m_code = code;
    }

    /**
     * Code stays 0 and the own message stays null, so getMessage falls back to the wrapped one.
     */
    public XMLSchemaException(Exception exception) {
        m_exception = exception;
    }

    public short getErrorCode(){
        return m_code;
    }

    public String getMessage(){
        final String message = super.getMessage();
        if(message == null && m_exception != null)
         return m_exception.getMessage();
        return message;
    }

    public Exception getException(){
        return m_exception;
    }

    public String toString(){
        if(m_exception != null) return m_exception.toString();
        return super.toString();
    }
}
