/*
 * Location test that accepts a location when its namespace URI equals the configured one.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

class NamespaceNameTest extends LocationTest2 {
	private short nodeType;
	private String namespaceUri=null;

	public NamespaceNameTest(short nodeType,String namespaceUri){
		this.nodeType=nodeType;
		this.namespaceUri=namespaceUri;
	}

	public boolean matches(Location location){
		String qName=location.getQName();
		// A name without a prefix colon is treated as having no namespace, so it never matches.
		String nsUri=(null!=qName&&qName.indexOf(':')>=0)?location.getNamespaceURI():null;
		return namespaceUri.equals(nsUri);
	}
}
