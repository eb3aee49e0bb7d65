/*
 * Internal view of a locator. It exposes the locator's role type and a child-sequence string, plus
 * a namespace URI and local name that setName assigns as a pair.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

public interface LocatorInt extends Locator {

	public RoleTypeInt getRoleType();

	public String getChildSequence();
		
	public void setChildSequence(String seq);

	public String getNamespaceURI();

	public String getLocalName();

	public void setName(String uri, String name);
}
