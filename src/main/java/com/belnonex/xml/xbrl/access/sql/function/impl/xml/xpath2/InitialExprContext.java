/*
 * Supplies a top-level XPath 2.0 evaluation context with a single-item focus, optional external
 * variables, and the XML Schema namespace mapped to a built-in constructor function set. The
 * current date-time is captured once at construction, so every expression evaluated against one
 * instance sees the same value. The error handler, trace sink, base URI and node resolver start as
 * null and the fallback time zone as 0; callers replace them through the setters before
 * evaluation. Subclasses widen the namespace lookup by overriding getExtensionContext and
 * delegating here for the namespaces they do not handle.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2;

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

public class InitialExprContext implements ExprContext {

  /**
   * May be null, in which case getVariableValue returns null for every name.
   */
  private final VariableSet m_variables;
  protected final SchemaCorpus m_corpus;
  private final ExtensionContext xsFunctions;
  private final AtomicDateTimeValue m_currentDateTime;
  private int m_fallbackTimeZone;
  private TraceSink m_traceSink;
  private ExprErrorHandler m_errorHandler;
  private URI uri;
  private NodeResolver nodeResolver;

  /**
   * Construct an initial context.
   */
  public InitialExprContext() throws XPathParseException {
    // Delegates with a null variable set, so any variable reference resolves to null.
    this(null);
  }

  public InitialExprContext(VariableSet variables) throws XPathParseException {
    // Falls back to the shared VanillaSchema corpus when the caller gives none.
    this(variables, VanillaSchema.getSchemaCorpus());
  }

  public InitialExprContext(
    VariableSet variables,
    SchemaCorpus corpus)
    throws XPathParseException
  {
    m_variables = variables;
    m_corpus = corpus;
    xsFunctions = new XSFunctions();
    m_currentDateTime = AtomicDateTimeValue.getCurrentDateTime();
    m_fallbackTimeZone = 0;
    m_errorHandler = null;
  }

  /**
   * The context describes a singleton focus, so position and last position are both 1.
   */
  public int getPosition() throws XPathException {
    return 1;
  }

  public int getLastPosition() throws XPathException {
    return 1;
  }

  /**
   * Passes this context to the variable set together with the name and item; it returns null when
   * no set was supplied.
   */
  public Variant getVariableValue(Name name, Item item)
    throws XPathException
  {
    if( m_variables == null ){
      return null;
    }
    return m_variables.getValue(name, item, this);
  }

  public ExtensionContext getExtensionContext(String ns) {
    // Calling equals on the literal means a null namespace yields null instead of throwing. Only
    // the XML Schema namespace is served at this level.
    if( "http://www.w3.org/2001/XMLSchema".equals(ns) ){
      return xsFunctions;
    }else{
      return null;
    }
  }

  /**
   * Results evaluated under this context are reported as not to be cached.
   */
  public boolean isExprCacheResult(){
    return false;
  }

  public AtomicDateTimeValue getCurrentDateTime() {
    return m_currentDateTime;
  }

  public int getFallbackTimeZone() {
    return m_fallbackTimeZone;
  }

  public ExprErrorHandler getErrorHandler() {
    return m_errorHandler;
  }

  public void setErrorHandler(ExprErrorHandler errorHandler) {
    m_errorHandler = errorHandler;
  }

  public void setFallbackTimeZone(int fallbackTimeZone) {
    m_fallbackTimeZone = fallbackTimeZone;
  }

  public TraceSink getTraceSink() {
    return m_traceSink;
  }

  public void setTraceSink(TraceSink traceSink) {
    m_traceSink = traceSink;
  }

  public URI getURI(){
    return uri;
  }

  public NodeResolver getNodeResolver(){
    return nodeResolver;
  }

  public void setURI(URI uri){
    this.uri = uri;
  }

  public void setNodeResolver(NodeResolver nodeResolver){
    this.nodeResolver = nodeResolver;
  }
}
