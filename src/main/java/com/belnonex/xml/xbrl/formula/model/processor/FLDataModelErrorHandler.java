package com.belnonex.xml.xbrl.formula.model.processor;

/**
 * 
 * FLDataModelErrorHandler
 */
public interface FLDataModelErrorHandler {

  /*
   *　メッセージが出力された場合に呼び出される
   */
  public void message(String message);

  /*
   *警告が発生した場合に呼び出される。
   */
  public void warning(FLDataModelException exception);

  /*
   *エラーが発生した場合に呼び出される。
   */
  public void error(FLDataModelException exception);

  /*
   *致命的なエラーが発生した場合に呼び出される。
   */
  public void fatalError(FLDataModelException exception);
}
