/*
 * Base for building a grid sheet of axis headers from a header matrix. update sizes the sheet from
 * the matrix size and from the depths that subclasses compute in updateMaxDepths. It then has
 * createCells fill one band per depth level, each band starting where the previous one ends. The
 * nested manager records, for each header set, how far its ancestors differ from the previous
 * set's.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.util.Arrays;

/**
 * 軸方向ヘッダのグリッドシートの基底クラスです。
 */
public abstract class StructuredHeaderSheet {

  protected TooltipStyledSheet sheet;

  protected StructuredHeaderMatrix headerMatrix;

  protected int[] maxDepths;

  protected boolean isRow;

  protected HeaderStringConverter converter;

  protected HeaderChangeIndexManager changeIndexManager;

  /**
   * コンストラクタです。
   */
  public StructuredHeaderSheet() {
    // Leaves headerMatrix, converter and the change manager unset; only an empty 0x0 sheet exists.
    super();
    sheet = new TooltipStyledSheet(0, 0);
  }

  /**
   *
   * コンストラクタです。
   *
   * @param headerMatrix テーブル見出しの構造
   * @param isRow boolean
   * @param converter HeaderStringConverter
   */
  public StructuredHeaderSheet(final StructuredHeaderMatrix headerMatrix, final boolean isRow,
      final HeaderStringConverter converter) {
    super();
    this.headerMatrix = headerMatrix;
    this.isRow = isRow;
    this.converter = converter;
    // Created before update, which refreshes it before building cells.
    changeIndexManager = new HeaderChangeIndexManager(this.headerMatrix);
    update();
  }

  /**
   * StyledSheetを取得します。
   *
   * @return StyledSheet
   */
  public TooltipStyledSheet getSheet() {
    return sheet;
  }

  /**
   * シートを更新します。
   */
  public void update() {
    int number = headerMatrix.size();

    // updateMaxDepths must fill maxDepths with at least getMaxDepth()+1 entries and return the
    // total span along the category axis.
    int sub = updateMaxDepths(); // subのサイズが見出し構造から計算される
    int w;
    int h;
    if (isRow) {
      h = number;
      w = sub;
    } else {
      h = sub;
      w = number;
    }
    // sheetのサイズがセットされる
    changeIndexManager.update();
    // A new sheet replaces the old one, so an earlier getSheet result is not updated.
    sheet = new TooltipStyledSheet(h, w);

    // コーナーの下のセルから始める。
    int sub0 = 0;
    int len = headerMatrix.getMaxDepth() + 1;
    for (int i = 0; i < len; i++) {
      this.createCells(i, sub0);
      // Level i takes maxDepths[i] + 1 rows or columns; e.g. maxDepths {0, 2} starts level 0 at 0
      // and level 1 at 1, a span of 3.
      sub0 += maxDepths[i] + 1;
    }
  }

  /**
   * 深さdepth階層目に対するセルを作ります。
   *
   * @param depth int
   * @param sub0 int
   */
  protected abstract void createCells(final int depth, final int sub0);

  /**
   * ヘッダ文字列を取得する。
   *
   * @param dimComp DimensionComponent
   * @return String
   */
  protected String getHeaderString(final DimensionComponent dimComp) {
    if (converter != null) {
      return converter.getString(dimComp);
    } else {
      // Without a converter the header object's toString is used directly.
      return dimComp.getHeaderObject().toString();
    }
  }

  /**
   * ヘッダコメントを取得する。
   *
   * @param dimComp DimensionComponent
   * @return String
   */
  protected String getHeaderComment(final DimensionComponent dimComp) {
    if (converter != null) {
      return converter.getComment(dimComp);
    } else {
      return null;
    }
  }

  /**
   * 最大深さを持っている配列を更新します。
   *
   * @return int
   */
  protected abstract int updateMaxDepths();

  /**
   * 軸の方向の大きさを返します。
   *
   * @return int
   */
  public int getCategorySize() {
    return maxDepths.length;
  }

  /**
   * 親階層に変化があるかを調べます。
   *
   * @param category int
   * @param depth int
   * @return boolean
   */
  public boolean isAncestorHeaderChanged(final int category, final int depth) {
    return changeIndexManager.isHeaderChanged(category, depth);
  }

  /**
   * 指定軸の見出しの深さ+1を得ます。
   *
   * @param category int
   * @return int
   */
  public int getMaxDepth(final int category) {
    return maxDepths[category] + 1;
  }

  /**
   * 親階層に変化があるかを知るための情報を保持します。
   */
  private static class HeaderChangeIndexManager {

    StructuredHeaderMatrix m;

    /**
     * Per header set, one plus the shallowest depth at which its header differs by identity from
     * the previous set's, or 0 if none differ. The deepest level is never compared.
     */
    int[] headerChangeDepthArray;

    public HeaderChangeIndexManager(final StructuredHeaderMatrix m) {
      this.m = m;
      headerChangeDepthArray = new int[m.size()];
      update();
    }

    public void update() {

      if (headerChangeDepthArray.length != m.size()) {
        headerChangeDepthArray = new int[m.size()];
      }
      Arrays.fill(headerChangeDepthArray, 0);

      final int max = m.getMaxDepth();
      // Goes from deep to shallow so a shallower change overwrites a deeper one. Set 0 counts as
      // changed wherever its header is non-null, since old starts as null.
      for (int i = max - 1; i >= 0; i--) {
        StructuredHeader old = null;
        final int length = m.size();
        for (int j = 0; j < length; j++) {
          StructuredHeader sh = m.get(j, i);
          if (sh != old) {
            headerChangeDepthArray[j] = i + 1;
          }
          old = sh;
        }
      }
    }

    /**
     * True only when depth lies below the shallowest changed level; e.g. a stored 2 (a change at
     * depth 1) gives false for depth 1 and true for depth 2.
     */
    public boolean isHeaderChanged(final int number, final int depth) {
      if (headerChangeDepthArray[number] == 0) {
        return false;
      }

      if (depth + 1 > headerChangeDepthArray[number]) {
        return true;
      }

      return false;
    }
  }

}
