package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.HashSet;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Base class for references to schema components that are resolved after parsing.
 *
 */
public abstract class Unsolved{
	/**
	 * Resolution states. A subclass that tracks progress moves UNSOLVED to SOLVING to RESOLVED.
	 * Meeting a reference that is still SOLVING means the references form a cycle.
	 */
	protected static final int UNSOLVED = 0;
	protected static final int SOLVING = 1;
	protected static final int RESOLVED = 2;
	protected static final String ANY_TYPE = "anyType";
	protected static final String ANY_SIMPLETYPE = "anySimpleType";

	protected final boolean m_isUseCache = false; // disabled

	/**
	 * The namespace is kept as an index interned in namespaceNameList. Read it back through
	 * namespaceNameList.get, never compare indices with strings.
	 */
	protected int m_namespaceURI = 0;
	protected String m_localName = null;
	protected Locator m_locator = null;
	protected XSCSchema m_definedSchema = null;
	protected XSCSchema m_schema = null;
	protected final NamespaceNameList namespaceNameList;

	protected Unsolved(NamespaceNameList lst) {
		namespaceNameList = lst;
	}

	abstract public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException;

    public void setSchema(XSCSchema schema){
       m_schema = schema;
    }

    public final XSCSchema getSchema(){
    	return m_schema;
    }

    public final void setTargetNamespace(String namespace){
    	m_namespaceURI = namespaceNameList.intern(namespace);
    }

    public final String getTargetNamespace(){
    	return (String)namespaceNameList.get(m_namespaceURI);
    }

    public final String getName(){
    	return m_localName;
    }

    /**
     * Returns m_schema when its target namespace matches this reference, otherwise the first
     * direct import with a matching target namespace, otherwise null. A null namespace matches
     * only a schema with a null target namespace. setSchema must have been called, because
     * m_schema is dereferenced.
     */
    public XSCSchema getReferencedSchema(){
    	XSCSchema schema = null;
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		String nsRef = m_schema.getTargetNamespace();

		//
		// If the target namespace of m_schema and the namespace of a referenced component name are the same,
		// return m_schema.
		//
		if((namespace == null && namespace == nsRef) || (namespace != null && namespace.equals(nsRef))) {
			return m_schema;
		}

		//
		// Get the variables imported with the import element.
		//
		Vector<XSCSchema> importedSchemas = m_schema.getImportedSchemas();
		// A null import list is treated as empty, and null entries are skipped below.
		int size = importedSchemas == null ? 0 : importedSchemas.size();

		//
		// Compare the namespace attribute and the target namespace of each imported schema.
		//
		for(int index=0; index<size; index++){
			schema = (XSCSchema)importedSchemas.elementAt(index);
			if(schema != null){
				String tns = schema.getTargetNamespace();
				if((namespace == null && namespace == tns) ||
						(namespace != null && namespace.equals(tns))){
					return schema;
				}
			}
		}

    	return null;
    }

    protected final XSCDataTypeDefinition getTypeDefinition(XSCSchema schema){
		//
		//	Find the type definition for namespace and name
    	//
		return this.getTypeDefinition((String)namespaceNameList.get(m_namespaceURI), m_localName, schema);
    }

    /**
     * Find the type definition for namespace and name in the redefined schemas
     * and in the inclusions of the given schema.
     */
    protected final XSCDataTypeDefinition getTypeDefinition(String namespace, String name, XSCSchema schema){
    	XSCDataTypeDefinition td = null;

		//
		// Get the vector for the schema for redefine.
		//
		Vector<XSCSchema> schemaVector = schema.getRedefinedSchemas();
		int size = schemaVector == null ? 0 : schemaVector.size();

		//
		// Find type definitions from the schemas redefined in this schema.
		//
		for (int index = 0; index < size; index++) {
			XSCSchema typeSchema = (XSCSchema) schemaVector.elementAt(index);
			if (!schema.equals(typeSchema)) {
				td = typeSchema.getTypeDefinitionVector(namespace, name);
				if (td != null) {
					// m_definedSchema is set only on this redefine path. A hit through inclusions,
					// or no hit at all, leaves the previous value in place.
					m_definedSchema = typeSchema;
					return td;
				}
			}
		}

		// Inclusions are searched only when the requested namespace equals this schema's target
		// namespace, since included definitions take the including schema's namespace.
		if((namespace == null && schema.getTargetNamespace() == null) ||
				(namespace != null && namespace.equals(schema.getTargetNamespace()))){
			//
			// Find the type definition from inclusions in this schema
			//
			td = schema.getTypeDeclarationFromInclusions(name, new HashSet<XSCSchema>());
		}

		return td;
    }

