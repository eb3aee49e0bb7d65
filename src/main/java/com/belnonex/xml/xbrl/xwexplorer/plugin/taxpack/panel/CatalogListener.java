package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

/**
 * カタログイベントリスナ.
 */
public interface CatalogListener {
  /**
   * セルが変更された時に発生します。
   *
   * @param e
   *          イベント
   */
  void changed(CatalogEvent e);

  /**
   * カタログが追加されたときに発生します。
   *
   * @param e
   *          イベント
   */
  void added(CatalogEvent e);

  /**
   * カタログが削除された時に発生します。
   *
   * @param e
   *          イベント
   */
  void removed(CatalogEvent e);
}
