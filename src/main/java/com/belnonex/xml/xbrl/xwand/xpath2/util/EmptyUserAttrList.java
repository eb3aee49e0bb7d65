/*
 * An attribute list that is always empty. Lookups by name report absence with -1, null or false,
 * any access by index throws IndexOutOfBoundsException, and clear, setAttribute and setValue do
 * nothing, so the length stays 0.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.util;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public final class EmptyUserAttrList implements UserAttrList
{
	public void clear()
	{
	}

	public int getIndex(String namespaceURI, String localName)
	{
		return -1;
	}

	public int getLength()
	{
		return 0;
	}

	public String getLocalName(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public String getNamespaceURI(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public String getValue(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public String getValue(String namespaceURI, String localName)
	{
		return null;
	}

	public void removeAttribute(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public boolean removeAttribute(String namespaceURI, String localName)
	{
		return false;
	}

	/**
	 * The call is ignored, so afterwards getLength still returns 0 and getValue by name still
	 * returns null.
	 */
	public void setAttribute(String namespaceURI, String localName, String value)
	{
	}

	public void setValue(int index, String value)
	{
	}
}
