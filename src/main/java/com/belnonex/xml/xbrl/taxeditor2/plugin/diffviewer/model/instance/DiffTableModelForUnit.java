/*
 * Fills a diff table with one row for each unit of the instance chosen by isFirst. Units are
 * visited in UnitList order. For each unit, the model fetches its UnitDiffInfo and reduces it to a
 * DiffType, then appends that type to dataIds and a level-0 DiffNodeForUnit to dataList, keeping
 * the two lists index-aligned.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.List;

public class DiffTableModelForUnit extends DiffTableModel {

	@Override
	protected void embedDiffInformation(List dataIds, List dataList) {
		// The other instance is not read here, so a unit found only in the other instance gets no
		// row in this table.
		UnitList units = (this.isFirst() ? this.getFirstInstance(): this.getSecondInstance()).getUnits();
		int size = units.size();
		for(int i = 0; i < size; i++){
			this.embedDiffInformation(units.get(i), dataIds, dataList);
		}
	}

	protected void embedDiffInformation(Unit unit, List dataIds, List dataList) {
		// Skipping a null adds to neither list, so the two lists keep equal length.
		if(unit == null){
			return;
		}
		// Check difference type.
		UnitDiffInfo diff = (UnitDiffInfo)this.getDiffInfo(unit, UnitDiffInfo.class);
		DiffType parentDiffType = this.getDiffType(diff);
		// Create diff type information.
		dataIds.add(parentDiffType);
		// Create diff information.
		DiffNodeForUnit dataNode = new DiffNodeForUnit(this.getInstanceDiffInfo(), diff, unit, parentDiffType, this.isFirst(), 0);
		// Add to data node list.
		dataList.add(dataNode);
	}

	@Override
	public String getColumnName(int column) {
		// Column 1 holds the name.
		if(column == 1){
			return "Unit";
		}else{
		    return super.getColumnName(column);
		}
	}
}
