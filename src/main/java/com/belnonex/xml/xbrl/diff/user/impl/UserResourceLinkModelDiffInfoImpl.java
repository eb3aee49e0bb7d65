/*
 * Specialises the resource link model comparison for user-defined resource links; the constructor
 * forwards every argument unchanged to the superclass, and the only added behaviour is the fixed
 * link type code returned below.
 */
package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

/**
 * ユーザ定義リンク (リソース)のリンクモデルの差分情報。
 */
public final class UserResourceLinkModelDiffInfoImpl
    extends ResourceLinkModelDiffInfoImpl {

    public UserResourceLinkModelDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parent, ResourceLinkModel model1, ResourceLinkModel model2, boolean ownerMode,
        InnerInformation inInfo, DiffOption option) {
        super(rootInfo, parent, model1, model2, ownerMode, inInfo, option);
    }

    /**
     * Returns the link type.
     */
    protected short getLinkType() {
        // Sibling classes return 1 for presentation, 2 for calculation, 3 for definition, 4 for
        // label and 5 for reference links.
        return 0;
    }

}
