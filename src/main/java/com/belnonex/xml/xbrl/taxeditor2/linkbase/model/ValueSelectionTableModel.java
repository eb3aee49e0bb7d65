package com.belnonex.xml.xbrl.taxeditor2.linkbase.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 値と表示状態を選択するテーブルモデル。
 */

public class ValueSelectionTableModel extends ScalableTableModel {
	/// CONSTANT DEFINITION ///

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** カラム名 */
	private static final String[] COLUMN_NAMES =
		{ MessageCreator.createMessage("taxeditor.label.value"),
			MessageCreator.createMessage("taxeditor.label.visible")};

	/** カラムの型 */
	private static final Class[] COLUMN_CLASSES =
		{ Object.class, Boolean.class };

	/// private member ///

	private ArrayList m_rows = new ArrayList();

	/**
	 * 1 means single selection. Any other value allows several visible rows.
	 */
	private short m_vsType;

	/// METHOD DEFINITION ///

	public ValueSelectionTableModel() {
		// The default type 2 is not single selection.
		this((short) 2);
	}

	public ValueSelectionTableModel(short selectionType) {
		m_vsType = selectionType;
	}

	/**
	 * 列数を返す。値と表示非表示。<br />
	 * 
	 * @return 列数
	 */

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * 指定したカラムの名前を取得する。<br />
	 * 
	 * @param column 指定カラム
	 * @return String カラムの名前
	 */

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	/**
	 * 指定した行、列の値を取得する。<br />
	 * 
	 * @param row 指定行
	 * @param column 指定列
	 * @return Object 指定行、指定列の値を取得する
	 */

	public Object getValueAt(int row, int column) {
		// Each row is a two-element list of the value and a Boolean visibility flag.
		return ((ArrayList) m_rows.get(row)).get(column);
	}

	/**
	 * 行数を取得する。<br />
	 * 
	 * @return 行数を返す
	 */

	public int getRowCount() {
		return m_rows.size();
	}

	/**
	 * セルが編集可能な場合はtrueを返す。<br />
	 * 
	 * @param row 指定行
	 * @param column 指定列
	 * @return セルが編集可能な場合
	 */

	public boolean isCellEditable(int row, int column) {
		// Only the visibility column can be edited, and only where the superclass also allows it.
		return column == 1 && super.isCellEditable(row, column);
	}

	/**
	 * 指定した行、列の値を設定する。<br />
	 * <br/>
	 * 選択の種類が単一選択の場合に表示状態の列を表示にしたときは、<br/>
	 * 指定行以外の行を非表示にする。<br/>
	 * <br/>
	 * @param value 指定した バリュー
	 * @param row 指定行
	 * @param column 指定列
	 */

	public void setValueAt(Object value, int row, int column) {
		((ArrayList) m_rows.get(row)).set(column, value);
		// The new value is stored and announced before the other rows are cleared, so
		// isVisible(row) below sees it.
		fireTableCellUpdated(row, column);

		// 単一選択の場合は、選択された行以外の選択をクリアする
		if (getValueSelectionType() == 1) {
			if (column == 1 && isVisible(row)) {
				// Each setVisible(i, false) calls back into this method with false, so the
				// clearing does not repeat. Writing column 0 never clears other rows.
				for (int i = 0; i < getRowCount(); ++i) {
					if (i == row || !isVisible(i)) {
						continue;
					}

					setVisible(i, false);
				}
			}
		}
	}

	/**
	 * 指定したカラムのクラスを取得する。<br />
	 * 
	 * @param column 指定カラム
	 * @return Class カラムのクラス(Object or Boolean)
	 */

	public Class getColumnClass(int column) {
		return COLUMN_CLASSES[column];
	}

	/**
	 * 値と、表示状態にする行のインデックスの配列を設定する。<br />
	 * <br />
	 * 
	 * @param values 指定値
	 * @param selectedRows 指定行
	 */

	public void setValues(List values, int[] selectedRows) {
		m_rows.clear();
		// Indices in selectedRows that are out of range or repeated have no effect. In
		// single-selection mode, several rows may still start out visible.
		for (int i = 0; i < values.size(); ++i) {
			List row = new ArrayList();

			row.add(values.get(i));

			Boolean value;

			if (contains(selectedRows, i)) {
				value = Boolean.TRUE;
			}
			else {
				value = Boolean.FALSE;
			}

			row.add(value);

			m_rows.add(row);
		}

		// Signals a structure change rather than a data change, since the whole row list is
		// replaced.
		fireTableStructureChanged();
	}

	/// private ///////////////////////////////////////////////////////////

	/**
	 * 配列に指定した値を含むかどうかを検出する。<br />
	 * 
	 * @param g 検索する配列
	 * @param v 探す値
	 * @return boolean　含んでいるか 
	 */

	private boolean contains(int[] g, int v) {
		for (int i = 0; i < g.length; ++i) {
			if (g[i] == v) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定した行が現在表示されているか調べる。<br />
	 * 
	 * @param row 指定行
	 * @return　表示状態か
	 */

	public boolean isVisible(int row) {
		return ((Boolean) getValueAt(row, 1)).booleanValue();
	}

	/**
	 * 指定した行の表示状態を変更する。<br />
	 * 
	 * @param row 指定行
	 * @param value true:表示状態　false:非表示
	 */

	public void setVisible(int row, boolean value) {
		// Goes through setValueAt so that the single-selection rule and the change event both
		// apply.
		setValueAt(new Boolean(value), row, 1);
	}

	/**
	 * ValueSelectionTypeを取得する。<br />
	 * 1の場合は単一選択として扱う。<br />
	 * 
	 * @return モード
	 */

	public short getValueSelectionType() {
		return m_vsType;
	}

}
