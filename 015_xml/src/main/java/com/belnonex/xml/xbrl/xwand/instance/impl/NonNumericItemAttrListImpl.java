/*
 * Adjusts attribute rules for non-numeric items. An unqualified contextRef and xml:lang cannot be
 * set through this list. An unqualified contextRef is always valid, overriding the parent list,
 * which otherwise allows only an unqualified "id". Every other attribute is decided by the parent
 * classes.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

import java.util.HashSet;

/**
 * For NonNumericItem of UserElement.  Specifies implementation of settable and valid attributes.
 *
 */
public final class NonNumericItemAttrListImpl extends ItemAttrListImpl
{

	private static final long serialVersionUID = 2245607679887355872L;


	/**
	 * Constructor.
	 * @param item the NonNumericItem owner element.
	 */
	public NonNumericItemAttrListImpl(NonNumericItemImpl item)
	{
		super(item);
	}


	private static final HashSet nonSettableNames = new HashSet();
	static
	{
		nonSettableNames.add("contextRef");
	}

	private static final HashSet xmlNonSettableNames = new HashSet();
	static
	{
		xmlNonSettableNames.add("lang");
	}

	// attributes that are always valid without a namespace
	private static final HashSet validWithoutNamespaceNames = new HashSet();
	static
	{
		validWithoutNamespaceNames.add("contextRef");
	}

	@Override
	public boolean isSettableAttribute(String uri, String localName)
	{
		// Either blocked name refuses setting at once. All other attributes go to the parent's
		// rules.
		if ((isEmpty(uri) && (localName != null && nonSettableNames.contains(localName)))
				|| (XBRLStringManager.isXmlNsURI(uri)
						&& (localName != null && xmlNonSettableNames.contains(localName))))
			return false;
		else
			return super.isSettableAttribute(uri, localName);
	}


	@Override
	public boolean isValidAttribute(String uri, String local)
	{
		// An unqualified contextRef is accepted before the parent check, which would reject it
		// because it is not "id".
		if (isEmpty(uri) && (local != null && validWithoutNamespaceNames.contains(local)))
			return true;
		return super.isValidAttribute(uri, local);
	}
}
