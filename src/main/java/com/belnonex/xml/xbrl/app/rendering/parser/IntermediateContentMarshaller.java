/*
 * Wraps one rendering-model object in an intermediate root element and hands it to the marshaller
 * chosen by this class's own manager, which writes the content beneath that root. The constructor
 * fills the manager with marshallers for tables, fact fields, inline period dates, blocks and
 * inlines.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.FactFieldMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.PeriodDateInlineParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IntermediateContentMarshaller implements StaticElementMarshaller {

	private static final String ELEM_CONTENTS = "intermediate";

	StaticElementMarshallerManager marshallerManager;
	public IntermediateContentMarshaller(){
		DefaultElementMarshallerManager manager = new DefaultElementMarshallerManager();
		marshallerManager = manager;
		
		manager.addMarshaller(new StaticTableParser());
		manager.addMarshaller(new FactFieldMarshaller());
		manager.addMarshaller(new PeriodDateInlineParser());
		manager.addMarshaller(new StaticBlockParser());
		manager.addMarshaller(new StaticInlineParser());
	}

	/**
	 * Reports no object as supported.
	 */
	public boolean isSupportedObject(Object obj) {
		return false;
	}

	public void marshal(Node parentNode, DynamicElement object) throws RenderingModelMarshalException {
		marshal(parentNode, marshallerManager, object, true);
	}

	public void marshal(Node parentNode, StaticElementMarshallerManager manager, Object object, boolean isOutputStyleAttribute) throws RenderingModelMarshalException {
		// A Document has no owner document, so a Document passed as parentNode is used directly.
		Document doc = parentNode.getNodeType()==Node.DOCUMENT_NODE?(Document)parentNode:parentNode.getOwnerDocument();
		Element contentsElem = doc.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate", ELEM_CONTENTS);
		// The default namespace declaration is set as an explicit attribute alongside the
		// element's namespace.
		contentsElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://www.belnonex.com/2007/xbrl/intermediate");
		parentNode.appendChild(contentsElem);

		// The lookup and the nested marshal call both use the manager built in the constructor.
		// The wrapper is already appended when a missing marshaller raises the exception.
		StaticElementMarshaller marshaller = marshallerManager.getElementMarshaller(object);
		if(marshaller==null){
			throw new RenderingModelMarshalException("Failed to marshall : "+object);
		}

		marshaller.marshal(contentsElem, marshallerManager, object, isOutputStyleAttribute);
	}
}
