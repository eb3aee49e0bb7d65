package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Divide;

/**
* A wrapper for the unit denominator of a unit fraction.
* Each {@link VUnitDenominator} instance points to the real
* {@link Divide} object which is the unit denominator of a fraction.
*/
public final class VUnitDenominator implements VComponent {
    private Divide m_divide;

    /**
     * The divide is kept as given, null included, and the reference never changes afterwards.
     */
    public VUnitDenominator(Divide divide) {
        m_divide = divide;
    }

    public Divide getDivide() {
        return (m_divide);
    }

}
