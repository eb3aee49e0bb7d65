/*
 * Collects instance Period values through add and hands them back as an array from get.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.xwand.instance.Period;

public interface AspectNodeAspectPeriodInformation {

    public void add(Period period);

    public Period[] get();
}
