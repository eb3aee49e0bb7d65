/*
 * Keeps an item sequence for repeated reading. The constructor makes the iterator cloneable and
 * binds it. Each conversion, to an iterator, string, boolean or number, then works on a new clone
 * from makeClone, never on m_iter directly.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class PermanentNodeSetVariant extends VariantBase {
    private final CloneableItemIterator m_iter;

    PermanentNodeSetVariant(ItemIterator iter) throws XPathException {
        m_iter = CloneableItemIterator.ensureCloneable(iter);
        // bind is called once here, before the conversion methods take any clone.
        m_iter.bind();
    }

    public ItemIterator convertToItemIterator() {
        return m_iter.makeClone();
    }

    public AtomicStringValue convertToString() throws XPathException {
        return XPathDataModelHelper.stringValueOf(convertToItemIterator());
    }

    public AtomicBooleanValue convertToBoolean(ExprContext context)
            throws XPathException {
        // The context argument is not used. The effective boolean value comes from the cloned
        // iterator alone.
        return AtomicBooleanValue.effectiveValueOf(convertToItemIterator());
    }

    public AtomicNumericValue convertToNumber() throws XPathException {
        return XPathDataModelHelper.numericValueOf(convertToItemIterator());
    }

    public boolean isItemIterator() {
        return true;
    }
}
