package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * Schema component for an attribute use.
 */
public class XSCAttributeUse
                extends XSCAbstractSchemaComponent
{

    /** Value constraint type - default. */
    public static final int DEFAULT = 1;
    /** Value constraint type - fixed. */
    public static final int FIXED = 2;
    /** Value constraint type - none. */
    public static final int NONE = 3;

    /** Attribute Declaration. */
    protected XSCAttributeDeclaration    m_AttrDecl;
    /** Required flag. */
    protected boolean                    m_require;
 
    /**
     * These members hold values of "name" and "targetNamespace" attributes.
     */
    private   String                     localName = null;
    /**
     * getTargetNamespace reads the namespaceNameList entry at this index. It stays 0 until a
     * declaration or setTargetNamespace interns a namespace.
     */
    private   int                        namespaceIndex = 0;

    // Value constraint info.
    /** Value constraint value. */
    protected XSQName      m_constraintvalue;
    /** Value constraint type. */
    protected int               m_constrainttype;


    /**
     * default constructor.
     */
    public XSCAttributeUse(NamespaceNameList namespaceNameList)
    {
        // No declaration and not required; the name and namespace index keep their initial values.
        this(null, false, namespaceNameList);
    }

    /**
     * constructor.
     * @param decl Attribute declaration.
     * @param req Required flag.
     */
    public XSCAttributeUse(
                            XSCAttributeDeclaration  decl,
                            boolean                  req,
                            NamespaceNameList        namespaceNameList
                         )
    {
        super(namespaceNameList);

        // The constraint starts as NONE with no value, until setConstraint is called.
        m_constraintvalue = null;
        m_constrainttype = NONE;

        setAttributeDeclaration(decl);
        m_require = req;
    }


    /**
     * sets attribute declaration.
     */
    protected void setAttributeDeclaration(XSCAttributeDeclaration value)
    {
        m_AttrDecl = value;

        // Name and namespace are copied when the declaration is set; later changes to the
        // declaration are not seen here. A null declaration keeps the previous cached name and
        // index.
        if ( m_AttrDecl != null )
        {
            localName = m_AttrDecl.getName();
            namespaceIndex
                = namespaceNameList.intern(
                                     m_AttrDecl.getTargetNamespace()
                                   );
        }
    }

    /**
     * gets attribute declaration.
     */
    public XSCAttributeDeclaration getAttributeDeclaration()
    {
        return m_AttrDecl;
    }

    /**
     * gets local name of this attribute.
     */
    public String getName()
    {
        return localName;
    }

    /**
     * a set-method of {@link #getName()}.
     */
    void setName(String name)
    {
        // Changes only the cached name; m_AttrDecl is not touched. setTargetNamespace behaves the
        // same way.
        localName = name;
    }

    /**
     * gets a target namespace of this attribute uses.
     */
    public String getTargetNamespace()
    {
        return (String)namespaceNameList.get(namespaceIndex);
    }

    /**
     * a set-method of {@link XSCAttributeUse#getTargetNamespace()}.
     */
    void setTargetNamespace(String namespace)
    {
        namespaceIndex = namespaceNameList.intern(namespace);
    }

    /**
     * sets required flag.
     */
    protected void setRequired(boolean value)
    {
        m_require = value;
    }

    /**
     * gets required flag.
     */
    public boolean isRequired()
    {
        return m_require;
    }


    // interface methods

    /**
     * sets value constraint value.
     * @param value Value of the value constraint.
     */
    void setConstraintValue(XSQName value)
    {
        m_constraintvalue = value;
    }

    /**
     * sets value constraint type.
     * @param value Type of constraint ({@link XSCAttributeUse#DEFAULT},
     * {@link #FIXED}, {@link #NONE}).
     */
    void setConstraintType(int value)
    {
        m_constrainttype = value;
    }

    /**
     * sets value constraint.
     * @param type Type of constraint ({@link XSCAttributeUse#DEFAULT},
     * {@link #FIXED}, {@link #NONE}).
     * @param value Value of the value constraint.
     */
    void setConstraint(
                      int    type,
                      XSQName value
                    )
    {
        setConstraintValue(value);
        // The value is stored before the type. Neither is checked against the other.
        setConstraintType(type);
    }

    /**
     * gets value as BaseTypeDependValue object, when the getValueConstraintType()
     * returns DEFAULT or FIXED.
     * @return Value constraint of this attribute use, or null if not exists.
     */
    public BaseTypeDependValue getValueConstraintValue()
    {
        // Both a declaration and a constraint value are required. The constraint type itself is
        // not checked.
        if ( m_AttrDecl == null || m_constraintvalue == null )
        {
            return null;
        }

        XSCSimpleTypeDefinition simpleType = m_AttrDecl.getTypeDefinition();

        if (simpleType != null)
        {
        	try{
            	return simpleType.resolveDependency(m_constraintvalue);
        	}
        	catch(XMLSchemaException e){

        		// fall back to an enumeration facet holding the constraint string
            	XSCEnumeration enumFacet = new XSCEnumeration();
            	// When the declared type cannot parse the value, an enumeration facet is returned
            	// instead. It holds the qualified-name text and has value type 1.
            	enumFacet.setValue(  m_constraintvalue.getQualifiedName() );
            	enumFacet.setValueType( 1 );

            	return enumFacet;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * gets value constraint value as a String object, when the getValueConstraintType()
     * returns DEFAULT or FIXED.
     * @return Value constraint value, null if not exists.
     */
    public String getValueConstraintString()
    {
        if (m_constraintvalue != null)
        {
            /* get a qualified name so that any bound prefix be returned */
            return m_constraintvalue.getQualifiedName();
        }
        else
        {
            return null;
        }
    }

    /**
     * gets value constraint type as one of {@link #DEFAULT}, {@link #FIXED},
     * or {@link #NONE}.
     * @return Type of constraint.
     */
    public int getValueConstraintType()
    {
        return m_constrainttype;
    }


    /**
     * Shares the declaration and constraint value objects with the original. Name and namespace
     * are recomputed from the declaration, so a null declaration keeps this object's own cached
     * values.
     */
    void copyFrom(XSCAttributeUse original)
    {
        XSCAttributeDeclaration attrDecl = original.m_AttrDecl;

        /* request attr decl to intern name and namespace. */
        setAttributeDeclaration(attrDecl);

        m_require = original.m_require;

        m_constraintvalue = original.m_constraintvalue;
        m_constrainttype = original.m_constrainttype;
    }


}
