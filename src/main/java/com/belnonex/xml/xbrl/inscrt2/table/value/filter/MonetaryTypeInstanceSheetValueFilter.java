/*
 * Selects values whose element type is xbrli:monetaryItemType or derived from it, using a
 * localized label as its name.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.filter;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLConstants;

/**
 * 「貨幣型」(xbrli:monetaryItemTypeとその派生型)の値を選ぶフィルタです。
 */
public class MonetaryTypeInstanceSheetValueFilter extends ElementTypeInstanceSheetValueFilter {

    static {
        // This runs when the class loads, so the bundle is in place before the constructor looks
        // up the label.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public MonetaryTypeInstanceSheetValueFilter() {
        super(MessageCreator.createMessage("inscrt.labelMonetaryType"),
              XBRLConstants.XBRL_INSTANCE_NS_URI, "monetaryItemType");
    }
}
