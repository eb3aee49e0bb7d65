package com.belnonex.xml.schema;

/**
 * This class represents a qualified name bound to a namespace URI.
 */
final class NamespacedQName extends QName {
	
	private final String namespace;
	
	private final String qualifiedName;
	
	private final String localPart;
	
	/**
	 * Constructor
	 * @param name the qualified name.
	 * @param namespace A namespace URI.
	 */
	NamespacedQName(String name, String namespace) {
		this.namespace = namespace;
		this.qualifiedName = name;
		// The local part is the text after the first colon. For example, "xs:int" gives "int", and
		// a name with no colon is used whole. A null name fails here.
		int colonAt = qualifiedName.indexOf(':');
		localPart = colonAt == -1 ? qualifiedName: qualifiedName.substring(colonAt + 1);
	}
	
	/**
	 * @see QName#getNamespace()
	 */
	public final String getNamespace() {
		return namespace;
	}
	
	/**
	 * @see QName#getLocalPart()
	 */
	public final String getLocalPart() {
		return localPart;
	}
	
	/**
	 * @see QName#getQualifiedName()
	 */
	public final String getQualifiedName() {
		return qualifiedName;
	}
	
	/**
	 * @see QName#getPrefix()
	 */
	public final String getPrefix() {
		int colonAt = qualifiedName.indexOf(':');
		// This returns null when there is no colon. A name starting with a colon gives an empty
		// prefix.
		return colonAt < 0 ? null: qualifiedName.substring(0, colonAt);
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object other) {
		if (other != null && other instanceof NamespacedQName) {
			NamespacedQName that = (NamespacedQName) other;
			// The namespace is compared null-safely. A null namespace equals only another null.
			return qualifiedName.equals(that.qualifiedName)
			    && localPart.equals(that.localPart)
			    && (namespace != null ? namespace.equals(that.namespace) :  that.namespace == null);
		}
		return false;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// This mixes the same three fields that equals compares, so equal names hash alike.
		return 13 * (31 * (17 + qualifiedName.hashCode()) + localPart.hashCode()) + (namespace == null ? 0: namespace.hashCode());
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return namespace != null ? "{" + namespace + "}" + localPart: "";
	}
	
}
