/*
 * Defines a read-only value column for the dashboard table whose rendering and formula results
 * live in one renderer owned by the column: the setters pass the editor view, mark manager and
 * formula result set into that renderer, and getFormulaResultSet reads the value back from it.
 */
package com.belnonex.xml.xbrl.dashboard.table;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellRenderer;

public class DashboardValueColumn extends ValueColumn {

	/**
	 * Created once per column, so every cell of this column shares the formula result set stored
	 * here.
	 */
	DashboardViewerTableCellRenderer renderer
					= new DashboardViewerTableCellRenderer();
	
	public int getPreferredWidth() {
		return 100;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns false for every model and value, so no cell of this column is ever edited.
	 */
	public boolean isCellEditable(InstanceTableModel tableModel,
			InstanceSheetValue sheetValue) {
		return false;
	}
	
	/**
	 * The editor view reaches both the renderer and the superclass; the mark manager below goes
	 * only to the renderer.
	 */
	public void setEditorView(EditorView editorView){
		renderer.setEditorView(editorView);
		super.setEditorView(editorView);
	}
	
	public void setObjectMarkManager(ObjectMarkManager markManager){
		renderer.setObjectMarkManager(markManager);
	}
	
	public FormulaResultSet getFormulaResultSet(){
		return renderer.getFormulaResultSet();
	}
	
	public void setFormulaResultSet(FormulaResultSet formulaResultSet){
		renderer.setFormulaResultSet(formulaResultSet);
	}
	
}
