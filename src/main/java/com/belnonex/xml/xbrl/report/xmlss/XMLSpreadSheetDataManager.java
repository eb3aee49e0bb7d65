package com.belnonex.xml.xbrl.report.xmlss;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

/**
 * XMLスプレッドシートのモデルにスタイル・列・行を追加する共通処理
 */
public class XMLSpreadSheetDataManager {

  /** 重複・エラー行で罫線なしセルの代わりに用いるスタイルID */
  private static final String ID_DUPLICATE_NOBORDER_CELL = "NoBorderDuplicateCell";
  private static final String ID_DUPLICATE_NOBORDER_WRAP_CELL = "NoBorderDuplicateWrapCell";
  private static final String ID_DUPLICATE_NOBORDER_NUM_CELL = "NoBorderDuplicateNumberCell";

  /**
   * 帳票共通のスタイルをすべてスタイルテーブルに登録する
   * @param table 追加先のスタイルテーブル
   */
  public static void loadStyles(StyleTable table) {
    Style[] styles = { Constants.STYLE_H2, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEADB, Constants.STYLE_COLUMN_HEAD2,
        Constants.STYLE_COLUMN_HEAD2BL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_WRAP_CELL, Constants.STYLE_NOBORDER_NUM_CELL,
        Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL, Constants.STYLE_BORDER_CELL };
    for (int i = 0; i < styles.length; i++) {
      table.putStyle(styles[i].getID(), styles[i]);
    }
  }

  /**
   * 列定義を追加する。widths の i 番目の幅と styles の i 番目のスタイルで1列ずつ作る。
   * @param styles 列のスタイル
   * @param widths 列の幅
   * @param table 追加先のテーブル
   */
  public static void addColumn(Style[] styles, String[] widths, Table table) {
    for (int i = 0; i < widths.length; i++) {
      Column column = new Column();
      column.setStyleID(styles[i].getID());
      column.setWidth(widths[i]);
      table.getCols().add(column);
    }
  }

  /**
   * すべてのセルを同じ型とした行を追加する
   * @param styles セルのスタイル
   * @param values セルの値
   * @param type セルの型（"String", "Number" など）
   * @param table 追加先のテーブル
   * @return 追加した行
   */
  public static Row addRow(Style[] styles, String[] values, String type, Table table) {
    String[] types = new String[values.length];
    for (int i = 0; i < types.length; i++) {
      types[i] = type;
    }
    return addRow(styles, values, types, table, false);
  }

  /**
   * 行を追加する。i 番目のセルは values[i] を styles[i]、types[i] で持つ。
   * @param styles セルのスタイル
   * @param values セルの値
   * @param types セルの型
   * @param table 追加先のテーブル
   * @return 追加した行
   */
  public static Row addRow(Style[] styles, String[] values, String[] types, Table table) {
    return addRow(styles, values, types, table, false);
  }

  /**
   * 行を追加する。mark が true のとき、罫線なしセル・折返しセル・数値セルのスタイルを
   * 重複（エラー）行を示すスタイル（NoBorderDuplicateCell など）に置き換える。
   * それらのスタイルは呼び出し側がスタイルテーブルに登録しておく。
   * @param styles セルのスタイル
   * @param values セルの値
   * @param types セルの型
   * @param table 追加先のテーブル
   * @param mark 重複（エラー）行として印をつけるとき true
   * @return 追加した行
   */
  public static Row addRow(Style[] styles, String[] values, String[] types, Table table,
      boolean mark) {
    Row row = new Row();
    for (int i = 0; i < values.length; i++) {
      Cell cell = new Cell();
      cell.setValue(values[i]);
      cell.setType(types[i]);
      String styleID = styles[i].getID();
      if (mark) {
        if (styles[i] == Constants.STYLE_NOBORDER_CELL) {
          styleID = ID_DUPLICATE_NOBORDER_CELL;
        } else if (styles[i] == Constants.STYLE_NOBORDER_WRAP_CELL) {
          styleID = ID_DUPLICATE_NOBORDER_WRAP_CELL;
        } else if (styles[i] == Constants.STYLE_NOBORDER_NUM_CELL) {
          styleID = ID_DUPLICATE_NOBORDER_NUM_CELL;
        }
      }
      cell.setStyleID(styleID);
      row.add(cell);
    }
    table.getRows().add(row);
    return row;
  }
}
