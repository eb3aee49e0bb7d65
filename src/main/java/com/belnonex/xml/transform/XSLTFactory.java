package com.belnonex.xml.transform;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>XSLTFactory</code> is used for creating an XSLT processor instance.
 */

public class XSLTFactory {
  
    static{
	// Runs once when the class loads, before any processor can be created. A failure there makes
	// the class fail to load.
	XSLTProcessor.initProcessor();
    }

    private EntityResolver v_XslEntity = null;
    
    public XSLTFactory() {
    }
    
    /**
     * Creates an XSLTProcessor instance.
     * @param xsl The input source for the stylesheet.
     * @see XSLTProcessor
     */
    public synchronized XSLTProcessor createProcessor(InputSource xsl)
	throws XSLTException, IOException, SAXException
    {
        return new XSLTProcessor(xsl, v_XslEntity);
    }
    
    /**
     * Sets an EntityResolver for the stylesheet to call when an external entity is encountered.
     * @param xslEntity The EntityResolver.
     * @see org.xml.sax.EntityResolver
     */
    public synchronized void setEntityResolver(EntityResolver xslEntity)
    {
       // Only processors created after this call get the new resolver. Each createProcessor call
       // passes the resolver current at that moment.
       v_XslEntity = xslEntity;
    }        
}
