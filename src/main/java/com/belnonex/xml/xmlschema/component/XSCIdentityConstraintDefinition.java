package com.belnonex.xml.xmlschema.component;

/**
 * A class which indicates idebtity constraint definition schema component.  
 * 
 */
public class XSCIdentityConstraintDefinition implements XMLSchemaComponent {


	// UNIQUE
	public static final int UNIQUE = 1;

	// KEY
	public static final int KEY = 2;
	
	// KEYREF
	public static final int KEYREF = 3;
	

	// name;
	private String m_name = null;

	// targetNamespace
	private String m_namespaceURI = null;
	
	// category
	private int m_category = 0;

	// selector
	private String[] m_selector = null;

	// fields
	private String[][] m_fields = null;

	// referrencedKey
	private XSCIdentityConstraintDefinition m_referencedKey = null;

	// annotataion
	private XSCAnnotation m_annotation = null;

	
	
	/**
	 * Constructor.
	 */
	XSCIdentityConstraintDefinition() {
	}

	
	/**
	 * set name.
	 * @param name name
	 */
	final void setName(String name) {
		m_name = name;
	}
	
	
	/**
	 * get name
	 * @return name
	 */
	public final String getName() {
		return m_name;
	}


	/**
	 * set namespace
	 * @param namespaceURI namespace URI
	 */
	final void setTargetNamespace(String namespaceURI) {
		m_namespaceURI = namespaceURI;
	}
	
	
	/**
	 * get namespace
	 * @return namespace URI
	 */
	public final String getTargetNamespace() {
		return m_namespaceURI;
	}
	
	
	/**
	 * set category
	 * @param category category
	 */
	final void setIdentityConstraintCategory(int category) {
		m_category = category;
	}
	

	/**
	 * get category
	 * @return category category
	 */
	public final int getIdentityConstraintCategory() {
		// This is 0 until set, which is none of UNIQUE, KEY or KEYREF.
		return m_category;
	}
	

	/**
	 * Each entry is one '|' alternative, as normalized by XSCIdentityConstraintContentFactory.
	 */
	final void setSelector(String[] selector) {
		m_selector = selector;
	}

	/**
	 * get selector
	 * @return selector
	 */
	public final String[] getSelector() {
		return m_selector;
	}

	/**
	 * set fields
	 * @param fields field
	 */
	final void setFields(String[][] fields) {
		// fields[i] holds the alternatives of the i-th valid field, in document order.
		m_fields = fields;
	}

	
	/**
	 * get fields
	 * @return fields
	 */
	public final String[][] getFields() {
		return m_fields;
	}
	
	
	/**
	 * set the key referenced by "keyref".
	 * @param referencedKey referenced key.
	 */
	final void setReferencedKey(XSCIdentityConstraintDefinition referencedKey) {
		m_referencedKey = referencedKey;
	}
	
	
	/**
	 * get the key referenced by "keyref"
	 * @return referenced key
	 */
	public final XSCIdentityConstraintDefinition getReferencedKey() {
		return m_referencedKey;
	}
	
	
	/**
	 * set annotation
	 * @param annotation annotation
	 */
	void setAnnotation(XSCAnnotation annotation) {
		m_annotation = annotation;
	}
	
	
	/**
	 * get annotation
	 * @return annotation
	 */
	public XSCAnnotation getAnnotation() {
		return m_annotation;
	}
	
	
	/**
	 * Actually, this is not clone(). 
	 * 
	 */	
	final void clone(XSCIdentityConstraintDefinition identityConstraint) {
		
		// References are copied, so the selector and field arrays end up shared with the source.
		// m_referencedKey is not copied.
		m_name = identityConstraint.m_name;

		m_namespaceURI = identityConstraint.m_namespaceURI;

		m_category = identityConstraint.m_category;

		m_selector = identityConstraint.m_selector;
	
		m_fields = identityConstraint.m_fields;
	
		m_annotation = identityConstraint.m_annotation;
	}
}
