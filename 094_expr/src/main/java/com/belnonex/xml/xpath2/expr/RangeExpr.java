/*
 * Evaluates an integer range, so 3 to 5 gives the sequence 3, 4, 5. Each operand is evaluated,
 * type-checked against one shared integer sequence type and reduced to its first value, and an
 * empty operand makes the whole result empty. The values are stepped with BigInteger, so no bound
 * can overflow, and the whole range is collected into a list before an iterator over it is
 * returned.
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

final class RangeExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr left, right;
    /**
     * Built once, when the class loads, from the vanilla schema corpus, and shared by every range;
     * both operands are checked against it.
     */
    private static final AtomicTypeSequenceType integerSequenceType;
    static {
        SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
        int integerType = corpus.getTypeOfSchema(corpus.getSchema(0), 30);
        integerSequenceType = new AtomicTypeSequenceType(corpus, integerType, true);
        integerSequenceType.setOccurrence((short) 2);
    }


    RangeExpr( ConvertibleExpr first, ConvertibleExpr last )
    {
        // Both operands are converted to item-iterator form once, at construction, not on each
        // evaluation.
        left = first.makeItemIteratorExpr();
        right = last.makeItemIteratorExpr();
    }


    public short getExprType()
    {
        return 20;
    }


    public int getCardinality()
    {
        return 2;
    }


    public Expr getExpr( int i )
    {
        switch (i) {
            case 0:
                return left;
            case 1:
                return right;
            default:
                return null;
        }
    }


    public ItemIterator eval( Item context, ExprContext estatus )
        throws XPathException
    {
        ItemIterator ii1 = left.eval( context, estatus );

	/* Type-check first argument */

        ii1 = new CheckedItemIterator( ii1, integerSequenceType, estatus, false );

        AtomicIntegerValue v1;

        // An empty left operand ends evaluation before the right operand is evaluated at all.
        if ((v1 = (AtomicIntegerValue) ii1.next()) == null)
            return NullItemIterator.getInstance();

	ii1.next();

        ItemIterator ii2 = right.eval( context, estatus );

	/* Type-check second argument */

        ii2 = new CheckedItemIterator( ii2, integerSequenceType, estatus, false );

        AtomicIntegerValue v2;

        if ((v2 = (AtomicIntegerValue) ii2.next()) == null)
            return NullItemIterator.getInstance();

	ii2.next();

        BigInteger bi1 = v1.toInteger(), bi2 = v2.toInteger();
        ArrayList result = new ArrayList();

        // Inclusive at both ends: 5 to 5 gives one item, while 5 to 3 never enters the loop and
        // gives an empty sequence.
        while (bi1.compareTo(bi2) <= 0) {
            result.add(AtomicIntegerValue.valueOf(bi1));
            bi1 = bi1.add(BigInteger.ONE);
        }

        return ItemIteratorUtils.createItemIterator(result);
    }
}
