/*
 * Restricts item attributes. An attribute with an empty namespace URI is valid only when its local
 * name is "id". Every other case, including a null local name, is decided by the user-element
 * attribute list.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import java.util.HashSet;

/**
 * For Item of UserElement.
 */
public abstract class ItemAttrListImpl extends UserElemAttrListImpl
{

	private static final long serialVersionUID = -6447019951198253775L;

	/**
	 * Constructor.
	 * @param item the Item element owner.
	 */
	public ItemAttrListImpl(ItemImpl item)
	{
		super(item);
	}

	private static final HashSet idAttributeNames = new HashSet();
	static
	{
		idAttributeNames.add("id");
	}

	public boolean isValidAttribute(String uri, String localName)
	{
		if (isEmpty(uri) && (localName != null && !idAttributeNames.contains(localName)))
			return false;

		return super.isValidAttribute(uri, localName);
	}
}
