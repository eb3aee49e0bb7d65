/*
 * Holds one attribute use: a link to an attribute declaration, a required flag, and an optional
 * value constraint with its kind. Name and target namespace are cached from the declaration when
 * it is set, the namespace as an index interned in namespaceNameList, and package-private setters
 * can overwrite both. getValueConstraintValue converts the stored constraint through the
 * declaration's simple type on every call.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * XMLSchemaで定める属性使用(Attribute Use)を表すクラスです。<br>
 * name属性/<br>
 * target namespace属性/<br>
 * use属性/<br>
 * default属性などを格納します。<br>
 * これに相当する原文が存在しないのでAttribute Use原文の読み替えは<br>
 * 仕様書内のattribute名から実装時のget***()を参照してください。<br>
 * 例：<br>
 * use                         -> isRequired()
 * attribute declaration       -> getAttributeDeclaration()
 * optional attribute default  -> getValueConstraintValue()
 */
public class
XSCAttributeUse extends XSCAbstractSchemaComponent{

    /**
     * Kinds of value constraint; a new use starts as NONE.
     */
    public static final int DEFAULT = 1;
    public static final int FIXED   = 2;
    public static final int NONE    = 3;

    private String m_name = null;
    /**
     * Index into namespaceNameList, refreshed from the declaration only when
     * setAttributeDeclaration receives a non-null argument.
     */
    private int m_namespaceURI = 0;

    //# protected object
    protected XSCAttributeDeclaration m_AttrDecl;
    protected boolean m_require;
    protected XSQName m_constraintvalue = null;
    protected int m_constrainttype = NONE;


    /**
     * コンストラクタ(デフォルト)です。<br>
     */	
    public XSCAttributeUse(NamespaceNameList namespaceNameList){
        this(null, false, namespaceNameList);
    }


	/**
     * コンストラクタです。<br>
     * それぞれの値を引数にあわせた値で設定して返します。
     */
    public
    XSCAttributeUse(XSCAttributeDeclaration target, boolean required, NamespaceNameList namespaceNameList){
    	super(namespaceNameList);
        //m_AttrDeclにtargetをset()
        setAttributeDeclaration(target);
        //m_requireをセット
        m_require = required;
    }



    //# protected method ######################################################
	/**
     * 引数をAttribute Declarationとして設定します。<br>
     * 設定時に参照先のAttributeDeclarationを参照に行って<br>
     * attribute名とtarget namespaceを更新します。<br>
     * @param arg
     */
    protected void setAttributeDeclaration(XSCAttributeDeclaration arg){
        m_AttrDecl = arg;
        // A null argument clears the declaration but leaves the previously cached name and
        // namespace in place; the cache is copied only at this point.
        if (arg != null){
            m_name = m_AttrDecl.getName();
            m_namespaceURI = namespaceNameList.intern(m_AttrDecl.getTargetNamespace());
        }
    }


    //# public interface #######################################
	/**
     * Attribute Declarationオブジェクトを返します。<br>
     * @return XSCAttributeDeclaration
     */
    public XSCAttributeDeclaration getAttributeDeclaration(){
        return m_AttrDecl;
    }


	/**
     * Attribute Use内で点的させたAttribute Declarationの名前を返します。<br>
     * ただし内包するAttribute Declarationの読み込み順或いは読み込みタイミングで<br>
     * このメソッドの呼び出される可能性があることを念頭にいれてください。<br>
     * (そのため使用毎の都度呼び出すのが正しい利用方法です)
     * @return String
     */
    public String getName(){
        return m_name;
    }

    /**
     * Overrides the cached name without touching the declaration.
     */
    void setName(String name) {
    	m_name = name;
    }


	/**
     * Attribute Use内で点的させたAttribute Declarationのtarget namespaceを返します。<br>
     * ただし内包するAttribute Declarationの読み込み順或いは読み込みタイミングで<br>
     * このメソッドの呼び出される可能性があることを念頭にいれてください。<br>
     * (そのため使用毎の都度呼び出すのが正しい利用方法です)
     * @return String
     */
    public String getTargetNamespace(){
        return (String)namespaceNameList.get(m_namespaceURI);
    }

    /**
     * Overrides the cached namespace index without touching the declaration.
     */
    void setTargetNamespace(String uri) {
    	m_namespaceURI = namespaceNameList.intern(uri);
    }



	/**
     * 引数をrequiredとして設定します。<br>
     * @param arg
     */

   	protected void setRequired(boolean arg){
        m_require = arg;
    }


	/**
     * requiredの値をbooleanで返します。<br>
     * @return boolean
     */
    public boolean isRequired(){
        return m_require;
    }
    

    /**
     * 制約値（文字列）を設定します。
     * @param value
     */
    void setValueConstraintString(XSQName value) {
        m_constraintvalue = value;
    }

    /**
     * 制約値のタイプを設定します。
     * @param type
     */
    void setValueConstraintType(int type) {
        m_constrainttype = type;
    }

    /**
     * 制約値タイプと値（文字列）を設定します。<br>
     * 内部でsetValueConstraintString() 及び
     * setValueConstraintType() を呼んでいるにすぎません。<br>
     * @param type
     * @param value
     */
    void setValueConstraint(int type, XSQName value){
        // The value is stored before the type; neither setter checks the type against DEFAULT,
        // FIXED or NONE.
        setValueConstraintString(value);
        setValueConstraintType(type);
    }


    /**
     * 制約値（Attribute Declarationの型により<br>
     * 適切な型のオブジェクト）を返します。<br>
     * 型による評価に失敗した場合は制約値文字列を<br>
     * XSCEnumerationに格納して返します。<br>
     * @return BaseTypeDependValue
     */
    public BaseTypeDependValue getValueConstraintValue(){
        // Returns null unless a declaration, a constraint and the declaration's type definition
        // are all present.
        if (m_AttrDecl != null && m_constraintvalue != null){
        	XSCSimpleTypeDefinition simple = m_AttrDecl.getTypeDefinition();
        	if (simple != null) {
	        	try{
	        		return simple.evaluateString(m_constraintvalue);
	        	}catch(XMLSchemaException exc){
	        		XSCEnumeration enm = new XSCEnumeration();
	        		enm.setValue(m_constraintvalue.getQualifiedName());
	        		// The fallback enumeration is given value type 1 and the qualified name of the
	        		// constraint.
	        		enm.setValueType(1);
	        		return enm;
	        	}
        	}
        }
        return null;
    }


    /**
     * 制約值文字列を返します。
     * @return String
     */
    public String getValueConstraintString(){
    	if (m_constraintvalue != null) {
    		return(m_constraintvalue.getQualifiedName());
    	} else {
    		return(null);
    	}
    }



    /**
     * 制約値のタイプを返します。<br>
     * リテラルは以下の3つです。<br>
     * <code>XSCAttributeUse.DEFAULT</code><br>
     * <code>XSCAttributeUse.FIXED</code><br>
     * <code>XSCAttributeUse.NONE</code>
     * @return int
     */
    public int getValueConstraintType(){
        return m_constrainttype;
    }



    /**
     * Copies the fields from peer by reference, so both uses share the same declaration and
     * constraint object. Name and namespace are derived again from the declaration, and stay as
     * before if peer has none.
     */
    void clone(XSCAttributeUse peer) {
    	setAttributeDeclaration(peer.m_AttrDecl);
    	m_require = peer.m_require;
    	m_constraintvalue = peer.m_constraintvalue;
    	m_constrainttype = peer.m_constrainttype;
    }

}
