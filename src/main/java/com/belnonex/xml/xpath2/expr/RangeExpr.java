/*
 * Evaluates "lower to higher" into the ascending sequence of integers between two bounds, both
 * inclusive. Each bound is read through a CheckedItemIterator against one shared sequence type,
 * built once from the built-in schema corpus. An empty bound yields an empty sequence. Every value
 * is created in a list before iteration starts.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * An <code>Expr</code> for the range expression <em>to</em>.
 */
final class RangeExpr extends ConvertibleItemIteratorExpr {

    private final ConvertibleItemIteratorExpr m_lowerBoundExpr;
    private final ConvertibleItemIteratorExpr m_higherBoundExpr;

    /**
     * Shared by all instances and built in the static initializer from the VanillaSchema corpus;
     * the type index and kind are kept as they stand.
     */
    private final static AtomicTypeSequenceType sequenceType;

    static {
        SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
        int schema = corpus.getSchema(0);
        int tp = corpus.getTypeOfSchema(schema, 30);
        sequenceType = new AtomicTypeSequenceType(corpus, tp, true);
        sequenceType.setKind((short)2);
    }

    /**
     * Both bounds are converted to item-iterator form so eval can read them as sequences.
     */
    RangeExpr(ConvertibleExpr lowerBoundExpr, ConvertibleExpr higherBoundExpr) {
        m_lowerBoundExpr = lowerBoundExpr.makeItemIteratorExpr();
        m_higherBoundExpr = higherBoundExpr.makeItemIteratorExpr();
    }

    public short getExprType() {
        return 20;
    }

    public int getCardinality() {
        return 2;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0:
            return m_lowerBoundExpr;
        case 1:
            return m_higherBoundExpr;
        }
        return null;
    }

    /** Evaluates the expression.
     */
    public ItemIterator eval(Item candidate, ExprContext context) throws XPathException {
        ItemIterator ii = new CheckedItemIterator(m_lowerBoundExpr.eval(candidate, context), sequenceType, context, false);
        AtomicIntegerValue lower = (AtomicIntegerValue)ii.next();
        // An empty lower bound returns before the higher bound expression is evaluated at all.
        if (lower == null) {
            return NullItemIterator.getInstance();
        }
        // reading past the single value lets the checked iterator verify the cardinality
        ii.next();

        ii = new CheckedItemIterator(m_higherBoundExpr.eval(candidate, context), sequenceType, context, false);
        AtomicIntegerValue higher = (AtomicIntegerValue)ii.next();
        if (higher == null) {
            return NullItemIterator.getInstance();
        }
        ii.next();

        // BigInteger keeps large bounds exact; e.g. 3 to 5 gives 3, 4, 5, while 5 to 3 gives an
        // empty list because the loop test fails at once.
        BigInteger i = lower.toInteger();
        BigInteger j = higher.toInteger();
        ArrayList list = new ArrayList();
        // The whole range is materialized, so memory grows with higher minus lower.
        while (i.compareTo(j) <= 0) {
            list.add(AtomicIntegerValue.valueOf(i));
            i = i.add(BigInteger.ONE);
        }
        return ItemIteratorUtils.createItemIterator(list);
    }
}
