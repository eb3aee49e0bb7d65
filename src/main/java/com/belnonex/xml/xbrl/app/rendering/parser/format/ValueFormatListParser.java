/*
 * Parses a valueFormats element into a DefaultFormatterManager holding one Formatter per child
 * element. Each child is dispatched to one of the format parsers registered in a private manager:
 * number, date, value-map and XPath2. The manager given to parseElement is passed on to the chosen
 * parser rather than used for the lookup.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.parser.DefaultElementParserManager;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Value format list parser.
 */
public class ValueFormatListParser implements StaticElementParser {
	
	/**
	 * Name of the valueFormats element
	 */
	private static final String ELEM_VALUE_FORMATS	= "valueFormats" ;
	
	/**
	 * These FormatParsers parse format elements
	 */
	private StaticElementParserManager valueFormatParserManager ;
	
	
	/**
	 * The parsers registered here decide which child element names are accepted. The manager
	 * passed to parseElement is forwarded to the chosen parser but is not used to choose it.
	 */
	public ValueFormatListParser() {
		DefaultElementParserManager manager = new DefaultElementParserManager() ;
		
		manager.addParser(new NumberFormatParser()) ;
		manager.addParser(new DateFormatParser()) ;
		manager.addParser(new ValueMapFormatParser()) ;
		manager.addParser(new XPath2FormatParser()) ;	
		
		valueFormatParserManager = manager ;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		DefaultFormatterManager ret = new DefaultFormatterManager();
		
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i) ;
			// Only element nodes match a case; text, comments and other node types fall through
			// the switch and are skipped.
			switch ( node.getNodeType()) {
			case Node.ELEMENT_NODE :
				StaticElementParser valueFormatParser = valueFormatParserManager.getElementParser((Element)node) ;
				// A child that none of the four registered parsers accepts aborts the whole parse.
				if ( valueFormatParser == null ) 
					throw new RenderingModelMarshalException("Invalid element : " + node.getNodeName()) ;
				Object parserResult = valueFormatParser.parseElement(manager, (Element)node) ;
				// Formatters are added in document order. A null result is skipped, and a result
				// that is not a Formatter throws.
				if ( parserResult instanceof Formatter )
					ret.addFormatter((Formatter)parserResult);
				else if ( parserResult != null )
					throw new RenderingModelMarshalException("Illegal element : " + node.getNodeName()) ;
				break ;
			}
		}
		return ret ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		// Matching uses the local name only, so the namespace of valueFormats is not checked.
		return ELEM_VALUE_FORMATS.equals(element.getLocalName()) ;
	}

}
