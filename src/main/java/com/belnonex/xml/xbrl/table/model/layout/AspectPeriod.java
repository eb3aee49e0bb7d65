package com.belnonex.xml.xbrl.table.model.layout;

/**
 * This interface is implemented in order to handle AspctPeriod data 
 * in the Dimension model.
 * Super interface of AspectPeriodForEver, AspectPeriodInstant and AspectPeriodDuration.
 */
public interface AspectPeriod extends AspectInformation {
}
