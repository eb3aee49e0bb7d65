/*
 * Provides an expression context with a fixed focus of position 1 out of 1 and a current date-time
 * taken once, when the context is built. Variables resolve through an optional VariableSet. Only
 * the XML Schema namespace maps to an extension context, an XSFunctions instance. The error
 * handler, trace sink, URI and node resolver start unset and are filled in by their setters, and
 * the fallback time zone starts at 0. Result caching is reported as off.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.expr.XSFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;

/**
 *  Initial expression context for XFI functions.
 */
public class XFIInitialExprContext implements ExprContext {

    private final VariableSet variableSet;

    private final ExtensionContext extensionContext;

    /**
     * Captured once in the constructor, so every getCurrentDateTime call on one context returns
     * the same instant.
     */
    private final AtomicDateTimeValue currentDateTime;

    /**
     * Starts at 0 in the constructor and changes only through setFallbackTimeZone.
     */
    private int fallbackTimeZone;

    private ExprErrorHandler errorHandler;

    private TraceSink traceSink;

    private URI uri;

    private NodeResolver nodeResolver;

    /**
     * Holds the corpus passed to the three-argument constructor; the shorter constructors pass
     * VanillaSchema.getSchemaCorpus().
     */
    protected final SchemaCorpus m_corpus;

    /**
     * constructor
     */
    public XFIInitialExprContext() throws XPathParseException {
        // A null variable set makes getVariableValue return null for every name.
        this(null);
    }

    /**
     * constructor
     */
    public XFIInitialExprContext(VariableSet variableSet) throws XPathParseException {

        // Uses the default schema corpus when the caller gives none.
        this(variableSet, VanillaSchema.getSchemaCorpus());

    }

    /**
     * constructor
     */
    public XFIInitialExprContext(VariableSet variableSet, SchemaCorpus SchemaCorpus) throws XPathParseException {

        this.variableSet = variableSet;
        this.m_corpus = SchemaCorpus;
        // Each context gets its own XSFunctions instance, which is returned only for the XML
        // Schema namespace URI.
        extensionContext = new XSFunctions();
        currentDateTime = AtomicDateTimeValue.getCurrentDateTime();
        fallbackTimeZone = 0;
        errorHandler = null;

    }


    /**
     * @return position.
     */
    public int getPosition() throws XPathException {
        // The focus is fixed: the context item counts as the single member of a one-item sequence,
        // so position and last position are both 1.
        return 1;
    }

    /**
     * @return last position.
     */
    public int getLastPosition() throws XPathException {
        return 1;
    }

    /**
     * get variable value.
     */
    public Variant getVariableValue(Name name, Item item) throws XPathException {
        // With no variable set, lookups give null instead of throwing, and the caller must handle
        // the missing value.
        if (variableSet == null) {
            return null;
        }

        // Passes this context so the variable set can evaluate values against the same focus and
        // extensions.
        return variableSet.getValue(name, item, this);
    }

    /**
     * @return extension context.
     */
    public ExtensionContext getExtensionContext(String uri) {

        // Exact string match; any other URI, including null, falls through to null.
        if ("http://www.w3.org/2001/XMLSchema".equals(uri)) {
            return extensionContext;
        }

        return null;
    }

    /**
     * @return current date time.
     */
    public AtomicDateTimeValue getCurrentDateTime() {
        return currentDateTime;
    }

    /**
     * @return fall back time zone.
     * @see getCurrentDateTime() in ExprContext.
     */
    public int getFallbackTimeZone() {
        return fallbackTimeZone;
    }

    /**
     * get error handler
     */
    public ExprErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * set error handler.
     */
    public void setErrorHandler(ExprErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * set fall back time zone.
     */
    public void setFallbackTimeZone(int fallbackTimeZone) {
        this.fallbackTimeZone = fallbackTimeZone;
    }

    /**
     * @return trace sink.
     */
    public TraceSink getTraceSink() {
        return traceSink;
    }

    /**
     * set trace sink.
     */
    public void setTraceSink(TraceSink traceSink) {
        this.traceSink = traceSink;
    }

    /**
     * @return cache flag.
     */
    public boolean isExprCacheResult() {
        // Constant false, so results evaluated under this context are reported as not cacheable.
        return false;
    }

    /**
     * @return document uri.
     */
    public URI getURI() {
        return uri;
    }


    /**
     * Null until setNodeResolver is called.
     */
    public NodeResolver getNodeResolver(){
        return nodeResolver;
    }

    /**
     * set uri.
     */
    public void setURI(URI uri) {
        this.uri = uri;
    }

    /**
     * set node resolver.
     */
    public void setNodeResolver(NodeResolver nodeResolver){
        this.nodeResolver = nodeResolver;
    }
}
