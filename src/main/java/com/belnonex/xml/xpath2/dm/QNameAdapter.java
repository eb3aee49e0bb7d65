package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.QName;

/**
* An adaptor class that binds <code>com.belnonex.xml.xsc.QName</code>
* to <code>Name</code>.
*
**/
class QNameAdapter  extends Name {

	private final QName qname ;

	QNameAdapter(QName qname) {
		this.qname = qname ;
	}

	/**
	* Retrieve the namespace name; an empty namespace is returned 
	* as <code>null</code>.
	**/
	public String getNamespace() {
		final String ns = qname.getNamespace(); 
		// An empty namespace becomes null, so equals treats "" and no namespace alike.
		return (ns == null || ns.length() != 0) ? ns : null ;
	}

	public String getLocalPart() {
		return qname.getLocalPart();
	}

	/**
	* Retrieve the namespace prefix.
	**/
	public String getPrefix() {
		return qname.getPrefix();
	}

	public String getQName() {
		return qname.getQualifiedName() ;
	}

	public boolean equals(Object obj) {
		// Any Name qualifies. Only namespace and local part are compared and the prefix is
		// ignored, so p:a and q:a in one namespace are equal.
		if (obj == null || !(obj instanceof Name)) return false ;
		final Name cmpValue = (Name) obj ;
		final String ns = getNamespace();
		if (ns == null && cmpValue.getNamespace() == null
			|| ns != null && ns.equals(cmpValue.getNamespace()))
			return getLocalPart().equals(cmpValue.getLocalPart());
		else
			return false;
	}
}
