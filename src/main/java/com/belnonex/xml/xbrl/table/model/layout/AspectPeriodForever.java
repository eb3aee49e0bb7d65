package com.belnonex.xml.xbrl.table.model.layout;

/**
 * This interface is implemented in order to handle AspectPeriodForever data
 * in the Dimension model.
 */
public interface AspectPeriodForever extends AspectPeriod {
}
