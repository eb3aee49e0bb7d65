/*
 * Shows an element's label in the value's preferred label role and reports label changes in every
 * role.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ElemLabelDiffColumn extends ElemLabelDiffColumnBase {
    public ElemLabelDiffColumn(final boolean isOld) {
        super(isOld);
    }

    public String getName_sub() {
        return MessageCreator.createMessage("integratedviewdiff.labelLabel");
    }

    /**
     * No filtering: every label and resource-link diff is reported.
     */
    protected boolean isTarget(final DiffInfo diffInfo) {
        return true;
    }

    protected String getPreferredLabel(final InstanceSheetValue value) {
        return value.getPreferredLabel();
    }
}
