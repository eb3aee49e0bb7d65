/*
 * Diff column for the precision attribute of numeric items. It shows the precision string and
 * reports a change when the first numeric diff record marks precision as modified; in every other
 * case it defers to the base class.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Column showing the precision attribute of numeric items; isRev is passed unchanged to
 * OldNewDiffColumnBase.
 */
public class PrecisionDiffColumn extends OldNewDiffColumnBase {

    public PrecisionDiffColumn(boolean isRev) {

        super(isRev);
    }

    public String getName_sub() {

        return "precision";
    }

    protected String getStringValue_sub(ValueHandlerManager val_
                                      , InstanceSheetValue sheet) {

        // Elements that are not numeric items give null, not an empty string.
        String ret = null;
        UserElement elem = sheet.getUserElement();

        if (elem instanceof NumericItem) {
            NumericItem nItem = (NumericItem) elem;
            ret = nItem.getPrecision();
        }

        return ret;
    }

    protected String getModified_sub(ValueHandlerManager val_, InstanceSheetValue sheet) {

        UserElement elem = sheet.getUserElement();

        if (elem instanceof NumericItem) {
            // Only the first NumericItemDiffInfo for the element is consulted.
            NumericItemDiffInfo info = (NumericItemDiffInfo) getFirstDiffInfo(elem, NumericItemDiffInfo.class);

            if (info != null && info.isPrecisionModified()) {
                return getModifiedString(info, "Precision");
            }
        }

        // A numeric item with unchanged precision, and any other element, fall back to the base
        // class result.
        return super.getModified_sub(val_, sheet);
    }

}
