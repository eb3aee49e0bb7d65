package com.belnonex.xml.xsc;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An entity resolver that may also be told the namespace name of the schema document asked for.
 * Null from either method means the entity is not resolved here.
 */
public interface EntityResolverEx extends EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId, String namespace)
		throws SAXException, IOException;
}
