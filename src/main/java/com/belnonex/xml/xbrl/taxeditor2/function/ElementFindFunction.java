package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.awt.Frame;

import javax.swing.JTree;

/**
 * 指定された<code>JTree</code>から指定された要素宣言を検索する。
 * 
 *
 */
public interface ElementFindFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 指定された<code>JTree</code>から要素宣言の検索を行うダイアログを表示する。
   * @param tree 検索対象の<code>JTree</code>
   */
  void findElement(JTree tree);

  /**
   * 指定された<code>JTree</code>から指定された文字列に一致する要素宣言を検索する。
   * @param tree 検索対象の<code>JTree</code>
   * @param searchText 要素宣言名
   * @return 検索に成功した場合<code>true</code>、失敗した場合<code>false</code>
   */
  boolean findElement(JTree tree, String searchText);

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

  /**
   * 検索ダイアログを表示するオーナーウィンドウを設定する。
   * @param frame 検索ダイアログのオーナー
   */
  void setOwnerFrame(Frame frame);

}
