/*
 * Wraps one ElementDecl as an ItemInfo; two items count as equal only when they hold the very same
 * ElementDecl object.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.ItemInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ItemInfoImpl implements ItemInfo {

	private ElementDecl elementDecl;

	public ItemInfoImpl(ElementDecl value) {
		this.elementDecl = value;
	}

	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	public boolean equals(Object other) {
		if(this == other) 
			return true;

		if(!(other instanceof ItemInfo))
			return false;
		
		ItemInfo otherItemInfo = (ItemInfo)other;
		// Reference comparison, so two distinct but matching ElementDecl objects make unequal
		// items.
		return elementDecl == otherItemInfo.getElementDecl();
	}

	public int hashCode() {
		return elementDecl.hashCode();
	}
}
