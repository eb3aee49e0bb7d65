package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for QName-like resources: the namespace declarations of the element plus a value that each
 * subclass parses from the element's text.
 */
public abstract class FLQNameInfoImpl extends FLNsDeclInfoImpl implements FLQNameInfo {	
	protected String NAMESPACE_URI; 
	protected String LOCAL_NAME;

	public FLQNameInfoImpl() {
	}

	/**
	 * Constructs the QName information from an element when the data model is
	 * being constructed.
	 * @param element The element.
	 */
	protected FLQNameInfoImpl(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// Must run first so that the namespace map exists before the text is resolved against it.
		super(element);
		NAMESPACE_URI = element.getNamespaceURI();
		LOCAL_NAME = element.getLocalName();

		// Retrieve a String instance from the data model context for interning the
		// String instances.
		GNLDataModelContext ctx = gnl.getDataModelContext();
		if (ctx != null) {
			// Swaps in the context's registered instance so equal local names share one String.
			LOCAL_NAME = ctx.getRegisteredStringMap(LOCAL_NAME);
		}

		// Called last because error reports from the hook use NAMESPACE_URI and LOCAL_NAME.
		setLocalVariableFromTextData(element, taxonomy, gnl);
	}

	/**
	 * Constructs the QName information from an element without a taxonomy.
	 * @param element The element.
	 */
	protected FLQNameInfoImpl(Element element) { 
		super(element);
		setLocalVariableFromTextData(element);
	}

	/**
	 * Called from a constructor to retrieve information of this class from the
	 * text content of the specified element.
	 * @param element The element
	 */
	protected abstract void setLocalVariableFromTextData(Element element);

	/**
	 * Called from a constructor to retrieve information of this class from the
	 * text content of the specified element.
	 * @param element The element
	 * @param taxonomy The taxonomy which includes the XSD document containing 
	 * the definitions of 'qname', 'qnameExpression' or 'variable' element.
	 * @param gnl The generic link.
	 * @throws GNLDataModelException Raised when the text content of the element
	 * cannot be properly parsed as those data types.
	 */
	protected abstract void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException;

	public abstract void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI);

	public abstract void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI, String elementName);

	/**
	 * Appends elementName in namespaceURI, with value as its text node, to formulaResource.
	 */
	protected void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI, String elementName, 
		String value) {		
	
		Element element = Utility.createElementNS(taxonomy, document, namespaceURI, 
			elementName);
		element.appendChild(Utility.createTextNode(document, value));
		formulaResource.appendChild(element);
	}	
}
