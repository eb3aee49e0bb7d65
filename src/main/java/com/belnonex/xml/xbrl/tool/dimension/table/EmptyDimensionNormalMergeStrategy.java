/*
 * A merge strategy with no content: it reports zero columns, has no rows or values, and its
 * initialize and update methods do no work.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class EmptyDimensionNormalMergeStrategy extends DimensionNormalMergeStrategy {
	public EmptyDimensionNormalMergeStrategy() {
		super();
	}

	public int getColumnCount() {
		return 0;
	}

	public InstanceSheetValue getNextValue() {
		return null;
	}

	public boolean hasNextValue() {
		return false;
	}

	public void initialize(Instance newInstance, InstanceSheetFilterProvider filter,
			DimensionInstanceDataAccessor accessor) {
	}

	public void initialize(RootInstanceElement rootInstanceElement, InstanceSheetFilterProvider filter,
			DimensionInstanceDataAccessor accessor) {
	}

	/**
	 * Returning false at once ends any row loop before getNextValue is reached.
	 */
	public boolean nextRow() {
		return false;
	}

	public void update() {
	}

}
