/*
 * Wraps one NumericItem, fixed at construction, as a VComponent for the item's denominator side;
 * the item is only read back.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

public final class VItemDenominator
    implements VComponent
{
    private NumericItem numericItem;


    public VItemDenominator(NumericItem numerator)
    {
        this.numericItem = numerator;
    }


    public NumericItem getNumericItem()
    {
        return numericItem;
    }
}
