package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;

import java.util.HashMap;
import java.util.Map;

/**
 * StyledSheetにツールチップオブジェクトを持たせたStyledSheetです。
 */
public class TooltipStyledSheet extends DefaultStyledSheet {

  /** ツールチップオブジェクトを管理するMap。 */
  private Map tooltipMap = new HashMap();

  /**
   * コンストラクタです。
   *
   * @param h int
   * @param w int
   */
  public TooltipStyledSheet(final int h, final int w) {
    super(h, w);
  }

  /**
   * ツールチップオブジェクトを取得する。
   *
   * @param cell GridCell
   * @return Object
   */
  public Object getTooltipObject(final GridCell cell) {
    // Lookup uses GridCell equality; null when no tooltip was set for the cell.
    return tooltipMap.get(cell);
  }

  /**
   * ツールチップオブジェクトを設定する。
   *
   * @param cell GridCell
   * @param obj Object
   */
  public void setTooltipObject(final GridCell cell, final Object obj) {
    // Replaces any earlier tooltip for an equal cell.
    tooltipMap.put(cell, obj);
  }
}
