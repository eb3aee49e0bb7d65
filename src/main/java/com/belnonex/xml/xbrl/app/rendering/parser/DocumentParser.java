/*
 * Reads an intermediate XML document into a DynamicDocument in two passes over the root's
 * children. The first pass parses the value-formats element into a FormatterManager and, if one
 * results, hands it to the content parser so content formatting resolves against it. The second
 * pass dispatches each child element through the manager: a DynamicElement result becomes the
 * content and a Map result becomes the properties. Only the content parser is registered in the
 * manager, so any child element other than the content or value-formats one raises an exception.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicDocument;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.parser.format.ValueFormatListParser;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentParser implements StaticElementParser {
	private static final String ELEM_DOCUMENT = "document";
	
	DefaultElementParserManager parserManager;
	ValueFormatListParser formatParser;
	ContentParser contentParser;
	
	public DocumentParser() {
		parserManager = new DefaultElementParserManager();
		
		formatParser = new ValueFormatListParser();
		
		contentParser = new ContentParser();
		parserManager.addParser(contentParser);
	}
	
	public DynamicDocument parse(Document doc) throws RenderingModelMarshalException {
		// The root is matched by local name only, so a document root in any namespace is accepted,
		// while a root named content is rejected.
		if (!isSupportedElement(doc.getDocumentElement()))
			throw new RenderingModelMarshalException("Invalid element : " + doc.getDocumentElement().getNodeName());

		return (DynamicDocument) parseElement(parserManager, doc.getDocumentElement());
	}

	public boolean isSupportedElement(Element e) {
		return ELEM_DOCUMENT.equals(e.getLocalName());
	}


	public Object parseElement(StaticElementParserManager parserManager,
			Element docElem) throws RenderingModelMarshalException {
		DynamicDocument docModel = new DynamicDocument();
		
		// get value format map
		NodeList nl = docElem.getChildNodes();
        // Formats must be known before contents are parsed, which is why this pass runs separately
        // first, even when valueFormats comes after content in the file.
        for (int idx = 0, last = nl.getLength(); idx < last; idx++) {
            Node node = nl.item(idx);
            switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
            	Element elem = (Element) node;
    			if (formatParser.isSupportedElement(elem)) {
            		FormatterManager formatManager = (FormatterManager) formatParser.parseElement(parserManager, elem);
            		// If several value-formats elements appear, each one replaces the previous, so
            		// the last one wins.
            		docModel.setFormatterManager(formatManager);
            	}
    			break;
    		default:
    			break;
    		}
        }
        
        // When no value-formats element yields a manager, the content parser keeps the formatter
        // manager it already had.
        if (docModel.getFormatterManager() != null)
	        contentParser.setFormatterManager(docModel.getFormatterManager());
        
        // parse contents & properties
        for (int idx = 0, last = nl.getLength(); idx < last; idx++) {
            Node node = nl.item(idx);
            switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
            	Element elem = (Element) node;
            	
            	StaticElementParser parser = parserManager.getElementParser(elem);
            	if (parser == null) {
            		// The value-formats element has no parser in the manager, so it is passed over
            		// here rather than rejected.
            		if (!formatParser.isSupportedElement(elem))
                		throw new RenderingModelMarshalException("Invalid element : " + node.getNodeName());
            	}
            	else {
	            	Object o = parser.parseElement(parserManager, elem);
	            	// A later content element replaces an earlier one, so only the last one parsed
	            	// is kept.
	            	if (o instanceof DynamicElement)
	            		docModel.setContent((DynamicElement)o);
	            	else if (o instanceof Map)
	            		docModel.setProperties((Map)o);
	            	else
	            		throw new RenderingModelMarshalException("Invalid element : " + node.getNodeName());
            	}
            	
            	break;
            default:
            	break;
            }
        }
        
        return docModel;
	}

}
