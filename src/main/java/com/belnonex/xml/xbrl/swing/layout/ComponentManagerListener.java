package com.belnonex.xml.xbrl.swing.layout;

/**
 * エディタの構造管理の状態変化
 * を受け取るインタフェース。
 */
public interface ComponentManagerListener {
  
  /**
   * 管理される構成要素の表示状態(開く/閉じる)が変更された。
   */
  void componentStateChanged();
  
  /**
   * 管理される構成要素の大きさが変更された。
   */
  void componentSizeChanged();
  
}
