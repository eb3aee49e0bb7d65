/*
 * Helps print, size and select rows or columns of a JTable. Two methods turn the page's imageable
 * area and the table's current size into an integer percentage scale for printing.
 * setPreferredColumnSize renders each header and cell through the table's own renderers and sizes
 * every column to its widest label via measureLabelWidth. The select methods set the selection,
 * fill in the other axis when it is empty, and scroll the first requested entry into view.
 * toIntervals groups indexes into ascending runs held as Interval objects.
 */
package com.belnonex.xml.xbrl.swing.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.print.PageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTableに対する各種ユーティリティ・クラスです。
 */
public class JTableUtils
{

	private JTableUtils()
	{
		//インスタンス化不可
	}

	/**
	 * テーブルを1ページに収めて印刷する場合のスケールを算出します。
	 * @param pageFormat ページフォーマット
	 * @param table 対象のテーブル
	 * @return テーブルを印刷する場合のスケール
	 */
	public static int getScaleForOnePage(PageFormat pageFormat, JTable table)
	{
		double imageableWidth = pageFormat.getImageableWidth();
		double imageableHeight = pageFormat.getImageableHeight();
		JTableHeader tableHeader = table.getTableHeader();
		//ヘッダーのサイズが未確定の場合は推奨サイズを設定する
		if (tableHeader.getWidth() == 0 || tableHeader.getHeight() == 0)
		{
			// The header's width and height stay zero until it has been laid out, for example when
			// the table was never shown. Using the preferred size keeps headerHeight meaningful.
			tableHeader.setSize(tableHeader.getPreferredSize());
		}
		int headerHeight = tableHeader.getHeight();
		double widthRatio = imageableWidth
			/ table.getWidth();
		double heightRatio = imageableHeight
			/ (table.getHeight() + headerHeight);

		// The smaller ratio wins so the table fits both ways, truncated to whole percent.
		// Imageable 468 by 648 against a table 936 wide and 400 high, plus a 20-pixel header,
		// gives ratios 0.5 and 1.54, so the scale is 50.
		int scale = (int) (Math.min(widthRatio, heightRatio) * 100);
		return scale;
	}

	/**
	 * テーブルをページ幅に合わせて印刷する場合のスケールを算出します。
	 * @param pageFormat ページフォーマット
	 * @param table 対象のテーブル
	 * @return テーブルを印刷する場合のスケール
	 */
	public static int getScaleForPageWidth(PageFormat pageFormat, JTable table)
	{
		// Only width counts here: an imageable width of 468 and a table width of 600 give 0.78, so
		// the scale is 78.
		int scale = (int) (pageFormat.getImageableWidth()
			/ table.getWidth() * 100);
		return scale;
	}

