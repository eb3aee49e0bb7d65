/*
 * Wraps one user element of an instance as a node for the diff viewer. The node pairs the element
 * with its UserElementDiffInfo and with the enclosing InstanceDiffInfo, and all arguments go
 * unchanged to DiffNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class DiffNodeForUserElement extends DiffNode {

	/**
	 * Level is the depth in the element tree. Top-level elements get 0, and each child gets its
	 * parent's level plus 1, so a grandchild has 2.
	 */
	public DiffNodeForUserElement(InstanceDiffInfo parentInstanceDiffInfo,
			UserElementDiffInfo instanceDiffInfo, UserElement userElement,
			DiffType parentDiffType, boolean isFirstNode, int level) {
		super(parentInstanceDiffInfo, instanceDiffInfo, userElement, parentDiffType,
				isFirstNode, level);
	}

}
