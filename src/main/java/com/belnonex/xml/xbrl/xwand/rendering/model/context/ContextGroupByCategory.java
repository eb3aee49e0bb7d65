/*
 * Read-only view of a context grouping chosen by category: filter group id, scheme, identifier,
 * instant and duration date bounds, and non-dimensional segment and scenario QNames.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.Date;

public interface ContextGroupByCategory extends ContextGrouping {
    String getFilterGroupId();
    String getScheme();
    String getIdentifier();
    Date getInstantStartDate();
    Date getInstantEndDate();
    Date getDurationStartDate();
    Date getDurationEndDate();
    QName getNonDimensionalSegment();
    QName getNonDimensionalScenario();
}
