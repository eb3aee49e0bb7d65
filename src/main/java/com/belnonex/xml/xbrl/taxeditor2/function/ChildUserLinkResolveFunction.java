package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

/**
 * Childリンクの親リソースと子アンカーの関係からリンクを生成するか判定する。
 * 
 *
 */
public interface ChildUserLinkResolveFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * リンクを生成すべきか判定する。
   * 
   * @param linkType リンクの種類
   * @param role リンクロール
   * @param parent 親アンカーもしくは親リソース
   * @param child 子アンカー
   * @return リンクを生成する場合<code>true</code>
   */
  boolean accept(short linkType, String role,
                 Anchor parent, Anchor child);

}
