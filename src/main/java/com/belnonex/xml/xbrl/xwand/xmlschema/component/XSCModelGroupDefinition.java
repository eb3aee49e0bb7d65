package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * Construct that associates a name with a particular model group component.
 */
public class XSCModelGroupDefinition extends XSCAbstractSchemaComponent {

	
	/** Indicates the schema. */
	private XSCSchema schema;
	
	/** Indicates the parent. */
	private XMLSchemaComponent parent;
	
    // ------------------------------------------------------------
    // Data Members (Private)
    // ------------------------------------------------------------

	/** Indicates the kind of the definition. */
	private int kind=0;
	
	/** Indicates the name. */
	private String name=null;
	
	/** Indicates the index of namespace. */
	private int namespaceIndex=0;
	
	/** Indicates the model group. */
	private XSCModelGroup modelGroup=null;

	/** Indicates annotation. */
	private XSCAnnotation annotation=null;
	
	
	// ------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------
    
    /**
     * The constructor.
     *
     * @param nsnl  The namespace name list.
     */
    XSCModelGroupDefinition(NamespaceNameList nsnl) {
        // Schema and parent start as null, so getSchema returns null for a definition built this
        // way, since nothing here sets the schema later.
        this(null, null, nsnl);
    }

    /**
     * The constructor.
     *
     * @param schema    The schema.
     * @param parent    The parent.
     * @param nsnl  The namespace name list.
     */
    XSCModelGroupDefinition(XSCSchema schema, XMLSchemaComponent parent, NamespaceNameList nsnl) {
        super(nsnl);
        this.schema = schema;
        this.parent = parent;
    }
	
	// ------------------------------------------------------------
    // Package Interface Routines
    // ------------------------------------------------------------

    /**
     * Sets the name.
     *
     * @param name    Name to set.
     */
    final void setName(String name){
    	// Stored as given, with no check on its form. It is null until set.
    	this.name = name;
    }

    /**
     * Gets the name.
     *
     * @return	    Name.
     */
    public final String getName(){
    	return name;
    }

    /**
     * Sets the target namespace
     *
     * @param targetNamespace    Target namespace.
     */
    final void setTargetNamespace(String targetNamespace){
        // Only the index returned by the shared namespace list is kept. The string is read back
        // through that list.
        this.namespaceIndex = namespaceNameList.intern(targetNamespace);
    }

    /**
     * Gets the target namespace.
     *
     * @return	    The target namespace.
     */
    public final String getTargetNamespace() {
        // Until setTargetNamespace is called the index is 0, so this returns whatever entry 0 of
        // the shared list holds.
        return (String)namespaceNameList.get(namespaceIndex);
    }

    /**
     *
     * Sets the model group
     *
     * @param modelGroup    Model group to set.
     */
    final void setModelGroup(XSCModelGroup modelGroup){
    	// Stored as given. The group's own parent is not changed here.
    	this.modelGroup = modelGroup;
    }

    /**
     * Gets the model group
     *
     * @return	    Model group.
     */
    public final XSCModelGroup getModelGroup(){
    	return this.modelGroup;
    }

    /**
     * Sets the annotation element.
     *
     * @param anno	The annotation object.
     */
    final void setAnnotation(XSCAnnotation anno) {
        this.annotation = anno;
    }

    /**
     * Gets the annotation element.
     *
     * @return	The annotation object.
     */
    public final XSCAnnotation getAnnotation() {
        return annotation;
    }

	/*
	 * The type of definition
	 */

	final void setKind(int kind){
		// Stored without a range check. It is 0 until set.
		this.kind=kind;
	}

	final int getKind(){
		return kind;
	}


    // ------------------------------------------------------------
    // Data Accessor (Default)
    // ------------------------------------------------------------

    /**
     * Gets the schema.
     *
     * @return  The schema object.
     */
    final XSCSchema getSchema() {
        return schema;
    }    
    
	
}
