/*
 * Attribute list for items: an attribute in no namespace is accepted only if it is named id, and
 * every other case goes to the inherited checks.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import java.util.HashSet;

abstract public class ItemAttrListImpl extends UserElemAttrListImpl{

	private static final long serialVersionUID = -6447019951198253775L;

	private static final HashSet okLNSet = new HashSet();
	static{
		okLNSet.add("id");
	}

	public ItemAttrListImpl(ItemImpl parent) {
		super(parent);
	}

	public boolean isValidAttribute(String namespace, String localname) {
		if(isEmpty(namespace) && localname != null && !okLNSet.contains(localname)){
			return false;
		}
		return super.isValidAttribute(namespace, localname);
	}

}
