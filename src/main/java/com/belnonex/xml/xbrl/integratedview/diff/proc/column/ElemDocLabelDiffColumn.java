/*
 * Shows an element's documentation-role label and reports only label changes that belong to the
 * documentation role.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

public class ElemDocLabelDiffColumn extends ElemLabelDiffColumnBase {
    public ElemDocLabelDiffColumn(final boolean isOld) {
        super(isOld);
    }

    public String getName_sub() {
        return MessageCreator.createMessage("integratedviewdiff.labelDocLabel");
    }

    /**
     * A label diff counts only through its parent, checked again by this method, so a label diff
     * with no parent is never a target; a resource-link diff counts when either side's destination
     * locator has the documentation role.
     */
    protected boolean isTarget(final DiffInfo diffInfo) {
        if (diffInfo instanceof LabelDiffInfo) {
            DiffInfo pDiffInfo = diffInfo.getParentDiffInfo();
            if (pDiffInfo != null) {
                return isTarget(pDiffInfo);
            }
        }
        else if (diffInfo instanceof ResourceLinkModelDiffInfo) {
            final ResourceLinkModelDiffInfo linkDiffInfo = (ResourceLinkModelDiffInfo)diffInfo;
            final ResourceLinkModel model1 = linkDiffInfo.getFirstResourceLinkModel();
            final ResourceLinkModel model2 = linkDiffInfo.getSecondResourceLinkModel();
            if (model1 != null && "http://www.xbrl.org/2003/role/documentation".equals(
                model1.getLinkInformation().getDestLocator().getRole())) return true;
            if (model2 != null && "http://www.xbrl.org/2003/role/documentation".equals(
                model2.getLinkInformation().getDestLocator().getRole())) return true;
        }
        return false;
    }

    /**
     * Ignores the value's own preferred label, so this column always shows the documentation
     * label.
     */
    protected String getPreferredLabel(final InstanceSheetValue value) {
        return "http://www.xbrl.org/2003/role/documentation";
    }
}
