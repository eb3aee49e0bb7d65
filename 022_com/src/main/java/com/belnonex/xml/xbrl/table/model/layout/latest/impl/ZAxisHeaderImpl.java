/*
 * Represents the Z-axis header of a layout table and keeps track of which of its rows is selected.
 * The constructor passes the header data to the editable-header base with HeaderType.Z. It then
 * sets the selection to row 0, or to NO_SELECTED when the header has no rows. getSelectedZAxis
 * reads that index back through the ordinate list. select changes the index and, when the table
 * option optimizes rows or columns, asks the owning table to rebuild its row and column headers.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;

public class ZAxisHeaderImpl extends EditableTableHeaderImpl implements ZAxisHeader {
	
	/**
	 * Sentinel for an empty header; readers treat it as row 0 rather than as "nothing chosen".
	 */
	public static final short NO_SELECTED = -1;
	
	private int selectedIndex;
	private DynamicHeader dynamicHeader;

	public ZAxisHeaderImpl(GNLLinkObject linkNode, TableCellList cells, TableOption option,
			DynamicHeader dynamicHeader, Table layoutTable, TLTable tableDef, 
			LayoutModelTableInformation tableInformation, LayoutModelInformation definitionLinks){
		super(cells, option, HeaderType.Z, dynamicHeader, layoutTable, tableDef, tableInformation, definitionLinks);
		this.dynamicHeader = dynamicHeader;
		if(this.getRowCount() == 0)
			selectedIndex = NO_SELECTED;
		else
			selectedIndex = 0; 
	}

	@Override
	public HeaderCell getSelectedZAxis() {
		// An empty header has no cell to return, so callers must handle null.
		if(this.getRowCount() == 0)
			return null;
		int n = selectedIndex;
		if(selectedIndex == NO_SELECTED)
			n = 0;
		
		HeaderCell cell = getOrdinate().get(n);
		// A rollup row reports its parent cell as the selection.
		if(cell.isRollup())
			return cell.getParent();
		
		return cell;
	}
	
	@Override
	public void select(int index) {
		// Accepts 0 to getRowCount()-1; with 3 rows, select(3) or select(-1) throws before any
		// state changes.
		if(index < 0 || this.getRowCount()<=index)
			throw new IndexOutOfBoundsException();
		this.selectedIndex = index;
		TableOptionImpl optionImpl = (TableOptionImpl) this.getOption();
		// Only optimized layouts depend on the Z selection for their row and column headers, so
		// only they are rebuilt.
		if(optionImpl.isOptimizeColumn() || optionImpl.isOptimizeRow()){
			((TableImpl)this.getTable()).updateRowColumnHeader();
		}		
	}

	@Override
	public DynamicHeader getDynamicHeader() {
		return dynamicHeader;
	}
}
