/*
 * Unchecked exception with only a message, for failures where a checked XPathException cannot
 * propagate.
 */
package com.belnonex.xml.xpath2.dm;

/**
 * XPath API runtime exception.
 * 
 */

public class XPathRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = -5021899771223116043L;

	public XPathRuntimeException(String message)
	{
		super(message);
	}
}
