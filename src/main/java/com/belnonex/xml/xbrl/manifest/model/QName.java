package com.belnonex.xml.xbrl.manifest.model;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.io.Serializable;

/** 
 * Representation of a generic XML qualified name. QName allows a Namespace name and a local name.
 *
 * @see javax.xml.namespace.QName
 */
public class QName implements Serializable
{
	private String m_namespaceURI;
	private String m_localName;



	/**
	 * Constructor
	 *
	 * @param namespace name of namespace, string is interned
	 * @param local local name, string is interned
	 */
	public QName(String namespace, String local) 
	{
		setValue(namespace, local);
	}



	/**
	 * Get the local part of this qualified name.
	 *
	 * @return The local part.
	 */
	final public String getLocalName() 
	{
		return m_localName;
	}



	/**
	 * Get the namespace [of the qualified name]
	 *
	 * @return The namespace.
	 */
	final public String getNamespaceURI() 
	{
		return m_namespaceURI;
	}



	private void setValue(String namespace, String local) 
	{
		// Interning makes equal names share one String instance; null stays null, so toString can
		// tell an unset part from an empty one.
		m_namespaceURI = (namespace != null) ? namespace.intern() : null;
		m_localName = (local != null) ? local.intern() : null;
	}



	/**
	 * Returns string representation of qualified name.
	 * @return a string representation of the qualified name.
	 */
	final public String toString() 
	{
		// Null when both parts are null. Otherwise the form is {namespace}local, e.g. {urn:a}b; a
		// null or empty namespace gives just b, and a null or empty local name gives {urn:a}.
		if (getNamespaceURI() == null && getLocalName() == null) {
			return null;
		}
		else if (getNamespaceURI() == null || getNamespaceURI().length() == 0) {
			return getLocalName();
		}
		else if (getLocalName() == null || getLocalName().length() == 0) {
			return "{" + getNamespaceURI() + "}";
		}
		else {
			return "{" + getNamespaceURI() + "}" + getLocalName();
		}
	}



	/**
	 * Determines whether two qualified names are identical.
	 *
	 * @param obj the comparison object
	 * @return true if the specified object is equal to this object 
	 */
	final public boolean equals(Object obj) 
	{
		// intern()しているのでアドレス比較でよいが、とりあえず、、、、
		if (obj == this) {
			return true;
		}

		if (obj != null && obj instanceof QName) {
			QName qName = (QName)obj;
			// Both the local name and the namespace must match for the names to be equal.
			if (!XWandUtils.s_equals(getLocalName(), qName.getLocalName())) {
				return false;
			}
			if (!XWandUtils.s_equals(getNamespaceURI(), qName.getNamespaceURI())) {
				return false;
			}
			return true;
		}

		return false;
	}    

	public int hashCode() {
		// Adds the part hashes to the class hash, so names that are equal in both parts get equal
		// codes; a null part adds nothing.
		int hashCode = QName.class.hashCode();
		if(getLocalName() != null)
			hashCode += getLocalName().hashCode();
		if(getNamespaceURI() != null)
			hashCode += getNamespaceURI().hashCode();
		return hashCode;
	}
}
