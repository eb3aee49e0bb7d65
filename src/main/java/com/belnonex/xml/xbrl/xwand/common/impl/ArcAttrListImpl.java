/*
 * Holds the user-defined attributes of one arc and decides which names may be set there or counted
 * as valid. Every mutator clears a cached signature. The signature is rebuilt lazily from the
 * normalized values, ordered by expanded name, so lists with the same content give the same string
 * whatever order the attributes were set in. Namespace, validator, data-property and
 * owner-document queries are forwarded to the arc passed to the constructor.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * ユーザ定義属性のうち、アークで使用されるものを保持します。
 * 
 */
public class ArcAttrListImpl extends UserAttrListImpl implements SignatureHolder{
	private static final long serialVersionUID = 6949902430903773902L;
	
	/**
	 * Unqualified names that cannot be set as user attributes here.
	 */
	private static final HashSet phLNSet = new HashSet();
	/**
	 * Unqualified names accepted as valid; isValidAttribute rejects any other name without a
	 * namespace.
	 */
	private static final HashSet okLNSet = new HashSet();
	private transient String m_signature = null;

	private ArcImpl m_arc;

	
	
    static{
        phLNSet.add("use");
        phLNSet.add("priority");
        phLNSet.add("order");
        
        okLNSet.add("use");
        okLNSet.add("priority");
        okLNSet.add("order");
    }
    

    /**
     * コンストラクタです。
     * 
     * @param arc 属性を保持するアーク
     */
    public ArcAttrListImpl(ArcImpl arc){
    	m_arc = arc;
    }
    


	/**
	 * 設定可能なユーザ定義属性か否かを判定します。<br>
	 * 
	 * @return 設定可能な属性か否か
	 */
	public boolean isSettableAttribute(String namespaceURI,String localName) {
		
		// XLink attributes and the unqualified names in phLNSet are refused before the superclass
		// rules are consulted.
		if(XBRLStringManager.isXLinkNsURI(namespaceURI) ||
				(isEmpty(namespaceURI) && localName != null &&
						phLNSet.contains(localName))){
			return false;
		}
		
		
		
		return super.isSettableAttribute(namespaceURI,localName);
	}
	
	public boolean isValidAttribute(String namespaceURI,String localName){
		
		
		// Unlike isSettableAttribute, this does not delegate. Names in the XBRL XLink namespace
		// are refused, as is any unqualified name outside okLNSet; everything else passes.
		if(XBRLStringManager.isXbrlXLinkNsURI(namespaceURI) ||
				(isEmpty(namespaceURI) && localName != null &&
						!okLNSet.contains(localName))){
			return false;
		}
		
		return true;
	}
	

	/**{@inheritDoc}
	 */
	public final void clear(){
		super.clear();
		attrChanged();
	}
	
	/**{@inheritDoc}
	 */
	public final void removeAttribute(int index){
		super.removeAttribute(index);
		attrChanged();
	}

	/**{@inheritDoc}
	 */
	public final void setAttribute(String ns, String ln,String v){
		super.setAttribute(ns, ln, v);
		attrChanged();
	}

	/**{@inheritDoc}
	 */
	public final void setValue(int index,String v){
		super.setValue(index, v);
		attrChanged();
	}


	
	/**
	 * 属性が変更された際に呼び出す 
	 */
	protected final synchronized void attrChanged(){
		m_signature = null;
	}
	
	/**{@inheritDoc}
	 */
	public final synchronized String getSignature() {
		// Computed at most once between changes; attrChanged sets it back to null under the same
		// lock.
		if(m_signature==null){
			m_signature = getSignature_sub();
		}
		return m_signature;
	}
	
	private String getSignature_sub(){
		int len = getLength();
		// An empty list gives an empty signature, which ArcImpl then wraps as an empty pair of
		// braces.
		if(len == 0){
			return "";
		}
		// The TreeMap sorts its keys, so insertion order does not affect the signature.
		Map map = new TreeMap();
		
		
		
		for(int i=0;i<len;i++){
			String ns = Utils.getNonNullString(getNamespaceURI(i));
			String ln = Utils.getNonNullString(getLocalName(i));
			String v = getValue(i);
			
			// Values are normalized against the arc's document and validator, so the signature
			// compares normalized text rather than raw text.
			v= XBRLUtils.getNormalizedAttrValue(m_arc.getOwnerDocument(),ns, ln, v, getValidator());
			
			map.put(Utils.getExpandedName(ns, ln), v);
		}
		
		return Utils.getSignature(map);
	}
	
	
	protected final String getOwnerNamespaceURI() {
			return m_arc.getNamespaceURI();
	}

	protected final String getOwnerLocalName() {
		return m_arc.getLocalName();
	}
	
	protected final XBRLDataProperties getDataProperties(){
		return m_arc.getDataProperties();
	}


	protected final XBRLValidator getValidator(){
		return m_arc.getValidator();
	}


	protected XBRLDocument getOwnerDocument() {
		return m_arc.getOwnerDocument();
	}
}
