/*
 * Reads and writes the dateFormat element. FormatParserBase handles the attributes shared by all
 * formats, and this class adds the single pattern child. parseElement lets the base create a
 * DateFormatter through createFormatter and fill the common attributes, then scans the child
 * elements for the pattern. On output, createMarshalElement builds the element with its pattern
 * child; the base marshal then appends it to the parent and writes the shared attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.DateFormatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Date formatter parser.
 */
public class DateFormatParser extends FormatParserBase {
	
	/**
	 * Name of the dateFormat element
	 */
	private static final String ELEMENT_DATE_FORMAT	= "dateFormat" ;
	
	/**
	 * Name of the pattern element
	 */
	private static final String ELEMENT_PATTERN	= "pattern" ;
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		
		// The base builds its result through createFormatter, which here returns a DateFormatter,
		// so the cast holds for this subclass.
		DateFormatter formatter = (DateFormatter)super.parseElement(manager,element);
				
		String patternStr = null ;
		
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		// Only element children are inspected; pattern may appear more than once, and the last
		// one's text wins, while any other element name aborts the parse.
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i) ;
			if ( node.getNodeType() == Node.ELEMENT_NODE )  {
				Element eleChild = (Element)node ;
				
				if ( ELEMENT_PATTERN.equals(eleChild.getLocalName())) {
					patternStr = XMLUtils.getElementContent(eleChild);
				} else {
					throw new RenderingModelMarshalException("Invalid element : " + eleChild.getNodeName()) ;
				}
			}
		}
		
		// An empty or missing pattern leaves the formatter's own default pattern in place rather
		// than setting an empty one.
		if ( patternStr != null && patternStr.length() > 0 )
			formatter.setPattern(patternStr);
		
		return formatter ;
	}

	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createFormatter()
	 */
	protected FormatterBase createFormatter() {
		return new DateFormatter() ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		// Matching uses the local name only, so a dateFormat element in any namespace is accepted.
		return ELEMENT_DATE_FORMAT.equals(element.getLocalName()) ;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createMarshalElement(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object)
	 */
	protected Element createMarshalElement ( Node parent, StaticElementMarshallerManager marshalerManager, Object object ) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();
		
		Element element = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_DATE_FORMAT) ;
		DateFormatter formatter = (DateFormatter)object ;
		
		Element eleChild ;
	
		// pattern
		eleChild = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_PATTERN) ;
		// The pattern child is always written, whatever getPattern returns, so a later
		// parseElement reads the same value back through the pattern branch.
		element.appendChild(eleChild) ;
		eleChild.appendChild(document.createTextNode(formatter.getPattern()));
		return element ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object object) {
		// Used by the marshaller lookup; it pairs with isSupportedElement so the same class
		// handles both directions.
		return object instanceof DateFormatter ;
	}

	
}
