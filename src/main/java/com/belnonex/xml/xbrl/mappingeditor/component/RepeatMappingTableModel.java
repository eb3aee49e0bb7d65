/*
 * Holds the RepeatMapping rows shown by RepeatMappingTable, one per list entry, with From and To
 * columns. The table fills it through clear and addRepeatMapping. Neither method notifies
 * listeners, so the table fires the change itself after refilling.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for mapping list.
 *
 */
public class RepeatMappingTableModel extends AbstractTableModel {
	private static final String[] COLUMN_NAMES = new String[] { "From", "To" };
	/**
	 * Parallel to COLUMN_NAMES by index. Both entries are RepeatMapLocation, so the table's
	 * renderer for that class draws both columns.
	 */
	private static final Class[] COLUMN_CLASSES = new Class[] { RepeatMapLocation.class, RepeatMapLocation.class };

	private List repeatMappings = new ArrayList();

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {
		return repeatMappings.size();
	}

	@Override
	public Class getColumnClass(int column) {
		return COLUMN_CLASSES[column];
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		RepeatMapping repeatMapping = (RepeatMapping)repeatMappings.get(rowIndex);
		switch (columnIndex) {
			case 0:
				// true selects the From location, matching the column that isFromMapLocationColumn
				// reports as 0.
				return repeatMapping.getRepeatMapLocation(true);
			case 1:
				return repeatMapping.getRepeatMapLocation(false);
			default:
				return null;
		}
	}

	public void clear() {
		repeatMappings.clear();
	}

	public RepeatMapping getRepeatMapping(int row) {
		return (RepeatMapping)repeatMappings.get(row);
	}

	public void addRepeatMapping(RepeatMapping mapping) {
		repeatMappings.add(mapping);
	}

	public boolean isFromMapLocationColumn(int column) {
		return (column == 0);
	}

	public int getMappingIndex(Mapping mapping) {
		// Matches by equals and returns the first position, or -1 when the mapping is not listed.
		return repeatMappings.indexOf(mapping);
	}

}
