/*
 * Compiles a stylesheet into Templates with the JDK's default TransformerFactory. On each parse it
 * builds a new Transformer, copies the stored parameters into it, and passes it with a SAXSource
 * over the source reader to the OutputMethodHandler. The calls must come in order: setParser,
 * loadStylesheet, setOutputMethodHandler, parse. TransformerExceptions surface as SAXExceptions.
 */
package com.belnonex.xml.xslt.processor;

import com.belnonex.xml.xslt.om.XSLException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.ParserAdapter;

/**
 * XSLTプロセッサ
 *
 * スタイルシートとソース文書を設定されたSAXパーサで読み込み、JDKのXSLT 1.0実装
 * (javax.xml.transform)で変換して、結果をOutputMethodHandlerに渡します。
 * パラメータ名 "namespaceURI^name" は "{namespaceURI}name" として渡されます。
 */
public class XSLProcessorImpl implements XSLProcessor, Cloneable {

    /**
     * Kept so setLocale can reach a SAX1 parser; null when an XMLProcessorEx was set.
     */
    private Parser sourceParser;
    private XMLReader sourceReader;
    private XMLReader sheetReader;
    private EntityResolver sourceResolver;
    private EntityResolver sheetResolver;
    private ErrorHandler errorHandler;
    private DocumentHandler documentHandler;
    private DTDHandler dtdHandler;
    private OutputMethodHandler outputMethodHandler;
    private Templates templates;
    private Hashtable params = new Hashtable();

    public XSLProcessorImpl() {
    }

    public void setParser(Parser p) {
        setParser(p, p);
    }

    /**
     * Without a setParser call both readers stay null, and loadStylesheet or parse then fails with
     * NullPointerException.
     */
    public void setParser(Parser p1, Parser p2) {
        sourceParser = p1;
        sourceReader = toReader(p1);
        sheetReader = toReader(p2);
    }

    /**
     * SAX2のXMLプロセッサをソース文書とスタイルシートの両方に使います。
     */
    public void setParser(XMLProcessorEx p) {
        sourceParser = null;
        sourceReader = p;
        sheetReader = p;
    }

    /**
     * Only the source side is replaced; the stylesheet reader stays as set.
     */
    public void changeParser(Parser p1) {
        sourceParser = p1;
        sourceReader = toReader(p1);
    }

    private static XMLReader toReader(Parser p) {
        // SAX1-only parsers are wrapped in ParserAdapter so SAXSource can drive them as SAX2
        // readers.
        if (p instanceof XMLReader) {
            return (XMLReader) p;
        }
        return new ParserAdapter(p);
    }

    public void setOutputMethodHandler(OutputMethodHandler oh) {
        outputMethodHandler = oh;
    }

    public void loadStylesheet(InputSource s) throws IOException, SAXException {
        // The stylesheet resolver is applied here, so it must be set before loading. A new load
        // replaces earlier Templates.
        sheetReader.setEntityResolver(sheetResolver);
        try {
            templates = TransformerFactory.newDefaultInstance().newTemplates(new SAXSource(sheetReader, s));
        } catch (TransformerException e) {
            throw toSAXException(e);
        }
    }

    public void parse(InputSource in) throws IOException, SAXException {
        if (templates == null) {
            throw new SAXException("no stylesheet is loaded");
        }
        if (outputMethodHandler == null) {
            throw new SAXException("no output method handler is set");
        }
        // Resolvers are applied again on each parse, so a change takes effect on the next run. A
        // null errorHandler leaves the reader's current handler in place.
        sourceReader.setEntityResolver(sourceResolver);
        if (errorHandler != null) {
            sourceReader.setErrorHandler(errorHandler);
        }
        try {
            // A new Transformer for each run means removed parameters are not carried over. For
            // example, key "urn:a^p" is set as "{urn:a}p".
            Transformer transformer = templates.newTransformer();
            for (Enumeration e = params.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                transformer.setParameter(toParameterName(key), params.get(key));
            }
            outputMethodHandler.output(transformer, new SAXSource(sourceReader, in));
        } catch (TransformerException e) {
            throw toSAXException(e);
        }
    }

    public void parse(String systemId) throws IOException, SAXException {
        parse(new InputSource(systemId));
    }

    /**
     * "uri^name" を "{uri}name" に変換します。
     */
    private static String toParameterName(String key) {
        // The last caret splits the key, so "a^b^c" becomes "{a^b}c"; a key with no caret is used
        // unchanged.
        int i = key.lastIndexOf('^');
        return i < 0 ? key : "{" + key.substring(0, i) + "}" + key.substring(i + 1);
    }

    private static SAXException toSAXException(TransformerException e) {
        // A SAXException raised during the transform, such as one from the parser or a resolver,
        // is rethrown as is. Anything else is wrapped with its message and location, with the
        // original kept as the cause.
        Throwable cause = e.getException();
        if (cause instanceof SAXException) {
            return (SAXException) cause;
        }
        SAXException se = new SAXException(e.getMessageAndLocation());
        se.initCause(e);
        return se;
    }

    public Object clone() {
        try {
            // The copy shares readers, resolvers, handlers and Templates with this instance; only
            // the parameter table is duplicated.
            XSLProcessorImpl copy = (XSLProcessorImpl) super.clone();
            copy.params = (Hashtable) params.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Hashtable rejects null names and values with NullPointerException.
     */
    public void setParameter(String name, Object value) {
        params.put(name, value);
    }

    public Object getParameter(String name) {
        return params.get(name);
    }

    public void removeParameter(String name) {
        params.remove(name);
    }

    public void setSourceEntityResolver(EntityResolver er) throws XSLException {
        sourceResolver = er;
    }

    public void setSheetEntityResolver(EntityResolver er) throws XSLException {
        sheetResolver = er;
    }

    // org.xml.sax.Parser

    public void setLocale(Locale locale) throws SAXException {
        // Only a SAX1 parser set through setParser or changeParser receives the locale.
        if (sourceParser != null) {
            sourceParser.setLocale(locale);
        }
    }

    public void setEntityResolver(EntityResolver resolver) {
        sourceResolver = resolver;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    public void setDocumentHandler(DocumentHandler handler) {
        documentHandler = handler;
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }
}
