package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/** ENTITIES type.
**/

 class EntitiesSimpleTypeDefinition extends XSCListSimpleTypeDefinition {

    /**
     * No owner schema, so m_root stays null.
     */
    EntitiesSimpleTypeDefinition(NamespaceNameList namespaceNameList ) {
        this(null, namespaceNameList);
    }

    //constructor
    public EntitiesSimpleTypeDefinition(XSCSchema ownerSchema, NamespaceNameList namespaceNameList ) {
        super(namespaceNameList );
        setName("ENTITIES");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // A list type: base is anySimpleType and items are the shared ENTITY instance.
        m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        m_itemTypeDefinition = this.namespaceNameList.entityTypeInstance;
        m_root = ownerSchema;
    }

    /**
     * Get builtInType.
     * Returns the builtin-type constant value, or that of the base type
     * if this type is not built in.
     *
     */
    public int getBuiltInType(){
        // User-derived types report the constant of their base, so lookups climb to the nearest
        // built-in type.
        if (isBuiltIn() ) {
            return 32;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }


    /**
     * Get a value which indicate how the datatype is category schema component.
     * Design to be override.
     * @return 1 ... LIST
     */
    public int getVariety(){
        return 1;// List
    }


    // Replacer (Clone Method)
    void copyFrom(
             EntitiesSimpleTypeDefinition rep  ) {
        super.copyFrom( rep );
    }

}
