/*
 * Diff tree node for a DTS part model that can match a part by the document it points to, not only
 * by the part model itself.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * {@link DTSPartModel} を持つDiffツリーノード。
 * 
 */
public class DiffNodeForDTSPartModel extends DiffNode {

	public DiffNodeForDTSPartModel(
		XBRLRootDiffInfo rootDiffInfo,
		DiffInfo diffInfo,
		DTSPartModel object,
		DiffType diffType,
		boolean first,
		int depth) {
		
		super(rootDiffInfo, diffInfo, object, diffType, first, depth);
	}

	@Override
	public boolean isEquivalent(DiffNode dn) {
		if (dn instanceof DiffNodeForDTSPartModel) {
			DTSPartModel dpm = (DTSPartModel)getObject();
			DTSPartModel dpmDT = (DTSPartModel)dn.getObject();
			
			XBRLDocument pdoc = dpm.getParentDocument();
			XBRLDocument pdocDT = dpmDT.getParentDocument();
			
			// When either side has no parent document, the child documents are compared instead.
			// Otherwise, and for nodes of other types, the part models themselves are compared
			// through DiffNode.
			if (pdoc == null || pdocDT == null)
				return isEquivalent(
					dpm.getChildDocument(),
					dpmDT.getChildDocument(),
					isFirst(),
					dn.isFirst());
		}
		
		return super.isEquivalent(dn);
	}

}
