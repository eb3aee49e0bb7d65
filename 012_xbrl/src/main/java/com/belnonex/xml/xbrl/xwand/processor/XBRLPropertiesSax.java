/*
 * Property names for SAX-based processing; of these, XBRLProcessorSax recognises only
 * STCOMPONENT_HANDLER, whose value must be an STComponentHandler.
 */
package com.belnonex.xml.xbrl.xwand.processor;

public interface XBRLPropertiesSax
{
	final String USE_EXI                 = "http://www.belnonex.com/xml/xwand/sax/use-exi";

	final String USE_SCHEMA_FOR_EXI      = "http://www.belnonex.com/xml/xwand/sax/use-schema-for-exi";

	final String COMPRESS_FOR_EXI        = "http://www.belnonex.com/xml/xwand/sax/compress-for-exi";

	final String PRESERVE_NS_FOR_EXI     = "http://www.belnonex.com/xml/xwand/sax/preserve-ns-for-exi";

	final String STCOMPONENT_HANDLER     = "http://www.belnonex.com/xml/xwand/stcomponent-handler";
}
