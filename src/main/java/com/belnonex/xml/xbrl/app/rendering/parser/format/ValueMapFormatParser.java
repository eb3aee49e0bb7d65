/*
 * Reads and writes the valueMapFormat element, a formatter that maps input strings to output
 * strings. After FormatParserBase creates the ValueMapFormatter and reads the shared attributes,
 * parseElement adds one mapping per valueMap child from its from and to attributes.
 * createMarshalElement walks the formatter's mapped keys and writes one valueMap child per key.
 * The base marshal then appends the element and writes the shared attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.ValueMapFormatter;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Marshaller for ValueMapFormatter
 */
public class ValueMapFormatParser extends FormatParserBase {
	
	/**
	 * Name of the valueMapFormat element
	 */
	private static final String ELEMENT_VALUE_MAP_FORMAT	= "valueMapFormat" ;
	
	/**
	 * Name of the valueMap element
	 */
	private static final String ELEMENT_VALUE_MAP	= "valueMap" ;
	
	/**
	 * Name of the from attribute
	 */
	private static final String ATTR_FROM	= "from" ;
	
	/**
	 * Name of the to attribute
	 */
	private static final String ATTR_TO	= "to" ;
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		// createFormatter returns a ValueMapFormatter, so the cast of the base result holds.
		ValueMapFormatter formatter = (ValueMapFormatter)super.parseElement(manager,element);
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i) ;
			if ( node.getNodeType() == Node.ELEMENT_NODE )  {
				Element eleChild = (Element)node ;
				
				if ( ELEMENT_VALUE_MAP.equals(eleChild.getLocalName())) {
					String from = eleChild.getAttribute(ATTR_FROM) ;
					String to = eleChild.getAttribute(ATTR_TO) ;
					// A mapping with a missing or empty from is dropped silently. A missing to
					// reads as an empty string through DOM getAttribute, so from="A" alone maps A
					// to the empty string.
					if ( from != null && from.length() > 0 ) {
						formatter.addValueMap(from,to);
					}
				} else {
					// Any child element other than valueMap aborts the parse; non-element nodes
					// are skipped by the type test above.
					throw new RenderingModelMarshalException("Invalid element : " + eleChild.getNodeName()) ;
				}
			}
		}	
		
		return formatter ;
	}
	
	
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createFormatter()
	 */
	protected FormatterBase createFormatter() {
		// The base parseElement calls this, so the object it returns is the one the subclass later
		// casts and fills with mappings.
		return new ValueMapFormatter() ;
	}



	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		return ELEMENT_VALUE_MAP_FORMAT.equals(element.getLocalName()) ;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createMarshalElement(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object)
	 */
	protected Element createMarshalElement(Node parent, StaticElementMarshallerManager marshalerManager, Object object) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();
		
		Element element = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_VALUE_MAP_FORMAT) ;
		ValueMapFormatter formatter = (ValueMapFormatter)object ;
	
		// Each key from getMappedValues is looked up again through getFormattedValue and written
		// as one valueMap child with from and to attributes, in the order the iterator yields the
		// keys.
		Iterator it = formatter.getMappedValues();
		while ( it.hasNext() ) {
			String from = (String)it.next();
			String to = formatter.getFormattedValue(from);
			Element valueMap = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_VALUE_MAP);
			element.appendChild(valueMap);
			valueMap.setAttributeNS(null,ATTR_FROM,from);
			valueMap.setAttributeNS(null,ATTR_TO,to);
		}
		
		return element ;

	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object object) {
		// Pairs with isSupportedElement so this class serves both the parser and marshaller
		// lookups for value-map formats.
		return object instanceof ValueMapFormatter ;
	}

}
