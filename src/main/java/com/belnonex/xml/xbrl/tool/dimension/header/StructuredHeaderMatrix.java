package com.belnonex.xml.xbrl.tool.dimension.header;

/**
 * テーブル見出しの構造を表すインターフェースです。
 */
public interface StructuredHeaderMatrix {

  /**
   * 最大深さを返します。
   *
   * @return int
   */
  int getMaxDepth();

  /**
   * 見出し組みの数を返します。
   *
   * @return int
   */
  int size();

  /**
   * depthの階層の序数numberに対応するStructuredHeaderを返します。
   *
   * @param number int
   * @param depth int
   * @return StructuredHeader
   */
  StructuredHeader get(int number, int depth);
}
