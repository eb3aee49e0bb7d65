package com.belnonex.xml.xbrl.lrr;

/**
 * This exception is thrown when handling the link role registry fails.
 * */
public class LinkRoleRegistryException extends Exception
{

	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 3022779728907023068L;
	/**
	 * The constant which means the unknown type.
	 */
	public static final short ERROR_TYPE_UNKNOWN = 0;
	/**
	 * The constant which means the load error type.
	 */
	public static final short ERROR_TYPE_LOAD = 1;
	/**
	 * The constant which means the data error type.
	 */
	public static final short ERROR_TYPE_DATA = 2;
	/**
	 * The error message for the exception.
	 */
	String msg = null;
	/**
	 * The Exception for the exception.
	 */
	Exception exp = null;
	/**
	 * The error type of the exception.
	 */
	short type = ERROR_TYPE_UNKNOWN;

	/**
	 * Constructor for this class.
	 */
	public LinkRoleRegistryException()
	{
	}

	/**
	 * Constructor for this class.
	 * @param type
	 * 				The error type of this exception.
	 * @param exp
	 * 				The wrapped exception of this exception.
	 */
	public LinkRoleRegistryException(short type, Exception exp)
	{
		// The wrapped exception is kept only in exp and is never handed to the Exception
		// superclass, so getCause() returns null. Callers must use getWrappedException().
		this.type = type;
		this.exp = exp;
	}

	/**
	 * Constructor for this class.
	 * @param type
	 * 				The error type of this exception.
	 */
	public LinkRoleRegistryException(short type)
	{
		this.type = type;
	}

	/**
	 * Sets the error type of this exception.
	 * @param	type  (ERROR_TYPE_UNKNOWN, ERROR_TYPE_LOAD, ERROR_TYPE_DATA) 
	 */
	public void setType(short type)
	{
		// Any short is stored as given. Nothing checks it against the three ERROR_TYPE constants.
		this.type = type;
	}

	/**
	 * Gets the error type of this exception.
	 * @return
	 * 				The error type of this exception.
	 */
	public short getType()
	{
		return this.type;
	}

	/**
	 * Sets the error message of this exception.
	 * @param msg
	 * 				The error message of this exception.
	 */
	public void setMessage(String msg)
	{
		this.msg = msg;
	}

	/**
	 * Gets the error message of this exception.
	 * @return
	 * 				The error message of this exception.
	 */
	public String getRawMessage()
	{
		return this.msg;
	}

	/**
	 * Sets the wrapped exception of this exception.
	 * @param exp
	 * 				The wrapped exception of this exception.
	 */
	public void setWrappedException(Exception exp)
	{
		this.exp = exp;
	}

	/**
	 * Gets the wrapped exception of this exception.
	 * @return
	 * 				The wrapped exception of this exception.
	 */
	public Exception getWrappedException()
	{
		return this.exp;
	}


	/**
	 * Gets the error message about this exception.
	 * @return
	 * 				The error message about this exception.
	 */
	public String getMessage()
	{
		// Example: msg "load failed" with a wrapped message "x" gives "load failed detail: x".
		// With msg null the text starts with a space, as " detail: x".
		String s = "";
		if (this.msg != null)
		{
			s = s + msg;
		}
		if (this.exp != null)
		{
			s = s + " detail: " + exp.getMessage();
		}
		// The fallback applies only when both msg and exp are null. If exp has a null message, s
		// is " detail: null" and is not empty.
		if (s.length() == 0)
		{
			s = "UNKNOWN ERROR.";
		}
		return s;
	}
	
	/**
	 * Gets the error message about this exception.
	 * @return
	 * 				The error message about this exception.
	 */
	public String toString()
	{
		// This uses exp.toString(), so the wrapped class name appears in the text. The name of
		// this exception's own class never does.
		String s = "";
		if (this.msg != null)
		{
			s = s + msg;
		}
		if (this.exp != null)
		{
			s = s + " detail: " + exp.toString();
		}
		if (s.length() == 0)
		{
			s = "UNKNOWN ERROR.";
		}
		return s;
	}
}
