/*
 * Abstract checked exception carrying a numeric code, message, error QName, optional cause and a
 * sequence of items; it is also an ItemIterator over those items.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.common.NestedException;

public abstract class XPathException extends Exception
	implements NestedException, ItemIterator
{
	private static final long serialVersionUID = -5450641373775537800L;
	private final int m_code;
	protected String m_message;
	protected AtomicQNameValue m_qname;
	private final CloneableItemIterator m_itemIterator;
	private final Exception m_exception;
	
	protected XPathException(
			int code, String message, AtomicQNameValue qname, ItemIterator iterator,
			Exception exception)
	{
		m_code = code;
		m_message = message;
		m_qname = qname;
		// A null iterator is replaced by NullItemIterator's instance, so next() and
		// getItemIterator() need no null check.
		m_itemIterator = CloneableItemIterator.ensureCloneable(
				iterator != null ? iterator : NullItemIterator.getInstance());
		m_exception = exception;
	}
	
	public final int getCode()
	{
		return m_code;
	}
	
	public final Exception getException()
	{
		return m_exception;
	}
	
	/**
	 * Returns m_message, not a message passed to Throwable; subclasses may reassign this protected
	 * field.
	 */
	public final String getMessage()
	{
		return m_message;
	}
	
	public final AtomicQNameValue getQNameValue()
	{
		return m_qname;
	}
	
	public final Item next() throws XPathException
	{
		return m_itemIterator.next();
	}
	
	/**
	 * Returns makeClone() of the stored iterator rather than the iterator that next() advances.
	 */
	public final ItemIterator getItemIterator()
	{
		return m_itemIterator.makeClone();
	}
}
