package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * ウェブブラウザを使用し、指定されたURLのブラウズを行う。
 * 
 * 
 */
public interface WebBrowseFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * デフォルトのウェブブラウザを使用して参照を行う。
   * 
   * @param uri
   *            参照するURI
   */
  public void browse(String uri);

}
