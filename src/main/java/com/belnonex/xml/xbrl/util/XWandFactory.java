/*
 * Builds XBRLProcessor instances configured from settings held on the factory. Callers set
 * resolvers, error handlers and a Spec21Option, then call createXWand, which copies each non-null
 * setting onto a new processor. The settings stay on the factory, so every later processor gets
 * the same configuration. The constructor runs init, which supplies a default option and a silent
 * XBRL error handler.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.validation.spec21.Spec21Option;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

 public class XWandFactory {
    /**
     * The default from init ignores every report; null leaves the processor's own handler in
     * place.
     */
    private XBRLErrorHandler m_xbrlErrHandler = null;
    private XBRLEntityResolver m_entResolver = null;
    private TaxonomySetResolver m_taxResolver = null;
    /**
     * Applied to the URLDocumentBuilder wrapper, not the processor; when null, createXWand
     * installs a handler that ignores parse problems.
     */
    private ErrorHandler m_errHandler = null;
    private Spec21Option m_option = null;
    public XWandFactory() {
        init();
    }

    /**
     * Resets only the option and the XBRL error handler, so calling it after setSpec21Option or
     * setXBRLErrorHandler discards those choices, while resolvers and the SAX handler are kept.
     */
    public void init() {
        m_option = new Spec21Option();
        m_xbrlErrHandler = new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
            }
            public void error(XBRLProcessorException exception) throws XBRLProcessorException {
            }
            public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
            }
            public void message(XBRLProcessorException exception) throws XBRLProcessorException {
            }
        };
    }

    public void setSpec21Option(Spec21Option validOpt) {
        m_option = validOpt;
    }
    public void setEntityResolver(final XBRLEntityResolver resolver) {
        m_entResolver = resolver;
    }
    public void setTaxonomySetResolver(final TaxonomySetResolver resolver) {
        m_taxResolver = resolver;
    }
    public void setErrorHandler(ErrorHandler handler) {
        m_errHandler = handler;
    }
    public void setXBRLErrorHandler(XBRLErrorHandler handler) {
        m_xbrlErrHandler = handler;
    }

    /**
     * Any exception ends configuration silently, and the processor is returned with whatever was
     * applied before the failure.
     */
    public XBRLProcessor createXWand() {
        XBRLProcessor processor = new XBRLProcessor();
        try {
            // If the property holds something other than a DocumentBuilder, the cast throws and
            // configuration stops in the catch below.
            final DocumentBuilder builder = (DocumentBuilder)processor.getProperty("http://www.belnonex.com/xml/xwand/parser");
            URLDocumentBuilder docBuilder = new URLDocumentBuilder(builder);
            if (m_errHandler != null) {
                docBuilder.setErrorHandler(m_errHandler);
            } else {
                docBuilder.setErrorHandler(new ErrorHandler() {
                    public void error(SAXParseException exception) throws SAXException {}
                    public void fatalError(SAXParseException exception) throws SAXException {}
                    public void warning(SAXParseException exception) throws SAXException {}
                });
            }
            if (m_entResolver != null) {
                processor.setEntityResolver(m_entResolver);
            }
            if (m_xbrlErrHandler != null) {
                processor.setErrorHandler(m_xbrlErrHandler);
            }
            if (m_taxResolver != null) {
                processor.setTaxonomySetResolver(m_taxResolver);
            }
            if (m_option != null) {
                setProcessorProps(processor);
            }
        } catch (Exception ex) {}
        return processor;
    }

    /**
     * Copies each entry of the option's property map onto the processor; keys must be Strings, and
     * since the try wraps the whole loop, the first failing setProperty skips all remaining
     * entries.
     */
    private void setProcessorProps(XBRLProcessor xwand) {
        final Map propMap = m_option.getPropMap();
        try {
            for (Iterator iter = propMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry)iter.next();
                xwand.setProperty((String)entry.getKey(), entry.getValue());
            }
        } catch (Exception ex) {}
    }

}
