/*
 * Edit panel whose table uses a reversed HistoryTableModel, so the newest history is the first
 * row. Add, edit and delete actions are forwarded to an optional SEPButtonListener. removeRow lets
 * that listener drop a displayed row from the model.
 */
package com.belnonex.xml.xbrl.swing.xwand.history.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.history.model.HistoryTableModel;

import java.awt.Frame;

import javax.swing.JTable;

/**
 * 編集履歴の一覧のパネルです。新しい履歴を上に表示します。
 * 追加、編集、削除の操作は、設定した{@link SEPButtonListener}に任せます。
 * リスナーがない場合、操作しても何もしません。
 */
public class HistoryListEditPanel extends ScalableEditPanel {

	private static final long serialVersionUID = 2904168893590374175L;

	private SEPButtonListener m_listener;

	public HistoryListEditPanel(Frame parent) {
		super(parent);
	}

	public SEPButtonListener getSEPButtonListener() {
		return m_listener;
	}

	public void setSEPButtonListener(SEPButtonListener listener) {
		m_listener = listener;
	}

	public JTable getTable() {
		return super.getTable();
	}

	protected ScalableTableModel createTableModel() {
		// Passing true shows the newest entry on top, so any row number taken from this table is a
		// displayed row, not a list index.
		return new HistoryTableModel(true);
	}

	protected void userInit() throws Exception {
		// Column reordering is turned off so view column positions match the model's column order.
		getTable().getTableHeader().setReorderingAllowed(false);
	}

	protected void add() {
		if (m_listener != null) {
			m_listener.add();
		}
	}

	protected void edit() {
		if (m_listener != null) {
			m_listener.edit();
		}
	}

	protected void delete() {
		if (m_listener != null) {
			m_listener.delete();
		}
		// Runs after the listener's deletion, and also when no listener is set.
		updateButtonsAndMenus();
	}

	/**
	 * 表示の行の履歴を一覧から削除します。
	 */
	public void removeRow(int row) {
		HistoryTableModel model = (HistoryTableModel) getTableModel();
		// Converts the displayed row to its History first, because removeHistory looks the entry
		// up with indexOf rather than by row.
		model.removeHistory(model.getHistory(row));
	}

	protected boolean isAddEnabled() {
		return true;
	}

	protected boolean isEditEnabled() {
		return true;
	}

	protected boolean isDelEnabled() {
		return true;
	}
}
