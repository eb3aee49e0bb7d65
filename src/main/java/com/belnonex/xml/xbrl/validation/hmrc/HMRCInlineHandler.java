/*
 * Extends the HMRC inline XBRL error handler so that each callback first runs the inherited
 * handling and then forwards the same event to an InlineValidator with a level: errors and
 * warnings as results, and fatal errors, information and plain messages as process exceptions.
 */
package com.belnonex.xml.xbrl.validation.hmrc;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl.InlineXBRLValidatoionErrorHandler;
import com.belnonex.xml.xbrl.validation.inline.InlineValidator;

/**
 * InlineXBRLの検証結果をInlineValidatorに通知するErrorhandlerです.
 * 
 */
public class HMRCInlineHandler extends InlineXBRLValidatoionErrorHandler {

  InlineValidator inlineV;

  /**
   * コンストラクタ.
   * 
   * @param inlineV 通知先のInlineValidator
   */
  public HMRCInlineHandler(InlineValidator inlineV ) {
    this.inlineV = inlineV;
  }

  public void error( InlineXBRLException ex ) {
    super.error( ex );
    
    inlineV.setResult( ex, "error" );
  }

  public void fatalError( InlineXBRLException ex ) {

    super.fatalError( ex );

    inlineV.setProcessException( ex, "fatal" );
  }

  public void message( String mes ) {
    super.message( mes );
    
    // Messages arrive as plain strings and are forwarded as such at the message level.
    inlineV.setProcessException( mes, "message" );
  }

  public void warning( InlineXBRLException ex ) {
    super.warning( ex );

    inlineV.setResult( ex, "warning" );
  }
  
  public void information(InlineXBRLException ex)
  {
    super.information( ex );

    inlineV.setProcessException( ex, "information" );
  }



}
