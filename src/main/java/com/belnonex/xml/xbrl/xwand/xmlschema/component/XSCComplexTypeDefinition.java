/*
 * Holds the properties of one XML Schema complex type definition: base type, derivation method,
 * final and prohibited values, abstractness, attribute uses, attribute wildcard, content type and
 * model, and annotations. Package-private setters fill it in, and public getters read it.
 * Annotations pile up in a Vector and reach getAnnotations only after freeze copies them into an
 * array. freeze also resolves a particle content model and freezes a complex base type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;
import java.util.Vector;

/**
 * データモデルコンポーネントを構成する、ComplexTypeは本クラスから派生します。
 */
////////////////////////////////////////////////
//class definition
////////////////////////////////////////////////
public class XSCComplexTypeDefinition extends XSCDataTypeDefinition {
	////////////////////////////////////////////////
	//constant definition
	////////////////////////////////////////////////
	public static final int NON = 0;
	/**
	 * Derivation constants are distinct bits, so a combination such as EXTENSION|RESTRICTION = 3
	 * in a final or prohibited value can still be taken apart.
	 */
	public static final int EXTENSION = 1;
	public static final int RESTRICTION = 2;
	public static final int LIST = 4;
	public static final int UNION = 8;	
	/**
	 * Content type codes are plain values 1 to 4, not bits, and they share numbers with the
	 * derivation constants, so an int must be read against the right set.
	 */
	public static final int EMPTY = 1;
	public static final int SIMPLETYPE = 2;
	public static final int ELEMENT_ONLY = 3;
	public static final int MIXED = 4;
	/**
	 * This is an index into the shared namespaceNameList. Until setTargetNamespace runs,
	 * getTargetNamespace returns entry 0.
	 */
	private int namespaceIndex = 0;
	protected XSCSchema m_root = null;
	protected XMLSchemaComponent m_parent	= null;
	private int flags = 0;

	////////////////////////////////////////////////
	//メンバ変数宣言
	////////////////////////////////////////////////
	protected	XSCDataTypeDefinition	m_basetype		= null;
	protected	int						m_DerivationMethod	= RESTRICTION;
	protected	int						m_Final				= NON;
	protected	boolean					m_Abstract			= false;
	/**
	 * This list is handed out directly by getAttributeUse, so callers see later changes.
	 */
	private	ArrayList  				attributeUses       = new ArrayList();
	protected	XSCWildcard		 				m_Wildcard		= null;
	protected	int						m_ContentType		= EMPTY;
	protected	XMLSchemaComponent		m_ContentModel		= null;
	protected	int						m_prohibited		= NON;
	protected	XSCAnnotation			m_Anno[] 			= null;
	protected	Vector					m_AnnoVec		 	= new Vector();
	protected	boolean					m_changeFlag		= false;

	////////////////////////////////////////////////
	//コンストラクタ定義
	////////////////////////////////////////////////
	XSCComplexTypeDefinition(NamespaceNameList l){
		super(l);
	}

	XSCComplexTypeDefinition(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList l){
		super(l);
		m_root = root;
		m_parent = parent;
	}

	////////////////////////////////////////////////
	//メンバ変数参照メソッド
	////////////////////////////////////////////////
	void setTargetNamespace(String namespace){ 
		namespaceIndex = namespaceNameList.intern(namespace);
	}

	public String getTargetNamespace(){ 
		
		return (String)(namespaceNameList.get(namespaceIndex));
	}

	public XSCDataTypeDefinition getBaseTypeDefinition(){ return this.m_basetype;}

	void setBaseTypeDefinition( XSCDataTypeDefinition basetype ){ this.m_basetype = basetype;}

	public int getDerivationMethod(){ return m_DerivationMethod;}

	void setDerivationMethod( int DerivationMethod ){ this.m_DerivationMethod = DerivationMethod;}

	public int getFinal(){ return m_Final;}

	void setFinal( int fv ){ this.m_Final = fv;}

	public boolean isAbstract(){ return m_Abstract;}

	void setAbstract( boolean abs ){ this.m_Abstract = abs;}
		
	public ArrayList getAttributeUse(){ return attributeUses;}

	/**
	 * Clearing keeps the same list object, so a list already obtained from getAttributeUse shows
	 * the replacement. A null array fails on length.
	 */
	void setAttributeUses(XSCAttributeUse[]au){
		attributeUses.clear();
		for (int i =0;i<au.length;i++){
			attributeUses.add(au[i]);
		}
	}

	void addAttributeUse(XSCAttributeUse au){
		attributeUses.add(au);
	}

	public XSCWildcard getAttributeWildcard(){ return m_Wildcard;}

	void setAttributeWildcard( XSCWildcard w ){ this.m_Wildcard = w;}

	public int getContentType(){ return m_ContentType;}

	void setContentType( int t ){ this.m_ContentType = t;}

	public XMLSchemaComponent getContentModel(){ return m_ContentModel;}

	void setContentModel( XMLSchemaComponent m ){ this.m_ContentModel = m;}

	/**
	 * Sets the content type code and its model in one step, so the two are not updated apart.
	 */
	void setContent( int t, XMLSchemaComponent m ){
		m_ContentType = t;
		m_ContentModel = m;
	}

	public int getProhibitedSubstitutions(){ return m_prohibited;}

	void setProhibitedSubstitutions( int a ){ m_prohibited = a;}

	/**
	 * Returns null until freeze has run with at least one annotation collected.
	 */
	public XSCAnnotation[] getAnnotations(){ 
		return(m_Anno);
	}

	void addAnnotation( XSCAnnotation a ){ 
		// Null annotations are dropped. Annotations added after freeze stay in the Vector and are
		// never copied.
		if( a != null )
			m_AnnoVec.addElement( a );
	}

	final void setFlags(int flags){
		this.flags = flags;
	}

	final int getFlags(){
		return flags;
	}	

	public boolean isSimpleTypeDefinition(){ return( false );}

	public boolean isComplexTypeDefinition(){ return( true );}

	/**
	 * Moves the collected annotations into the array once and resolves the content model and base type.
	 */
	void freeze(){
		// Setting the flag before the recursive call makes freeze run once per instance, and it
		// also ends a loop over base types that lead back here.
		if( m_changeFlag == true ) return;
		m_changeFlag = true;
		// With two collected annotations, for example, a two-element array is filled and the
		// Vector is emptied.
		int	d = m_AnnoVec.size();
		if( d != 0 ){
			m_Anno = new XSCAnnotation[ d ];
			m_AnnoVec.copyInto( m_Anno );
			m_AnnoVec.removeAllElements();
		}
		if( m_ContentModel instanceof XSCParticle )
			((XSCParticle)m_ContentModel).resolve();
		// Only a complex base type is frozen. Simple base types are left as they are.
		if( ( m_basetype != null ) && ( m_basetype.isComplexTypeDefinition() == true ) )
			((XSCComplexTypeDefinition)m_basetype).freeze();
	}

	XMLSchemaComponent getParent(){ return m_parent;}
}
