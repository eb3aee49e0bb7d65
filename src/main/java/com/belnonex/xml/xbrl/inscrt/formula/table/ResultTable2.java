/*
 * Displays formula evaluation results in a JTable whose model is a ResultTableModel2 wrapped in a
 * TableSorter, which is attached to the table header. Row lookups translate view rows to model
 * rows through the sorter. The setters for the editor view and the value handler manager refresh
 * the whole table, because they can change how every existing row renders.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.table.FilterTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * フォーミュラの評価結果を表示するテーブル
 */
public class ResultTable2 extends JTable {

  private ResultTableModel2 tableModel;
  private TableSorter sorter;

  public ResultTable2() {
    super();
    // setModel must run before column 0 is fetched, because the column model is built from the
    // sorter's columns.
    tableModel = new ResultTableModel2(getTableHeader());
    sorter = new TableSorter(tableModel);
    setModel(sorter);
    sorter.setTableHeader(getTableHeader());
    getTableHeader().setReorderingAllowed(false);

    setRowSelectionAllowed(true);
    setDragEnabled(false);

    // Set custom cell renderer
    // このカスタムセルレンダラーでツールチップテキストが設定される
    setDefaultRenderer(Object.class, new TooltipTableCellRenderer());

    // 先頭列の幅と数値表示用のセルレンダラーを設定する
    TableColumn col = getColumnModel().getColumn(0);
    // Example: the first column opens at 30 pixels and can be resized only between 20 and 50.
    col.setPreferredWidth(30);
    col.setMaxWidth(50);
    col.setMinWidth(20);
    col.setCellRenderer(new NumberRenderer());

    // ToolTipを有効化
    ToolTipManager.sharedInstance().registerComponent(this);

  }

  public FormulaResult getValidationResult (int row) {
    // After sorting, view row 0 may be model row 5; modelIndex converts the row so the returned
    // result matches the one on screen.
    return tableModel.getValidationResult(sorter.modelIndex(row));

  }

  public void setValidationResults(FormulaResult[] results) {
    tableModel.setValidationResults(results);
  }


  /**
   * テーブルに設置されているエラーを全て削除する
   */
  public void clear() {
    // クリアする。
    tableModel.clear();
    revalidate();
    repaint();
  }

  public boolean isErrorOccurred() {
    return tableModel.isErrorOccurred();
  }

  public EditorView getEditorView() {
    return tableModel.getEditorView();
  }

  public void setEditorView(EditorView editorView) {
    tableModel.setEditorView(editorView);
    // Fires a full data change because every cell may render differently with the new view, not
    // only some rows.
    tableModel.fireTableDataChanged();
    revalidate();
    repaint();
  }
  
  public ValueHandlerManager getValueHandlerManager() {
    return tableModel.getValueHandlerManager();
  }
  
  public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
    tableModel.setValueHandlerManager(valueHandlerManager);
    tableModel.fireTableDataChanged();
    revalidate();
    repaint();
  }
  
  /**
   * Returns the unsorted model, so indexes used with it are model indexes, not view rows.
   */
  public FilterTableModel getFilterTableModel() {
    return tableModel;
  }

  /**
   * テーブルセルに数値を表示する為のセルレンダラー
   */
  private static class NumberRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int column) {
      super.getTableCellRendererComponent(
          table, value,isSelected, hasFocus,row, column);
      // Selected cells keep the selection foreground set by the superclass so they stay readable
      // against the highlight; unselected cells are drawn in blue.
      if (!isSelected) {
        this.setForeground(Color.blue);
      }
      this.setHorizontalAlignment(SwingConstants.RIGHT);
      return this;
    }
  }

}
