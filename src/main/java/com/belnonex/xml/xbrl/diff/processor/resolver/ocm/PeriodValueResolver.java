/*
 * Value resolver that reports a period by the same period string the period identifier resolver
 * compares, so the value and the match key come from one helper; the other arguments are ignored.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public class PeriodValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    public String getValue(Object object, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        // object must be a Period, or a ClassCastException follows.
        Period per = (Period) object;
        return DiffReporterUtils.getPeriodString(per);
    }

}
