/*
 * Extends the initial XPath context so that the standard XPath functions namespace resolves to its
 * own function set. All other namespaces, including XML Schema, go to the parent lookup.
 * Construction chains to the parent, so variables and the schema corpus behave as they do there.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2;

import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.fn.XPathFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

public class InitialExprContext4Function extends InitialExprContext {

  /**
   * Initialized only after the parent constructor returns, one function set per context instance.
   */
  private final ExtensionContext m_xpathFunctions =
    new XPathFunctions();

  /**
   * Construct an initial context.
   */
  public InitialExprContext4Function() throws XPathParseException {
    this(null);
  }

  public InitialExprContext4Function(VariableSet variables)
    throws XPathParseException
  {
    this(variables, VanillaSchema.getSchemaCorpus());
  }

  public InitialExprContext4Function(
    VariableSet variables,
    SchemaCorpus corpus)
    throws XPathParseException
  {
    super(variables, corpus);
  }

  public ExtensionContext getExtensionContext(String ns) {
    // Checked before delegating, because the parent lookup returns null for this namespace.
    if( "http://www.w3.org/2005/xpath-functions".equals(ns) ){
      return m_xpathFunctions;
    }else{
      return super.getExtensionContext(ns);
    }
  }

}
