/*
 * Wraps one atomic value, which may be null, and answers each conversion and type query from that
 * value alone. A null value gives a null boolean or number, an empty item iterator, and false from
 * every type query. A boolean conversion returns the value itself when its primitive type id is
 * already 3, and otherwise casts it through the vanilla schema corpus. A failed cast is reported
 * to the context instead of being thrown, and the caller then gets null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * This is a permanent variant of singular atomic value.
 */
public final class AtomicValueVariant extends aG {
    private final AtomicValue value;
    public AtomicValueVariant(AtomicValue value) {
        this.value = value;
    }
    public AtomicStringValue convertToString() throws XPathException {
        return AtomicStringValue.valueOf(value);
    }
    public AtomicBooleanValue convertToBoolean(ExprContext context)
        throws XPathException {
        if (value == null) return null;
        // primitive type id 3 is boolean
        if (value.getXPathPrimTypeId() == 3)
            return (AtomicBooleanValue)value;
        // The cast target is type id 3 of the corpus's first schema, the same id that the test
        // above accepts without casting.
        SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
        try {
            return (AtomicBooleanValue)value.cast(corpus.getTypeOfSchema(
                corpus.getSchema(0), 3), corpus);
        } catch (XPathDataModelException e) {
            // The cast failure is reported, not thrown, with the value's string form as the
            // message argument, and the cause is kept; control then falls through to return null.
            new XPathExprException(9,
                new String[] { value.getStringValue() }, e.getQNameValue(),
                value.toItemIterator(), e)
                .report(context);
        }
        return null;
    }
    public AtomicNumericValue convertToNumber() throws XPathException {
        if (value == null) return null;
        return AtomicNumericValue.numericValueOf(value);
    }
    public ItemIterator convertToItemIterator() {
        return value != null ? value.toItemIterator()
            : NullItemIterator.getInstance();
    }
    public boolean isBoolean() {
        return value != null &&
            value.getXPathPrimTypeId() == 3;
    }
    public boolean isNumeric() {
        return value != null && value.isNumeric();
    }
    public boolean isString() {
        return value != null && value.isStringy();
    }
}
