/*
 * Adds replacement to the cell finder. replace rewrites the current cell and then advances with
 * findNext, while replaceAll rewrites every editable cell whose text matches. Cell text here comes
 * from the model value instead of the renderer. The finder calls getStringValueAt through this
 * override, so searching with a replacer also matches model values. Changes are written with
 * JTable.setValueAt, and results use 0 when something was done and 1 when nothing was.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.find.Replacer;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import javax.swing.JTable;

/**
 * テーブルのセルの文字列を置換するクラスです。
 */
public class TableCellReplacer extends TableCellFinder implements Replacer {

    /**
     * When true, model values that are not Strings are never searched or replaced; the
     * two-argument constructor sets it to true.
     */
    private final boolean stringValuesOnly;

	/**
	 * コンストラクタ
	 */
	public TableCellReplacer(JTable table, WordFindOption option) {
		this(table, option, true);
	}

	public TableCellReplacer(JTable table, WordFindOption option, boolean stringValuesOnly) {
		super(table, option);
        this.stringValuesOnly = stringValuesOnly;
	}

	public short replace(Object pattern, Object replacement){
		if (pattern instanceof String
				&& replacement instanceof String){
			return replace((String)pattern, (String)replacement);
		}
		return 1;
	}

	public short replace(String pattern, String replacement){

		JTable table = getTable();

		if (table == null){
			return 1;
		}

		WordFindOption option = getWordFindOption();

		// Acts on the position left by the last findNext, move or reset; at -1,-1 nothing is
		// replaced and the call only finds the next match.
		boolean replaced = replaceCell(getCurrentTableCellRow(), getCurrentTableCellColumn(), pattern, replacement, option);

		boolean found = findNext(pattern) == 0;

		// Succeeds if either the replacement or the following search did something.
		return (replaced | found) ? (short)0 : (short)1;
	}

	public short replaceAll(Object pattern, Object replacement){
		if (pattern instanceof String && replacement instanceof String){
			return replaceAll((String)pattern, (String)replacement);
		}

		return 1;
	}

	public short replaceAll(String pattern, String replacement){
		JTable table = getTable();
		if (table == null){
			return 1;
		}
		// Every cell's text is captured before any write, so a cell whose value has changed by the
		// time the pass reaches it is skipped instead of being replaced.
		String[][] initialValues = new String[table.getRowCount()][table.getColumnCount()];
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			int columnCount = table.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				String value = getStringValueAt(table, i, j);
				initialValues[i][j] = value;
			}
		}

		WordFindOption option = getWordFindOption();

		boolean flag = false;

		int replaceRowCount = table.getRowCount();
		for (int i = 0; i < replaceRowCount; i++) {
			int columnCount = table.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				// The OR-assignment keeps visiting every cell after the first success; the result
				// is 0 if any cell changed.
				flag |= replaceCellChecked(i, j, pattern, replacement, option, initialValues);
			}
		}

		return (flag) ? (short)0: (short)1;
	}


	protected String getStringValueAt(JTable table, int row, int column){
        Object value = table.getValueAt(row,column);
        if(stringValuesOnly) {
            // With the flag on, only String values qualify, so an Integer cell, for example,
            // returns null and is neither found nor replaced.
            return (value instanceof String) ? (String)value : null;
        }
        return toString(value);
	}


	private boolean replaceCell(int row, int column, String pattern, String replacement, WordFindOption option){
		// A null snapshot turns off the unchanged-since-start check that replaceAll relies on.
		return replaceCellChecked(row,column,pattern,replacement,option,(String[][])null);
	}
	private boolean replaceCellChecked(int row, int column, String pattern, String replacement, WordFindOption option, String[][] initialValues){

		JTable table = getTable();

		if (table == null){
			return false;
		}

		if (pattern == null || replacement == null
				|| row < 0 || column < 0
				|| row >= table.getRowCount() || column >= table.getColumnCount()){
			return false;

		}

		// Read-only cells are never changed, even when they match.
		if (!table.isCellEditable(row, column)){
			return false;
		}

		String value = getStringValueAt(table, row, column);
		
		// 置換前の値から変わっているセルは対象外
		if (value == null || (initialValues !=null && !XWandUtils.s_equals(value, initialValues[row][column]))){
			return false;

		}
		RegexpMatcher matcher = getMatcher();
		matcher.setWord(pattern);
		matcher.setCaseInsensitive(!option.isCaseSensitive());
		// 2: 正規表現, 1: 通常の文字列
		if (option.isUseRegexp()){
			matcher.setMode(2);

		} else {
			matcher.setMode(1);

		}
		String newValue = matcher.replaceAll(value, replacement);
		// The table is written only when the text actually differs, so a cell the pattern leaves
		// alone reports false and is not written.
		if (!newValue.equals(value)){
			table.setValueAt(newValue, row, column);
			return true;

		} else {
			return false;
		}
	}



}
