/*
 * Base for nodes that hold a link model, with the link model's diff info kept as the node's diff
 * info.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

/**
 * LinkModel を持つDiffツリーノード。
 * 
 */
public abstract class DiffNodeForLinkModel extends DiffNode {

	public DiffNodeForLinkModel(
		XBRLRootDiffInfo diffInfo,
		LinkModelDiffInfo object,
		LinkModel linkModel,
		DiffType diffType,
		boolean first,
		int depth) {
		
		// The parameter named object is the diff info, and the link model becomes the node's
		// object.
		super(diffInfo, object, linkModel, diffType, first, depth);
	}

}
