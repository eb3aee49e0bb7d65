/*
 * Reads and writes the numberFormat element on top of the shared handling in FormatParserBase.
 * parseElement lets the base create a NumberFormatter and read the common attributes, then reads
 * the scale and pattern children, with the separator characters taken from attributes on pattern.
 * It also reads a unit attribute into a UnitMatcher. createMarshalElement writes scale and
 * pattern, with both separators, but not the unit; the base marshal appends the element and adds
 * the shared attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.NumberFormatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.UnitMatcher;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Number format parser.
 */
public class NumberFormatParser extends FormatParserBase {
	
	/**
	 * Name of the numberFormat element
	 */
	private static final String ELEMENT_NUMBER_FORMAT	= "numberFormat" ;
	
	/**
	 * Name of the scale element
	 */
	private static final String ELEMENT_SCALE	= "scale" ;
	
	/**
	 * Name of the pattern element
	 */
	private static final String ELEMENT_PATTERN	= "pattern" ;

	/**
	 * Name of the unit attribute
	 */
	private static final String ATTR_UNIT	= "unit" ;
	
	/**
	 * Name of the separator attribute
	 */
	private static final String ATTR_SEPARATOR	= "separator" ;
	
	/**
	 * Name of the decimalSeparator attribute
	 */
	private static final String ATTR_DECIMAL_SEPARATOR	= "decimalSeparator" ;
	

	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		
		// createFormatter returns a NumberFormatter, so the cast of the base result holds.
		NumberFormatter formatter = (NumberFormatter)super.parseElement(manager,element);
		
		String scaleStr = null ;
		String patternStr = null ;
		
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		// Child elements other than scale and pattern abort the parse; a repeated scale or pattern
		// overwrites the earlier text, so the last one wins.
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i) ;
			if ( node.getNodeType() == Node.ELEMENT_NODE )  {
				Element eleChild = (Element)node ;
				
				if ( ELEMENT_SCALE.equals(eleChild.getLocalName())) {
					scaleStr = XMLUtils.getElementContent(eleChild);
				} else if ( ELEMENT_PATTERN.equals(eleChild.getLocalName())) {
					patternStr = XMLUtils.getElementContent(eleChild);
					// Only the first character of each separator attribute is used: separator=","
					// sets ',', and a longer value such as ", " still sets ','. An empty or
					// missing attribute keeps the formatter's default.
					String separatorStr = eleChild.getAttribute(ATTR_SEPARATOR);
					if ( separatorStr != null && separatorStr.length() > 0 )
						formatter.setGroupingSeparator(separatorStr.charAt(0));
					
					String separatorDecimalStr = eleChild.getAttribute(ATTR_DECIMAL_SEPARATOR);
					if ( separatorDecimalStr != null && separatorDecimalStr.length() > 0 )
						formatter.setDecimalSeparator(separatorDecimalStr.charAt(0));
				} else {
					throw new RenderingModelMarshalException("Invalid element : " + eleChild.getNodeName()) ;
				}
			}
		}
		
		// Scale and pattern are applied only after the loop, and only when non-empty. Scale text
		// "3" sets 3, while non-numeric text makes Integer.parseInt throw NumberFormatException.
		if ( scaleStr != null && scaleStr.length() > 0 )
			formatter.setScale(Integer.parseInt(scaleStr));
		if ( patternStr != null && patternStr.length() > 0 )
			formatter.setPattern(patternStr);
		
		// A unit attribute made only of spaces is ignored; otherwise the element itself is passed
		// to UnitMatcher.parse along with the untrimmed text.
		String unitStr = element.getAttribute(ATTR_UNIT);
		if ( unitStr != null && unitStr.trim().length() > 0 ) {
			formatter.setUnitMatcher(UnitMatcher.parse(element, unitStr));
		}
		
		return formatter ;
	}
	
	
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createFormatter()
	 */
	protected FormatterBase createFormatter() {
		return new NumberFormatter() ;
	}



	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		// Matching uses the local name only, regardless of namespace.
		return ELEMENT_NUMBER_FORMAT.equals(element.getLocalName()) ;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.format.FormatParserBase#createMarshalElement(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object)
	 */
	protected Element createMarshalElement ( Node parent, StaticElementMarshallerManager marshalerManager, Object object ) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();
		
		Element element = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_NUMBER_FORMAT) ;
		NumberFormatter formatter = (NumberFormatter)object ;
		
		Element eleChild ;
	
		// scale
		eleChild = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_SCALE) ;
		element.appendChild(eleChild) ;
		// Scale and pattern are always written, and both separator attributes are always set on
		// pattern. String.valueOf of a char is one character long, so the matching parse always
		// applies the separators it reads back.
		eleChild.appendChild(document.createTextNode(String.valueOf(formatter.getScale())));
		
		// pattern
		eleChild = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEMENT_PATTERN) ;
		element.appendChild(eleChild) ;
		eleChild.appendChild(document.createTextNode(formatter.getPattern()));
		eleChild.setAttributeNS(null,ATTR_DECIMAL_SEPARATOR,String.valueOf(formatter.getDecimalSeparator()));
		eleChild.setAttributeNS(null,ATTR_SEPARATOR,String.valueOf(formatter.getGroupingSeparator()));
		
		return element ;

	}
	

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object object) {
		// Pairs with isSupportedElement so this class serves both the parser and marshaller
		// lookups for number formats.
		return object instanceof NumberFormatter ;
	}

	
}
