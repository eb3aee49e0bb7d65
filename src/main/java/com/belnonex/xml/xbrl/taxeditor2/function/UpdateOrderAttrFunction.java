package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

/**
 * アークのorder属性の更新を行う。
 * 
 *
 */
public interface UpdateOrderAttrFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * アークのorder属性の更新を行う。
   *
   * @param linkType 更新対象リンクの種類
   * @param role 更新対象リンクの役割
   * @param toAnchor 更新対象のアンカー
   */
  void updateOrderAttr(short linkType,
                       String role,
                       Anchor toAnchor);

}
