package com.belnonex.xml.transform;

/**
 * <code>XSLTException</code> contains information about processing errors.
 */

public class XSLTException
    extends Exception
{
    /**
     * Creates an exception without a message.
     */
    protected XSLTException() {}

    /**
     * Creates an exception with the given message.
     */
    protected XSLTException(String message) {
	// The constructors are protected, so only this package and its subclasses create the
	// exception; other callers can only catch it.
	super(message);
    }
}
