package com.belnonex.xml.xbrl.util.csv;

/**
 * ラベルの付いた列。オブジェクトからその列の値を取り出す。
 */
public interface LabeledColumn {
  /**
   * 列ラベルを返す。
   */
  String getLabel();

  /**
   * オブジェクトからこの列の値を返す。
   */
  String getValue(Object o);
}
