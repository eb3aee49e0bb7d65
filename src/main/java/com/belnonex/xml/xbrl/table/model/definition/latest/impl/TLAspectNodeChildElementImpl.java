/*
 * Models one aspect child element of a table aspect node: which aspect it names (concept, entity
 * identifier, period, unit or dimension) and, for a dimension, the dimension QName and the
 * includeUnreportedValue flag. It can be built from a DOM element, where the element's local name
 * picks the type. The element's text and attribute are then parsed against the namespaces declared
 * in a Linkbase. It can also be built directly from values. getResourceElement does the reverse,
 * writing the state back out as a namespaced element in a Document.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TLAspectNodeChildElementImpl
	extends FLNsDeclInfoImpl implements TLAspectNodeChildElement
{

	/**
	 * Set from the element's local name or by the caller; it decides whether the dimension fields
	 * are parsed, accepted and written.
	 */
	private TLAspectNodeChildElementType type;

	private TLAspectNode parent;
	private BooleanValue includeUnreportedValue;
	/**
	 * Parsed from XML only when the type is DIMENSION; stays null if the prefix is not declared on
	 * the linkbase or the text has more than one colon.
	 */
	private QNameValue dimensionQNameValue;

	private Linkbase xwandLinkbase;

	public TLAspectNodeChildElementImpl() {
	}

	/**
	 * The local name must be one of the five aspect names; otherwise type stays null and the
	 * type.equals call in the parsers below throws NullPointerException. The child text is parsed
	 * before the attribute, and both parsers work only for dimensions.
	 */
	public TLAspectNodeChildElementImpl(Linkbase base, GNLGenericLinkImpl link, Element e, TLAspectNode parent) throws GNLDataModelException
	{
		super(e);
		xwandLinkbase = base;

		if ( e.getLocalName().equals("conceptAspect")) {
			type = TLAspectNodeChildElementType.CONCEPT;
		}else if (e.getLocalName().equals("entityIdentifierAspect") ) {
			type = TLAspectNodeChildElementType.ENTITY_IDENTIFIER;
		}else if (e.getLocalName().equals("periodAspect") ) {
			type = TLAspectNodeChildElementType.PERIOD;
		}else if (e.getLocalName().equals("unitAspect") ) {
			type = TLAspectNodeChildElementType.UNIT;
		}else if (e.getLocalName().equals("dimensionAspect") ) {
			type = TLAspectNodeChildElementType.DIMENSION;
		}

		setLocalVariableFromChildElement(e);
		setLocalVariableFromAttribute(e, link, base);
	}

	public TLAspectNodeChildElementImpl(Linkbase base, TLAspectNodeChildElementType type, TLAspectNode parent) throws GNLDataModelException {
		xwandLinkbase = base;
		this.type = type;
		this.parent = parent;
	}

	public TLAspectNodeChildElementImpl(Linkbase base, TLAspectNodeChildElementType type, TLAspectNode parent, QNameValue dimensionQNameValue,BooleanValue value) throws GNLDataModelException {
		xwandLinkbase = base;
		this.type = type;
		this.parent = parent;

		this.dimensionQNameValue = dimensionQNameValue;
		this.includeUnreportedValue =value;
	}

	public void setParent(TLAspectNode parent){	this.parent = parent; }
	public TLAspectNode getParent(){ return parent; }

	public TLAspectNodeChildElementType getTLAspectNodeChildElementType() {
		return type;
	}
	
	public void setTLAspectNodeChildElementType(TLAspectNodeChildElementType type) {
		this.type = type;		
	}

	public QNameValue getDimensionQName(){ return dimensionQNameValue; }

	/**
	 * Ignored unless the type is already DIMENSION, so the type has to be set first.
	 */
	public void setDimensionName(QNameValue dimensionQNameValue){
		if( type.equals(TLAspectNodeChildElementType.DIMENSION)){
			this.dimensionQNameValue = dimensionQNameValue;
		}
	}

	public BooleanValue isIncludeUnreportedValue(){
		return includeUnreportedValue;
	}

	public void setIncludeUnreportedValue(BooleanValue includeUnreportedValue){
		this.includeUnreportedValue =includeUnreportedValue;
	}

   protected void setLocalVariableFromChildElement(Element e) throws GNLDataModelException {
		// dimension Aspect
		if( type.equals(TLAspectNodeChildElementType.DIMENSION)){

			// Text is read only when the element has exactly one child node; otherwise the empty
			// string is split, which gives one part and takes the no-prefix branch.
			NodeList nodeList = e.getChildNodes();
			String dimensionString = "";
			if( nodeList!= null && nodeList.getLength()==1){
				dimensionString = nodeList.item(0).getNodeValue();
			}

			// For example dim:Region splits into dim and Region, and the namespace whose declared
			// prefix is dim becomes the QName's URI. Text with two or more colons gives more than
			// two parts and leaves the QName unset.
			String[] dimensionStrArr = dimensionString.split(":");
		    if( dimensionStrArr.length==2){
				Enumeration<String> namespaceURIs = xwandLinkbase.getNamespaceURIs();
				while ( namespaceURIs.hasMoreElements()) {
					String namespaceURI = namespaceURIs.nextElement();
					String prefix = xwandLinkbase.getNamespacePrefix(namespaceURI);
					if( prefix.equals(dimensionStrArr[0]) ){
						dimensionQNameValue = new QNameValue(namespaceURI,dimensionStrArr[1]);
						break;
					}
				}
			}else if(dimensionStrArr.length==1){
				// If no prefix exists, the default namespace is used
				Enumeration<String> namespaceURIs = xwandLinkbase.getNamespaceURIs();
				// If no namespace is declared with an empty prefix this stays null, and the QName
				// is built with a null namespace.
				String defaultNamesapce = null;
				while ( namespaceURIs.hasMoreElements()) {
					String namespaceURI = namespaceURIs.nextElement();
					String prefix = xwandLinkbase.getNamespacePrefix(namespaceURI);
					if( prefix.length()==0 ){
						defaultNamesapce =namespaceURI;
						break;
					}
				}
				dimensionQNameValue = new QNameValue(defaultNamesapce,dimensionStrArr[0]);
			}
		}
	}

   protected void setLocalVariableFromAttribute(Element e, GNLGenericLink link, Linkbase linkbase) throws GNLDataModelException {
		// dimension Aspect
		if( type.equals(TLAspectNodeChildElementType.DIMENSION)){

		    String value =null;

		    // Looks for the attribute with no namespace first, then under four older table
		    // namespaces in turn. The first one found wins, and when none is present the flag
		    // defaults to false rather than null.
		    value =Utility.getAttribute(e, "includeUnreportedValue",null);
			if( value ==null ){
				value =Utility.getAttribute(e, "includeUnreportedValue", "http://xbrl.org/PR/2013-12-18/table");
			}
			if( value ==null ){
				value =Utility.getAttribute(e, "includeUnreportedValue", "http://xbrl.org/CR/2013-11-13/table");
			}
			if( value ==null ){
				value =Utility.getAttribute(e, "includeUnreportedValue", "http://xbrl.org/PWD/2013-08-28/table");
			}
			if( value ==null ){
				value =Utility.getAttribute(e, "includeUnreportedValue", "http://xbrl.org/PWD/2013-05-17/table");
			}
			if( value !=null ){
				includeUnreportedValue = Utility.convertBooleanValue(value);
			}else{
				includeUnreportedValue = new BooleanValue(false);
			}
		}
	}
	
	public Element getResourceElement(Linkbase xwand, Document doc) {
		// Chooses the 2014 table namespace when the linkbase has a prefix for it, otherwise the
		// 2013 working-draft namespace if that one is declared, and falls back to the 2014
		// namespace when neither is.
		if (xwand.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
			return getResourceElement_sub(xwand, doc, "http://xbrl.org/2014/table");
		}
		else if (xwand.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
			return getResourceElement_sub(xwand, doc, "http://xbrl.org/PWD/2013-05-17/table");
		}
		else {
			return getResourceElement_sub(xwand, doc, "http://xbrl.org/2014/table");
		}
	}

	/**
	 * Dimension elements carry the flag as an unqualified attribute and the QName as text written
	 * with the linkbase's prefix; a null value is left out of the element.
	 */
	private Element getResourceElement_sub(Linkbase xwand, Document doc, String ns) {
		Element ret =null;

		if(type == TLAspectNodeChildElementType.DIMENSION) {
				ret = Utility.createElementNS(xwand, doc, ns, "dimensionAspect");
			if(includeUnreportedValue!=null){
				ret.setAttributeNS(null,"includeUnreportedValue", includeUnreportedValue.toString());
			}
			if (dimensionQNameValue != null) {
				ret.appendChild(Utility.createTextNode(doc, Utility.getQNameString(xwand, dimensionQNameValue.getNamespaceURI(),
				 dimensionQNameValue.getLocalName())));
			}
		} else {
			// Any type not matched below, including null, is written as unitAspect.
			String elemName;
			if(type == TLAspectNodeChildElementType.CONCEPT) {
				elemName ="conceptAspect";
			}else if(type == TLAspectNodeChildElementType.ENTITY_IDENTIFIER) {
				elemName ="entityIdentifierAspect";
			}else if(type == TLAspectNodeChildElementType.PERIOD) {
				elemName ="periodAspect";
			} else {
				elemName ="unitAspect";
			}
			ret = Utility.createElementNS(xwand, doc, ns, elemName);
		}
		return ret;
	}
}
