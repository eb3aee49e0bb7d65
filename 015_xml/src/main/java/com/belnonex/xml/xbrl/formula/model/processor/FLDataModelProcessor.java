package com.belnonex.xml.xbrl.formula.model.processor;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.xml.transform.Result;

/**
 * This class represents a processor for creating FL data models 
 * and saving these models.
 */
public class FLDataModelProcessor {

  private static final MessageCreator messageCreator = new MessageCreator(
    "com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessorResource"
    );

  private XBRLProcessor xbrlProcessor = new XBRLProcessor();
  
  private FLDataModelErrorHandler errorHandler;

  private FLDataModelErrorHandler defaultErrorHandler;

  /**
   * Constructor.
   */
  public FLDataModelProcessor() {
    // Routes XBRLProcessor callbacks through this processor, so they reach whichever handler is
    // current at that moment, including one set later.
    xbrlProcessor.setErrorHandler(new MyXBRLErrorHandler(this));

    defaultErrorHandler = new DefaultFLDataModelErrorHandler();
    // errorHandler starts as the default, and setErrorHandler maps null back to it, so it is never
    // null.
    errorHandler = defaultErrorHandler;
  }

  /**
   * Creates FormulaLink object from XBRL Taxonomy set object.
   *
   * @param 	xBRLTaxonomySet 	XBRL Taxonomy set object
   * @return 	Created FormulaLink object
   * @exception 	FLDataModelException
   */
  public FLFormulaLink createFormulaLink(TaxonomySet xBRLTaxonomySet) throws FLDataModelException {
    try {
			// Any Throwable, Errors included, is wrapped as code 16385, which MessageCreator looks
			// up as key "4001" because 16385 is 0x4001.
			return new FLFormulaLinkImpl(xBRLTaxonomySet, null);
    } catch (Throwable e) {
      // 0x4001: fatal error while creating
      int code = 16385;
      String message = messageCreator.createMessage(code);
      throw new FLDataModelException(code, message, e);
    }
  }

  /**
   * Saves Linkbase object of FormulaLink to specified destination.
   *
   * @param 	linkbase 	Linkbase object of FormulaLink
   * @param	result		Destination where Linkbase object to be stored
   * @exception 	FLDataModelException
   */
  public void saveLinkbase(FLLinkbase linkbase, Result result) throws FLDataModelException {
		// The cast is outside the try, so an FLLinkbase that is not a GNLLinkbaseImpl throws
		// ClassCastException directly rather than FLDataModelException.
		Linkbase xWandLinkbase = ((GNLLinkbaseImpl) linkbase).getXWandLinkbase();
    try {
	  	xbrlProcessor.saveLinkbase(xWandLinkbase, result);
    } catch (Throwable e) {
      // 0x4002: fatal error while saving
      int code = 16386;
      String message = messageCreator.createMessage(code);
      throw new FLDataModelException(code, message, e);
    }
  }

  /**
   * Saves Schema object of XBRL Taxonomy Schema to specified destination.
   *
   * @param 	schema 	Schema object of XBRL Taxonomy Schema
   * @param	result		Destination where Schema object to be stored
   * @exception 	FLDataModelException
   */
  public void saveSchema(FLSchema schema, Result result) throws FLDataModelException {
		// As in saveLinkbase, a schema that is not a GNLSchemaImpl throws ClassCastException
		// outside the wrapping below.
		XMLSchema xWandXMLSchema = ((GNLSchemaImpl) schema).getXWandXMLSchema();
    try {
	  	xbrlProcessor.saveXMLSchema(xWandXMLSchema, result);
    } catch (Throwable e) {
      // 0x4002: fatal error while saving
      int code = 16386;
      String message = messageCreator.createMessage(code);
      throw new FLDataModelException(code, message, e);
    }
  }

  /**
   * Sets the error handler for this processor instance.
   * After setting, handler receives errors detected in processings.
   * <p>
   * Default error handler outputs all messages to the standard error stream.
   *
   * @param handler 	The error handler
   */
  public void setErrorHandler(FLDataModelErrorHandler handler) {
    // Null restores the stderr default instead of being stored, so the report methods always have
    // a handler to call.
    if (handler == null) {
      errorHandler = defaultErrorHandler;
    } else {
      errorHandler = handler;
    }
  }

  /**
   * Returns the error handler for this processor.
   *
   * @return 	FLDataModelErrorHandler
   */
  public FLDataModelErrorHandler getErrorHandler() {
    if (errorHandler == null) {
      return defaultErrorHandler;
    } else {
      return errorHandler;
    }
  }

  /**
   * Notifies the error handler a fatal error.
   */
  private void reportFatalError(FLDataModelException e) {
    errorHandler.fatalError(e);
  }

  /**
   * Notifies the error handler a error.
   */
  private void reportError(FLDataModelException e) {
    errorHandler.error(e);
  }

  /**
   * Notifies the error handler a warning.
   */
  private void reportWarning(FLDataModelException e) {
    errorHandler.warning(e);
  }

  /**
   * Notifies the error handler a message.
   */
  private void reportMessage(String string) {
    errorHandler.message(string);
  }

  /**
   * This inner class represents an error handler to receive exceptions
   * produced in XBRLProcessor.
   */
  private static class MyXBRLErrorHandler implements XBRLErrorHandler {

    /**
     * Static nested class with an explicit back reference, used to reach the private report
     * methods.
     */
    private FLDataModelProcessor processor;

    public MyXBRLErrorHandler(FLDataModelProcessor processor) {
      this.processor = processor;
    }

    /**
     * Every severity maps to a saving code whose hex form matches a bundle key: 8194 is 0x2002,
     * 16386 is 0x4002 and 4098 is 0x1002.
     */
    public void error(XBRLProcessorException xe) throws XBRLProcessorException {
      // 0x2002: error while saving
      int code = 8194;
      FLDataModelException e = createException(code, xe);
      processor.reportError(e);
    }

    public void fatalError(XBRLProcessorException xe) throws XBRLProcessorException {
      // 0x4002: fatal error while saving
      int code = 16386;
      FLDataModelException e = createException(code, xe);
      processor.reportFatalError(e);
    }

    public void warning(XBRLProcessorException xe) throws XBRLProcessorException {
      // 0x1002: warning while saving
      int code = 4098;
      FLDataModelException e = createException(code, xe);
      processor.reportWarning(e);
    }

    public void message(XBRLProcessorException xe) throws XBRLProcessorException {
      // Plain messages pass the processor's text through without a code or a bundle lookup.
      processor.reportMessage(xe.getMessage());
    }

    private FLDataModelException createException(
      int code, XBRLProcessorException xe) {
      // The XBRLProcessorException is kept as the cause; the message text comes only from the
      // bundle.
      String message = messageCreator.createMessage(code);
      return new FLDataModelException(code, message, xe);
    }
  }

  /**
   * This inner class represents a default error handler to receive exceptions.
   */
  private static class DefaultFLDataModelErrorHandler
    implements FLDataModelErrorHandler {

    /**
     * Each kind is printed to stderr with a bracketed severity prefix, and nothing is thrown.
     */
    public void error(FLDataModelException e) {
      System.err.println("[ERROR] " + e.getMessage());
    }

    public void fatalError(FLDataModelException e) {
      System.err.println("[FATAL ERROR] " + e.getMessage());
    }

    public void warning(FLDataModelException e) {
      System.err.println("[WARNING] " + e.getMessage());
    }

    public void information(FLDataModelException e) {
      System.err.println("[INFORMATION] " + e.getMessage());
    }

    public void message(String string) {
      System.err.println("[MESSAGE] " + string);
    }
  }
}

// End of file.
