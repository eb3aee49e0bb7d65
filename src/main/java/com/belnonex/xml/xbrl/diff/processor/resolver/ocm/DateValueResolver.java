/*
 * Value resolver for identifiers that are already strings: the object is returned as its own value
 * and the other arguments are ignored.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;

public class DateValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    public String getValue(Object object, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        // A non-String object throws ClassCastException; null passes through as null.
        return (String) object;
    }

}
