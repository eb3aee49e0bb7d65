package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * XBRLドキュメントを保存する。
 * 
 *
 */
public interface SaveFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 対象のXBRLドキュメントの保存を行う。
   * 
   * @param targetDoc 対象のXBRLドキュメント
   */
  void save(XBRLDocument targetDoc);

}
