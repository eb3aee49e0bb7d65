package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents an XML Schema DataType Definition.
 * 
 * Abstract definition for component 'DataType'. This class is the parent class of XSCSimpleTypeDefinition 
 * and XSCComplexTypeDefiniton.
 * 
 * This class includes the part of XML Schema Specification Simple Type Definition and Complex Type Definition
 * given below.
 * 
 * [Definition:] A set of attribute information items, namely name and target namespace, constitute 
 * the type definition components' identity, that is to say, 
 * the fully qualified name of each type definition component...
 */
public abstract class XSCDataTypeDefinition extends XSCAbstractSchemaComponent {

    /**
     * Local name of the type. Null for anonymous types, which error messages show as "anonymous".
     */
    private String m_name = null;
    
    abstract void setTargetNamespace(String namespaceURI);
    
    public abstract String getTargetNamespace();

    public final String getName() {
        return m_name;
    }

    final void setName(String value) {
        m_name = value;
    }
    
    public abstract boolean isSimpleTypeDefinition();
    
    public abstract boolean isComplexTypeDefinition();
    
    protected XSCDataTypeDefinition(NamespaceNameList nameList) {
        super(nameList);
    }

    /**
     * Copies only the name. Subclass clone methods call this and then copy their own fields.
     */
    final void _Clone(XSCDataTypeDefinition type) {
        m_name  = type.m_name;
    }        
}
