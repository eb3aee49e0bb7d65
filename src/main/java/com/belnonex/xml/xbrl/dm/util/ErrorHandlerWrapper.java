/*
 * Adapts three error-handler interfaces onto one wrapped MappingErrorHandler, so mapping, XBRL
 * processor and formula-link errors all reach a single handler. Mapping exceptions are passed
 * through unchanged, while XBRL and formula-link exceptions are first converted into
 * MappingProcessorException. The delegate field starts as a DefaultErrorHandler and
 * setErrorHandler never stores null, so it is never null.
 */
package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * The wrapper object for XBRLErrorHandler and FormulaLinkErrorHandler.
 *
 */
public final class ErrorHandlerWrapper implements MappingErrorHandler, XBRLErrorHandler, FormulaLinkErrorHandler {

  /**
   * The MappingErrorHandler to be wrapped.
   */
  private MappingErrorHandler m_errHandler = new DefaultErrorHandler();

  /**
   * The constructor.
   */
  public ErrorHandlerWrapper() { }

  /**
   * Returns the MappingErrorHandler to be wrapped.
   * 
   * @return A MappingErrorHandler corresponding to the value given to setErrorHandler.
   */
  public MappingErrorHandler getErrorHandler() {
    return m_errHandler;
  }

  /**
   * Sets a MappingErrorHandler to be wrapped.
   * 
   * @param errHandler The MappingErrorHandler to be wrapped.
   */
  public void setErrorHandler(MappingErrorHandler errHandler) {
    // A null argument is swapped for a fresh DefaultErrorHandler so that every delegating method
    // can call m_errHandler without a null check.
    if(errHandler == null) {
      errHandler = new DefaultErrorHandler();
    }
    this.m_errHandler = errHandler;
  }
  
  
  /**
   * Mapping exceptions need no conversion and go straight to the delegate, which may rethrow them.
   */
  public void error(MappingProcessorException excp) throws MappingProcessorException {
    m_errHandler.error(excp);
  }

  
  public void fatalError(MappingProcessorException excp) throws MappingProcessorException {
    m_errHandler.fatalError(excp);
  }

  
  public void message(MappingProcessorException excp) throws MappingProcessorException {
    m_errHandler.message(excp);
  }

  
  public void warning(MappingProcessorException excp) throws MappingProcessorException {
    m_errHandler.warning(excp);
  }

  
  public void error(XBRLProcessorException excp) throws XBRLProcessorException {
    MappingProcessorException excMP = null;
    try {
      // Copies the description, supplement objects and location (public id, system id, line,
      // column) into the mapping exception and hands over the original exception too; a null input
      // is forwarded as null.
      excMP = (excp != null) ? new MappingProcessorException(excp.getDescription(), excp, excp.getSupplementObjects(), excp.getPublicId(), excp.getSystemId(), excp.getLineNumber(), excp.getColumnNumber()) : null;
      m_errHandler.error(excMP);
    } catch(MappingProcessorException e) {
      // This method may throw only XBRLProcessorException, so the handler's exception is rewrapped
      // carrying just its message; its type, supplements and location are lost.
      throw new XBRLProcessorException(e.getMessage());
    }
  }

  
  public void fatalError(XBRLProcessorException excp) throws XBRLProcessorException {
    MappingProcessorException excMP = null;
    try {
      excMP = (excp != null) ? new MappingProcessorException(excp.getDescription(), excp, excp.getSupplementObjects(), excp.getPublicId(), excp.getSystemId(), excp.getLineNumber(), excp.getColumnNumber()) : null;
      // Uses the same conversion as error, but routes to the delegate's fatalError so its severity
      // is kept.
      m_errHandler.fatalError(excMP);
    } catch(MappingProcessorException e) {
      throw new XBRLProcessorException(e.getMessage());
    }
  }

  
  public void message(XBRLProcessorException excp) throws XBRLProcessorException {
    MappingProcessorException excMP = null;
    try {
      excMP = (excp != null) ? new MappingProcessorException(excp.getDescription(), excp, excp.getSupplementObjects(), excp.getPublicId(), excp.getSystemId(), excp.getLineNumber(), excp.getColumnNumber()) : null;
      m_errHandler.message(excMP);
    } catch(MappingProcessorException e) {
      throw new XBRLProcessorException(e.getMessage());
    }
  }

  
  public void warning(XBRLProcessorException excp) throws XBRLProcessorException {
    MappingProcessorException excMP = null;
    try {
      excMP = (excp != null) ? new MappingProcessorException(excp.getDescription(), excp, excp.getSupplementObjects(), excp.getPublicId(), excp.getSystemId(), excp.getLineNumber(), excp.getColumnNumber()) : null;
      m_errHandler.warning(excMP);
    } catch(MappingProcessorException e) {
      throw new XBRLProcessorException(e.getMessage());
    }
  }

  
  public void error(FormulaLinkException excp) {
    try {
      // FormulaLinkException has no location data here, so the converted exception gets null ids
      // and -1 for line and column.
      MappingProcessorException excMP = (excp != null) ? new MappingProcessorException(excp, null, null, null, -1, -1) : null;
      // Whatever the handler throws is discarded, because this interface method declares no
      // checked exception, so nothing propagates to the caller.
      m_errHandler.error(excMP);
    } catch(MappingProcessorException e)  { }
  }

  
  public void fatalError(FormulaLinkException excp) {
    try {
      MappingProcessorException excMP = (excp != null) ? new MappingProcessorException(excp, null, null, null, -1, -1) : null;
      m_errHandler.fatalError(excMP);
    } catch(MappingProcessorException e)  { }
  }

  
  /**
   * Formula-link messages and warnings are dropped here and never reach the wrapped handler.
   */
  public void message(String msg) { }

  
  public void warning(FormulaLinkException excp) { }

}
