package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

/**
 * ユーザリンクの接続と名前空間から名前を解決する。
 * 
 *
 */
public interface UserLinkNameResolveFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 名前解決を行う。
   * @param linkType リンクの種類
   * @param role リンクの役割
   * @param from 親となるアンカー
   * @param to 子となるアンカー
   * @return 解決された名前
   */
  QName resolveArcName(short linkType, String role,
                       Anchor from, Anchor to);

}
