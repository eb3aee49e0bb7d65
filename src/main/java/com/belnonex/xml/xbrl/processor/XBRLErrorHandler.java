package com.belnonex.xml.xbrl.processor;

/**
 * XBRL処理中のエラーハンドラです。
 */
public interface XBRLErrorHandler{

 /**
  * このメソッドは通常のエラーが発生した場合に呼ばれます。  
  */
 public void error(XBRLProcessorException exception) throws XBRLProcessorException;

 /**
  * このメソッドは致命的なエラーが発生した場合に呼ばれます。  
  */
 public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException;

 /**
  * このメソッドは警告が発生した場合に呼ばれます。  
  */
 public void warning(XBRLProcessorException exception) throws XBRLProcessorException;

 /**
  * このメソッドは通知が発生した場合に呼ばれます。  
  */
 public void message(XBRLProcessorException exception) throws XBRLProcessorException;

}
