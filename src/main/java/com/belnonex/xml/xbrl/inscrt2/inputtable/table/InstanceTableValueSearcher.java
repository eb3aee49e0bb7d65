/*
 * Finds cells of an InstanceTable whose item value matches a keyword, behind the TableSearcher
 * interface. find walks the sheet cell by cell, forward or backward, starting just past the
 * current selection. It selects and scrolls to the first cell that holds an Item whose specified
 * value or displayed text matches. matchesCurrently tests only the selected cell. Both share one
 * RegexpMatcher: setUseRegexp sets its regexp or wildcard mode, and each match test sets its word
 * and case setting again.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/** テーブル入力シートのテーブルの値検索を行うクラス
 * 
 */
public class InstanceTableValueSearcher implements TableSearcher{

	private InstanceTable table;
	/**
	 * editorView is only stored and returned here; the search methods do not read it.
	 */
	private EditorView editorView;
	/**
	 * One matcher is reused for every test; its mode persists, while matchesItem sets the word and
	 * the case flag on each call.
	 */
	private RegexpMatcher matcher;
	
	/**
	 * @param table 設定する table
	 */
	public InstanceTableValueSearcher( InstanceTable table ){
		this.table = table;
		this.matcher = new RegexpMatcher();
	}
	/*
	 *  (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#getName()
	 */
	@Override
	public String getName() {
		return MessageCreator.createMessage("inscrt.labelValue");
	}

	/*
	 *  (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#find
	 * (com.belnonex.xml.xbrl.util.search.SearchInfo)
	 */
	@Override
	public boolean find(SearchInfo info) {
		InstanceSheet sheet = ((InstanceTableModel)table.getModel()).getSheet();
		if( sheet == null ){
			return false;
		}
		// 検索を進める方向
		int addValue;
		// The same step, 1 or -1, moves both rows and columns, so a backward search walks each row
		// right to left.
		if( info.doGoForward() ){
			addValue = 1;
		} else {
			addValue = -1;
		}
		
		// 選択行・列が存在しないときは、指定の方向に応じて先頭または最終値からはじめる
		int startRow;
		int startColumn;
		int selectedRow = table.getSelectedRow();
		int selectedColumn = table.getSelectedColumn();
		if( selectedRow == -1 ){
			if( info.doGoForward() ){
				startRow = 0;
			} else {
				startRow = table.getRowCount() -1;
			}
		} else {
			startRow = selectedRow;
		}
		if( selectedColumn == -1 ){
			if( info.doGoForward() ){
				startColumn = 0;
			} else {
				startColumn = sheet.getColumnCount() -1;
			}
		} else {
			// With a selected cell, the search starts one sheet column past it, so calling find
			// again moves on instead of finding the same cell. Stepping off either edge moves to
			// the first or last column of the next or previous row; e.g. forward from the last of
			// 5 sheet columns in row 3 starts at row 4, column 0.
			startColumn = toSheetColumn( selectedColumn ) + addValue;
			if( startColumn < 0 || startColumn >= sheet.getColumnCount() ){
				if( info.doGoForward() ){
					startColumn = 0;
				} else {
					startColumn = sheet.getColumnCount() -1;
				}
				startRow = startRow + addValue;
			}
		}

		InstanceTableModel model = table.getInstanceTableModel();
		// Rows and columns are walked in sheet coordinates, and after the first row the column
		// restarts at the row's first or last column. The search stops at the end of the sheet
		// without wrapping around.
		for( int i = startRow; i >= 0 && i < sheet.getRowCount(); i += addValue ){
			for( int j = startColumn; j >= 0 && j < sheet.getColumnCount(); j += addValue ){
				InstanceSheetValue value = sheet.getValue( i, j );
				UserElement userelement = value.getUserElement();
				// Cells whose element is not an Item are never matched.
				if( !(userelement instanceof Item) ){
					continue;
				}
				// プレインテキストで検索したい
				int column = model.getTableColumnFromSheetColumn( j );
				InstanceElementColumn modelColumn = model.getInstanceElementColumn( column );
				String colValue = modelColumn.getStringValue( model.getValueHandlerManager(), value );
				if( matchesItem( info, (Item)userelement , colValue ) ){
					table.setColumnSelectionInterval( column, column );
					table.setRowSelectionInterval( i, i );
					// The rectangle of column 0 is used, so the found row is scrolled into view
					// vertically.
					table.scrollRectToVisible( table.getCellRect( i, 0, true ) );
					return true;
				}
			}
			if( info.doGoForward() ){
				startColumn = 0;
			} else {
				startColumn = sheet.getColumnCount() -1;
			}
		}
		// With no match the selection is cleared, so the next find starts again from the first or
		// last cell.
		table.clearSelection();
		return false;
	}
	
