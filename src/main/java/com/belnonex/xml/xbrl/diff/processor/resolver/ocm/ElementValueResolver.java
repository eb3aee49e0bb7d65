/*
 * Value resolver for taxonomy element declarations, taking the value from the identifier info that
 * the shared reporting helper builds.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementValueResolver implements ObjectComparisonManager.ObjectValueResolver {

    /**
     * {@inheritDoc}
     */
    public String getValue(Object object, InnerInformation info, 
                           DiffOption option, boolean isFirst) {
        ElementDecl elem = (ElementDecl) object;
        // An element declaration has no owner instance here, so null goes in that slot; info,
        // option and isFirst are passed through unchanged.
        return DiffReporterUtils.getIdentifierInfo(
                    elem, null, info, option, isFirst).getValue();
    }

}
