/*
 * Finds the next or previous JTable cell whose displayed text matches a word, scanning row by row
 * from left to right, and selects that cell. findNext compares each cell's position with the
 * remembered row and column. accept renders the cell to text and matches it with the shared
 * RegexpMatcher, configured from the options, and a hit becomes the remembered cell. move copies
 * the table's selected row and column, reset sets both to -1, and searches stop at either end
 * without wrapping.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: テーブルセル検索<br>
 * Description: テーブルセル検索クラス<br>
 * </p>
 */
public class TableCellFinder extends WordFinder
{
	private JTable m_table;
	/**
	 * Cell the search continues from, in the table's view coordinates; -1 means no position.
	 */
	private int m_row, m_col;
	private RegexpMatcher m_matcher;

	/**
	 * コンストラクタ
	 * @param table JTable
	 */
	public TableCellFinder(JTable table, WordFindOption option)
	{
		super(option);
		this.m_matcher = new RegexpMatcher();
		setTable(table);
	}

	/**
	 * JTableを返す。
	 * @return JTable
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * JTableを設定する。
	 * @param table JTable
	 */
	public void setTable(JTable table)
	{
		m_table = table;
		move();
	}

	/**
	 * 現在の選択テーブルセルの行番号を返す。
	 * @return 行番号
	 */
	protected int getCurrentTableCellRow()
	{
		return m_row;
	}

	/**
	 * 現在の選択テーブルセルの列番号を返す。
	 * @return 列番号
	 */
	protected int getCurrentTableCellColumn()
	{
		return m_col;
	}

	/**
	 * 現在の選択テーブルセルを設定する。
	 * @param row 行番号
	 * @param col 列番号
	 */
	protected void setCurrentTableCell(int row, int col)
	{
		m_row = row;
		m_col = col;
	}
	
	protected RegexpMatcher getMatcher()
	{
		return m_matcher;
	}

	/**
	 * 選択テーブルセルを次に進める。
	 * @param obj 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(Object obj)
	{
		if (obj instanceof String)
			return findNext((String)obj);
		return 1;
	}

	/**
	 * 選択テーブルセルを次に進める。
	 *
	 * @param key 検索条件
	 * @return 0: 見つかった、1: 見つからない
	 */
	public short findNext(String key)
	{
		JTable table = getTable();
		if (table == null)
			return 1;

		WordFindOption option = getWordFindOption();
		int currentRow = getCurrentTableCellRow();
		int currentCol = getCurrentTableCellColumn();

		if (option.getDirection() != 2)
		{
			// 順方向
			int rows = table.getRowCount();
			for (int i = 0; i < rows; i++)
			{
				int cols = table.getColumnCount();
				for (int j = 0; j < cols; j++)
				{
					// Skips every cell up to and including the current one in row-major order. For
					// example, current (1,2) in a 3x4 table checks (1,3) and then all of row 2.
					// With row -1 nothing is skipped; with only the column at -1, the scan starts
					// at column 0 of the current row.
					if (i < currentRow)
						continue;
					if (i == currentRow && j <= currentCol)
						continue;
					if (accept(i, j, key, option))
					{
						JTableUtils.select(table, i, j);
						setCurrentTableCell(i, j);
						return 0;
					}
				}
			}
		}
		else
		{
			// 逆方向
			if (currentRow < 0 || currentCol < 0)
			{
				currentRow = table.getRowCount();
				currentCol = table.getColumnCount();
			}
			for (int i = table.getRowCount() - 1; i >= 0; i--)
			{
				for (int j = table.getColumnCount() - 1; j >= 0; j--)
				{
					// With current (1,2), this checks (1,1) and (1,0), then row 0 from column 3
					// down to 0.
					if (i > currentRow)
						continue;
					if (i == currentRow && j >= currentCol)
						continue;
					if (accept(i, j, key, option))
					{
						JTableUtils.select(table, i, j);
						setCurrentTableCell(i, j);
						return 0;
					}
				}
			}
		}

		return 1;
	}

	/**
	 * 現在の状態に反映させる。
	 */
	public void move()
	{
		JTable table = getTable();
		if (table != null)
			setCurrentTableCell(table.getSelectedRow(), table.getSelectedColumn());
		else
			setCurrentTableCell(-1,-1);
	}

	/**
	 * 選択セルをリセットする。
	 */
	public void reset()
	{
		setCurrentTableCell(-1,-1);
	}

	private boolean accept(int row, int col, String key, WordFindOption option)
	{
		JTable table = getTable();
		if (table == null)
			return false;
		if (key == null)
			return false;
		if (row < 0 || col < 0)
			return false;
		if (row >= table.getRowCount() || col >= table.getColumnCount())
			return false;
		String value = getStringValueAt(table, row, col);
		if (accept(value, key, option))
			return true;

		return false;
	}
	
	protected String getStringValueAt(JTable table, int row, int col)
	{
		// Both calls take view indices, the same kind move reads from the selection. A JLabel
		// renderer's non-empty text replaces the raw value, so the displayed text is what gets
		// matched; empty text makes the cell unmatchable.
		Object value = table.getValueAt(row,col);
		TableCellRenderer renderer = table.getCellRenderer(row,col);
		// テーブルセル取得
		if (renderer != null)
		{
			Component component = renderer.getTableCellRendererComponent
				(table, value, false, false, row, col);
			if (component instanceof JLabel)
			{
				String text = ((JLabel)component).getText();
				if (text != null && text.length() > 0)
					value = text;
				else
					value = null;
			}
		}

		return toString(value);
	}

	/**
	 * Object配列の場合、文字列として連結する。
	 * @param value 表示用配列
	 * @return 文字列
	 */
	protected String toString(Object value)
	{
		// Array values are concatenated recursively with nulls dropped; for example, {"a", null,
		// "b"} gives "ab".
		if (value instanceof Object[])
		{
			StringBuffer buff = new StringBuffer();
			Object array[] = (Object[])value;
			for (int i = 0; i < array.length; i++)
			{
				String str = toString(array[i]);
				if (str != null)
					buff.append(str);
			}
			return buff.toString();
		}
		else if (value != null)
			return value.toString();
		return null;
	}

	private boolean accept(String value, String key, WordFindOption option)
	{
		if (value == null)
			return false;
		if (key == null)
			return false;
		if (option == null)
			return false;
	
		// The matcher is shared, so its word, case and mode are reset on every call before
		// matching.
		RegexpMatcher matcher = getMatcher();
		matcher.setWord(key);
		//大文字小文字を区別しない
		matcher.setCaseInsensitive(!option.isCaseSensitive());
		// 2: 正規表現、1: 通常検索
		if (option.isUseRegexp())
			matcher.setMode(RegexpMatcher.MODE_REGEXP);
		else
			matcher.setMode(RegexpMatcher.MODE_WILDCARD);
		//一致したらtrueを返す
		return matcher.matches(value);
	}
}
