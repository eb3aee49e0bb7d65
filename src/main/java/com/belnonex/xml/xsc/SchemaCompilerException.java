/*
 * Carries a fatal schema-compiler error as an integer code, a message text resolved from that
 * code, an optional nested cause and an optional source location. The package-private constructor
 * resolves the message once through the class-wide MessageResolver from the code and argument
 * strings, and snapshots the locator. The nested cause is attached later through setException, so
 * code in the package builds the exception first and then sets the cause before throwing. The code
 * constants are grouped by range: XBRL rules below 100, XML Schema constraints from 101, system
 * failures from 1001 and native type errors from 2001.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.common.NestedException;

import org.xml.sax.Locator;
import org.xml.sax.helpers.LocatorImpl;

/**
Exception class for fatal errors in schema compiler.
**/
public class SchemaCompilerException extends Exception implements NestedException {
	private static final long serialVersionUID = 3816521974819647026L;

	/**
	XBRL Errors
	**/
	public static final int XBRL_ITEM_INSTANTANEOUS_REQUIRED = 1;
	/**
	 * Each value is the key used to look up the message text, so two constants sharing a value
	 * would resolve to the same message.
	 */
	public static final int XBRL_ITEM_INSTANTANEOUS_DATATYPE = 2;
	public static final int XBRL_ITEM_BALANCE_DATATYPE       = 3;
	public static final int XBRL_ROLE_NAME_DATATYPE          = 4;
	public static final int XBRL_ROLE_USEDON_DATATYPE        = 5;
	public static final int XBRL_ARCROLE_NAME_DATATYPE       = 6;
	public static final int XBRL_ROLE_NO_USEDON              = 7;
	public static final int XBRL_ARCROLE_USEDON_DATATYPE     = 8;
	public static final int XBRL_ARCROLE_CYCLE_CONSTRAINT_DATATYPE  = 9;
	public static final int XBRL_INSTANCE_SCHEMA_INCLUDED    = 10;
	public static final int XBRL_TUPLE_INSTANTANEOUS_PROHIBITED = 11;

	public static final int XBRL_COMPLEX_CONTENT_ITEM        = 12;

	public static final int XBRL_MIXED_CONTENT_TUPLE          = 13;
	public static final int XBRL_UR_TYPE_TUPLE                = 14;
	public static final int XBRL_ARCROLE_NO_USEDON            = 15;
	public static final int NON_XBRL_ELEMENT_IN_TUPLE_DEFINITION = 16;
	public static final int XBRL_SIMPLE_CONTENT_TUPLE         = 17;

	public static final int XBRL_ILLEGAL_ATTRUSE_IN_TUPLE     = 20;
	public static final int XBRL_ALIEN_SIMPLE_CONTENT_ITEM    = 21;

	/**
	XML Schema Errors
	**/
	public static final int UPA_ELEMENT                       = 101;
	public static final int UPA_COMPLEX_TYPE                  = 102;

	/**
	System Errors
	**/
	public static final int XBRLSCHEMA_INIT_FAILED            = 1001;
	public static final int SAXPARSE_ERROR                    = 1002;
	public static final int SAX_ERROR                         = 1003;
	public static final int XMLSCHEMA_ERROR                   = 1004;
	public static final int XMLSCHEMA_SYSTEMID_REQUIRED       = 1005;
	public static final int PRERQUISITE_SCHEMA_COMPILATION_FAILED = 1006;

	/**
	Native type errors
	**/
	public static final int NT_DELIM_REF_DATATYPE             = 2001;
	public static final int NT_DELIM_EMPTY_SPEC               = 2002;
	public static final int NT_DELIM_OCCURS_BOTH_SPECS        = 2003;
	public static final int NT_LENGTH_VALUE_DATATYPE          = 2004;
	public static final int NT_LENGTH_EMPTY_SPEC              = 2005;
	public static final int NT_LENGTH_OCCURS_BOTH_SPECS       = 2006;
	public static final int NT_PROCESSNATIVETYPES_DATATYPE    = 2007;
	public static final int NT_PROCESSNATIVETYPES_VALUE_CONSTRAINT    = 2008;
	public static final int NT_OCCURS_ELEM_OCCURS_NOT_ONE     = 2009;


	/**
	Message resolver.
	**/
	private static final MessageResolver m_msgs = new MessageResolver(SchemaCompilerException.class);
	
	/**
	 * Kept apart from the text so callers can branch on the kind of error without parsing the
	 * message.
	 */
	private final int m_code;
	private final String m_message;
	/**
	 * Not final because the cause is attached after construction, and it stays null until
	 * setException is called.
	 */
	private Exception m_exception = null;
	private Locator m_locator = null;
	
	/**
	Package protected constructor.
	**/
	SchemaCompilerException(
		int code,
		String[] args,
		Locator locator
	) {
		m_code = code;
		// The text is built eagerly from the code and arguments, and no detail message is passed
		// to the superclass.
		m_message = m_msgs.getMessage(code, args);
		// A live SAX Locator keeps moving as parsing goes on, so copying it into a LocatorImpl
		// freezes the position where the error was raised; a null locator stays null.
		m_locator = locator != null ? new LocatorImpl(locator) : null;
	}
	
	/**
	Gets code of this exception.
	**/
	public int getCode() {
		return m_code;
	}

	/**
	Gets exception message.
	**/
	public String getMessage() {
		// Overrides Throwable so the resolved text is reported, since the superclass holds no
		// message of its own.
		return m_message;
	}
	
	/**
	Gets internal nested exception.
	**/
	public Exception getException() {
		return m_exception;
	}
	
	/**
	Sets internal nested exception.
	**/
	void setException(Exception exception) {
		// Replaces any earlier value and leaves Throwable's own cause untouched.
		m_exception = exception;
	}
	
	/**
	Gets location where this exception occurred.
	**/
	public Locator getLocator() {
		// Returns null when the exception was built without a locator.
		return m_locator;
	}
}
