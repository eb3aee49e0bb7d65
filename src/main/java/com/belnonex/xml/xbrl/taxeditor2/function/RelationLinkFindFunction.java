package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

/**
 * ユーザリンクの検索を行う。
 * 
 *
 */
public interface RelationLinkFindFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 指定された<code>JTreeTable</code>から指定されたアンカーからのユーザリンクの検索を行う。
   * @param treeTable 検索対象の<code>JTreeTable</code>
   * @param anchor 開始とするアンカー
   * @return 検索に成功した場合<code>true</code>
   */
  boolean findLink(JTreeTable treeTable, Anchor anchor);

  /**
   * 検索の方向を設定する。
   * @param direction 方向
   */
  void setDirection(short direction);

  /**
   * 現在検索している方向を取得する。
   * @return 方向
   */
  short getDirection();

}
