package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

/**
 * 動的な表要素のコンテナなインターフェースです。
 *
 */
public interface DynamicTablePartContainer extends DynamicTablePart {
  /**
   * 行方向に展開する場合の種類を表す値。
   */
  int TYPE_ROW = 0;

  /**
   * 列方向に展開する場合の種類を表す値。
   */
  int TYPE_COLUMN = 1;

  /**
   * このDynamicTablePartContainerに含まれる DynamicTablePart の展開方向の種類を返し
   * ます。
   * @return 行方向に展開する場合は {@link #TYPE_ROW}、列方向に展開する場合は
   *         {@link #TYPE_COLUMN} を返します。
   */
  int getRepeatType();

  /**
   * 内部に含む DynamicTablePart の数を返します。
   * @return このインスタンスに含まれる DynamicTablePart の数を返します。
   */
  int getChildCount();

  /**
   * 内部に含む DynamicTablePart を指定して、その DynamicTablePart を返します。
   * @param index DynamicTablePart をインデックスで指定します。
   * @return このインスタンスに含まれる DynamicTablePart を返します。
   */
  com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart getChild(int index);

}
