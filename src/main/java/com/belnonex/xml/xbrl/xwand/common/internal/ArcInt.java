/*
 * Internal view of an arc that also holds a signature. It exposes the arc's arcrole type, whether
 * the arc has user attributes, and its namespace URI and local name, which setName replaces
 * together.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;

public interface ArcInt extends Arc, SignatureHolder {

	ArcroleTypeInt getArcroleType();

	boolean hasUserAttrs();

	String getNamespaceURI();

	String getLocalName();

	void setName(String uri, String name);
}
