package com.belnonex.xml.xbrl.util.csv;

/**
 * 行と列で位置を指定される文字列の表。
 **/
public interface Sheet {
  /**
   * 行数を返す。
   */
  int getRowCount();

  /**
   * 列数を返す。
   */
  int getColumnCount();

  /**
   * 指定した位置の値を返す。
   */
  String getValue(int row, int column);

  /**
   * 指定した位置の値を変更できるかどうかを返す。
   */
  boolean isEditable(int row, int column);

  /**
   * 指定した位置に値を設定する。
   */
  void setValue(int row, int column, String value);
}
