/*
 * Collects the string constants that label XBRL parts inside an OOXML package. They cover content
 * types for the instance, the schema and each linkbase kind, relationship types linking those
 * parts, and the content and relationship types for mapping definitions and custom XML parts.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

/**
 * OOXML関連の定数。
 */
public class OOXMLConstants {
	
	/*
	 * Content-Type
	 */
	public static final String CONTENT_TYPE_INSTANCE = 
		"application/xbrl.instance+xml";
	
	public static final String CONTENT_TYPE_SCHEMA = 
		"application/xbrl.xmlschema+xml";

	public static final String CONTENT_TYPE_PRESENTATION_LINKBASE = 
		"application/xbrl.presentationLinkbase+xml";

	public static final String CONTENT_TYPE_CALCULATION_LINKBASE = 
		"application/xbrl.calculationLinkbase+xml";

	public static final String CONTENT_TYPE_DEFINITION_LINKBASE = 
		"application/xbrl.definitionLinkbase+xml";

	public static final String CONTENT_TYPE_LABEL_LINKBASE = 
		"application/xbrl.labelLinkbase+xml";

	public static final String CONTENT_TYPE_REFERENCE_LINKBASE = 
		"application/xbrl.referenceLinkbase+xml";

	public static final String CONTENT_TYPE_OTHER_LINKBASE = 
		"application/xbrl.otherLinkbase+xml";

	/*
	 * Relationship Type
	 */
	public static final String RELATIONSHIP_TYPE_SCHEMA = 
		"http://www.xbrl.org/oxml/2008/relationships/schema";

	public static final String RELATIONSHIP_TYPE_INSTANCE = 
		"http://www.xbrl.org/oxml/2008/relationships/instance";

	public static final String RELATIONSHIP_TYPE_LINKBASE = 
		"http://www.xbrl.org/oxml/2008/relationships/linkbase";
	
	/*
	 * Mapping
	 */
	public static final String CONTENT_TYPE_MAPPING = 
		"application/xbrl.mappingDefinition+xml";

	/**
	 * Unlike the three relationship types above, this URI is not under the xbrl.org namespace.
	 */
	public static final String RELATIONSHIP_TYPE_MAPPING = 
		"http://xbrl.belnonex.com/2008/relationships/mapping";
	
	
	/*
	 * Custom XML
	 */
	public static final String RELATIONSHIP_TYPE_CUSTOMXML =
		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
	
	/**
	 * Pairs with RELATIONSHIP_TYPE_CUSTOMXML; both are Office Open XML package relationship URIs.
	 */
	public static final String RELATIONSHIP_TYPE_CUSTOMPROPS =
		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps";
	
}
