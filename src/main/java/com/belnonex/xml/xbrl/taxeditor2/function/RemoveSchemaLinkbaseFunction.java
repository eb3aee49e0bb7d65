package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.util.Map;

/**
 * Schemaの削除時に依存先も含め削除する機能を提供する。
 * 
 *
 */
public interface RemoveSchemaLinkbaseFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 指定されたスキーマと依存先のスキーマ・リンクベースを削除する。
   * 
   * @param parentSchemaLinkbaseMap
   *          親とするXMLSchema。指定された場合、指定されたスキーマ・リンクベースは親XMLSchemaとのimportを解除し削除する
   * @param removalSchemaLinkbaseMap
   *          削除するスキーマ及びリンクベース。削除対象のスキーマから依存関係で保持するスキーマ・リンクベースはすべて対象とする
   */
  void removeSchemasLinkbases(Map parentSchemaLinkbaseMap,
                              Map removalSchemaLinkbaseMap);

}
