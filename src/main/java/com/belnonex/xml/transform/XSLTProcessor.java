package com.belnonex.xml.transform;

import com.belnonex.xml.xslt.om.XSLException;
import com.belnonex.xml.xslt.processor.FXSLP;
import com.belnonex.xml.xslt.util.LocalizedMessageCreator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * XSLTProcessor class.
 */

public class XSLTProcessor
{
    private FXSLP processor = null;
    private EntityResolver v_XmlEntity = null;
    private Parser parser = null;

    /**
     * Parses a minimal empty stylesheet with a throwaway FXSLP. On any failure it prints the trace
     * and throws an IllegalStateException carrying the cause.
     */
    protected
    static void initProcessor()
    {
	StringReader sr = new StringReader("<xsl:stylesheet version='1.0' " +
	    "xmlns:xsl='http://www.w3.org/1999/XSL/Transform'/>");
	InputSource is = new InputSource(sr);
	try {
	    FXSLP p = new FXSLP();
	    p.parseXSL(is);
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new IllegalStateException("XSLT processor initialization failed", e);
	}
    }

    /**
     * Each instance owns its own FXSLP. All public methods synchronize on the instance, so that
     * FXSLP is never driven by two threads at once.
     */
    protected
    XSLTProcessor(InputSource xsl, EntityResolver xslEntity)
	throws XSLTException, IOException, SAXException
    {
	try {
	    processor = new FXSLP();
	    // The resolver is set before parsing, so it is already in place for external entities
	    // inside the stylesheet.
	    processor.setXSLEntityResolver(xslEntity);
	    if (xsl == null) {
		String message;
		// A null stylesheet is reported as an XSLTException with a localized message and never
		// reaches the parser.
		message = LocalizedMessageCreator.createLocalMessage(
			  (short) 4131);
		throw new XSLTException(message);
	    }
	    processor.parseXSL(xsl);
	} catch (XSLException e) {
	    // Only XSLException is converted, and only its message is kept; IOException and
	    // SAXException pass through unchanged.
	    throw new XSLTException(e.getMessage());
	}
    }

    /**
     * Gets the XML parser.
     */
    public synchronized Parser getParser() {
	return processor.getXMLParser();
    }
    
    /**
     * Sets the XML parser.
     * @param parser The XML parser.
     */
    public synchronized void setParser(Parser parser) 
    {
        this.processor.setSourceParser(parser);
    }
    
    /**
     * Transforms the input XML document.
     * @param input The input source for the XML document.
     * @param output The output stream.
     */
    public synchronized void transform(InputSource input,
	    			       OutputStream output)
	    			       throws XSLTException, IOException, SAXException
    {
	try {
	    processor.transform(input, output);
	} catch (XSLException e) {
	    throw new XSLTException(e.getMessage());
	}
    }
    
    /**
     * Transforms the input XML document.
     * @param input The input source for the XML document.
     * @param output The name of the output file.
     */
    public synchronized void transform(InputSource input,
                                       String output)
                                       throws XSLTException, IOException, SAXException
    {
	try {
	    // Writes to the named file rather than to a caller's stream.
	    processor.transformFile(input, output);
	} catch (XSLException e) {
	    throw new XSLTException(e.getMessage());
	}
    }

    /**
    * Sets a global parameter value for the stylesheet.
    */
    public synchronized void addParameter(String name, Object value)
    {
	processor.setParameter(name, value);
	return;
    }

    /**
    * Sets a global parameter value for the stylesheet.
    */
    public synchronized void addParameter(String name, Object value, 
						  String uri)
    {
	// The namespace uri is passed separately instead of being folded into the name.
	processor.setParameter(name, value, uri);
	return;
    }

    /**
    * Sets an XML document's internal subset.
    */
    public synchronized void setInternalSubset(String subset)
    {
	processor.setInternalDtdDecl(subset);

	return;
    }

    /**
    * Clear all the parameters.
    */
    public synchronized void clearParameters()
    {
	processor.resetAllParameter();

	return;
    }

    /**
     * Gets the internal subset.
     */
    public synchronized String getInternalSubset()
    {
       return processor.getInternalDtdDecl();
    }
    
    /**
     * Gets the new line character.
     */
    public synchronized String getNewLine()
    {
       return processor.getLineSeparator();
    }
    
    /**
     * Sets the new line character.
     * @param newLine The new line character.
     */
    public synchronized void setNewLine(String newLine)
    {
       processor.setLineSeparator(newLine);
    }         

}
