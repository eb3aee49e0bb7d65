/*
 * Read-only value column for the dashboard table that hands all rendering to one
 * DashboardViewerTableCellRenderer. It forwards the editor view, the mark manager and the formula
 * result set to that renderer, so computed facts can be coloured.
 */
package com.belnonex.xml.xbrl.dashboard.table;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellRenderer;

public class DashboardValueColumn extends ValueColumn
{
	/**
	 * One renderer serves every cell of the column, so state set through this column affects all
	 * of its cells.
	 */
	DashboardViewerTableCellRenderer m_renderer;

	/** インスタンスを作成します。 */
	public DashboardValueColumn()
	{
		super();
		m_renderer = new DashboardViewerTableCellRenderer();
	}

	/**
	 * 現在保持している Preferred Width を返します。
	 * @return Preferred Width
	 */
	public int getPreferredWidth()
	{
		// Always returns 100, whatever width the column holds.
		return 100;
	}

	public TableCellRenderer getRenderer()
	{
		return m_renderer;
	}

	public boolean isCellEditable(
		InstanceTableModel model,
		InstanceSheetValue isVal)
	{
		// No cell in this column can be edited.
		return false;
	}

	@Override
	public void setEditorView(EditorView eView)
	{
		// Both the renderer and the superclass receive the view.
		m_renderer.setEditorView(eView);
		super.setEditorView(eView);
	}

	public void setObjectMarkManager(ObjectMarkManager iomm)
	{
		// Only the renderer receives the mark manager; the superclass is not told.
		m_renderer.setObjectMarkManager(iomm);
	}

	/**
	 * 算出結果セットを返します．
	 * @return 算出結果セット
	 */
	public FormulaResultSet getFormulaResultSet()
	{
		// Read from the renderer, and null until a result set has been set.
		return m_renderer.getFormulaResultSet();
	}

	/**
	 * 算出結果セットを設定します．
	 * @param frs 設定する算出結果セット
	 */
	public void setFormulaResultSet(FormulaResultSet frs)
	{
		m_renderer.setFormulaResultSet(frs);
	}
}
