/*
 * A column-level presentation setting that holds a single array of values.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public interface PresentationColumnInformation {

  /**
   * 列のヘッダ情報を抽出するための情報のリストを取得します。
   * @return 列のヘッダ情報を抽出するための情報のリスト。
   */
  String[] getColumnValues();
}
