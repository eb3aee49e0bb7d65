/*
 * A serializable pair of namespace URI and local name, either of which may be null, fixed at
 * construction and interned. equals compares both parts through XWandUtils.s_equals, hashCode adds
 * the parts' hashes to the class hash, and toString renders the {namespace}local form.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.io.Serializable;

public class QName implements Serializable {
	private String m_namespaceURI;
	private String m_localName;
	
	public QName(String namespaceURI, String localName) {
		setNames(namespaceURI, localName);
	}
	
	public final String getLocalName() {
		return m_localName;
	}
	
	public final String getNamespaceURI() {
		return m_namespaceURI;
	}
	
	private void setNames(String namespaceURI, String localName) {
		// Interning makes equal strings share one instance; null stays null.
		m_namespaceURI = (namespaceURI != null) ? namespaceURI.intern() : null;
		m_localName = (localName != null) ? localName.intern() : null;
	}
	
	/**
	 * Examples: (null, "a") and ("", "a") give a; ("urn:x", null) gives {urn:x}; ("urn:x", "a")
	 * gives {urn:x}a; both parts null gives null rather than an empty string.
	 */
	public final String toString() {
		if (getNamespaceURI() == null && getLocalName() == null) {
			return null;
		}
		
		if (getNamespaceURI() == null || getNamespaceURI().length() == 0) {
			return getLocalName();
		}
		if (getLocalName() == null || getLocalName().length() == 0) {
			return "{" + getNamespaceURI() + "}";
		}
		
		return "{" + getNamespaceURI() + "}" + getLocalName();
	}
	
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		else if (o == null || !(o instanceof QName)) {
			return false;
		}
		
		QName that = (QName)o;
		if (!XWandUtils.s_equals(getLocalName(), that.getLocalName())) {
			return false;
		}
		if (!XWandUtils.s_equals(getNamespaceURI(), that.getNamespaceURI())) {
			return false;
		}
		return true;
	}
	
	/**
	 * The sum does not depend on order, so swapping the namespace and the local name gives the
	 * same hash; equals still tells such pairs apart.
	 */
	public int hashCode() {
		int h = QName.class.hashCode();
		if (getLocalName() != null) {
			h += getLocalName().hashCode();
		}
		if (getNamespaceURI() != null) {
			h += getNamespaceURI().hashCode();
		}
		return h;
	}
}