    /**
     * Same search order as getTypeDefinition, keyed by this reference's own namespace and name,
     * but m_definedSchema is not recorded.
     */
    protected final XSCAttributeDeclaration getAttributeDeclaration(XSCSchema schema){
    	XSCAttributeDeclaration declaration = null;

		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		Vector<XSCSchema> schemaVector = schema.getRedefinedSchemas();
		int size = schemaVector == null ? 0 : schemaVector.size();
		for (int index = 0; index < size; index++) {
			XSCSchema declSchema = (XSCSchema) schemaVector.elementAt(index);
			if(!schema.equals(declSchema)){
				declaration = declSchema.getAttributeDeclarationVector(namespace, m_localName);
				if(declaration != null)
					return declaration;
			}
		}

		if((namespace == null && schema.getTargetNamespace() == null) ||
				(namespace != null && namespace.equals(schema.getTargetNamespace()))){
			//
			// Find attribute declarations from inclusions considering overrides.
			//
			declaration = schema.getAttributeDeclarationFromInclusions(m_localName, new HashSet<XSCSchema>());
		}

	    return declaration;
    }

    protected final XSCAttributeGroupDefinition getAttributeGroupDefinition(XSCSchema schema){
    	return this.getAttributeGroupDefinition((String)namespaceNameList.get(m_namespaceURI), m_localName, schema);
    }

    protected final XSCAttributeGroupDefinition getAttributeGroupDefinition(String namespace, String name, XSCSchema schema){
    	XSCAttributeGroupDefinition agd = null;

    	//
    	// Get the vector for the schema for redefine.
    	//
    	Vector<XSCSchema> schemaVector = schema.getRedefinedSchemas();
		int size = schemaVector == null ? 0 : schemaVector.size();
    	// A hit breaks out instead of returning, and the inclusion search below runs only if
    	// nothing was found. The result matches the other lookups.
    	for(int index=0; index<size; index++){
    		XSCSchema defSchema = (XSCSchema)schemaVector.elementAt(index);
    	    if(!schema.equals(defSchema)){
    			agd = defSchema.getAttributeGroupDefinitionVector(namespace, name);
    			if(agd != null)
    				break;
    	    }
    	}

    	//
		// Find the attribute group definitions from inclusions considering overrides.
		//
    	if(agd == null){
    		if((namespace == null && schema.getTargetNamespace() == null) ||
    				(namespace != null && namespace.equals(schema.getTargetNamespace()))){
    			agd = schema.getAttributeGroupDefinitionFromInclusions(name, new HashSet<XSCSchema>());
    		}
    	}

    	return agd;
    }

    /**
     * Same two-step search as getAttributeDeclaration, for element declarations.
     */
    protected final XSCElementDeclaration getElementDeclaration(XSCSchema schema){
    	String namespace = (String)namespaceNameList.get(m_namespaceURI);

    	XSCElementDeclaration xed = null;
		//
		// Get the vector for the schema for redefine.
		//
		Vector<XSCSchema> schemaVector = schema.getRedefinedSchemas();
		int size = schemaVector == null ? 0 : schemaVector.size();
		for (int index = 0; index < size; index++) {
			XSCSchema declSchema = (XSCSchema) schemaVector.elementAt(index);
			if (!schema.equals(declSchema)) {
				xed = declSchema.getElementDeclarationVector(namespace, m_localName);
				if (xed != null)
					return xed;
			}
		}

		//
		// Find element declarations in inclusions and apply overrides.
		//
		if((namespace == null && schema.getTargetNamespace() == null) ||
				(namespace != null && namespace.equals(schema.getTargetNamespace()))){
			xed = schema.getElementDeclarationFromInclusions(m_localName, new HashSet<XSCSchema>());
		}

	    return xed;
    }

    /**
     * Same two-step search as getAttributeDeclaration, for model group definitions.
     */
    protected final XSCModelGroupDefinition getModelGroupDefinition(XSCSchema schema){
    	String namespace = (String)namespaceNameList.get(m_namespaceURI);

    	XSCModelGroupDefinition gdef = null;
		//
		// Get the vector for the schema for redefine.
		//
		Vector<XSCSchema> schemaVector = schema.getRedefinedSchemas();
		int size = schemaVector == null ? 0 : schemaVector.size();
		for (int index = 0; index < size; index++) {
			XSCSchema declSchema = (XSCSchema) schemaVector.elementAt(index);
			if (!schema.equals(declSchema)) {
				gdef = declSchema.getModelGroupDefinitionVector(namespace, m_localName);
				if (gdef != null)
					return gdef;
			}
		}

		//
		// Find model group definitions in inclusions and apply overrides.
		//
		if((namespace == null && schema.getTargetNamespace() == null) ||
				(namespace != null && namespace.equals(schema.getTargetNamespace()))){
			gdef = schema.getModelGroupDefinitionFromInclusions(m_localName, new HashSet<XSCSchema>());
		}

	    return gdef;
    }

}
