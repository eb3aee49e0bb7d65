/*
 * Receives SAX parse callbacks for the HMRC validator: warning and error both become error-level
 * ValidationResults for the result handler, and fatalError becomes a fatal
 * ValidationProcessException for the process error handler. Every report uses section ID -1, so
 * message customization can supply only one shared text for all XML parse problems. Unlike the
 * XBRL handler, it keeps no outcome flags.
 */
package com.belnonex.xml.xbrl.validation.hmrc;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;

import java.util.Locale;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML解析用ErrorHandler
 * 
 */
public class HMRCDefaultXMLErrorHandler implements ErrorHandler {

  HMRCValidator hmrcV = null;

  ValidationMessageCustomizeModel vmc = null;
  
  ValidationResultHandler resultHandler = null;

  ValidationProcessErrorHandler errorHandler = null;


    /**
     * 検証結果と例外を各ハンドラに通知するエラーハンドラを生成します.
     * 
     * @param hmrcV 
     * @param vmc
     * @param resultHandler
     * @param errorHandler
     */
    public HMRCDefaultXMLErrorHandler(HMRCValidator hmrcV,
      ValidationMessageCustomizeModel vmc,
      ValidationResultHandler resultHandler,
      ValidationProcessErrorHandler errorHandler)
    {
      this.hmrcV = hmrcV;
      
      this.vmc = vmc;

      this.resultHandler = resultHandler;

      this.errorHandler = errorHandler;
    }
    
    public void warning( SAXParseException ex ) throws SAXException
    {
      // Warnings are reported at the error level, the same as error below.
      setResult( ex, "error" );
    }
  
    public void error(SAXParseException ex) throws SAXException {
      setResult( ex, "error" );
    }

    public void fatalError(SAXParseException ex) throws SAXException {
      setProcessException( ex, "fatal" );
    }
    

  /**
   * ValidationResultHandlerにResultを通知します.
   * 
   * @param e
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setResult( SAXParseException e, String level ) {
    // セクションIDは-1固定
    String aSection = String.valueOf( -1 );

    // The parser's message is the default text; a customized one for section -1 and the default
    // locale replaces it when found.
    String aMess = e.getMessage( );

    Locale locale = Locale.getDefault( );


    if( vmc != null ) {
      String tmpAMess = hmrcV.getCustomizedMessageFromSectionId( hmrcV.getName( ),
        aSection,// sectionNo,
        locale.toString( ),
        vmc );

      if( tmpAMess != null ) {
        aMess = tmpAMess;
      }
    }

    Object[] supObj = null;

    // The result carries no URI, description or supplements; only the parse exception's cause is
    // passed on.
    ValidationResult vr = new ValidationResult( hmrcV.getName( ), 
      aSection,
      level, null, // URI(空を投げる)
      null,
      aMess, 
      null,
      e.getCause( ) );

    resultHandler.result( hmrcV, vr );
  }

  /**
   * ValidationProcessErrorHandlerにValidationProcessExceptionを通知します.
   * 
   * @param e
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setProcessException( SAXParseException e, String level )
  {
    // セクションIDは-1固定
    String aSection = String.valueOf( -1 );

    String aMess = e.getMessage( );

    Locale locale = Locale.getDefault( );

    // カスタマイズしない場合にはこのブロック処理がない
    if( vmc != null ) {
      String tmpAMess = hmrcV.getCustomizedMessageFromSectionId( hmrcV.getName( ),
        aSection,// sectionNo,
        locale.toString( ),
        vmc );
      if( tmpAMess != null ) {
        aMess = tmpAMess;
      }
    }

    Object[] supplementObjects = null;

    // The parse exception's system ID fills the URI slot, so the error handler learns which
    // document failed.
    ValidationProcessException aVPE = new ValidationProcessException(
        hmrcV.getName( ), 
        aSection, 
        level, 
        e.getSystemId(), 
        null,
        aMess, 
        null,
        e.getCause( ) );

    // Levels other than fatal, information and message build the exception but report nothing.
    if( level.equals( "fatal" ) )
    {
      errorHandler.fatalError( hmrcV, aVPE );
    }
    else if( level.equals( "information" ) )
    {
      errorHandler.information( hmrcV, aVPE );
    }
    else if( level.equals( "message" ) )
    {
      errorHandler.message( hmrcV, aMess );
    }
    
  }
    
}
