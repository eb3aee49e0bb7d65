package com.belnonex.xml.parser;

import java.util.Locale;

import com.belnonex.xml.internal.FjXmlMessage;

/**
 * Unchecked parse error carrying a message code, a severity derived from that code, and an
 * optional source position.
 */
public class FjParseException extends RuntimeException {
    private static final long serialVersionUID = -1520491480475962903L;

    
    /**
     * -1 marks an unknown line or column; getMessage omits the position suffix when the line is
     * unknown.
     */
    static final int DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE = -1;
    static final int DSAX_EXCEPTION_COLUMN_NUMBER_NOT_AVAILABLE = -1;

    
    private Locale m_locale;
    private short m_errorCode;      
    private String m_systemId;
    private String m_publicId;      
    private int m_line;
    private int m_column;
    // 1 = fatal error, 2 = error, 3 = warning
    private short m_errorKind;
    private Exception m_exception;

    
    
    
    /**
     * The default code 4607 is forced to fatal, and isException reports false only for this code.
     */
    public FjParseException() {
	super((String)null);
	setErrorCode((short) 4607);
	m_systemId = null;
	m_publicId = null;
	m_line = DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE;
	m_column = DSAX_EXCEPTION_COLUMN_NUMBER_NOT_AVAILABLE;
	m_errorKind = 1;
	m_locale = null;
	m_exception = null;
    }

    
    
    
    public FjParseException(short errorCode, String message) {
	this(errorCode, message, null);
    }

    
    
    
    public FjParseException(short errorCode, String message, Exception e) {
	super(message);
	setErrorCode(errorCode);
	m_systemId = null;
	m_publicId = null;
	m_line = DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE;
	m_column = DSAX_EXCEPTION_COLUMN_NUMBER_NOT_AVAILABLE;
	// Severity follows the code here, unlike the no-argument constructor, which always marks the
	// error fatal.
	m_errorKind = determineErrorKind(errorCode);
	
	m_locale = null;
	
	m_exception = e;
    }

    
    
    
    public FjParseException(short errorCode) {
	super((String)null);
	setErrorCode(errorCode);
	m_systemId = null;
	m_publicId = null;
	m_line = DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE;
	m_column = DSAX_EXCEPTION_COLUMN_NUMBER_NOT_AVAILABLE;
	m_errorKind = determineErrorKind(errorCode);
	m_locale = null;
	m_exception = null;
    }

    
    
    
    public boolean isFatalError() {
	if (m_errorKind == 1) {
	    return true;
	} else {
	    return false;
	}
    }

    
    
    
    public boolean isWarning() {
	if (m_errorKind == 3) {
	    return true;
	} else {
	    return false;
	}
    }

    
    
    private void setErrorCode(short errorCode) {
	m_errorCode = errorCode;
    }

    
    
    // Maps an error code range to its severity: 1 fatal error, 2 error, 3 warning.
    private static short determineErrorKind(short errorCode) {
	// Examples: 4609 is a warning and 4610 an error; 4401 is an error; 4500 is a warning; 6000 is
	// an error; 4607 and 7000 are fatal.
	if (errorCode >= 4609
	    && errorCode < 4800) {

	    if (errorCode == 4609) {
		return 3;
	    } else {
		return 2;
	    }

	} else if (errorCode == 4401) {
            return 2;

	} else if (errorCode >= 4480
		&& errorCode < 4576) {
	    return 3;

	} else if (errorCode >= 5888
	    && errorCode < 6400) {
	    return 2;

	} else {
	    return 1;
	}
    }

    
    
    
    /**
     * A message given to the constructor wins; otherwise the text is looked up by code.
     */
    public String getMessage() {
	String message = super.getMessage();
        if (message == null) {
	    message = FjXmlMessage.getMessage(m_errorCode,
                m_locale);
        }

	String systemId = getSystemId();
        int lineNumber = getLineNumber();
	// With neither a system id nor a line, the bare message is returned.
	if (systemId == null && lineNumber == DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE) {
            return message;
        }

        String s = message + "\n";

        if (systemId != null) {
            s += systemId;
        }

	String line = "";
        // Line 0 counts as unknown, so only the system id follows the message.
        if (lineNumber == 0) {
            lineNumber = DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE;
        }
        if (lineNumber != DSAX_EXCEPTION_LINE_NUMBER_NOT_AVAILABLE) {
	    line = Integer.toString(lineNumber);

            // With id "a.xsd", line 12 and column 5, this yields "a.xsd(12) : " and then the
            // localized position text; the column is printed even when it is -1.
            if (systemId != null) {
		s += "(" + line;
		s += ")";
		s += " : ";
            }
	    s += FjXmlMessage.getMessage((short) 32513, m_locale);
	    s += " " + line;
	    s += FjXmlMessage.getMessage((short) 32514, m_locale);
	    s += " " + Integer.toString(getColumnNumber());
	    s += " " + FjXmlMessage.getMessage((short) 32515, m_locale);
        } 

	return s;
    }

    
    
    
    /**
     * Returns only the constructor message, without a code lookup, so it may be null.
     */
    public String getSuperMessage() {
        return super.getMessage();
    }

    
    
    public void setLocale(Locale locale) {
	m_locale = locale;
    }

    
    
    public short getCode() {
	return m_errorCode;
    }

    
    
    public boolean isException() {
	if (m_errorCode != 4607) {
	    return true;
	} else {
	    return false;
	}
    }

    
    
    public void setSystemId(String systemId) {
	m_systemId = systemId;
    }

    
    
    public String getSystemId() {
	return m_systemId;
    }

    
    
    public void setPublicId(String publicId) {
	m_publicId = publicId;
    }

    
    
    public String getPublicId() {
	return m_publicId;
    }

    
    
    public int getLineNumber() {
	return m_line;
    }

    
    
    public void setLineNumber(int line) {
	m_line = line;
    }

    
    
    public int getColumnNumber() {
	return m_column;
    }

    
    
    public void setColumnNumber(int column) {
	m_column = column;
    }

    public Exception getException() {
	return m_exception;
    }

}
