/*
 * Restates every ExprContext accessor as an abstract method, so each concrete evaluation context
 * must supply its own position data, variable lookup, extension and error hooks, clock and
 * time-zone values, and node resolution.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.net.URI;

abstract class AbstractExprContext implements ExprContext
{
  public abstract int getPosition() throws XPathException;
  public abstract int getLastPosition() throws XPathException;
  /**
   * Variable lookup receives the current context item along with the name, so a subclass has that
   * item available when it resolves the value.
   */
  public abstract Variant getVariableValue(Name variable,Item contextItem) throws XPathException;
  public abstract ExtensionContext getExtensionContext(String ns) throws XPathException;
  public abstract AtomicDateTimeValue getCurrentDateTime();
  public abstract int getFallbackTimeZone();
  public abstract ExprErrorHandler getErrorHandler();
  public abstract TraceSink getTraceSink();
  public abstract URI getURI();
  public abstract NodeResolver getNodeResolver();
  public abstract boolean isExprCacheResult();
}
