/*
 * Holds the attribute list of an xs:element declaration and keeps certain unqualified attributes
 * in step with the owning element declaration. Setting or removing block, default, final, fixed,
 * form, minOccurs or maxOccurs first updates the declaration, and then stores or drops the
 * attribute through the superclass. Three static name sets decide which attributes callers may
 * change and which are valid. Data properties, the validator and the owner document all come from
 * the element declaration.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.HashSet;

/**
 * 概念の属性リストの実装クラス.
 * <p/>
 */

public final class ElementDeclAttrListImpl extends UserAttrListImpl {
	private static final long serialVersionUID = 8295141532114057912L;
	
	/**
	 * Unqualified names that isSettableAttribute refuses.
	 */
	private static final HashSet phLNSet = new HashSet();
	/**
	 * Names refused by isSettableAttribute when they are in the XBRL instance namespace.
	 */
	private static final HashSet phXbrliLNSet = new HashSet();
	/**
	 * The only unqualified names that isValidAttribute accepts.
	 */
	private static final HashSet okLNSet = new HashSet();

	/**
	 * The declaration that the mirrored attributes write through to.
	 */
	private final ElementDeclInt m_elemDecl;
	
	static {
		phLNSet.add("name");
		phLNSet.add("id");
		phLNSet.add("type");
		phLNSet.add("substitutionGroup");
		phLNSet.add("abstract");
		phLNSet.add("nillable");
		phLNSet.add("ref");

		phXbrliLNSet.add("balance");
		phXbrliLNSet.add("periodType");

		okLNSet.add("abstract");
		okLNSet.add("block");
		okLNSet.add("default");
		okLNSet.add("final");
		okLNSet.add("fixed");
		okLNSet.add("form");
		okLNSet.add("id");
		okLNSet.add("minOccurs");
		okLNSet.add("maxOccurs");
		okLNSet.add("name");
		okLNSet.add("nillable");
		okLNSet.add("ref");
		okLNSet.add("substitutionGroup");
		okLNSet.add("type");
	}
	
  /**
   * 概念の属性リストを初期化する.
   * 
   * @param elemDecl 概念
   */
	public ElementDeclAttrListImpl(ElementDeclInt elemDecl){
		m_elemDecl = elemDecl;
	}
	
