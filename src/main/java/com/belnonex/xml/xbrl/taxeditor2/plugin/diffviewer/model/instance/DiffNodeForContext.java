/*
 * Wraps one context of an instance as a node for the diff viewer. The node pairs the context with
 * its ContextDiffInfo and with the InstanceDiffInfo of the whole instance, and every argument goes
 * unchanged to the DiffNode constructor.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class DiffNodeForContext extends DiffNode {

	/**
	 * In the shown code, only DiffTableModelForContext builds this node, and it always passes
	 * level 0 because contexts are listed flat.
	 */
	public DiffNodeForContext(InstanceDiffInfo parentInstanceDiffInfo,
			ContextDiffInfo instanceDiffInfo, Context context,
			DiffType parentDiffType, boolean isFirstNode, int level) {
		super(parentInstanceDiffInfo, instanceDiffInfo, context, parentDiffType,
				isFirstNode, level);
	}

}
