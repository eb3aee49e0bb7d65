/*
 * Specialises the relation link model comparison for calculation links; the constructor forwards
 * every argument unchanged to the superclass, and the only added behaviour is the fixed link type
 * code returned below.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.RelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * 計算リンクのリンクモデルの差分情報。
 */
public final class CalculationLinkModelDiffInfoImpl
    extends RelationLinkModelDiffInfoImpl {

    public CalculationLinkModelDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parent, RelationLinkModel model1, RelationLinkModel model2, boolean ownerMode,
        InnerInformation inInfo, DiffOption option) {
        super(rootInfo, parent, model1, model2, ownerMode, inInfo, option);
    }

    /**
     * Returns the link type.
     */
    protected short getLinkType() {
        // Sibling classes return 1 for presentation, 3 for definition, 4 for label, 5 for
        // reference and 0 for user resource links.
        return 2;
    }

}
