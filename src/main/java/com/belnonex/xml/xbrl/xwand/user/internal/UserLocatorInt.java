/*
 * Adds to the user locator contract a check for whether user attributes are present.
 */
package com.belnonex.xml.xbrl.xwand.user.internal;

import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public interface UserLocatorInt extends UserLocator,LocatorInt {
	public boolean hasUserAttrs();
}