	/** 指定されたアイテムに対して指定した情報に基づく検索を行う.
	 * 
	 * @param info
	 * @param item
	 * @param colValue itemの値が表示されている場合に非null.
	 * @return itemが infoでマッチすればtrue
	 */
	private boolean matchesItem( SearchInfo info, Item item, String colValue ){
		
		// The stored value is tried first, then the displayed text; either one matching is enough,
		// and a null one is skipped. Matching ignores case unless the search asks to match it.
		String word = info.getKeyword();
		matcher.setWord( word );
		matcher.setCaseInsensitive( !info.doMatchCase() );
		String itemValue = item.getSpecifiedValue();
		
		if( itemValue != null ){
			if( matcher.matches( itemValue ) ){
				return true;
			}
		}
		if( colValue != null ){
			if( matcher.matches( colValue ) ){
				return true;
			}
		}

		return false;
	}
	
	/**
	 * @return editorView
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * @param editorView 設定する editorView
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	/** InstanceTableModel 上の列を sheet 上の列へ変換する.
	 * @param tableColumn 変換する列
	 * @return sheet 上の列
	 */
	private int toSheetColumn( int tableColumn ){
		return table.getInstanceTableModel().getSheetColumnFromTableColumn(tableColumn);
	}
	/*
	 *  (Javadoc について)
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#matchesCurrently
	 * (com.belnonex.xml.xbrl.util.search.SearchInfo)
	 */
	@Override
	public boolean matchesCurrently(SearchInfo info) {
		InstanceSheet sheet = ((InstanceTableModel)table.getModel()).getSheet();
		if( sheet == null || sheet.getColumnCount() == 0 ){
			return false;
		}
		// まず選択セルが存在しないかを確認し、存在しないなら 0, 0 からはじめる
		int line;
		int tableColumn;
		int selectedRow = table.getSelectedRow();
		int selectedColumn = table.getSelectedColumn();
		// Unless both a row and a column are selected, the cell tested is at row 0, in the table
		// column mapped from sheet column 0.
		if( selectedRow == -1 || selectedColumn == -1 ){
			line = 0;
			tableColumn =
				table.getInstanceTableModel().getTableColumnFromSheetColumn( 0 );
		} else {
			line = selectedRow;
			tableColumn = selectedColumn;
		}
		int sheetColumn = toSheetColumn( tableColumn );
		if( sheetColumn == -1 ){	// 選択された列がシート上の列に対応しないとき
			if( sheet.getColumnCount() > 0 ){
				sheetColumn = 0;
			} else {
				return false;
			}
		}
		// The value is read at the sheet column, while the displayed text below comes from the
		// table column chosen above.
		InstanceSheetValue value = sheet.getValue(line, sheetColumn);
		UserElement userelement = value.getUserElement();
		if( !(userelement instanceof Item) ){
			return false;
		}
		
		InstanceTableModel model = table.getInstanceTableModel();
		InstanceElementColumn instanceElementColumn =
			model.getInstanceElementColumn( tableColumn );
		String colValue = instanceElementColumn.getStringValue(
				model.getValueHandlerManager(), value);
		return matchesItem( info, (Item)userelement , colValue );
	}
	/** @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#isUseRegexp() */
	public boolean isUseRegexp() {
		// The setting is read back from the matcher's mode, so the matcher is the only place it is
		// kept.
		return matcher.getMode() == RegexpMatcher.MODE_REGEXP;
	}
	/** @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#setUseRegexp(boolean)  */
	public void setUseRegexp(boolean useRegexp) {
		// false switches the matcher to wildcard matching rather than literal text.
		if( useRegexp ){
			matcher.setMode( RegexpMatcher.MODE_REGEXP );
		} else {
			matcher.setMode( RegexpMatcher.MODE_WILDCARD );
		}
	}
}
