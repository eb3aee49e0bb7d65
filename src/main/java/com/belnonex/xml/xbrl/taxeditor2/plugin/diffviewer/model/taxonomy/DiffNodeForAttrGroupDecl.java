/*
 * Wraps one attribute group declaration from a taxonomy set as a diff viewer node. The node pairs
 * the declaration with its AttrGroupDeclDiffInfo and with the enclosing TaxonomySetDiffInfo, and
 * forwards all six arguments to DiffNode unchanged.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

public class DiffNodeForAttrGroupDecl extends DiffNode {

	/**
	 * The parameter types restrict what can be passed in, but the constructor itself does no
	 * further checking, so null arguments go straight through to DiffNode.
	 */
	public DiffNodeForAttrGroupDecl(TaxonomySetDiffInfo parentDiffInfo,
			AttrGroupDeclDiffInfo diffInfo, AttrGroupDecl content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
