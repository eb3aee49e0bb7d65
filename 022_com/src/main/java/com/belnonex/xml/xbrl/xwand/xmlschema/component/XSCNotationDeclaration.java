package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * NotationDeclaration
 *
 */
public class XSCNotationDeclaration extends XSCAbstractSchemaComponent{

    /**
     * Null until setAnnotation is called.
     */
    protected XSCAnnotation m_Anno = null;

    //Notation Declaration Properties
    //NAME
    private String m_name = null;
    //TARGET NAMESPACE
    private int m_namespaceURI = 0;
    //SYSTEM IDENTIFIER
    protected String m_systemId = null;
    //PUBLIC IDENTIFIER
    protected String m_publicId = null;

    protected XSCSchema m_root;

    protected XMLSchemaComponent m_parent;

    /**
     * Constructor
     * @param multNamespaceURI NamespaceNameList
     */
    XSCNotationDeclaration(NamespaceNameList multNamespaceURI){
	// Root and parent are both null when this form is used.
	this(null, null, multNamespaceURI);
    }
    
    /**
     * Constructor
     * @param root スキーマ
     * @param parent 親のスキーマコンポーネントオブジェクト
     * @param multNamespaceURI NamespaceNameList
     */
    XSCNotationDeclaration(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList multNamespaceURI){
	super(multNamespaceURI);
	m_root = root;
	m_parent = parent;
    }

    void setName(String str){
	m_name = str;
    }

    void setTargetNamespace(String name){
	m_namespaceURI = namespaceNameList.intern(name);
    }

    public String getName(){ return m_name;}
    /**
     * Maps the interned index back to its string through namespaceNameList.
     */
    public String getTargetNamespace(){ return (String)namespaceNameList.get(m_namespaceURI);}

    void setSystemIdentifier(String val){ m_systemId = val;}
    /**
     * SYSTEM IDENTIFIER を返します。
     * @return 文字列の型で返す。
     */
    public String getSystemIdentifier(){ return m_systemId;}

    void setPublicIdentifier(String val){ m_publicId = val;}
    /**
     * PUBLIC IDENTIFIER を返します。
     * @return 文字列の型で返す。
     */
    public String getPublicIdentifier(){ return m_publicId;}

    void setAnnotation(XSCAnnotation val){ m_Anno = val;}
    /**
     * ANNOTATION を返します。
     * @return XSCAnnotation
     */
    public XSCAnnotation getAnnotation(){return m_Anno;}

}
