/*
 * Evaluates a general comparison between two sequences, which is true as soon as any pair of
 * atomized items, one from each side, satisfies the value relation. The right side is made
 * cloneable and rescanned for every left item, so with no match every pair is compared. Before
 * each comparison an untyped operand is cast according to the other operand's type. Reported cast
 * failures skip that pair. The result is a one-item boolean sequence: true for the first matching
 * pair, false otherwise.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

class GeneralRelationalExpr
    extends ConvertibleItemIteratorExpr
{
    /**
     * Applied to each pair after conversion; a null result counts as not satisfied.
     */
    private final ValueRelation rel;
    private final ConvertibleItemIteratorExpr expr1;
    private final ConvertibleItemIteratorExpr expr2;

    GeneralRelationalExpr( ValueRelation rel,
                           ConvertibleItemIteratorExpr expr1,
                           ConvertibleItemIteratorExpr expr2 )
    {
        this.rel = rel;
        this.expr1 = expr1;
        this.expr2 = expr2;
    }

    // -----------------------------------------------------------------------
    // Implementation of Expr
    // -----------------------------------------------------------------------

    public short getExprType()
    {
        return 36;
    }

    // -----------------------------------------------------------------------
    // Implementation of NonvariantExpr
    // -----------------------------------------------------------------------

    public int getCardinality()
    {
        return 2;
    }

    public Expr getExpr( int i )
    {
        switch ( i ) {
        case 0:
            return expr1;
        case 1:
            return expr2;
        }

        return null;
    }

    // -----------------------------------------------------------------------
    // Implementation of ItemIteratorExpr
    // -----------------------------------------------------------------------

    public ItemIterator eval( Item it, ExprContext context )
        throws XPathException
    {
        ItemIterator iter1  = expr1.eval( it, context );
        ItemIterator iter2  = expr2.eval( it, context );
        // Iterators that are already atomized are reused as is, so items are not atomized twice.
        ItemIterator aiter1 = ( iter1 instanceof AtomizedItemIterator )
                                  ? (AtomizedItemIterator)iter1
                                  : new AtomizedItemIterator( iter1, context );
        // The right side must support makeClone because the inner loop reads it from the start
        // once per left item.
        CloneableItemIterator aiter2
            = CloneableItemIterator.ensureCloneable(
                                ( iter2 instanceof AtomizedItemIterator )
                                    ? (AtomizedItemIterator)iter2
                                    : new AtomizedItemIterator( iter2,
                                                                context ) );

        AtomicValue  item1;

        // An empty left or right side never reaches a comparison, so the result is false.
        while ( ( item1 = (AtomicValue)aiter1.next() ) != null ) {

            ItemIterator aiter3 = aiter2.makeClone();
            // Working copy of the left item, because the conversions below replace it for a single
            // pair only.
            AtomicValue  i1 = item1;
            AtomicValue  item2;

            while ( ( item2 = (AtomicValue)aiter3.next() ) != null ) {

                int tnp1 = i1.getXPathPrimTypeId();
                int tnp2 = item2.getXPathPrimTypeId();

                // A type id of -1 marks the untyped side. The branches are tried in order, and
                // only the first that applies converts anything.
                if ( tnp1 == -1
                     ||
                     tnp2 == -1 ) {
                    // At least one is an untypedAtomic.
                    if ( item2.isNumeric() ) {
                        // When the right item is numeric, the left one is cast to type id 6 from
                        // schema 0 of the right item's corpus; for example, an untyped "2" against
                        // a numeric 2 is cast first, then compared.
                        SchemaCorpus sc = item2.getSchemaCorpus();
                        try {
                            i1 = i1.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        6 ),
                                                sc );
                        } catch ( XPathDataModelException e ) {
                            new XPathExprException(
                                        9,
                                        new String[] {
                                            i1.getStringValue()
                                        },
                                        e.getQNameValue(),
                                        i1.toItemIterator(),
                                        e ).report( context );
                            // A failed cast is reported as code 9 and this pair is skipped. i1 is
                            // unchanged because the assignment did not happen.
                            continue;
                        }
                    } else if ( i1.isNumeric() ) {
                        // Mirror case: a numeric left item makes the right item take type id 6.
                        SchemaCorpus sc = i1.getSchemaCorpus();
                        try {
                            item2 = item2.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        6 ),
                                                sc );
                        } catch ( XPathDataModelException e ) {
                            new XPathExprException(
                                        9,
                                        new String[] {
                                            item2.getStringValue()
                                        },
                                        e.getQNameValue(),
                                        item2.toItemIterator(),
                                        e ).report( context );
                            continue;
                        }
                    } else if ( tnp2 == 2 ) {
                        SchemaCorpus sc = item2.getSchemaCorpus();
                        try {
                            i1 = i1.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        2 ),
                                                sc );
                        } catch ( XPathException e ) {}
                    } else if ( tnp1 == 2 ) {
                        // Mirror case for a left item of type id 2, with failures likewise
                        // ignored.
                        SchemaCorpus sc = i1.getSchemaCorpus();
                        try {
                            item2 = item2.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        2 ),
                                                sc );
                        } catch ( XPathException e ) {}
                    } else if ( tnp1 == -1
                                &&
                                tnp2 == -1 ) {
                        // Neither side is typed here, so the corpus comes from VanillaSchema
                        // rather than from either item, and both are cast to type id 2.
                        SchemaCorpus sc = VanillaSchema.getSchemaCorpus();

                        try {
                            i1 = i1.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        2 ),
                                                sc );
                            item2 = item2.cast(
                                                sc.getTypeOfSchema(
                                                        sc.getSchema( 0 ),
                                                        2 ),
                                                sc );
                        } catch ( XPathException e ) {}
                    } else if ( tnp1 == -1 ) {
                        // Left untyped, right typed and matched by no earlier branch: the left
                        // item is cast to the right item's exact type. A failure is reported as
                        // code 9 and the pair skipped.
                        SchemaCorpus sc = item2.getSchemaCorpus();
                        try {
                            i1 = i1.cast(
                                                item2.getType(),
                                                sc );
                        } catch ( XPathDataModelException e ) {
                            new XPathExprException(
                                        9,
                                        new String[] {
                                            i1.getStringValue()
                                        },
                                        e.getQNameValue(),
                                        i1.toItemIterator(),
                                        e ).report( context );
                            continue;
                        }
                    } else if ( tnp2 == -1 ) {
                        // Mirror case, casting the right item to the left item's exact type.
                        SchemaCorpus sc = i1.getSchemaCorpus();
                        try {
                            item2 = item2.cast(
                                                i1.getType(),
                                                sc );
                        } catch ( XPathException e ) {
                            new XPathExprException(
                                        9,
                                        new String[] {
                                            item2.getStringValue()
                                        },
                                        e.getQNameValue(),
                                        item2.toItemIterator(),
                                        e ).report( context );
                            continue;
                        }
                    }
                }

                try {
                    // Compare the two values.
                    AtomicBooleanValue b = rel.relate( i1, item2, context );
                    // Any true result ends the whole evaluation at once, and the remaining pairs
                    // are never compared.
                    if ( b != null && b.booleanValue() == true ) {
                        return b.toItemIterator();
                    }
                } catch ( XPathExprException e ) {
                    // Errors from the relation go to the error handler and the scan continues with
                    // the next pair.
                    context.getErrorHandler().error( e );
                }

                // Restores the original left item so a cast made for this pair does not carry into
                // the next right item.
                i1 = item1;
            }

        }

        // Reached only when no pair compared true, including when either side is empty.
        return AtomicBooleanValue.FALSE.toItemIterator();
    }

    // -----------------------------------------------------------------------
    // utility methods
    // -----------------------------------------------------------------------

    protected ValueRelation getValueRelation()
    {
        return rel;
    }
}
