package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Identity-constraint definition component of the schema component model.
 */
public class XSCIdentityConstraintDefinition
	extends XSCAbstractSchemaComponent
	{

	/**
	 * Category of the IdentityConstraintDefinition for {category} property.
	 *
	 * @see #getIdentityConstraintCategory()
	 */
	public static final int UNIQUE = 1;

	/**
	 * Category of the IdentityConstraintDefinition for {category} property.
	 *
	 * @see #getIdentityConstraintCategory()
	 */
	public static final int KEY = 2;

	/**
	 * Category of the IdentityConstraintDefinition for {category} property.
	 *
	 * @see #getIdentityConstraintCategory()
	 */
	public static final int KEYREF = 3;

	/**
	 * Working field for {name} property.
	 *
	 * @see #setName(String)
	 */
	private String name = null;

	/**
	 * Working field for {target namespace} property.
	 *
	 * @see #setTargetNamespace(String)
	 */
	private String targetNamespace = null;

	/**
	 * Working field for {category} property.
	 *
	 * @see #setCategory(int)
	 */
	private int category = 0;

	/**
	 * Working field for {selector} property.
	 *
	 * @see #setSelector(String[])
	 */
	private String[] selector = null;

	/**
	 * Working field for {fields} property.
	 *
	 * @see #setFields(String[][])
	 */
	private String[][] fields = null;

	/**
	 * Working field for {referenced key} property.
	 *
	 * @see #setReferencedKey(XSCIdentityConstraintDefinition)
	 */
	private XSCIdentityConstraintDefinition referencedKey = null;

	/**
	 * Working field for the {annotation} property.
	 * @see #setAnnotation(XSCAnnotation)
	 */
	private XSCAnnotation annotation = null;

	/**
	 * Package private constructor.
	 *
	 * @param namespaceNameList parse context's list.
	 */
	XSCIdentityConstraintDefinition(NamespaceNameList namespaceNameList)
		{
		super(namespaceNameList);
		}

	/**
	 * Setting name property.
	 *
	 * @param name a namespace qualified XML name of local part.
	 */
	final void setName(String name)
		{
		// Holds the local part only; the namespace is kept separately. Null until set.
		this.name = name;
		}

	/**
	 * Getter for name property.
	 *
	 * @return name property of the component.
	 */
	public final String getName()
		{
		return name;
		}

	/**
	 * Setting target namespace property.
	 *
	 * @param targetNamespace a XML namespace name.
	 */
	final void setTargetNamespace(String targetNamespace)
		{
		this.targetNamespace = targetNamespace;
		}

	/**
	 * Getter for target namespace property.
	 * @return target namespace property of the component.
	 */
	public final String getTargetNamespace()
		{
		// May be null, because the factory stores the parsing context's target namespace and
		// allows for it being absent.
		return targetNamespace;
		}

	/**
	 * Setting category property.
	 *
	 * @param category 1 is uniquness, 2 is key, 3 is keyrefer.
	 */
	final void setCategory(int category)
		{
		this.category = category;
		}

	/**
	 * Getter for category property.
	 * @return category property of the component. which is 1, 2 or 3.
	 */
	public final int getIdentityConstraintCategory()
		{
		// Returns 0 until setCategory is called. The factory sets UNIQUE, KEY or KEYREF.
		return category;
		}

	/**
	 * Setting selector property.
	 *
	 * @param selector an array of strings which are generated a tokenized xpath.
	 */
	final void setSelector(String[] selector)
		{
		// Stored without copying. Each element is one union operand of the selector xpath as
		// space-separated tokens, e.g. "x/y" stored as "x y".
		this.selector = selector;
		}

	/**
	 * Getter for selector property.
	 * @return selector property of {selector}.
	 */
	public final String[] getSelector()
		{
		return selector;
		}

	/**
	 * Setting fields property.
	 *
	 * @param fields an array of field information.
	 */
	final void setFields(String[][] fields)
		{
		// One row per field element. Each row holds that field's union operands in the same token
		// form. Stored without copying.
		this.fields = fields;
		}

	/**
	 * Getter for fields property.
	 * @return fields property of {fields}.
	 */
	public final String[][] getFields()
		{
		return fields;
		}

	/**
	 * Setting referencedKey property.
	 *
	 * @param referencedKey the identity constraint definition referred to
	 * by a keyref.
	 */
	final void setReferencedKey(XSCIdentityConstraintDefinition referencedKey)
		{
		this.referencedKey = referencedKey;
		}

	/**
	 * Getter for referenced key property.
	 * @return referenced key property of {referenced key}.
	 */
	public final XSCIdentityConstraintDefinition getReferencedKey()
		{
		// Only meaningful for KEYREF; null until setReferencedKey is called.
		return referencedKey;
		}

	/**
	 * Setter of the {annotation} property.
	 * @param annotation annotation.
	 */
	void setAnnotation(XSCAnnotation annotation)
		{
		this.annotation = annotation;
		}

	/**
	 * Getter of the {annotation} property.
	 * @return annotation. or null.
	 */
	public XSCAnnotation getAnnotation()
		{
		return annotation;
		}

	}
