/*
 * Supplies a period's start and end dates, each resolved against a given instance.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Date;

public interface PeriodHolder {

    Date getStartDate(Instance instance);
    Date getEndDate(Instance instance);

}
