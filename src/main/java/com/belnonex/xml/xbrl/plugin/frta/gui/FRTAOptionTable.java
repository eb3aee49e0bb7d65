/*
 * Shows FRTA rule sections in a table whose first column is a checkbox that adds or removes each
 * section from an FRTAOption's target sections; the rule, text, must and approach columns come
 * from FRTASectionData. The inner model builds one fixed list of selectable sections once. Its
 * update() then picks the visible rows from that list: every selectable section while editable, or
 * only those the current option targets when not. Editability drives both the rows and the column
 * layout, so setEditable refreshes rows, rebuilds columns and reapplies widths, in that order.
 * Checkbox edits change the held option in place, and getOption returns that same object.
 */
package com.belnonex.xml.xbrl.plugin.frta.gui;

import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTASectionData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FRTAOptionTable extends JTable{

	
	/**
	 * This same instance is returned by getOption and changed by checkbox edits; setOption swaps
	 * it and refilters the rows.
	 */
	private FRTAOption option = new FRTAOption();

	private FRTAOptionTableModel model = null;
	
	private boolean editable = true;
	
	
	/**
	 * constructor
	 */
	public FRTAOptionTable() {
		super();
		// The model's constructor calls update(), which reads editable and option from this table,
		// so both must already be set; field initialisers have run by this point.
		model = new FRTAOptionTableModel();
		this.setModel(model);                             
        setDefaultRenderer(String.class, new TooltipTableCellRenderer());
        getTableHeader().setReorderingAllowed(false);
        updateColumnWidths();
	}
	
	private void updateColumnWidths(){
		TableColumnModel cm = this.getColumnModel();
		int count = cm.getColumnCount();
		for (int i=0; i<count; i++){
			TableColumn col = cm.getColumn(i);
			// When not editable, the checkbox column is collapsed to zero width, and min and max
			// are both forced to 0 so it cannot be dragged open.
			if (!editable && i == 0){
				col.setWidth(0);
				col.setPreferredWidth(0);
				col.setMinWidth(0);
				col.setMaxWidth(0);
			} else {
				// A fixed width sets min and max to the same value, e.g. Rule is pinned at 50
				// pixels; Text returns -1 and is left free to take the remaining width.
				int w = model.getColumnFixedWidth(i);
				if (w > 0) {
					col.setMaxWidth(w);
					col.setMinWidth(w);
				}
			}
		}
	}
	
	
	/**
	 * @return Returns the option.
	 */
	public FRTAOption getOption() {
		return option;
	}
	/**
	 * @param option The option to set.
	 */
	public void setOption(FRTAOption option) {
		this.option = option;
		model.update();
	}
	
	/**
	 * Update table data.
	 */
	public void updateTable(){
		model.update();
	}


	/**
	 * @return Returns the editable.
	 */
	public boolean isEditable() {
		return editable;
	}
	/**
	 * @param editable The editable to set.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		model.update();
		// fireTableStructureChanged makes JTable recreate its TableColumn objects from the model,
		// which loses earlier width settings, so updateColumnWidths must come after it.
		model.fireTableStructureChanged();
		updateColumnWidths();
	}



	// FRTAOptionTableModel
	private class FRTAOptionTableModel extends AbstractTableModel{
		private final String [] COLUMN_NAMES = {" ", "Rule", "Text", "Must", "Approach"};
		private final int [] COLUMN_FIXED_WIDTH = {30,50,-1,50,70}; // -1 : non-fixed
	
		/**
		 * Sections that can be selected when every check kind is enabled; this is computed once
		 * and rows are always drawn from it.
		 */
		private final FRTASectionData [] allSectionData;
		private FRTASectionData [] sectionData;
		
		/**
		 * constructor
		 */
		FRTAOptionTableModel(){
			FRTASectionData [] rawSectionData = FRTASectionData.getSectionData();
			List dataList = new ArrayList(); 
			
			// Create FRTAOption with default target section configuration. 
			FRTAOption option = new FRTAOption();
			option.setProcessFRTAMayCheck(true);
			option.setProcessFRTAMustCheck(true);
			option.setProcessFRTAShouldCheck(true);
			option.setProcessFRTASomeManualCheckAutomatically(true);

			
			// Get all section data with selectable section. 
			for (int i=0; i<rawSectionData.length; i++){
				FRTASectionData sd = rawSectionData[i];
				if (option.isTargetSection(sd.getSection())){
					dataList.add(sd);
				}
			}
			allSectionData = (FRTASectionData[]) dataList.toArray(new FRTASectionData[dataList.size()]);
			
			update();			
		}
		
		/**
		 * update
		 */
		public void update(){
			// Editable mode lists every selectable section so unchecked ones can be ticked;
			// read-only mode shows only targeted sections, and the table hides the checkbox
			// column.
			if (editable){
				sectionData = allSectionData;
			} else {
				// Get enabled section data.
				List dataList = new ArrayList(allSectionData.length);
				for (int i=0; i<allSectionData.length; i++){
					FRTASectionData sd = allSectionData[i];
					if (option.isTargetSection(sd.getSection())){
						dataList.add(sd);
					}
				}
				sectionData = (FRTASectionData[]) dataList.toArray(new FRTASectionData[dataList.size()]);
			}
			this.fireTableDataChanged();
		}

		
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}
		public int getRowCount() {
			return sectionData.length;
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			FRTASectionData sec = sectionData[rowIndex];
			switch(columnIndex){
			case 0:
				// Evaluated against the option on each call, so the checkbox follows
				// addTargetSection and removeTargetSection without a data-changed event.
				return Boolean.valueOf(option.isTargetSection(sec.getSection()));
			case 1:
				return sec.getSection();
			case 2:
				return sec.getText();
			case 3:
				return sec.getMust();
			case 4:
				return sec.getApproach();
			}
			return null;
		}
		public Class getColumnClass(int columnIndex) {
			// Column 0 is Boolean so JTable shows a checkbox, and the rest use the String tooltip
			// renderer.
			return columnIndex == 0 ? Boolean.class : String.class;
		}
		public String getColumnName(int columnIndex) {
			return COLUMN_NAMES[columnIndex];
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the checkbox column can be edited, and only in editable mode.
			return editable && columnIndex == 0;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			FRTASectionData sec = sectionData[rowIndex];
			// Only Boolean values in column 0 change anything, and the row list is not refiltered;
			// in editable mode every selectable row stays listed anyway.
			if (columnIndex == 0 && aValue instanceof Boolean){
				if (((Boolean)aValue).booleanValue()){
					option.addTargetSection(sec.getSection());
				} else {
					option.removeTargetSection(sec.getSection());
				}
			}
		}

		/**
		 * @return Returns the COLUMN_FIXED_WIDTH.
		 */
		public int getColumnFixedWidth(int columnIndex) {
			return COLUMN_FIXED_WIDTH[columnIndex];
		}
	
	}
	
}
