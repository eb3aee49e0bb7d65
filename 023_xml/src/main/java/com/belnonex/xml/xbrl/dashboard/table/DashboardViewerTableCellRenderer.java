/*
 * Renders dashboard value cells. The superclass draws each cell first, and when the value is
 * neither an instance sheet value nor a user element, its text is replaced by a centred dash
 * placeholder. The renderer also holds the formula result set that its column stores and reads
 * back.
 */
package com.belnonex.xml.xbrl.dashboard.table;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.tool.dimension.table.ViewerValueTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DashboardViewerTableCellRenderer extends ViewerValueTableCellRenderer {
	
	private FormulaResultSet formulaResultSet;
	
	public FormulaResultSet getFormulaResultSet() {
		return formulaResultSet;
	}

	public void setFormulaResultSet(FormulaResultSet formulaResultSet) {
		this.formulaResultSet = formulaResultSet;
	}

	/**
	 * Relies on the superclass having set up this renderer's text and colours for the cell before
	 * the checks below adjust them.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
						boolean selected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value,
							selected, hasFocus, row, column);
		
		Object ele = null;
		if(value instanceof InstanceSheetValue){
			ele = ((InstanceSheetValue)value).getUserElement();
		} else if(value instanceof UserElement){
			ele = (UserElement)value;
		} else {
			// neither a sheet value nor an element: show an empty placeholder cell
			if(!selected){
				// Colours change only for unselected cells, so a selected placeholder keeps the
				// selection colours from the superclass. A null value also ends up here, because
				// instanceof is false for null.
				setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			setText("-");
			if(!selected){
				setBackground(Color.WHITE);
			}
			// Returns this renderer itself, now showing the dash text set above.
			return this;
		}
		
		// For sheet values and user elements the component from the superclass is returned
		// unchanged.
		return comp;
	}
}
