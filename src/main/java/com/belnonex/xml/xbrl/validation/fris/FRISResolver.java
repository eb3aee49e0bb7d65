/*
 * Resolves entity lookups for one XBRL instance during FRIS validation. When the requested system
 * ID names that instance, it serves a DOM copy produced by saving the in-memory instance, and
 * every other request goes to the wrapped resolver. Both IDs are normalized to escaped absolute
 * URI strings before they are compared. The DOM is built once and then cached, so later edits to
 * the instance are not seen by the same resolver object. Output entities are not resolved.
 */
package com.belnonex.xml.xbrl.validation.fris;

import com.belnonex.xml.xbrl.util.resolver.entity.Utility;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.xml.sax.SAXException;

public class FRISResolver implements XBRLEntityResolver {
	private XBRLEntityResolver resolver;
	private Instance ins;
	/**
	 * Cache of saved instances keyed by the normalized instance URI; the instance is fixed per
	 * resolver, so it holds at most one entry.
	 */
	private Map<String, DOMSource> map;

	public FRISResolver(XBRLEntityResolver resolver, Instance ins) throws FactoryConfigurationError, ParserConfigurationException, SAXException, IOException {
		this.resolver = resolver;
		this.ins = ins;
		this.map = new HashMap<String, DOMSource>();
	}

    public Source resolveInputEntity(String publicId, String systemId) {
    	String target = Utility.toEscapedAbsoluteURIString(systemId);
    	String ins = Utility.toEscapedAbsoluteURIString(this.ins.getSystemId());
    	// Here ins is the normalized URI string of the instance and shadows the field; a match
    	// means the caller is asking for the instance itself.
    	if (target.equals(ins)) {
    		if (this.map.containsKey(ins)) {
    			return this.map.get(ins);
    		} else {
    			XBRLProcessor proc = new XBRLProcessor();
    			try {
					proc.setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "no");
    			} catch (XBRLProcessorException e) {
    				// ここには来ないはず
    				throw new RuntimeException(e);
    			}
    			// Errors and warnings raised while saving are discarded, so only exceptions thrown
    			// by saveInstance escape, wrapped in RuntimeException.
    			proc.setErrorHandler(new EmptyErrorHandler());
    			DOMResult result = new DOMResult();
    			try {
    				proc.saveInstance(this.ins, result);
        			DOMSource dom = new DOMSource(result.getNode());
					// Cached so repeated lookups of the instance return the same DOMSource instead
					// of saving again.
					this.map.put(ins, dom);
					return dom;
				} catch (IOException e) {
					throw new RuntimeException(e);
				} catch (SAXException e) {
    				throw new RuntimeException(e);
				} catch (XBRLProcessorException e) {
    				// ここには来ないはず
    				throw new RuntimeException(e);
				}
    		}
    	} else {
	    	// With no wrapped resolver, any ID other than the instance falls through to the null
	    	// return.
	    	if (this.resolver != null) {
	    		return this.resolver.resolveInputEntity(publicId, systemId);
	    	}
    	}
    	return null;
    }

    public Result resolveOutputEntity(String publicId, String systemId) {
    	//not supported here
    	return null;
    }

    /**
     * Every callback returns without rethrowing, so the processor gets no reaction to problems
     * found while saving.
     */
    private class EmptyErrorHandler implements XBRLErrorHandler {
    	public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			return;
    	}
	    public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
	    	return;
	    }
	    public void message(XBRLProcessorException exception) throws XBRLProcessorException {
	    	return;
	    }
	    public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
	    	return;
	    }
    }

}
