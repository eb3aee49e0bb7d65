/*
 * Value resolver that reduces a context object to its id for comparison; the info, option and
 * isFirst arguments are not used.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class ContextValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    public String getValue(Object obj, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        // obj must be a Context, or a ClassCastException follows.
        Context cont = (Context) obj;
        return cont.getId();
    }

}
