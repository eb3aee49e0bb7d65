package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents a notation declaration
 * component of XML Schema.
 */
public class XSCNotationDeclaration
	extends XSCAbstractSchemaComponent
{
	/**
	 * This instance variable holds a possible null
	 * annotation for this notation.
	 */
	protected XSCAnnotation m_Anno = null;

	/**
	 * This local instance variable holds the
	 * name of this notation.
	 */
	private String name = null;

	/**
	 * This local instance variable holds the
	 * index into the namespaceNameList which
	 * contains the interned namespace name.
	 */
	private int namespaceIndex = 0;

	/**
	 * This instance field holds the owning schema of this component.
	 */
	protected XSCSchema m_root;

	/**
	 * This instance variable holds a possible null
	 * parent component.
	 */
	protected XMLSchemaComponent m_parent;

	/**
	 * This instance variable holds a possible null
	 * system identifier of this notation.
	 */
	protected String m_systemId = null;

	/**
	 * This instance variable holds a possible null
	 * public identifier of this notation.
	 */
	protected String m_publicId = null;

	/**
	 * This local constructor stores the namespaceNameList
	 * instance and passes it to the superclass.
	 * @param namespaceNameList the namespace name list object.
	 */
	XSCNotationDeclaration(NamespaceNameList namespaceNameList)
	{
		// This builds a notation with no owning schema and no parent.
		this(null, null, namespaceNameList);
	}

	/**
	 * This local constructor stores the schema,
	 * parent, namespaceNameList parameters and 
	 * passes the namespaceNameList instance 
	 * to the superclass.
	 * @param schema the schema owning this notation.
	 * @param parent this component's parent.
	 * @param namespaceNameList the namespace name list object.
	 */
	XSCNotationDeclaration(
		XSCSchema schema,
		XMLSchemaComponent parent,
		NamespaceNameList namespaceNameList)
	{
		// namespaceNameList goes to the superclass, and the namespace setter and getter here
		// intern and look up through it.
		super(namespaceNameList);
		this.m_root = schema;
		this.m_parent = parent;
	}

	/**
	 * This local method sets the name
	 * property of this notation.
	 * @param name the notation's name.
	 */
	void setName(String name)
	{
		this.name = name;
	}

	/**
	 * This local method sets the target namespace
	 * property of this notation.
	 * @param targetNamespace the namespace of this notation.
	 */
	void setTargetNamespace(String targetNamespace)
	{
		// Only the interned index is stored. The string is looked up in namespaceNameList again on
		// every get.
		this.namespaceIndex = namespaceNameList.intern(targetNamespace);
	}

	//------------------------------------------------
	// Public member functions
	//------------------------------------------------

	/**
	 * This public method gets this notation's
	 * name as held in the name property.
	 * @return this method returns the notation's name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * This public method gets this notation's
	 * targetNamespace.
	 * @return this method returns the reference to the namespace.
	 */
	public String getTargetNamespace()
	{
		// Until setTargetNamespace runs, the index is 0, and this returns whatever entry 0 of the
		// list holds.
		return (String) namespaceNameList.get(this.namespaceIndex);
	}

	/**
	 * This local method sets the system identifier
	 * property of this notation.
	 * @param systemIdentifier the notation's system identifier.
	 */
	void setSystemIdentifier(String systemIdentifier)
	{
		// The value is stored as given; the factory normalizes it before calling.
		this.m_systemId = systemIdentifier;
	}

	/**
	 * This public method gets the system identifier
	 * property set for this notation.
	 * @return this method returns the notation's
	 * system identifier or null if there is none.
	 */
	public String getSystemIdentifier()
	{
		return this.m_systemId;
	}

	/**
	 * This local method sets the public identifier
	 * property of this notation.
	 * @param publicIdentifier the notation's public identifier.
	 */
	void setPublicIdentifier(String publicIdentifier)
	{
		// The value is stored as given; the factory normalizes it before calling.
		this.m_publicId = publicIdentifier;
	}

	/**
	 * This public method gets the public identifier
	 * property set for this notation.
	 * @return this method returns the notation's
	 * public identifier or null if there is none.
	 */
	public String getPublicIdentifier()
	{
		return this.m_publicId;
	}

	/**
	 * This local method stores the given new annotation
	 * for this notation replacing any previous one.
	 * @param annotation the new annotation for this construct.
	 */
	void setAnnotation(XSCAnnotation annotation)
	{
		this.m_Anno = annotation;
	}

	/**
	 * This public method gets this possible null
	 * annotation for this notation.
	 * @return this method returns the annotation
	 * reference of this component or null.
	 */
	public XSCAnnotation getAnnotation()
	{
		return this.m_Anno;
	}

}
