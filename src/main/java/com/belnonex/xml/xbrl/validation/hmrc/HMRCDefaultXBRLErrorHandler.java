/*
 * Receives XBRL processor callbacks for the HMRC validator and forwards them: warnings and errors
 * become ValidationResults for the result handler, while fatal errors and messages go to the
 * process error handler. The section ID comes from the validator's getCode applied to the
 * exception's numeric code, and that same ID keys message customization. Two flags record the
 * outcome: resultFlg is cleared by any warning, error or fatal, while occurErrorOrFatalFlg is set
 * only on error or fatal.
 */
package com.belnonex.xml.xbrl.validation.hmrc;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.Locale;

/**
 * HMRC XBRLProcessorException用のhandler
 * 
 */
public class HMRCDefaultXBRLErrorHandler implements XBRLErrorHandler {

  HMRCValidator hmrcV = null;

  ValidationMessageCustomizeModel vmc = null;
  
  ValidationResultHandler resultHandler = null;

  ValidationProcessErrorHandler errorHandler = null;

  /**
   * Becomes true only for error-level results and fatal process exceptions; warnings leave it
   * false.
   */
  private boolean occurErrorOrFatalFlg = false;

  /**
   * Set to false by warning, error and fatalError, but not by message; after a run with only one
   * warning, isResult returns false while isOccurErrorOrFatal returns false too.
   */
  private boolean resultFlg = true;


    /**
     * 検証結果と例外を各ハンドラに通知するエラーハンドラを生成します.
     * 
     * @param hmrcV 
     * @param vmc
     * @param resultHandler
     * @param errorHandler
     */
    public HMRCDefaultXBRLErrorHandler(HMRCValidator hmrcV,
      ValidationMessageCustomizeModel vmc,
      ValidationResultHandler resultHandler,
      ValidationProcessErrorHandler errorHandler)
    {
      this.hmrcV = hmrcV;
      
      this.vmc = vmc;

      this.resultHandler = resultHandler;

      this.errorHandler = errorHandler;
    }
  
    public void error(XBRLProcessorException ex) throws XBRLProcessorException {
      setResult( ex, "error" );
      resultFlg=false;
    }

    public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
      setProcessException( ex, "fatal" );
      resultFlg=false;
    }
    
    
  public void warning( XBRLProcessorException ex ) throws XBRLProcessorException
  {
    setResult( ex, "warning" );
    resultFlg=false;
  }
    
  public void message( XBRLProcessorException ex) throws XBRLProcessorException
  {
    setProcessException( ex, "message" );
  }
    

  /**
   * ValidationResultHandlerにResultを通知します.
   * 
   * @param e
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setResult( XBRLProcessorException e, String level ) {
    int code = e.getCode( );
    // The numeric code is converted through the validator's code table for XBRLProcessorException,
    // giving the section ID used both in the result and in the customization lookup.
    String aSection = hmrcV.getCode( 
        "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException",
        code );

    String aMess = e.getMessage( );

    Locale locale = Locale.getDefault( );


    // A customized message replaces the exception's text only when a model is set and it has an
    // entry for this section and the default locale.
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

    ValidationResult vr = new ValidationResult( hmrcV.getName( ), 
      aSection,
      level, null, // URI(空を投げる)
      e.getDescription( ), aMess, 
      e.getSupplementObjects( ),
      e.getCause( ) );

    resultHandler.result( hmrcV, vr );

    
    // Warnings are reported but do not mark the run as having an error.
    if( level.equals( "error" ) )
    {
      occurErrorOrFatalFlg = true; 
    }
  }

  /**
   * ValidationProcessErrorHandlerにValidationProcessExceptionを通知します.
   * 
   * @param e
   *          result
   * @param level
   *          ValidationProcessException#LEVEL_*
   */
  private void setProcessException(XBRLProcessorException e, String level )
  {
    int code = e.getCode( );
    String aSection = hmrcV.getCode( 
        "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException",
        code);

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

    ValidationProcessException aVPE = new ValidationProcessException(
        hmrcV.getName( ), 
        aSection, 
        level, 
        null,// URI(空を投げる)
        e.getDescription( ), 
        aMess, 
        e.getSupplementObjects( ),
        e.getCause( ) );

    // Levels other than fatal, information and message build the exception but report nothing.
    if( level.equals( "fatal" ) )
    {
      errorHandler.fatalError( hmrcV, aVPE );
      occurErrorOrFatalFlg = true; 
    }
    else if( level.equals( "information" ) )
    {
      errorHandler.information( hmrcV, aVPE );
    }
    else if( level.equals( "message" ) )
    {
      // The message level passes only the text, customized when a match was found, not the
      // exception object.
      errorHandler.message( hmrcV, aMess );
    }
    
  }

  /**
   * 変数名occurErrorOrFatalFlgを取得します
   * @return occurErrorOrFatalFlg
   */
  public boolean isOccurErrorOrFatal( )
  {
    return occurErrorOrFatalFlg;
  }

    /**
     * 
     * @return resultFlg
     *            エラー、警告または致命的エラーが発生した場合にfalseを返す.
     */
    public boolean isResult()
    {
      return resultFlg;
    }
    
}
