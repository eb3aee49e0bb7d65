/*
 * Value resolver that reduces a unit to its id; the info, option and isFirst arguments are not
 * used.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class UnitValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    public String getValue(Object object, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        // object must be a Unit, or a ClassCastException follows.
        Unit unit = (Unit) object;
        return unit.getId();
    }

}
