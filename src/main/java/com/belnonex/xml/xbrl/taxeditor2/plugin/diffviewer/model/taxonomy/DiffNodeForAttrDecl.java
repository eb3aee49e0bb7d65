/*
 * Wraps one attribute declaration from a taxonomy set as a diff viewer node. The node pairs the
 * declaration with its AttrDeclDiffInfo and with the TaxonomySetDiffInfo of the whole set, and
 * passes every argument unchanged to DiffNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

public class DiffNodeForAttrDecl extends DiffNode {

	/**
	 * Level is the nesting depth, and isFirst tells which of the two taxonomy sets the content
	 * comes from. Both values are stored by DiffNode.
	 */
	public DiffNodeForAttrDecl(TaxonomySetDiffInfo parentDiffInfo,
			AttrDeclDiffInfo diffInfo, AttrDecl content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
