package com.belnonex.xml.xmlschema.component;

/**
 * The <code>XSCNotationDeclaration</code> class.
 *
 */
public class XSCNotationDeclaration implements XMLSchemaComponent {
	protected XSCAnnotation	m_Anno = null;
	private	String	m_name = null;
	private	String	m_namespaceURI = null;
	protected	XSCSchema	m_root = null;
	protected	XMLSchemaComponent	m_parent = null;
	/**
	 * Either identifier may be null. The factory returns a notation only when at least one of them
	 * is set.
	 */
	protected	String	m_systemId = null;
	protected	String	m_publicId = null;

/**
 * Constructs a <code>XSCNotationDeclaration</code>.
 */
XSCNotationDeclaration() {}

/**
 * Constructs a <code>XSCNotationDeclaration</code>.
 *
 * @param	root	the root <code>XMLSchema</code> this component belongs to
 * @param	parent	the parent component
 */
XSCNotationDeclaration(XSCSchema root, XMLSchemaComponent parent) {
	// Root and parent are set only here; the no-arg constructor leaves them null.
	m_root = root;
	m_parent = parent;
	}

/**
 * The setters are package-private, so only code in this package fills in a notation.
 */
void setName(String s) {
	m_name = s;
	}

void setTargetNamespace(String s) {
	m_namespaceURI = s;
	}

/**
 * Obtain the name of this notation.
 *
 * @return the name of this notation declaration.
 */
public String getName() {
	return m_name;
	}

/**
 * Obtain the target namespace of this notation.
 *
 * @return the target namespace of this notation declaration.
 */
public String getTargetNamespace() {
	return m_namespaceURI;
	}

void setSystemIdentifier(String s) {
	m_systemId = s;
	}

/**
 * Obtain the system identifier for this notation.
 *
 * @return the system identifier (a URI reference) for this notation
 * Returns null if no system identfier is declared for this notation.
 */
public String getSystemIdentifier() {
	return m_systemId;
	}

void setPublicIdentifier(String s) {
	m_publicId = s;
	}

/**
 * Obtain the public identifier for this notation.
 *
 * @return the public identifier (a public identifier literal) for this notation
 * Returns null if no public identfier is declared for this notation.
 */
public String getPublicIdentifier() {
	return m_publicId;
	}

/**
 * The annotation stays null when the notation element had no annotation child.
 */
void setAnnotation(XSCAnnotation a) {
	m_Anno = a;
	}

/**
 * Obtain the annotation of this notation.
 *
 * @return the annotation which is related to the component
 */
public XSCAnnotation getAnnotation() {
	return m_Anno;
	}

}