	/**
	 * テーブルの各セルからコンテンツに適切な幅を算出し設定します。<br>
	 * この方法は、JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNSのような、
	 * カラム幅がテーブル幅に依存するような場合正常に動作しません。<br>
	 * 本メソッドを利用するあたりでは、あらかじめJTable.AUTO_RESIZE_OFFを
	 * 設定する必要があります。<br>
	 *
	 * 本メソッドでは、ヘッダーに対しては同じようにヘッダーレンダラで
	 * 描画されるテキストの長さをベースとしている。
	 *
	 * FontMetrics.stringWidth(String)ではサイズが短めに計測されるため、
	 * 15ピクセル足してバランスをとる。
	 */
	public static void setPreferredColumnSize(JTable table)
	{
		TableModel model = table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		//テーブルのカラムを列挙し各ヘッダーとセルの長さから、適切な幅を算出する。
		//その際ヘッダーとセルで描画される文字のフォントやインセットなどは使用可能
		//であれば、同じものを計測に使用する。

		JTableHeader tableHeader = table.getTableHeader();
		int colCount = columnModel.getColumnCount();
		for (int column = 0; column < colCount; column++)
		{
			int colSize = 0;
			TableColumn tableColumn = columnModel.getColumn(column);
			// The loop runs over view columns, while the model index is used for column names,
			// classes and values, so moved columns still read their own data.
			int modelColumn = tableColumn.getModelIndex();

			//ヘッダー幅を測る
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			if (renderer == null)
			{
				renderer = tableHeader.getDefaultRenderer();
			}
			// The renderer is asked for a selected, focused component. Only JLabel components are
			// measured, so a column whose header and cells give none ends at width 0.
			Component comp = renderer.getTableCellRendererComponent(
				table, model.getColumnName(modelColumn),
				true, true, 0, column);
			if (comp instanceof JLabel)
			{
				JLabel label = (JLabel) comp;
				int labelWidth = measureLabelWidth(label);

				//最長のものを
				if (colSize < labelWidth){
					colSize = labelWidth;
				}
			}

			//セルの幅を測る
			renderer = tableColumn.getCellRenderer();
			if (renderer == null)
			{
				renderer = table.getDefaultRenderer(model.getColumnClass(modelColumn));
			}

			for (int row = 0, rowCount = table.getRowCount(); row < rowCount;
				row++)
			{
				comp = renderer.getTableCellRendererComponent(
					table, model.getValueAt(row, modelColumn), true, true,
					row, column);
				if (comp instanceof JLabel)
				{
					JLabel label = (JLabel) comp;
					int width = measureLabelWidth(label);

					//最長のものを
					if (colSize < width){
						colSize = width;
					}
				}
			}

			tableColumn.setPreferredWidth(colSize);
			//一応、即時反映
			tableColumn.setWidth(colSize);
		}
	}

	private static int measureLabelWidth(JLabel label)
	{
		Font font = label.getFont();
		String text = label.getText();
		FontMetrics metrics = label.getFontMetrics(font);
		Insets insets = label.getInsets();
		int colSize = 0;
		// The width is the text width plus a fixed 15 pixels plus the left and right insets, with
		// the icon width and gap added when an icon is set. Text 60 wide with insets 2 and 2 and
		// no icon gives 79.
		colSize += 15 + metrics.stringWidth(text)
			+ insets.left + insets.right;
		Icon icon = label.getIcon();
		if (icon != null)
		{
			colSize += icon.getIconWidth() + label.getIconTextGap();
		}
		return colSize;
	}

	/**
	 * 一つの行を選択状態にします。
	 * @param table 対象のテーブル
	 * @param row 選択する行
	 */
	public static void select(JTable table, int row)
	{
		int rows[] = new int[]{row};
		select(table, rows);
	}

	/**
	 * 複数の行を選択状態にします。
	 * @param table 対象のテーブル
	 * @param rows 選択する行番号集合
	 */
	public static void select(JTable table, int rows[])
	{
		for (int i = 0; i < rows.length; i++)
		{
			int row = rows[i];
			if (row < 0 || row >= table.getRowCount())
			{
				continue;
			}

			// Only a valid first entry replaces the existing selection. If rows[0] is out of
			// range, later valid rows are added to whatever was selected before.
			if (i == 0)
			{
				table.setRowSelectionInterval(row, row);
			}
			else
			{
				table.addRowSelectionInterval(row, row);
			}
		}
		if (table.getSelectedColumnCount() == 0 &&  table.getColumnCount() > 0)
		{
			//列が1つも選択されていない場合は、
			//全ての列が選択されているようにみなされるため、
			//実際に全ての列が選択されているようにする
			table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
		}
		if (rows.length > 0)
		{
			//最初の行を表示
			int row = rows[0];
			if (row >= 0 && row < table.getRowCount())
			{
				// Scrolls to the first requested row in the first selected column, or in column 0
				// when none is selected. Nothing scrolls if that row is out of range.
				table.scrollRectToVisible(table.getCellRect(row,
					table.getSelectedColumn() >= 0 ? table.getSelectedColumn() : 0, true));
			}
		}
	}

