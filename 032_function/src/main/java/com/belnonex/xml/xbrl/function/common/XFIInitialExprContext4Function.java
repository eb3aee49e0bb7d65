/*
 * Extends the initial expression context so that the XPath functions namespace also resolves to an
 * extension context, a standard XPath function implementation. The parent still serves the XML
 * Schema functions.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.fn.XPathFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;

public class XFIInitialExprContext4Function extends XFIInitialExprContext
{
    /**
     * Created once per context and returned for every lookup of the XPath functions namespace; no
     * other namespace reaches it.
     */
    private final ExtensionContext m_xpathFunctions = new XPathFunctions();

    public XFIInitialExprContext4Function() throws XPathParseException
    {
        super();
    }

    public XFIInitialExprContext4Function(VariableSet variables) throws XPathParseException
    {
        super(variables);
    }

    public XFIInitialExprContext4Function(VariableSet variables, SchemaCorpus corpus) throws XPathParseException
    {
        super(variables, corpus);
    }
    
    /**
     * XPath関数の名前空間に対しては通常のXPath関数の実装を返し、
     * それ以外の名前空間は親クラスに委譲する。
     */
    @Override
    public ExtensionContext getExtensionContext(String namespaceURI)
    {
        // The literal is compared with equals, so a null namespaceURI falls through to the parent.
        if ("http://www.w3.org/2005/xpath-functions".equals(namespaceURI))
            return m_xpathFunctions;
        else
            return super.getExtensionContext(namespaceURI);
    }
}
