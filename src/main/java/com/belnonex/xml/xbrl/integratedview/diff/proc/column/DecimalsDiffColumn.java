/*
 * Shows the decimals attribute of numeric items and flags a decimals change. Only NumericItem rows
 * produce a value; other rows end up as an empty cell through the base class. The change check
 * looks up the item's NumericItemDiffInfo from the diff marks.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class DecimalsDiffColumn extends OldNewDiffColumnBase {

    public DecimalsDiffColumn(boolean isRev) {

        super(isRev);
    }

    public String getName_sub() {

        return "decimals";
    }

    protected String getStringValue_sub(ValueHandlerManager val_
                                      , InstanceSheetValue sheet) {

        String ret = null;
        UserElement elem = sheet.getUserElement();

        if (elem instanceof NumericItem) {
            NumericItem nItem = (NumericItem) elem;
            ret = nItem.getDecimals();
        }

        return ret;
    }

    protected String getModified_sub(ValueHandlerManager val_, InstanceSheetValue sheet) {

        UserElement elem = sheet.getUserElement();

        if (elem instanceof NumericItem) {
            NumericItemDiffInfo info = (NumericItemDiffInfo) getFirstDiffInfo(elem, NumericItemDiffInfo.class);

            // Unlike ContextIdDiffColumn, there is no added-or-removed check here. A decimals
            // change is reported whenever the diff info marks it, and any other case goes to the
            // superclass.
            if (info != null && info.isDecimalsModified()) {
                return getModifiedString(info, "Decimals");
            }
        }

        return super.getModified_sub(val_, sheet);
    }

}
