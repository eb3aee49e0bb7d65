package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.access.sql.SQLTableManager;

import javax.swing.table.AbstractTableModel;

/**
 * {@link com.belnonex.xml.xbrl.access.sql.SQLTableManager}の内容をモデルにしたテーブルモデル。
 * 各行は{@link SQLTableManager}上の{@link com.belnonex.xml.xbrl.access.sql.SQLTable}に対応する。
 * @see javax.swing.table.TableModel
 */
public class SQLTableTableModel extends AbstractTableModel {
	/**
	 * One column. getColumnCount follows the length of this array.
	 */
	private String[] COLUMN_NAMES = {
		"Name",
	};
	
	// Instance members ------------------------------------------------
	
	private SQLTableManager tableManager;
	
	// Constructors ----------------------------------------------------
	
	/**
	 * 新しいテーブルモデルオブジェクトを生成する。
	 */
	public SQLTableTableModel() {
	}
	
	/**
	 * 持っているテーブル群をモデルにしたテーブルモデルオブジェクトを生成する。
	 * @param tableManager このモデルに使う{@link SQLTableManager}
	 */
	public SQLTableTableModel(SQLTableManager tableManager) {
		this.tableManager = tableManager;
	}
	
	// Public methods --------------------------------------------------
	
	/**
	 * このモデルが保持しているテーブルマネージャを返す。
	 * @return テーブルマネージャ
	 */	
	public SQLTableManager getTableManager() {
		return tableManager;
	}

	/**
	 * このモデルが保持しているテーブルマネージャを設定し、
	 * tableDataChanged を通知する。
	 * @param tableManager 元になるテーブルマネージャ
	 */
	public void setTableManager(SQLTableManager tableManager) {
		this.tableManager = tableManager;
		fireTableDataChanged();
	}
	
	// Implements TableModel ------------------------------------------

	/**
	 * カラム数を返す。
	 * @return 現在のカラム数
	 */
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * テーブルの行数を返す。
	 * @return テーブルの行数
	 */
	public int getRowCount() {
		// With no manager the model is empty, so it can be attached to a table before
		// setTableManager is called.
		return tableManager == null ? 0 : tableManager.getTableNames().length;
	}

	/**
	 * Returns the SQLTable itself for every column, in getTableNames() order. A manager must be
	 * set.
	 */
	public Object getValueAt(int row, int col) {
		String[] names = tableManager.getTableNames();
		return tableManager.getTable(names[row]);
	}
}
