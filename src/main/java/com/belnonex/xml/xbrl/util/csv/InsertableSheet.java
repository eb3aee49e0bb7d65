package com.belnonex.xml.xbrl.util.csv;

/**
 * 行・列の挿入ができるシート。
 **/
public interface InsertableSheet extends Sheet {
  /**
   * 指定した位置に行を挿入する。
   */
  void insertRow(int row, int count);

  /**
   * 指定した位置に列を挿入する。
   */
  void insertColumn(int column, int count);

  /**
   * 挿入ができるかどうかを返す。
   */
  boolean isInsertSupported();
}
