/*
 * Contract for a node of a DynamicBreakdown that expands into header cells; DynamicHeader calls
 * resolve on each root cell, with a null parent cell in the top-level pass and once per current
 * leaf otherwise.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;

public interface DynamicHeaderCell {
	public DynamicHeaderCell getParent();
	public TLDefinitionNode getNode();
	public DynamicBreakdown getDynamicBreakdown();
	/**
	 * parentHeaders is the caller's current top-level list, which during the top-level pass is
	 * still being filled; the returned cells are appended to that list or collected by the caller.
	 */
	public TableCellList resolve(TLTable table, TLBreakdown breakdown, HeaderType headerType, HeaderCell parentCell,
			TableCellListImpl parentHeaders,
			AspectInformation[] aspects, 
			boolean isForNewCells,
			ZAxisHeaderList parents,
			TableOption option,
			LayoutModelTableInformation modelInformation, LayoutModelInformation info);
}
