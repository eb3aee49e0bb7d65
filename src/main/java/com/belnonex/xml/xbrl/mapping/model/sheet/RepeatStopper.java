package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * エクセルシートにおける繰り返し終了位置を示すインタフェース。
 */
public interface RepeatStopper {
  /**
   * このストッピングポイントがストッピングポイントかどうか。
   * @param sheet
   * @param row
   * @param column
   * @return
   */
  public boolean isStopPoint(Sheet sheet, int row, int column);

  /**
   * このストッパーをdx, dyだけ移動する。
   * @param dx
   * @param dy
   * @return
   */
  public RepeatStopper move(int dx, int dy);
}
