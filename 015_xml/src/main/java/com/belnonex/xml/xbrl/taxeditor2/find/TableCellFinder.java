/*
 * Searches a JTable's cells one match at a time, forward or backward from a remembered current
 * cell, and selects the cell it finds. The current position starts from the table's selection
 * through setTable and move, or becomes -1,-1 after reset. Each successful findNext moves the
 * position to the hit, so the next call continues past it. Cell text is read from the renderer's
 * label when there is one, so matching is against what the user sees. One shared RegexpMatcher is
 * reconfigured for every cell, and results use 0 for a match and 1 for none.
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
 * テーブルのセルから文字列を検索するクラスです。
 */
public class TableCellFinder extends WordFinder {
/**  検索対象 */
	private JTable table;

	/** カレント位置選択 */
	private int currentRow;

	/**
	 * Current row and column; -1 in either means there is no position, so the next search covers
	 * the whole table.
	 */
	private int currentColumn;

	private RegexpMatcher matcher = new RegexpMatcher();

	/**
	 * コンストラクタ
	 */
	public TableCellFinder(JTable table, WordFindOption option) {
		super(option);
		setTable(table);
	}

	public JTable getTable(){
		return table;
	}

	public void setTable(JTable table){
		this.table = table;
		// Syncs the position to the new table's selection; a null table gives -1,-1.
		move();
	}

	protected int getCurrentTableCellRow(){
		return currentRow;
	}

	protected int getCurrentTableCellColumn(){
		return currentColumn;
	}

	protected void setCurrentTableCell(int row, int column){
		this.currentRow = row;
		this.currentColumn = column;
	}

	protected RegexpMatcher getMatcher(){
		return matcher;
	}

	public short findNext(Object pattern){
		if (pattern instanceof String){
			return findNext((String)pattern);

		}
		// A pattern that is not a String never matches and reports 1, the same as finding nothing.
		return 1;
	}

	public short findNext(String pattern){
		JTable table = getTable();
		if (table == null){
			return 1;
		}

		WordFindOption option = getWordFindOption();
		int row = getCurrentTableCellRow();
		int column = getCurrentTableCellColumn();

		// 2 は後方検索
		if (option.getDirection() != 2){
			int rowCount = table.getRowCount();
			// The forward scan is row-major from the top and does not wrap. With current (1,2),
			// row 0 is skipped, only columns above 2 qualify in row 1, and every column of later
			// rows qualifies. From -1,-1 every cell qualifies.
			for (int i = 0; i < rowCount; i++) {

				int columnCount = table.getColumnCount();
				for (int j = 0; j < columnCount; j++){

					if ( (  i>=row) && (i != row || j > column) && isMatchingCell(i,j, pattern, option) ) {
						JTableUtils.select(table, i, j);
						setCurrentTableCell(i, j);
						return 0;
					}
				}
			}

		} else { // DIRECTION_BACKWARD
			// With no position, the start becomes one past the last cell, for example row 3 and
			// column 4 for a 3x4 table. The backward scan then accepts every cell from (2,3) down
			// to (0,0), again without wrapping.
			if (row < 0 || column < 0){
				row = table.getRowCount();
				column = table.getColumnCount();
			}

			for (int i = table.getRowCount() -1; i>=0; i--) {

				for (int j = table.getColumnCount() -1; j >=0; j--){
					if ( (  i<=row) && (i != row || j < column) &&isMatchingCell(i,j, pattern, option) ) {
						JTableUtils.select(table, i, j);
						setCurrentTableCell(i, j);
						return 0;
					}
				}
			}

		}
		//検索にマッチするものはなし
		return 1;
	}


	public void move(){
		JTable table = getTable();
		if (table != null){
			// JTable returns -1 for both when nothing is selected, which makes the next search
			// cover the whole table.
			int row = table.getSelectedRow();
			int column = table.getSelectedColumn();
			setCurrentTableCell(row, column);

		} else {
			setCurrentTableCell(-1, -1);
		}

	}

	public void reset(){
		setCurrentTableCell(-1,-1);
	}


	private boolean isMatchingCell(int row, int column, String pattern, WordFindOption option){

		JTable table = getTable();

		if (table == null){
			return false;
		}

		// Guards both the scan range and a position left over from an earlier table size; a null
		// pattern never matches.
		if (pattern == null || row < 0 || column < 0 || row >= table.getRowCount() || column >= table.getColumnCount()){
			return false;

		}
		String value = getStringValueAt(table, row, column);
		if (matchesText(value, pattern, option)){
			return true;
		}

		return false;
	}


	protected String getStringValueAt(JTable table, int row, int column){
		Object tempValue = table.getValueAt(row, column);

		TableCellRenderer renderer = table.getCellRenderer(row, column);

		// Renders the cell unselected and unfocused to read its display text. A JLabel with null
		// or empty text yields null, so that cell cannot match even if its model value is not
		// empty. Renderers that are not labels fall back to the model value.
		if (renderer != null){
			Component comp = renderer.getTableCellRendererComponent(
				table,
				tempValue,
				false,
				false,
				row,
				column);

			if (comp instanceof JLabel){
				String value = ((JLabel)comp).getText();
				if (value != null && value.length() > 0){
					tempValue = value;

				} else {
					tempValue = null;
				}
			}

		}

		return toString(tempValue);
	}

	protected String toString(Object value){
		// Object arrays are flattened by joining each element's text with no separator, recursing
		// into nested arrays and skipping nulls; for example {"a", null, "b"} gives "ab". A null
		// value yields null.
		if (value instanceof Object[]){
			StringBuffer buffer = new StringBuffer();
			Object[] array = (Object[])value;
			for (int j = 0; j < array.length; j++){
				String asString = toString(array[j]);
				if (asString != null){
					buffer.append(asString);
				}
			}

			return buffer.toString();

		}else if (value != null){
			return value.toString();
		}

		return null;
	}
	private boolean matchesText(String text, String pattern, WordFindOption option){
		if (text == null || pattern == null || option == null){
			return false;
		}

		// The matcher is shared, so word, case sensitivity and mode are set again on every call
		// before matching.
		RegexpMatcher matcher = getMatcher();
		matcher.setWord(pattern);
		matcher.setCaseInsensitive(!option.isCaseSensitive());
		// 2: 正規表現, 1: 通常の文字列
		if (option.isUseRegexp()){
			matcher.setMode(2);

		} else {
			matcher.setMode(1);

		}

		return matcher.matches(text);
	}

}
