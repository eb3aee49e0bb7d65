/*
 * Extends the initial XFI context so that the XPath functions namespace also resolves, to an
 * XPathFunctions instance. Every other URI is handled as in the parent. Each constructor passes
 * its arguments to the matching parent constructor and then builds its own XPathFunctions
 * instance.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.fn.XPathFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Initial expression context for XFI functions.
 */
public class XFIInitialExprContext4Function extends XFIInitialExprContext {

    private final ExtensionContext functionsContext;

    /**
     * constructor
     */
    public XFIInitialExprContext4Function() throws XPathParseException {
        super();
        this.functionsContext = new XPathFunctions();
    }

    /**
     * constructor
     */
    public XFIInitialExprContext4Function(VariableSet variableSet) throws XPathParseException {
        super(variableSet);
        this.functionsContext = new XPathFunctions();
    }

    /**
     * constructor
     */
    public XFIInitialExprContext4Function(VariableSet variableSet, SchemaCorpus schemaCorpus) throws XPathParseException{
        super(variableSet, schemaCorpus);
        this.functionsContext = new XPathFunctions();
    }

    /**
     * Checks the XPath functions namespace first, then delegates, so the parent's XML Schema
     * mapping still applies. Unknown URIs still give null.
     */
    public ExtensionContext getExtensionContext(String uri) {
        if ("http://www.w3.org/2005/xpath-functions".equals(uri)) {
            return functionsContext;
        }
        else {
            return super.getExtensionContext(uri);
        }
    }
}
