package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
* A wrapper for the NumericItem numerator of a fraction.
* Each {@link VItemNumerator} instance points to the real
* {@link NumericItem} object which is the item numerator of a fraction.
*/
public final class VItemNumerator implements VComponent {
    private NumericItem m_nItem;

    /**
     * The item is kept as given, null included, and the reference never changes afterwards.
     */
    public VItemNumerator(NumericItem nItem) {
        m_nItem = nItem;
    }

    public NumericItem getNumericItem() {
        return (m_nItem);
    }

}
