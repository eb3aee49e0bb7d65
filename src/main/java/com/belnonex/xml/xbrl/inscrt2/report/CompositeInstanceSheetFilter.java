/*
 * Joins two sheet filters into one that accepts a row only when both accept it. A simple filter is
 * wrapped so that both can be handled as whole-sheet filters. initialize and clear are forwarded
 * to the first filter and then the second.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SimpleInstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetWrapper;

/**
 * {@link InstanceSheetFilter}を合成するためのラッパとなるクラス。
 */
public class CompositeInstanceSheetFilter implements WholeInstanceSheetFilter {

  private WholeInstanceSheetFilter first;
  private WholeInstanceSheetFilter second;

  /**
   * コンストラクタ
   */
  public CompositeInstanceSheetFilter(InstanceSheetFilter filter1, InstanceSheetFilter filter2) {
    // Each argument must report isSimpleFilter truthfully, since the matching cast in
    // toWholeFilter depends on it.
    this.first = toWholeFilter(filter1);
    this.second = toWholeFilter(filter2);
  }

  /**
   * 指定位置を許可するかどうかを返す。
   *
   * @param instanceSheet 対象のインスタンスシート
   * @param rowIndex 行番号
   * @return 許可するならば{@code true}
   */
  public boolean accept(InstanceSheet instanceSheet, int rowIndex) {
    // The && short-circuits, so the second filter is not consulted for a row the first one
    // rejects.
    return first.accept(instanceSheet, rowIndex) && second.accept(instanceSheet, rowIndex);
  }

  /**
   * フィルタリングの状態をなるべく初期化する。
   */
  public void clear() {
    first.clear();
    second.clear();
  }

  /**
   * フィルタの名前を返す。
   *
   * @return フィルタの名前
   */
  public String getName() {
    // E.g. filters named "A" and "B" give "A and B"; nesting composites chains these names.
    return new StringBuffer()
      .append(first.getName())
      .append(" and ")
      .append(second.getName())
      .toString();
  }

  /**
   * 指定のインスタンスシートに対して初期化を行う。
   *
   * @param instanceTable インスタンスシート
   */
  public void initialize(InstanceSheet instanceTable) {
    first.initialize(instanceTable);
    second.initialize(instanceTable);
  }

  /**
   * シートの非表示の行を再計算する必要があるかどうかを表す。
   *
   * @return 必要ならばtrue
   */
  public boolean isSheetModified() {
    // Recalculation is needed when either filter needs it.
    return first.isSheetModified() || second.isSheetModified();
  }

  private WholeInstanceSheetFilter toWholeFilter(InstanceSheetFilter sheetFilter) {
    if (sheetFilter.isSimpleFilter()) {
      return new WholeInstanceSheetWrapper((SimpleInstanceSheetFilter) sheetFilter);
    } else {
      return (WholeInstanceSheetFilter) sheetFilter;
    }
  }

  /**
   * The composite always works on the whole sheet, even when both parts are simple.
   */
  public boolean isSimpleFilter() {
    return false;
  }
}
