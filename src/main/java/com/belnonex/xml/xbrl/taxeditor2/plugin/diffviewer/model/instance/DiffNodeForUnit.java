/*
 * Wraps one unit of an instance as a node for the diff viewer. The node pairs the unit with its
 * UnitDiffInfo and with the enclosing InstanceDiffInfo, and every argument is passed through
 * unchanged to DiffNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class DiffNodeForUnit extends DiffNode {

	/**
	 * DiffTableModelForUnit, the caller in the shown code, always passes level 0 because units
	 * have no nesting.
	 */
	public DiffNodeForUnit(InstanceDiffInfo parentInstanceDiffInfo,
			UnitDiffInfo instanceDiffInfo, Unit unit,
			DiffType parentDiffType, boolean isFirstNode, int level) {
		super(parentInstanceDiffInfo, instanceDiffInfo, unit, parentDiffType,
				isFirstNode, level);
	}

}
