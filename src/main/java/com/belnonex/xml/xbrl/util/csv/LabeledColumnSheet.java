package com.belnonex.xml.xbrl.util.csv;

import java.util.Iterator;

/**
 * 列にラベルの付いたシート。
 */
public interface LabeledColumnSheet extends Sheet {
  /**
   * 列ラベルを返す。
   */
  Iterator getColumnLabels();

  /**
   * 列ラベルの列番号を返す。ラベルがなければ -1 を返す。
   */
  int getColumnIndex(String columnLabel);

  /**
   * 指定した行の、列ラベルの列の値を返す。
   */
  String getValue(int row, String columnLabel);

  /**
   * 元のシートで値の行が始まる位置を返す。
   */
  int getValueRowOffset();
}
