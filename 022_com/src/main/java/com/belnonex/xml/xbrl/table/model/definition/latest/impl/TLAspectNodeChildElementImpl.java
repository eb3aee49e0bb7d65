/*
 * Models one child element of an aspect node, built from its DOM element. The constructor maps the
 * element's local name to one of five aspect types. For dimension aspects only, it then reads the
 * dimension name from the element's text and the includeUnreportedValue attribute. The dimension
 * QName is resolved by matching the text's prefix against the namespace declarations of the
 * linkbase given to the constructor. Both values can be replaced later through their setters, and
 * the parent aspect node is attached separately with setParent.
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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TLAspectNodeChildElementImpl extends FLNsDeclInfoImpl implements TLAspectNodeChildElement {
	private TLAspectNodeChildElementType elementType  	= null;
	private TLAspectNode			parent				= null;
	private BooleanValue            includeUnreportedValue = null;
	private QNameValue              dimensionQName      = null;

	// Linkbase
	private Linkbase linkbase = null;

	/**
	 * Only the five listed local names set a type. Any other name leaves elementType null, and
	 * both setup calls below dereference it, so the element must be one of the five.
	 */
	public TLAspectNodeChildElementImpl(Linkbase linkbase, GNLGenericLinkImpl gnlgenericlinkimpl, Element aspectNodeChildLocalName, TLAspectNode parent) throws GNLDataModelException {
		super(aspectNodeChildLocalName);
		// Assigned before the setup calls because setLocalVariableFromChildElement reads this
		// field.
		this.linkbase = linkbase;
		if(aspectNodeChildLocalName.getLocalName().equals("conceptAspect")) {
			this.elementType = TLAspectNodeChildElementType.CONCEPT;
		} else if(aspectNodeChildLocalName.getLocalName().equals("entityIdentifierAspect")) {
			this.elementType = TLAspectNodeChildElementType.ENTITY_IDENTIFIER;
		} else if(aspectNodeChildLocalName.getLocalName().equals("periodAspect")) {
			this.elementType = TLAspectNodeChildElementType.PERIOD;
		} else if(aspectNodeChildLocalName.getLocalName().equals("unitAspect")) {
			this.elementType = TLAspectNodeChildElementType.UNIT;
		} else if(aspectNodeChildLocalName.getLocalName().equals("dimensionAspect")) {
			this.elementType = TLAspectNodeChildElementType.DIMENSION;
		}
		setLocalVariableFromChildElement(aspectNodeChildLocalName);
		setLocalVariableFromAttribute(aspectNodeChildLocalName, gnlgenericlinkimpl, linkbase);
	}
	@Override
	public void setParent(TLAspectNode tlaspectnode) {
		parent = tlaspectnode;
	}

	@Override
	public TLAspectNode getParent() {
		return parent;
	}

	@Override
	public TLAspectNodeChildElementType getTLAspectNodeChildElementType() {
		return elementType;
	}

	@Override
	public BooleanValue isIncludeUnreportedValue() {
		return includeUnreportedValue;
	}

	@Override
	public QNameValue getDimensionQName() {
		return dimensionQName;
	}

	@Override
	public void setIncludeUnreportedValue(BooleanValue booleanvalue) {
		includeUnreportedValue = booleanvalue;

	}
	/**
	 * Ignored unless the element is a dimension aspect, so the other aspect types keep a null
	 * dimension name.
	 */
	@Override
	public void setDimensionName(QNameValue qnamevalue) {
		if(elementType.equals(TLAspectNodeChildElementType.DIMENSION)) {
			dimensionQName = qnamevalue;
		}
	}
	protected void setLocalVariableFromChildElement(Element aspectNodeChildLocalName_) throws GNLDataModelException {
		if(!elementType.equals(TLAspectNodeChildElementType.DIMENSION))
			return;

		NodeList childNodeList = aspectNodeChildLocalName_.getChildNodes();
		String childNode = "";

		// The text is read only when the element has exactly one child node; otherwise the default
		// text is kept.
		if(childNodeList != null && childNodeList.getLength() == 1 ) {
			childNode = childNodeList.item(0).getNodeValue();
		}
		// For example, the text dim:Country splits into dim and Country, and the namespace URI
		// whose declared prefix is dim becomes the QName's namespace; if no declared prefix
		// matches, dimensionQName stays null. Text containing two or more colons splits into three
		// or more parts and sets nothing.
		String[] result = childNode.split(":");
		if(result.length == 2) { // prefixed name: resolve the prefix to its namespace URI
			Enumeration enumKey = linkbase.getNamespaceURIs();
			while(enumKey.hasMoreElements()) {
				String key = (String)enumKey.nextElement();
				if(result[0].equals(linkbase.getNamespacePrefix(key))) {
					dimensionQName = new QNameValue(key, result[1]);
					break;
				}
			}
		} else if(result.length == 1) { // unprefixed name: use the namespace without a prefix
			// Takes the first namespace URI declared without a prefix; if there is none, the QName
			// gets a null namespace.
			String uri = null;
			Enumeration enumKey = linkbase.getNamespaceURIs();
			while(enumKey.hasMoreElements()) {
				String key = (String)enumKey.nextElement();
				if(linkbase.getNamespacePrefix(key) == null) {
					uri = key;
					break;
				}
			}
			dimensionQName = new QNameValue(uri, result[0]);
		}
	}
	protected void setLocalVariableFromAttribute(Element aspectNodeChildLocalName_, GNLGenericLink gnlgenericlink_, Linkbase linkbase_) throws GNLDataModelException {
		if(!elementType.equals(TLAspectNodeChildElementType.DIMENSION))
			return;
		// Looks first for an unqualified attribute, then in four table namespaces in turn; the
		// first value found wins.
		String valueIncludeUnreported   = Utility.getAttribute(aspectNodeChildLocalName_, "includeUnreportedValue", null);
		if(valueIncludeUnreported == null) {
			valueIncludeUnreported   = Utility.getAttribute(aspectNodeChildLocalName_, "includeUnreportedValue", "http://xbrl.org/PR/2013-12-18/table");
		}
		if(valueIncludeUnreported == null) {
			valueIncludeUnreported   = Utility.getAttribute(aspectNodeChildLocalName_, "includeUnreportedValue", "http://xbrl.org/CR/2013-11-13/table");
		}
		if(valueIncludeUnreported == null) {
			valueIncludeUnreported   = Utility.getAttribute(aspectNodeChildLocalName_, "includeUnreportedValue", "http://xbrl.org/PWD/2013-08-28/table");
		}
		if(valueIncludeUnreported == null) {
			valueIncludeUnreported   = Utility.getAttribute(aspectNodeChildLocalName_, "includeUnreportedValue", "http://xbrl.org/PWD/2013-05-17/table");
		}
		if(valueIncludeUnreported != null) {
			includeUnreportedValue = Utility.convertBooleanValue(valueIncludeUnreported);
		} else {
			// A missing attribute in every namespace means false.
			includeUnreportedValue = new BooleanValue(false);
		}
	}
}
