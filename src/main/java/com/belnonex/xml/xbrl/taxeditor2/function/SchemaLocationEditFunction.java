package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * スキーマロケーションの編集を行う。
 * 
 *
 */
public interface SchemaLocationEditFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();
  
  /**
   * 対象とするドキュメントのスキーマロケーションの編集ダイアログを表示する。
   * 
   * @param xbrlDocument 対象とするドキュメント
   */
  void edit(XBRLDocument xbrlDocument);
  
}
