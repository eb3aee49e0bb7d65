/*
 * Node for a resource link model. It adds nothing to DiffNodeForLinkModel, so it matches other
 * nodes only through the root's equivalence of the stored objects.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

/**
 * {@link ResourceLinkModel} を持つDiffツリーノード。
 * 
 */
public class DiffNodeForResourceLinkModel extends DiffNodeForLinkModel {
	public DiffNodeForResourceLinkModel(
		XBRLRootDiffInfo rootDiffInfo,
		ResourceLinkModelDiffInfo diffInfo,
		ResourceLinkModel modelsInLocalHref,
		DiffType diffType,
		boolean first,
		int depth) {
		
		// The parameter modelsInLocalHref is the resource link model, stored as the node's object.
		super(rootDiffInfo, diffInfo, modelsInLocalHref, diffType, first, depth);
	}

}
