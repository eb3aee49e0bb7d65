/*
 * Base table model that holds one editable flag for the whole model, which starts as true. When
 * the flag is set, isCellEditable reports every cell as editable.
 */
package com.belnonex.xml.xbrl.swing.table;

import javax.swing.table.AbstractTableModel;

/**
 * 行の追加、削除ができる編集パネル({@link com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel})
 * のテーブルモデルの基底クラスです。モデル全体の編集可否を保持し、編集可能な場合に
 * 全てのセルを編集可能とします。初期状態は編集可能です。
 */
public abstract class ScalableTableModel extends AbstractTableModel {

	/** 編集可能かどうか */
	private boolean m_editable = true;

	/**
	 * 編集可否を設定します。
	 * @param flag 編集可能とする場合<code>true</code>
	 */
	public void setEditable(boolean flag) {
		m_editable = flag;
	}

	/**
	 * 編集可能かどうかを返却します。
	 */
	public boolean isEditable() {
		return m_editable;
	}

	/**
	 * モデルが編集可能な場合に<code>true</code>を返却します。
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The row and column are ignored, so editing is turned on or off for all cells together.
		return m_editable;
	}
}
