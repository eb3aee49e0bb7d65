/*
 * Collects the problems the XBRL processor reports during a validation run and passes each one on
 * to the caller's handlers. Errors and warnings become ValidationResult objects for the result
 * handler. Fatal errors and messages go to the process error handler, as a
 * ValidationProcessException or as a plain message. Both paths turn the processor's numeric code
 * into a string code through specV, and they use a customized message for the default locale when
 * vmc is set. Any exception a handler throws is caught and stored, not rethrown, so the processor
 * keeps running; afterwards callers read the two flags and the two lists.
 */
package com.belnonex.xml.xbrl.validation.spec21;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Spec21DefaultXBRLErrorHandler implements XBRLErrorHandler{

  Spec21Validator specV = null;

  ValidationMessageCustomizeModel vmc = null;  

  ValidationResultHandler resultHandler = null;

  ValidationProcessErrorHandler errorHandler = null;

  /**
   * Holds each distinct exception passed to error or fatalError. contains compares with equals, so
   * a repeated report is forwarded only once; warnings are not recorded here.
   */
  List errorList = new ArrayList();

  List handleErrorList = new ArrayList();

  /**
   * Cleared by any error, fatal error or warning, and never set back to true.
   */
  boolean successFlg = true;
  
  /**
   * Set by fatal errors and by errors other than a calculation mismatch. A run whose only problems
   * are calculation mismatches ends with isSuccess false but hasErrorOrFatal false.
   */
  private boolean occerErrorOrFatalFlg = false;

  /**
   * コンストラクタ。
   * 
   */
  public Spec21DefaultXBRLErrorHandler(Spec21Validator specV, ValidationMessageCustomizeModel vmc, ValidationResultHandler resultHandler, ValidationProcessErrorHandler errorHandler){
    this.specV = specV;
    this.vmc = vmc;
    this.resultHandler = resultHandler;
    this.errorHandler = errorHandler;
    handleErrorList = new ArrayList();
  }

  public void error(XBRLProcessorException ex) throws XBRLProcessorException{
    if(!this.errorList.contains(ex)){
      errorList.add(ex);
      successFlg = false;
      setResult(ex,"error");
    }
    // A calculated-item mismatch is still recorded as a result, but it does not count toward
    // hasErrorOrFatal.
    if(ex.getCode() != XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM){
      occerErrorOrFatalFlg = true;
    }
  }

  
  public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException{
    if(!this.errorList.contains(ex)){
      errorList.add(ex);
      successFlg = false;
      setProcessException(ex,"fatal");
    }
    occerErrorOrFatalFlg = true;
  }

  /**
   * Warnings are not deduplicated, so each call forwards a new result.
   */
  public void warning(XBRLProcessorException ex) throws XBRLProcessorException{
    successFlg = false;
    setResult(ex,"warning");
  }
  
  /**
   * Messages change neither flag.
   */
  public void message(XBRLProcessorException ex) throws XBRLProcessorException{
    setProcessException(ex,"message");
  }



  private void setResult(XBRLProcessorException ex,String level){
    int responseCode = ex.getCode();
    String code = specV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException",responseCode);

    String message = ex.getMessage();

    //カスタマイズメッセージ
    Locale locale = Locale.getDefault();  
    // The customized text replaces the exception's message only when vmc is set and the lookup
    // returns non-null; otherwise the processor's own message is kept.
    if(vmc != null){
      String customized = specV.getCustomizedMessageFromSectionId(specV.getName(),code,locale.toString(),vmc);
      if(customized != null){
        message = customized;
      }
    }

    Object [] supplementObjects = ex.getSupplementObjects();
    // A missing supplement array is replaced by an empty one, so the result always carries a
    // non-null array.
    if(supplementObjects == null){
      supplementObjects = new Object[]{};
    }

    ValidationResult vr = new ValidationResult(specV.getName(),code,level,ex.getSystemId(),ex.getDescription(), message,supplementObjects,ex);
    try{
      resultHandler.result(specV,vr);
    }catch(Exception e){
      handleErrorList.add(e);
    }
  }
  
  private void setProcessException(XBRLProcessorException ex, String level){
    int responseCode = ex.getCode();
    String code = specV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException",responseCode);

    String message = ex.getMessage();

    //カスタマイズメッセージ
    Locale locale = Locale.getDefault();  
    if(vmc != null){
      String customized = specV.getCustomizedMessageFromSectionId(specV.getName(),code,locale.toString(),vmc);
      if(customized != null){
        message = customized;
      }
    }

    Object [] supplementObjects = ex.getSupplementObjects();
    if(supplementObjects == null){
      supplementObjects = new Object[]{};
    }

    ValidationProcessException vp = new ValidationProcessException(specV.getName(), code, level, ex.getSystemId(),  ex.getDescription(), message,supplementObjects, ex);
    try{
      // The level picks the handler method. For "message" only the resolved text is passed, not
      // vp; any other level calls nothing.
      if(level.equals("fatal")){
        errorHandler.fatalError(specV,vp);
      }else if(level.equals("information")){
        errorHandler.information(specV,vp);
      }else if(level.equals("message")){
        errorHandler.message(specV,message);
      }
    }catch(Exception e){
      handleErrorList.add(e);
    }
  }
  
  /**
   * Returns the live list itself, so later reports still show up in it.
   */
  public List getErrorList(){
    return errorList;
  }
  
  public List getHandleErrorList(){
    return handleErrorList;
  }
  
  public boolean isSuccess(){
    return successFlg;
  }
  
  public boolean hasErrorOrFatal(){
    return occerErrorOrFatalFlg; 
  }
}
