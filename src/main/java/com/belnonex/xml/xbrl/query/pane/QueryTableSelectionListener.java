package com.belnonex.xml.xbrl.query.pane;

import com.belnonex.xml.xbrl.access.XBRLResultSet;

/**
 * クエリ結果テーブルの選択の変更を受け取るリスナです。
 * 
 *
 */
public interface QueryTableSelectionListener {

  /**
   * クエリ結果テーブルの行がダブルクリックされた際に呼び出されます。
   * 
   * @param resultSet クエリ結果セット
   * @param rowIndex ダブルクリックされた行番号
   */
  void tableRowDoubleClicked(XBRLResultSet resultSet, int rowIndex);
}
