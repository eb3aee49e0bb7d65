/*
 * Exposes the wrapped user locator, matched by identity in getLocator.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public interface GenericLocatorInt extends GenericLocator
{
    UserLocator getUserLocator();
}
