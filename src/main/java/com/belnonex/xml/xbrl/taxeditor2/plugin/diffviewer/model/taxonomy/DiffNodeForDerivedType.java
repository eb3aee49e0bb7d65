/*
 * Wraps one derived type from a taxonomy's content model as a diff viewer node. The node pairs the
 * type with its DerivedTypeDiffInfo and with the TaxonomySetDiffInfo of the whole set, and passes
 * every argument unchanged to DiffNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

public class DiffNodeForDerivedType extends DiffNode {

	/**
	 * Level is the nesting depth used for this row, and isFirst says which of the two compared
	 * taxonomy sets holds the content.
	 */
	public DiffNodeForDerivedType(TaxonomySetDiffInfo parentDiffInfo,
			DerivedTypeDiffInfo diffInfo, DerivedType content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