  /**
   * 属性を設定する.
   * 
   * @param namespaceURI 属性の名前空間URI
   * @param localName 属性のローカル名
   * @param value 属性値
   */
	public void setAttribute(String namespaceURI, String localName, String value) {
		// A null or empty namespace means an unqualified attribute; localName is dereferenced
		// without a check here, so it must not be null.
		if(namespaceURI == null || namespaceURI.length() == 0){
			if(localName.equals("block")){
				// The setter is called only when the new value differs from the declaration's
				// current one, compared with XBRLUtils.equals; this pattern repeats for each
				// mirrored attribute.
				if(!XBRLUtils.equals(value, m_elemDecl.getBlock())) m_elemDecl.setBlock(value);
			}else if(localName.equals("default")){
				if(!XBRLUtils.equals(value, m_elemDecl.getDefault())) m_elemDecl.setDefault(value);
			}else if(localName.equals("final")){
				if(!XBRLUtils.equals(value, m_elemDecl.getFinal())) m_elemDecl.setFinal(value);
			}else if(localName.equals("fixed")){
				if(!XBRLUtils.equals(value, m_elemDecl.getFixed())) m_elemDecl.setFixed(value);
			}else if(localName.equals("form")){
				if(!XBRLUtils.equals(value, m_elemDecl.getForm())) m_elemDecl.setForm(value);
			}else if(localName.equals("minOccurs")){
				try{
					// A null value means the default of 1, and "3" gives 3; text such as "abc" or
					// "1.5" fails to parse and goes to the catch below.
					int i = (value != null) ? Integer.parseInt(value) : 1;
					if(i != m_elemDecl.getMinOccurs()) m_elemDecl.setMinOccurs(i);
				}catch(NumberFormatException e){
					// minOccursの値が不正である場合。
					XBRLProcessorException xpe = new XBRLProcessorException(XBRLProcessorException.ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER, null, null);
					// The processor exception is built only to obtain its message text, which is
					// passed on inside an XBRLDataException as the invalid-string error.
					String[] ext = {xpe.getMessage()};
					throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, ext, null);
				}
			}else if(localName.equals("maxOccurs")){
				try{
					int i = 1;
					if(value != null){
						// "unbounded" is stored as -1; the match is case-sensitive, so "Unbounded"
						// fails to parse and throws.
						if(value.equals("unbounded")) i = -1;
						else i = Integer.parseInt(value);
					}
					if(i != m_elemDecl.getMaxOccurs()) m_elemDecl.setMaxOccurs(i);
				}catch(NumberFormatException e){
					// maxOccursの値が不正である場合。
					XBRLProcessorException xpe = new XBRLProcessorException(XBRLProcessorException.ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER, null, null);
					String[] ext = {xpe.getMessage()};
					throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, ext, null);
				}
			}
		}
		// The attribute list itself is updated only after the declaration. When parsing throws,
		// this line is not reached, so neither the list nor the declaration changes.
		super.setAttribute(namespaceURI, localName, value);
	}

  /**
   * 属性値を削除する.
   * 
   * @param i 属性値の位置
   */
	public void removeAttribute(int i) {
		// The name is read before super.removeAttribute(i), because after removal index i refers
		// to a different attribute or to none at all.
		String namespaceURI = getNamespaceURI(i);
		String localName = getLocalName(i);
		
		if(namespaceURI == null || namespaceURI.length() == 0){
			if(localName.equals("block")){
				if(!XBRLUtils.equals(null, m_elemDecl.getBlock())) m_elemDecl.setBlock(null);
			}else if(localName.equals("default")){
				if(!XBRLUtils.equals(null, m_elemDecl.getDefault())) m_elemDecl.setDefault(null);
			}else if(localName.equals("final")){
				if(!XBRLUtils.equals(null, m_elemDecl.getFinal()))	 m_elemDecl.setFinal(null);
			}else if(localName.equals("fixed")){
				if(!XBRLUtils.equals(null, m_elemDecl.getFixed())) m_elemDecl.setFixed(null);
			}else if(localName.equals("form")){
				if(!XBRLUtils.equals(null, m_elemDecl.getForm())) m_elemDecl.setForm(null);
			}else if(localName.equals("minOccurs")){
				// minOccurs and maxOccurs go back to 1 on removal, which matches the default a
				// null value gives in setAttribute.
				if(1 != m_elemDecl.getMinOccurs()) m_elemDecl.setMinOccurs(1);
			}else if(localName.equals("maxOccurs")){
				if(1 != m_elemDecl.getMaxOccurs()) m_elemDecl.setMaxOccurs(1);
			}
		}
		super.removeAttribute(i);
	}

  /**
   * 指定した名前空間URI・ローカル名の属性を修正可能であるかを判定する.
   * 
   * @param namespaceURI 名前空間URI
   * @param localName ローカル名
   * @return 修正可能であれば <code>true</code>
   */
	public boolean isSettableAttribute(String namespaceURI, String localName){
		// For example, ("", "name") and (XBRL instance namespace, "periodType") return false;
		// every other pair is decided by the superclass.
		if((isEmpty(namespaceURI) && localName != null && phLNSet.contains(localName))
			|| (XBRLStringManager.isXbrlInsNsURI(namespaceURI) && localName != null && phXbrliLNSet.contains(localName))){
			return false;
		}else{
			return super.isSettableAttribute(namespaceURI, localName);
		}
	}
	
	public boolean isValidAttribute(String namespaceURI, String localName){
		// Any attribute in the XML Schema namespace is invalid. Unqualified attributes must appear
		// in okLNSet, so ("", "block") is valid and ("", "balance") is not. Attributes in any
		// other namespace are valid.
		if(XBRLStringManager.isXmlSchemaNsURI(namespaceURI)
			|| (isEmpty(namespaceURI) && localName != null && !okLNSet.contains(localName))) return false;
		else return true;
	}
	
	/**
	 * The owner element of these attributes is xs:element.
	 */
	protected final String getOwnerNamespaceURI(){
		return "http://www.w3.org/2001/XMLSchema";
	}

	protected final String getOwnerLocalName(){
		return "element";
	}

	/**
	 * Data properties, the validator and the owner document are all taken from the element
	 * declaration, not held by this list.
	 */
	protected final XBRLDataProperties getDataProperties(){
		return m_elemDecl.getDataProperties();
	}

	protected final XBRLValidator getValidator(){
		return m_elemDecl.getValidator();
	}

	protected XBRLDocument getOwnerDocument() {
		return m_elemDecl.getOwnerXMLSchema();
	}
}
