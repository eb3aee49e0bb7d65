/*
 * Wraps one Divide, fixed at construction, as a VComponent for its denominator side.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Divide;

public final class VUnitDenominator
    implements VComponent
{
    private Divide divide;


    public VUnitDenominator(Divide divider)
    {
        this.divide = divider;
    }


    public Divide getDivide()
    {
        return divide;
    }
}
