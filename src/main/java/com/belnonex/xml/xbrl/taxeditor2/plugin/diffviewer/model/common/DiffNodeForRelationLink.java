/*
 * Node for a single relation link under a role. It is matched against another relation link node
 * or a relation link model node by both role and link.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * {@link RelationLink} を持つDiffツリーノード。
 * 
 */
public class DiffNodeForRelationLink extends DiffNode {
	private final String role;

	public DiffNodeForRelationLink(
		XBRLRootDiffInfo rootDiffInfo,
		String role,
		RelationLink relationLink,
		DiffType diffType,
		boolean first,
		int depth) {
		
		super(rootDiffInfo, null, relationLink, diffType, first, depth);
		
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	@Override
	public boolean isEquivalent(DiffNode dn) {
		boolean dnInst = dn instanceof DiffNodeForRelationLink;

		// For a model node, the role comes from its getRole and the link is the model's child
		// relation link. Both role and link must match, each compared with the same side ordering.
		// Two null roles count as equal because equal references match.
		if (dnInst || (dn instanceof DiffNodeForRelationLinkModel)) {
			String role1 = getRole();
			String role2 = dnInst ? ((DiffNodeForRelationLink)dn).getRole() : ((DiffNodeForRelationLinkModel)dn).getRole();
			RelationLink rel1 = (RelationLink)getObject();
			RelationLink rel2 =
				dnInst ? (RelationLink)dn.getObject() : ((RelationLinkModel)dn.getObject()).getChildRelationLink();
			boolean isFirst = isFirst();
			boolean dnIsFirst = dn.isFirst();

			return
				isEquivalent(role1, role2, isFirst, dnIsFirst) &&
				isEquivalent(rel1, rel2, isFirst, dnIsFirst);
		} else {
			return super.isEquivalent(dn);
		}
	}

}
