/*
 * Turns SAX parse problems into ValidationResult objects for the result handler and tracks whether
 * parsing succeeded. Warnings and errors are both recorded at level "error", while fatal errors
 * only set the flags and produce no result. Unlike the XBRL handler, setResult does not catch
 * exceptions from the result handler, so they reach the parser.
 */
package com.belnonex.xml.xbrl.validation.spec21;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;

import java.util.Locale;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Spec21DefaultXMLErrorHandler implements ErrorHandler{


  Spec21Validator specV = null;

  ValidationMessageCustomizeModel vmc = null;

  ValidationResultHandler resultHandler = null;

  ValidationProcessErrorHandler errorHandler = null;

  private boolean successFlg = true;

  private boolean occerErrorOrFatalFlg = false;

  /**
   * コンストラクタ。
   * 
   */
  public Spec21DefaultXMLErrorHandler(Spec21Validator specV, ValidationMessageCustomizeModel vmc, ValidationResultHandler resultHandler, ValidationProcessErrorHandler errorHandler){
    this.specV = specV;
    this.vmc = vmc;
    this.resultHandler = resultHandler;
    this.errorHandler = errorHandler;
    this.successFlg = true;
    this.occerErrorOrFatalFlg = false;
  }

  // warningもerrorとして結果を登録する
  public void warning(SAXParseException ex) throws SAXException{
    // Clears the success flag but leaves hasErrorOrFatal false.
    setResult(ex,"error");
    this.successFlg = false;

  }

  public void error(SAXParseException ex) throws SAXException{
    this.successFlg = false;
    this.occerErrorOrFatalFlg = true;
    setResult(ex,"error");
  }

  // fatalErrorは結果を登録しない
  public void fatalError(SAXParseException ex) throws SAXException{
    this.successFlg = false;
    this.occerErrorOrFatalFlg = true;
  }

  private void setResult(SAXParseException ex,String level){
    // Every SAX problem gets the code "-1", so the customized-message lookup finds the same text
    // for all of them.
    String code = String.valueOf(-1);
    String message = ex.getMessage();
    Locale locale = Locale.getDefault();
    if(this.vmc != null){
      String customized = this.specV.getCustomizedMessageFromSectionId(this.specV.getName(),code,locale.toString(),vmc);
      if(customized != null){
        message = customized;
      }
    }
    
    // Passed as null here, whereas the XBRL handler passes an empty array.
    Object [] supplementObjects = null;
    // The localized message fills the description slot, and the exception's cause, which may be
    // null, is attached in place of the exception itself.
    ValidationResult vr = new ValidationResult(this.specV.getName(),code,level,ex.getSystemId(),ex.getLocalizedMessage(), message,supplementObjects, ex.getCause());
    this.resultHandler.result(this.specV,vr);
  }
  


  public boolean isSuccess(){
    return successFlg;
  }
  
  public boolean hasErrorOrFatal(){
    return occerErrorOrFatalFlg; 
  }
}
