/*
 * Typed-dimension aspect of a header cell. It holds the DOM element carrying the dimension value,
 * the dimension's declaration and the declaration of its domain element. isSimpleType asks the
 * schema corpus, through the domain declaration, whether that element has a simple type. getValue
 * serializes the element's content into one string. getAspect returns the element itself rather
 * than that string.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xsc.SchemaCorpus;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AspectTypedDimensionImpl extends AbstractAspect implements AspectTypedDimension {

	/**
	 * DOM element that holds the typed value; getValue reads its child nodes.
	 */
	private Element element;
	private ElementDecl typedDimensionItemDecl;
	/**
	 * Declaration of the domain element; isSimpleType needs it to be an ElementDeclInt.
	 */
	private ElementDecl domainElementDecl;
	
	public AspectTypedDimensionImpl(Element typedDimensionElement, ElementDecl typedDimensionItemDecl,
			ElementDecl domainElementDecl, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.element = typedDimensionElement;
		this.typedDimensionItemDecl = typedDimensionItemDecl;
		this.domainElementDecl = domainElementDecl;
	}
	
	public AspectType getType() {
		return AspectType.TYPED_DIMENSION;
	}
	
	@Override
	public Element getElement() {
		return element;
	}

	@Override
	public boolean isSimpleType() {
		// A non-null declaration that is not an ElementDeclInt throws ClassCastException here.
		ElementDeclInt elementUtil = (ElementDeclInt)domainElementDecl;
		boolean isSimpleTypedElement = false;
		if (null != elementUtil) {
			int elementNode = elementUtil.getElementNode();
			SchemaCorpus schemaCorpus = elementUtil.getSchemaCorpus();
			// A missing corpus or an element node of -1 leaves the result false, as does a null
			// declaration.
			if (null != schemaCorpus && -1 != elementNode) {
				isSimpleTypedElement = schemaCorpus.isSimpleTypedElement(elementNode);
			}
		}
		return isSimpleTypedElement;
	}

	@Override
	public String getValue() {
		// The element must be non-null, or this throws NullPointerException.
		NodeList children = element.getChildNodes();
		
		StringBuffer value = new StringBuffer(); 
		// Serializes each child and joins the results with no separator. An element with two
		// children yields both serializations back to back, and an element with no children yields
		// "".
		for (int i=0, len=children.getLength(); i<len; i++) {
			Node child = children.item(i);
			if (null == child) continue;
			value.append(XMLUtils.nodeToString(child));
		}

		return value.toString();
	}

	/**
	 * Generic callers get the Element, not the serialized string from getValue.
	 */
	@Override
	public Object getAspect() {
		return getElement();
	}

	@Override
	public ElementDecl getTypedDimensionItemDecl() {
		return typedDimensionItemDecl;
	}

	@Override
	public ElementDecl getDomainElementDecl() {
		return this.domainElementDecl;
	}

}
