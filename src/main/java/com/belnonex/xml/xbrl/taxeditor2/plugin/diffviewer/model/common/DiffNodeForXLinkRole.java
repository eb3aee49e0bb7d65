/*
 * Node whose object is an XLink role string, with the link type kept beside it.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;

/**
 * XLink のロールを持つDiffツリーノード。
 * 
 */
public class DiffNodeForXLinkRole extends DiffNode {
	/**
	 * The inherited isEquivalent does not read the link type, so two role nodes match on their
	 * role strings alone.
	 */
	private short linkType;

	public DiffNodeForXLinkRole(
		XBRLRootDiffInfo rootDiffInfo,
		short linkType,
		String role,
		DiffType diffType,
		boolean first,
		int depth) {
		
		super(rootDiffInfo, null, role, diffType, first, depth);
		
		this.linkType = linkType;
	}

	public short getLinkType() {
		return linkType;
	}

}
