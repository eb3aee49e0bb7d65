/*
 * Wraps one group declaration from a taxonomy set as a diff viewer node. The node pairs the
 * declaration with its GroupDeclDiffInfo and with the TaxonomySetDiffInfo of the whole set, and
 * forwards every argument unchanged to DiffNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

public class DiffNodeForGroupDecl extends DiffNode {

	/**
	 * Level is the row's nesting depth, and isFirst says which of the two compared taxonomy sets
	 * the declaration comes from.
	 */
	public DiffNodeForGroupDecl(TaxonomySetDiffInfo parentDiffInfo,
			GroupDeclDiffInfo diffInfo, GroupDecl content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
