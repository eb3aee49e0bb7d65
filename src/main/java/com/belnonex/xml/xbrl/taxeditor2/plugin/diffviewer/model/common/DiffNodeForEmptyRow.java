/*
 * Fills a blank row in the diff table at depth zero, with an identical type and no diff info.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;

/**
 * 空行用のダミーノード。
 * 
 */
public class DiffNodeForEmptyRow extends DiffNode {

	public DiffNodeForEmptyRow(
		XBRLRootDiffInfo rootDiffInfo,
		boolean first) {

		super(rootDiffInfo, null, "", new DiffType(DiffType.TYPE_IDENTICAL), first, 0);
	}

	@Override
	public boolean isEquivalent(DiffNode dn) {
		// Returns false for every node, including another empty row, so blank rows are never
		// paired.
		return false;
	}

}
