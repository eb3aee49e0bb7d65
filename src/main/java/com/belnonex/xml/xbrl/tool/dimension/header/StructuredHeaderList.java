package com.belnonex.xml.xbrl.tool.dimension.header;

/**
 * 軸方向の見出し構造を返すインターフェースです。
 */
public interface StructuredHeaderList {
  /**
   * 見出しの数を返します。
   *
   * @return int
   */
  int size();

  /**
   * 表の列または行の見出し番号numberに対応するStructuredHeaderを返します。
   *
   * @param number int
   * @return StructuredHeader
   */
  StructuredHeader get(int number);
}
