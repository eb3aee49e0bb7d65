/*
 * Presents a locator taken from link information as the internal user locator type. The user
 * attribute check, the user attribute list and the namespace prefix map are forwarded to the
 * locator from getOrgLocator. Those calls cast that locator to UserLocatorInt or UserLocator, so
 * it must implement UserLocatorInt or they throw ClassCastException.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;

public final class UserLocatorWrapper extends LocatorWrapper 
implements UserLocatorInt {

	private static final long serialVersionUID = 7843490039319746594L;

	public UserLocatorWrapper(LinkInformationWrapper wrappedInformation) {
		super(wrappedInformation);
	}
	
	@Override
	public boolean hasUserAttrs() {
		return ((UserLocatorInt)getOrgLocator()).hasUserAttrs();
	}
	
	@Override
	public UserAttrList getUserAttrs() {
		return ((UserLocator)getOrgLocator()).getUserAttrs();
	}

	@Override
	public NamespacePrefixMap getNamespacePrefixMap() {
		return ((UserLocator)getOrgLocator()).getNamespacePrefixMap();
	}
}
