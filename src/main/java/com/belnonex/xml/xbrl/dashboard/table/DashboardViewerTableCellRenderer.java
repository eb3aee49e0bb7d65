/*
 * Cell renderer that builds on the viewer's value renderer and paints the text of formula-computed
 * facts in dark green. The cell value is resolved to a user element, either from an
 * InstanceSheetValue or directly. Any other value is shown as a centred dash on a white
 * background.
 */
package com.belnonex.xml.xbrl.dashboard.table;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.tool.dimension.table.ViewerValueTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DashboardViewerTableCellRenderer extends
	ViewerValueTableCellRenderer
{
	/**
	 * Dark green, RGB (0, 120, 0).
	 */
	public static final Color FGCOLOR_CALCULATED = new Color(0, 120, 0);

	/**
	 * Null until set; while it is null, no cell is coloured as computed.
	 */
	private FormulaResultSet formulaResultSet;

	public DashboardViewerTableCellRenderer()
	{
		super();
	}

	public FormulaResultSet getFormulaResultSet()
	{
		return formulaResultSet;
	}

	public void setFormulaResultSet(FormulaResultSet formulaResultSet)
	{
		this.formulaResultSet = formulaResultSet;
	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// 親クラスの getTableCellRendererComponent() を起動
		Component c =
			super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);
		// ここまでの動作をベースにする
		UserElement ue = null;
		if (value instanceof InstanceSheetValue)
		{
			ue = ((InstanceSheetValue)value).getUserElement();
		}
		else if (value instanceof UserElement)
		{
			ue = (UserElement)value;
		}
		else
		{
			// Selected cells keep the selection colours; only unselected ones get the empty
			// foreground and white background.
			if (!isSelected)
			{
				setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			setText("-");
			if (!isSelected) { setBackground(Color.white); }
			return this;
		}
		// 計算値か否かを調べる
		if (!isSelected)
		{
			// The green is applied only to unselected Items that the result set reports as
			// results; other cells keep the foreground chosen by the superclass.
			if (formulaResultSet != null && ue instanceof Item && formulaResultSet.isResultFact((Item)ue))
			{
				c.setForeground(FGCOLOR_CALCULATED);
			}
		}
		return c;
	}
}
