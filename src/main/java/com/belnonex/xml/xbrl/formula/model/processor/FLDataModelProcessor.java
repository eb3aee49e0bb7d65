/*
 * Entry point that builds a formula-link data model from a taxonomy set and writes linkbases and
 * schemas out through an XBRL processor. Every failure in these three operations is caught as
 * Throwable and rethrown as an FLDataModelException with a fatal code and a localized text from
 * MessageCreator. Problems that the XBRL processor reports through its handler instead reach the
 * current FLDataModelErrorHandler via the nested adapter. When no handler has been set, the
 * default one prints them to standard error.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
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
 * 
 * FLDataModelProcessor
 */
public class FLDataModelProcessor {

  /**
   * Shared by all instances. The resource name selects FLDataModelProcessorResource or its
   * Japanese variant by the default locale, and codes are looked up as hex keys, for example
   * 0x4001 as "4001".
   */
  private static final MessageCreator mesCreator
                     = new MessageCreator(
                       "com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessorResource" );

  private XBRLProcessor xbrlProc = new XBRLProcessor();

  private FLDataModelErrorHandler errorHandler;

  private FLDataModelErrorHandler default_errorHandler;

  /**
   * The adapter is registered once here and keeps a reference to this processor, so a later
   * setErrorHandler call still takes effect for reports from the XBRL processor.
   */
  public FLDataModelProcessor() {
    xbrlProc.setErrorHandler( new MyXBRLErrorHandler(this) );
    default_errorHandler = new DefaultFLDataModelErrorHandler();
    errorHandler = default_errorHandler;
  }

  /**
   * 
   * @param taxonomySet  taxonomy set
   */
  public FLFormulaLink createFormulaLink(TaxonomySet taxonomySet)
    throws FLDataModelException {
    GNLDataModelContext context = null;
    try {
      context = new GNLDataModelContext();
      return new FLFormulaLinkImpl( taxonomySet, context );
    } catch ( Throwable t ) {
      // Any failure, including one from constructing the context or the model, becomes a fatal
      // creation error with the original throwable as its cause, so the caller sees both texts
      // through getMessage.
      int dmCode = FLDataModelException.FATAL_ERROR_CREATING_DATA_MODEL;
      String message = mesCreator.createMessage( dmCode );
      throw new FLDataModelException( dmCode, message, t );
    }
  }

  public void saveLinkbase( FLLinkbase linkbase, Result result)
      throws FLDataModelException {
    // The cast runs before the try block, so a linkbase that is not a GNLLinkbaseImpl throws
    // ClassCastException directly rather than an FLDataModelException.
    Linkbase xw = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
    try {
      xbrlProc.saveLinkbase( xw,result );
    } catch ( Throwable t ) {
      int dmCode = FLDataModelException.FATAL_ERROR_SAVING_DATA_MODEL;
      String message = mesCreator.createMessage( dmCode );
      throw new FLDataModelException( dmCode, message, t );
    }
  }

  public void saveSchema( FLSchema schema, Result result)
      throws FLDataModelException {
    // As in saveLinkbase, the cast to GNLSchemaImpl is outside the try block, and any failure
    // while writing becomes a fatal saving error.
    XMLSchema xw = ((GNLSchemaImpl)schema).getXWandXMLSchema();
    try {
      xbrlProc.saveXMLSchema( xw,result );
    } catch ( Throwable t ) {
      int dmCode = FLDataModelException.FATAL_ERROR_SAVING_DATA_MODEL;
      String message = mesCreator.createMessage( dmCode );
      throw new FLDataModelException( dmCode, message, t );
    }
  }


  /**
   * エラーハンドラを設定する。
   * @param errorHandler エラーハンドラ。
   */
  public void setErrorHandler( FLDataModelErrorHandler errorHandler ) {
    // Passing null restores the default handler, so errorHandler stays non-null and the notify
    // methods can call it without a check.
    if ( errorHandler == null ) {
      this.errorHandler = default_errorHandler;
    } else {
      this.errorHandler = errorHandler;
    }
  }

  /**
   * エラーハンドラを戻す。
   * @return エラーハンドラ。
   */
  public FLDataModelErrorHandler getErrorHandler() {
    if ( this.errorHandler == null ) {
      return default_errorHandler;
    } else {
      return errorHandler;
    }
  }

  private void notifyFatalError( FLDataModelException exception ) {
    errorHandler.fatalError( exception );
  }

  private void notifyError( FLDataModelException exception ) {
    errorHandler.error( exception );
  }

  private void notifyWarning( FLDataModelException exception ) {
    errorHandler.warning( exception );
  }

  private void notifyMessage( String message ) {
    errorHandler.message( message );
  }

  /**
   * Adapts XBRL processor callbacks to the formula-link handler. Error, fatal error and warning
   * are each wrapped with the matching saving code, while message passes on only the exception's
   * text.
   */
  static private class MyXBRLErrorHandler implements XBRLErrorHandler {

    private FLDataModelProcessor fldmProc;

    public MyXBRLErrorHandler(FLDataModelProcessor fldmProc){
      this.fldmProc = fldmProc;
    }

    public void error( XBRLProcessorException exception)
        throws XBRLProcessorException {
      FLDataModelException fldmException
          = createFLDataModelException(
            FLDataModelException.ERROR_SAVING_DATA_MODEL, exception );
      fldmProc.notifyError( fldmException );
    }

    public void fatalError( XBRLProcessorException exception)
        throws XBRLProcessorException {
      FLDataModelException fldmException
          = createFLDataModelException(
            FLDataModelException.FATAL_ERROR_SAVING_DATA_MODEL,exception );
      fldmProc.notifyFatalError( fldmException );
    }

    public void warning( XBRLProcessorException exception)
        throws XBRLProcessorException {
      FLDataModelException fldmException
          = createFLDataModelException(
            FLDataModelException.WARNING_SAVING_DATA_MODEL, exception );
      fldmProc.notifyWarning( fldmException );
    }

    public void message( XBRLProcessorException exception)
        throws XBRLProcessorException {
      fldmProc.notifyMessage( exception.getMessage() );
    }

    /**
     * The localized text for the code becomes the message and the XBRL exception becomes the
     * cause, so getMessage on the result shows both.
     */
    private FLDataModelException createFLDataModelException(
                        int code, XBRLProcessorException exception) {
      String message = mesCreator.createMessage( code );
      return new FLDataModelException( code, message, exception );
    }
  }

  /**
   * Fallback handler that prints each report to standard error with a bracketed severity tag.
   */
  static private class DefaultFLDataModelErrorHandler
      implements FLDataModelErrorHandler {
    public void error(FLDataModelException exception) {
      System.err.println( "[ERROR] " + exception.getMessage() );
    }

    public void fatalError(FLDataModelException exception) {
      System.err.println( "[FATAL ERROR] " + exception.getMessage() );
    }

    public void warning(FLDataModelException exception) {
      System.err.println( "[WARNING] " + exception.getMessage() );
    }

    public void information(FLDataModelException exception) {
      System.err.println( "[INFORMATION] " + exception.getMessage() );
    }

    public void message(String message) {
      System.err.println( "[MESSAGE] " + message );
    }
  }
}
