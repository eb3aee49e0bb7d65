/*
 * Declares operations that derive a NamespacePrefixMap by binding or unbinding a prefix or the
 * default namespace.
 */
package com.belnonex.xml.schemacorpus;

abstract class AbstractNamespacePrefixMap implements NamespacePrefixMap {
	
	public abstract NamespacePrefixMap unbind(String prefix);
	
	public abstract NamespacePrefixMap bind(String prefix,String namespace);
	
	public abstract NamespacePrefixMap bindDefault(String namespace);
	
	public abstract NamespacePrefixMap unbindDefault();
}
