/*
 * Exposes a table header provider's row headers as a header matrix: each row is one header set,
 * and each entry of its list is one depth level.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;

/**
 * テーブルの行構造から2軸クロス表における1軸方向の見出しを得る行列クラスです。 （通常の表を転置したものに相当します）
 */
public class RowStructuredHeaderMatrix implements StructuredHeaderMatrix {

  private StructuredTableHeaderProvider headerProvider;

  /**
   * Largest depth index over all rows, i.e. the longest list size minus one; e.g. row lists of
   * sizes 2 and 4 give 3. It is computed once, in the constructor.
   */
  int maxDepth = 0;

  /**
   * コンストラクタです。
   *
   * @param headerProvider StructuredTableHeaderProvider
   */
  public RowStructuredHeaderMatrix(final StructuredTableHeaderProvider headerProvider) {
    this.headerProvider = headerProvider;
    int rowCount = this.headerProvider.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      StructuredHeaderList top = this.headerProvider.getRowHeader(i);
      maxDepth = Math.max(maxDepth, top.size() - 1);
    }
  }

  /**
   * depthの階層の序数numberに対応するStructuredHeaderを返します。
   *
   * @param number int
   * @param depth int
   * @return StructuredHeader
   */
  public StructuredHeader get(final int number, final int depth) {

    StructuredHeaderList shl = headerProvider.getRowHeader(number);
    // A row shorter than the requested depth yields null instead of an index error.
    if (depth >= shl.size()) {
      return null;
    }
    return shl.get(depth);
  }

  /**
   * 最大深さを返します。
   *
   * @return int
   */
  public int getMaxDepth() {

    return maxDepth;
  }

  /**
   * 見出し組みの数を返します。
   *
   * @return int
   */
  public int size() {
    return headerProvider.getRowCount();
  }
}
