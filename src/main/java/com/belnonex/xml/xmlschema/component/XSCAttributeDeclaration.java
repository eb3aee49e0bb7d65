/*
 * Holds an attribute declaration: name, target namespace, simple type, scope, value constraint,
 * annotation, schema root and parent. Setters are package-private, so only this package fills in a
 * declaration; most getters are public. The value constraint is a type, one of DEFAULT, FIXED or
 * NONE, paired with a string. A new declaration starts as NONE with a null string. clone copies
 * every field by reference.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCAttributeDeclaration implements XMLSchemaComponent {
	// value constraint   
	public static final int	DEFAULT	= 1;
	public static final int	FIXED	= 2;
	public static final int	NONE	= 3;
	private String		m_name = null;
	private String		m_namespaceURI = null;
	private XSCSimpleTypeDefinition		m_simpleType	= null;
	private XMLSchemaComponent		m_scope	= null;
	private int			m_constrainttype = NONE;
	private	String		m_constraintvalue = null;
	private	XSCAnnotation	m_annotation = null;
	private XSCSchema	m_root;
	private XMLSchemaComponent m_parent;
	/**
	* Default constructor.
	*/
	XSCAttributeDeclaration() {
		m_root = null;
		m_parent = null;
	}
	/**
	 * The root and parent are stored exactly as given, and either one may be null.
	 */
	XSCAttributeDeclaration( XSCSchema root, XMLSchemaComponent parent ) {
		m_root = root;
		m_parent = parent;
	}
	final void setName( String value ) {
		m_name = value;
	}
	public final String getName() {
		return m_name;
	}
	final void setTargetNamespace(String value) {
		m_namespaceURI = value;
	}
	public final String getTargetNamespace() {
		return m_namespaceURI;
	}
	final void setTypeDefinition( XSCSimpleTypeDefinition value ) {
		m_simpleType = value;
	}
	//declarationはcomplexTypeを持たない
	public final XSCSimpleTypeDefinition getTypeDefinition() {
		return m_simpleType;
	}
	final void setScope( XMLSchemaComponent value ) {
		m_scope = value;
	}
	public final XMLSchemaComponent getScope() {
		return m_scope;
	}
	final void setValueConstraintString(String value) {
		m_constraintvalue = value;
	}
	public final String getValueConstraintString() {
		return m_constraintvalue;
	}
	final void setValueConstraintType(int value) {
		m_constrainttype = value;
	}
	public final int getValueConstraintType() {
		return m_constrainttype;
	}
	/**
	 * The string is set before the type. For example, setValueConstraint(FIXED, "5") leaves the
	 * type as 2 and the string as "5".
	 */
	final void setValueConstraint( int constrainttype, String constraintstr ) {
		setValueConstraintString(constraintstr);
		setValueConstraintType(constrainttype);
	}
	final void setAnnotation( XSCAnnotation value ) {
		m_annotation = value;
	}
	public final XSCAnnotation getAnnotation() {
		return m_annotation;
	}
	protected final void setRoot(XSCSchema root) {
		m_root = root;
	}
	protected final XSCSchema getRoot() {
		return m_root;
	}
	protected final void setParent(XMLSchemaComponent parent) {
		m_parent = parent;
	}
	protected final XMLSchemaComponent getParent() {
		return m_parent;
	}
	/**
	* AttributeDeclaration shallow copy.
	**/
	final void clone(XSCAttributeDeclaration data){
		m_name = data.m_name;
		m_namespaceURI = data.m_namespaceURI;
		m_simpleType = data.m_simpleType;
		m_scope = data.m_scope;
		m_annotation = data.m_annotation;
		m_root = data.m_root;
		m_parent = data.m_parent;
		m_constraintvalue = data.m_constraintvalue;
		m_constrainttype = data.m_constrainttype;
	}
}
