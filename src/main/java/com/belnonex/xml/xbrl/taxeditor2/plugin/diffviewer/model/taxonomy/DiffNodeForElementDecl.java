/*
 * Wraps one element declaration from a taxonomy set as a diff viewer node. The node pairs the
 * declaration with its ElementDeclDiffInfo and with the enclosing TaxonomySetDiffInfo, and passes
 * all six arguments to DiffNode unchanged.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DiffNodeForElementDecl extends DiffNode {

	/**
	 * The parameter types restrict what can be passed in, and beyond that the arguments go
	 * straight to DiffNode, with no checks in this constructor.
	 */
	public DiffNodeForElementDecl(TaxonomySetDiffInfo parentDiffInfo,
			ElementDeclDiffInfo diffInfo, ElementDecl content,
			DiffType parentDiffType, boolean isFirst, int level) {
		super(parentDiffInfo, diffInfo, content, parentDiffType,
				isFirst, level);
	}

}
