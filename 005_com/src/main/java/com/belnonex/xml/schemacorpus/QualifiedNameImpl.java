/*
 * Holds a qualified name together with its namespace. The local part is taken at construction from
 * the text after the first colon. For "xs:int" the local part is int and the prefix is xs, while
 * "int" gives local part int and a null prefix. Equality and hashing use only namespace and local
 * part. With a null namespace, equals is always false, hashCode is 0 and toString is empty.
 * Otherwise toString prints {namespace}local.
 */
package com.belnonex.xml.schemacorpus;

class QualifiedNameImpl implements QName {
	private final String localPart;
	private final String namespace;
	private final String qualifiedName;
	
	QualifiedNameImpl(String qualifiedName,String namespace) {
		this.namespace=namespace;
		this.qualifiedName=qualifiedName;
		int i=this.qualifiedName.indexOf(':');
		this.localPart=(i==-1)?this.qualifiedName:this.qualifiedName.substring(i+1);
	}
	
	public final String getNamespace() {
		return this.namespace;
	}
	
	public final String getLocalPart() {
		return this.localPart;
	}
	
	public final String getQualifiedName() {
		return this.qualifiedName;
	}
	
	public final String getPrefix() {
		int i=this.qualifiedName.indexOf(':');
		if (i<0) return null;
		return this.qualifiedName.substring(0, i);
	}
	
	public boolean equals(Object object) {
		// Any QName qualifies, so an instance can equal another QName implementation that has the
		// same namespace and local part.
		if (object==null || !(object instanceof QName)) return false;
		
		QName qName=(QName)object;
		
		return (this.namespace!=null)?this.namespace.equals(qName.getNamespace()) && this.localPart.equals(qName.getLocalPart()):false;
	}
	
	public int hashCode() {
		return (this.namespace!=null)?this.namespace.hashCode()*31+this.localPart.hashCode():0;
	}
	
	public String toString() {
		return (this.namespace!=null)?(new StringBuffer().append("{").append(this.namespace).append("}").append(this.localPart).toString()):"";
	}
}
