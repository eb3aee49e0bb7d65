package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.AnchorDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.RelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * A class which detects the difference of user RelationLinkModel.
 *
 */
public final class UserRelationLinkModelDiffInfoImpl
    extends RelationLinkModelDiffInfoImpl {
    /**
     * Holder of difference of the parent anchor.
     */
    private AnchorDiffInfo parentAnchorDiffInfo;

    /**
     * Holder of difference of the child anchor.
     */
    private AnchorDiffInfo childAnchorDiffInfo;

    /**
     * Constructor.
     * 
	 * @param rootInfo Instance of XBRLRootDiffInfo, i.e. detection result container of entire file.
     * @param parent Upper hierarchy data structure in the detection data structure of document data.
     * @param tree1 1st tree.
     * @param tree2 2nd tree.
     * @param targetRLTMode Mode flag passed to the superclass.
     * @param inInfo An holder for data structure conversion information object for detection.
     * @param option DiffOption.
     */
    public UserRelationLinkModelDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parent, RelationLinkModel tree1, RelationLinkModel tree2, boolean targetRLTMode,
            InnerInformation inInfo, DiffOption option) {

        super(rootInfo, parent, tree1, tree2, targetRLTMode, inInfo, option);

    }

    /**
	 * Returns the difference of the parent anchor, or null if there is none.
     */
	public AnchorDiffInfo getParentAnchorDiffInfo() {

        // The anchor diff is created once and cached. If the pair is not a target, the field stays
        // null and the check is repeated on each call.
        if (parentAnchorDiffInfo == null) {

            RelationLinkModel model1 = getFirstRelationLinkModel();
            RelationLinkModel model2 = getSecondRelationLinkModel();

            if (isTargetClass(model1, model2)) {
                
                Anchor anchor1 = model1.getParentRelationLink().getAnchor();
                Anchor anchor2 = model2.getParentRelationLink().getAnchor();
                
                // This object is passed as parent, so the anchor diff is nested under this
                // relation link model.
                parentAnchorDiffInfo = AnchorDiffInfoImpl.createAnchorDiffInfo(this.getXBRLRootDiffInfo(), this, anchor1, anchor2, m_inInfo, m_option);

            }
            
        }

        // A cached diff with no difference is reported as null, so callers get null both when
        // there is no pair and when there is no difference.
        return parentAnchorDiffInfo == null || !parentAnchorDiffInfo.isDifferent() ? null : parentAnchorDiffInfo;
    }

    /**
	 * Returns the difference of the child anchor, or null if there is none.
     */
	public AnchorDiffInfo getChildAnchorDiffInfo() {

        // The anchor diff is created once and cached. If the pair is not a target, the field stays
        // null and the check is repeated on each call.
        if (childAnchorDiffInfo == null) {

            RelationLinkModel model1 = getFirstRelationLinkModel();
            RelationLinkModel model2 = getSecondRelationLinkModel();

            if (isTargetClass(model1, model2)) {
                
                Anchor anchor1 = model1.getChildRelationLink().getAnchor();
                Anchor anchor2 = model2.getChildRelationLink().getAnchor();
                
                // This object is passed as parent, so the anchor diff is nested under this
                // relation link model.
                childAnchorDiffInfo = AnchorDiffInfoImpl.createAnchorDiffInfo(this.getXBRLRootDiffInfo(), this, anchor1, anchor2, m_inInfo, m_option);
                
            }
            
        }

        // A cached diff with no difference is reported as null, so callers cannot tell "no pair"
        // from "no difference".
        return childAnchorDiffInfo == null || !childAnchorDiffInfo.isDifferent() ? null : childAnchorDiffInfo;
    }

    /**
	 * Returns the link type.
     */
    protected short getLinkType() {
        return 0;
    }

}
