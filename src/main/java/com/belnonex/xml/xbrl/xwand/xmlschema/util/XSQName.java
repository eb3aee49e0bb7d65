package com.belnonex.xml.xbrl.xwand.xmlschema.util;

/**
 * The class XSQName describes qualified names such as elements and
 * attributes.
 */
public final class XSQName {

	/**
	 * Returns a new XSQName object with the given qualified name.
	 * 
	 * @param qName       qualified name
	 * @param prefixMap   prefix map
	 * 
	 * @return a new XSQName object with the qualified name.
	 */

	public static XSQName valueOf(String qName, NamespacePrefixMap prefixMap)
	{

		// A null name maps to null here, whereas the constructor would fail calling indexOf on it.
		if (qName != null) {
			return new XSQName(qName, prefixMap);
		}
		return null;
	}

	/*------ individual class data members -----*/

	private final String namespace;

	private final String localPart;
	
	private  final String qualifiedName;

	/**
	 * Constructs a XSQName object with the string representation of a
	 * qualified name.
	 * 
	 * @param qName       qualified name
	 * @param prefixMap   prefix map
	 * 
	 */
	public XSQName(String qName, NamespacePrefixMap prefixMap) {
	  
		qualifiedName=qName;

		// Split at the first ':': "xbrli:context" gives local part "context" and the namespace
		// bound to "xbrli"; an unprefixed name takes the default namespace, or "" when none is
		// set.
		int index = qualifiedName.indexOf(':');
		if (index != -1) {
			localPart = qualifiedName.substring(index+1).intern();
			namespace = 
				prefixMap.getNamespace(qualifiedName.substring(0, index));
		} 
		else
		{
			localPart = qualifiedName.intern();
			String ns = prefixMap.getDefaultNamespace();
			namespace = (ns!=null) ? ns : "";
		}
	}

	/**
	 * Returns the namespace part of the qualified name.
	 * 
	 * @return a namespace
	 */
	public final String getNamespace()
	{
		return namespace;
	}

	/**
	 * Returns the local name of the qualified name.
	 * 
	 * @return a local name
	 */
	public final String getLocalPart()
	{
		return localPart;
	}

	/**
	 * Returns the string representation of the QName object.
	 */
	public final String getQualifiedName() {

		return qualifiedName;
	}
	
	/**
	 * Returns the prefix assigned to [namespace name] property (if it exists).
	 * 
	 * @return prefix
	 */
	public final String getPrefix()
	{
		int index = qualifiedName.indexOf(':');
		if (index<0)
		{
			return null;
		}
		else
		{
			return qualifiedName.substring(0,index);
		}
	}

	/**
	 * Compares a XSQName object with the other object. 
	 * This function returns true if and only if 
	 * the target object is 
	 * a XSQName object and has the same value with this
	 * XSQName object.
	 */
	public boolean equals(Object val) {
	
		if (val==null || ! (val instanceof XSQName)) {
			return false;
		}
		
		XSQName target = (XSQName)val;
	
		// Only namespace and local part count, so names using different prefixes for one namespace
		// are equal. namespace can be null only for a prefixed name, since unprefixed names fall
		// back to "".
		if (namespace!=null)
		{
			return namespace.equals(target.namespace)
				&& localPart.equals(target.localPart);
		}
		else if (target.namespace==null)
		{
			return localPart.equals(target.localPart);
		}

		return false;
	}

	/**
	 * Returns a hash code based on the namespace and the local part,
	 * consistent with equals.
	 */
	public int hashCode() {

		int h = localPart.hashCode();
		if (namespace!=null)
		{
			h = 31 * h + namespace.hashCode();
		}
		return h;
	}

	/**
	 * Returns the string representation of the XSQName object.
	 */
	public String toString() {

		// Prints "{namespace}local"; a null namespace gives null rather than a string.
		if (namespace!=null) {
			return "{" + namespace + "}" + localPart;
		} else {
			return null;
		}
	}
}
