/*
 * JTable listing the input facts of one FormulaResult. An InputFactTableModel holds the data and
 * is wrapped in a ColumnOnOffTableModel, which is the model the table actually uses. Data lookups
 * and settings go to the inner model. The setters for editor view, value handler and fact-only
 * mode then fire a data change and repaint, so every cell is read again with the new setting.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.table.ColumnOnOffTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;

/**
 * 入力事実を扱うテーブルのクラスです。<br>
 */
public class InputFactTable extends JTable {

	InputFactTableModel tableModel;
	/**
	 * The wrapper is linked to the header below and its popup menu is turned off.
	 */
	ColumnOnOffTableModel onOffModel;

	public InputFactTable() {

		tableModel = new InputFactTableModel();
		onOffModel = new ColumnOnOffTableModel(tableModel);

		setModel(onOffModel);
		setRowSelectionAllowed(true);
		setDragEnabled(false);
		JTableHeader header = getTableHeader();
		header.setReorderingAllowed(false);
		onOffModel.setTableHeader(header);
		onOffModel.setShowPopupMenu(false);
		// One tooltip renderer handles every Object-typed column.
		setDefaultRenderer(Object.class, new TooltipTableCellRenderer());

		ToolTipManager tipManager = ToolTipManager.sharedInstance();
		// Registers the table with the shared tooltip manager.
		tipManager.registerComponent(this);
	}

	public InputFact getInputFact(int index) {
		return tableModel.getInputFact(index);
	}

	/**
	 * テーブル内容をクリアします。
	 */
	public void clear() {
		tableModel.clear();
		revalidate();
		repaint();
	}

	/**
	 * 式評価結果をセットします。<br>
	 */
	public void setFormulaResult(FormulaResult formulaResult) {
		tableModel.setFormulaResult(formulaResult);
		revalidate();
		repaint();
	}

	/**
	 * EditorViewを取得します。
	 */
	public EditorView getEditorView() {

		return tableModel.getEditorView();
	}

	/**
	 * EditorViewを変更します。
	 */
	public void setEditorView(EditorView editorView) {

		tableModel.setEditorView(editorView);
		// Fires a data change so every cell is read again with the new editor view.
		tableModel.fireTableDataChanged();
		revalidate();
		repaint();
	}

	/**
	 * ValueHandlerManagerを取得します。
	 */
	public ValueHandlerManager getValueHandlerManager() {

		return tableModel.getValueHandlerManager();
	}

	/**
	 * ValueHandlerManagerを変更します。
	 */
	public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {

		tableModel.setValueHandlerManager(valueHandlerManager);
		// Fires a data change so existing rows are shown again through the new value handler
		// manager.
		tableModel.fireTableDataChanged();
		revalidate();
		repaint();
	}

	public boolean isShowFactOnly() {

		return tableModel.isShowFactOnly();
	}

	public void setShowFactOnly(boolean showFactOnly) {

		tableModel.setShowFactOnly(showFactOnly);
		// Fires a data change so the table picks up the rows that this mode shows or hides.
		tableModel.fireTableDataChanged();
		revalidate();
		repaint();
	}

	/**
	 * ColumnOnOffTableModelを取得します。
	 */
	public ColumnOnOffTableModel getColumnOnOffTableModel() {

		return onOffModel;
	}
}
