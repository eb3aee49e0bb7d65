/*
 * Wraps any content-model item as a diff viewer node. Unlike the other taxonomy node types, it
 * takes content as a plain Object and diffInfo as the base DiffInfo, so any kind of item can be
 * passed in.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;

public class DiffNodeForContentModel extends DiffNode {

	/**
	 * The constructor does no type check of its own, and all arguments are handed unchanged to
	 * DiffNode.
	 */
	public DiffNodeForContentModel(TaxonomySetDiffInfo parentDiffInfo,
			DiffInfo diffInfo, Object content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
