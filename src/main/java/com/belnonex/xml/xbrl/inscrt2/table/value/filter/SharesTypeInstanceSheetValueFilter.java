/*
 * Selects values whose element type is xbrli:sharesItemType or derived from it, using a localized
 * label as its name.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.filter;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLConstants;

/**
 * 「株式数型」(xbrli:sharesItemTypeとその派生型)の値を選ぶフィルタです。
 */
public class SharesTypeInstanceSheetValueFilter extends ElementTypeInstanceSheetValueFilter {

    static {
        // This runs when the class loads, so the bundle is registered before the constructor reads
        // the label.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public SharesTypeInstanceSheetValueFilter() {
        super(MessageCreator.createMessage("inscrt.labelSharesType"),
              XBRLConstants.XBRL_INSTANCE_NS_URI, "sharesItemType");
    }
}
