package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Divide;

/**
* A wrapper for the unit numerator of a unit fraction.
* Each {@link VUnitNumerator} instance points to the real
* {@link Divide} object which is the unit numerator of a fraction.
*/
public final class VUnitNumerator implements VComponent {
    private Divide m_divide;

    /**
     * The divide is kept as given, null included, and the reference never changes afterwards.
     */
    public VUnitNumerator(Divide divide) {
        m_divide = divide;
    }

    public Divide getDivide() {
        return (m_divide);
    }

}
