package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * プロパティの表示をする。
 * 
 *
 */
public interface PropertyFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 指定されたスキーマのプロパティを表示する。
   * @param xmlSchema 対象のスキーマ
   */
  void showProperty(XMLSchema xmlSchema);

}
