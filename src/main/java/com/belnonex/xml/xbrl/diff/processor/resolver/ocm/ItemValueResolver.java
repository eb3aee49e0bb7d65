/*
 * Value resolver for instance items, taking the value from the identifier info that the shared
 * reporting helper builds for the item.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class ItemValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    public String getValue(Object object, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        Item item = (Item) object;
        // Unlike the element resolver, the item's owning instance is passed along with it; the
        // other arguments are forwarded unchanged.
        return DiffReporterUtils.getIdentifierInfo(
                    item, item.getOwnerInstance(), info, option, isFirst).getValue();
    }

}
