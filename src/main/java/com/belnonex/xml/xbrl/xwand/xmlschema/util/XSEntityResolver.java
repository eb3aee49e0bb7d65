package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XSEntityResolver is a wrapper interface for EntityResolver that also
 * receives a base URI when resolving an entity.
 */
public interface XSEntityResolver extends EntityResolver {
	
	/**
	 * Implementers must supply both this and the inherited two-argument SAX resolveEntity; this
	 * one also receives the base URI.
	 */
	public InputSource resolveEntity(String publicId, 
		                         String systemId, String baseUri)
		throws SAXException, IOException;

}