	/**
	 * 複数の列を選択状態にします。
	 * @param table 対象のテーブル
	 * @param columns 選択する列番号集合
	 */
	public static void selectColumns(JTable table, int columns[])
	{
		for (int i = 0; i < columns.length; i++)
		{
			int column = columns[i];
			if (column < 0 || column >= table.getColumnCount())
			{
				continue;
			}

			if (i == 0)
			{
				// As with rows, the existing column selection is replaced only when columns[0] is
				// in range.
				table.setColumnSelectionInterval(column, column);
			}
			else
			{
				table.addColumnSelectionInterval(column, column);
			}
		}
		if (table.getSelectedRowCount() == 0 && table.getRowCount() > 0)
		{
			//行が1つも選択されていない場合は、
			//全ての行が選択されているようにみなされるため、
			//実際に全ての行が選択されているようにする
			table.setRowSelectionInterval(0, table.getRowCount() - 1);
		}
		if (columns.length > 0)
		{
			//最初の列を表示
			int column = columns[0];
			if (column >= 0 && column < table.getColumnCount())
			{
				table.scrollRectToVisible(table.getCellRect(
					table.getSelectedRow() >= 0 ? table.getSelectedRow() : 0,
					column, true));
			}
		}
	}

	/**
	 * 指定した位置にあるセルを選択状態にします。
	 * @param table 対象のテーブル
	 * @param row 選択するセルの行
	 * @param column 選択するセルの列
	 */
	public static void select(JTable table, int row, int column)
	{
		// Unlike the other select methods, row and column are not checked before the selection is
		// set.
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);
		if (column >= 0 && column < table.getColumnCount())
		{
			table.scrollRectToVisible(table.getCellRect(row, column, true));
		}
	}

	/**
	 * テーブルの全行の更新を通知します。
	 * @param table 対象のテーブル
	 */
	public static final void fireAllTableRowsUpdated(final JTable table){

		if( table.getModel() instanceof AbstractTableModel)
		{
			final AbstractTableModel tableModel = (AbstractTableModel)table.getModel();
			// With no rows there is nothing to fire; otherwise one event covers row 0 through the
			// last row.
			if(tableModel.getRowCount() > 0){
				tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() -1);
			}
		}
		//AbstractTableModel以外の場合はUIを更新する
		else
		{
			// Other models get no row event. Instead the table's UI is reinstalled, so it repaints
			// from the model.
			table.updateUI();
		}
	}

	/**
	 * 行番号(列番号)の集合を、連続する番号ごとの区間に分けます。区間は番号の小さい順で、
	 * 重複する番号は1つとみなします。例えば {5, 1, 2, 3, 7, 6} は [1,3] と [5,7] になります。
	 * @param indexes 番号の集合
	 * @return 区間の配列
	 */
	public static Interval[] toIntervals(int[] indexes)
	{
		// Sorting a copy leaves the caller's array in its original order.
		int[] sorted = indexes.clone();
		java.util.Arrays.sort(sorted);
		java.util.List intervals = new java.util.ArrayList();
		int i = 0;
		while (i < sorted.length)
		{
			int from = sorted[i];
			int to = from;
			i++;
			// A value equal to "to" or one above it extends the current run, so duplicates merge.
			// For example, {4, 4, 5, 9} gives [4,5] and [9,9], and an empty array gives no
			// intervals.
			while (i < sorted.length && sorted[i] <= to + 1)
			{
				to = sorted[i];
				i++;
			}
			intervals.add(new Interval(from, to));
		}
		return (Interval[]) intervals.toArray(new Interval[intervals.size()]);
	}

	/**
	 * 両端を含む番号の区間です。
	 */
	public static class Interval
	{
		private int from;
		private int to;

		public Interval(int from, int to)
		{
			this.from = from;
			this.to = to;
		}

		public int getFrom()
		{
			return from;
		}

		public int getTo()
		{
			return to;
		}
	}
}
