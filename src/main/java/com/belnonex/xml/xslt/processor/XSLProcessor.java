/*
 * Declares an XSLT processor that is itself a SAX1 Parser, so callers drive it through the Parser
 * methods, after loading a stylesheet from an InputSource and setting any named parameters.
 */
package com.belnonex.xml.xslt.processor;

import com.belnonex.xml.xslt.om.XSLException;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public interface XSLProcessor extends Parser{

    public void setParser(Parser p);
	
    /**
     * Takes two parsers, unlike the one-argument overload.
     */
    public void setParser(Parser p1, Parser p2);

    public void setOutputMethodHandler(OutputMethodHandler oh);

    public void loadStylesheet(InputSource s) throws IOException, SAXException;

    public Object clone();

    public void setParameter(String name, Object value);

    public void changeParser(Parser p1);
	
    /**
     * Entity resolution is set separately for source documents and for the stylesheet, and either
     * setter may reject the resolver with XSLException.
     */
    public void setSourceEntityResolver(EntityResolver er) 
	throws XSLException;

    public void setSheetEntityResolver(EntityResolver er)
	throws XSLException;

    Object getParameter(String name);

    void removeParameter(String name);
}
