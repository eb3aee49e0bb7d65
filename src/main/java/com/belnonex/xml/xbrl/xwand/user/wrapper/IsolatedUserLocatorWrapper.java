/*
 * Presents a locator held by an isolated link as the internal user locator type. The user
 * attribute check, the user attribute list and the namespace prefix map all come from the locator
 * returned by the inherited getOrgLocator. That locator is cast to UserLocatorInt or UserLocator
 * first, so it must implement UserLocatorInt or these calls throw ClassCastException.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;

public final class IsolatedUserLocatorWrapper extends IsolatedLocatorWrapper
implements UserLocatorInt {

	private static final long serialVersionUID = -4390114820012925511L;
	
	public IsolatedUserLocatorWrapper(
			IsolatedLinkInformationWrapper wrappedIsolatedLink) {
		super(wrappedIsolatedLink);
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
