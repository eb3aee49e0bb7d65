/*
 * Node for a relation link model that can be paired with a plain relation link node from the other
 * side, by comparing roles and the model's child relation link.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * {@link RelationLinkModel} を持つDiffツリーノード。
 * 
 */
public class DiffNodeForRelationLinkModel extends DiffNodeForLinkModel {
	public DiffNodeForRelationLinkModel(
		XBRLRootDiffInfo rootDiffInfo,
		RelationLinkModelDiffInfo diffInfo,
		RelationLinkModel relLinkModel,
		DiffType diffType,
		boolean first,
		int depth) {
		
		super(rootDiffInfo, diffInfo, relLinkModel, diffType, first, depth);
	}

	public String getRole() {
		// Reads the role through the link information's arc and the arc's owning XLink
		// declaration, so each object along that chain must be non-null.
		return ((RelationLinkModel)getObject()).getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
	}

	@Override
	public boolean isEquivalent(DiffNode dn) {
		boolean dnInst = dn instanceof DiffNodeForRelationLink;

		// Mirrors DiffNodeForRelationLink.isEquivalent so that pairing works from either side.
		// Against another model node, the models themselves are compared through DiffNode.
		if (dnInst) {
			String role1 = getRole();
			String role2 = ((DiffNodeForRelationLink)dn).getRole();
			RelationLink rel1 = ((RelationLinkModel)getObject()).getChildRelationLink();
			RelationLink rel2 = (RelationLink)dn.getObject();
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
