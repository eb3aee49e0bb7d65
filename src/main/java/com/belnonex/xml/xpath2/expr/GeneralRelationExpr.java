/*
 * Evaluates a general comparison between two sequences: both operand expressions are evaluated
 * against the same context item, atomized, and every left/right pair of atomic values is tested
 * with the given BinaryRelationExpr until one pair holds. Before a pair is related, if either
 * value has primitive type id -1, one or both values are cast toward a common type: to type id 6
 * of the first schema when the other side is numeric, to type id 2 when the other side has that
 * id, and otherwise to the other value's type. Some cast failures are reported and skip the pair,
 * while others are ignored and the uncast values are compared. The result is always a one-item
 * boolean iterator.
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

class GeneralRelationExpr extends ConvertibleItemIteratorExpr
{
    /**
     * Applied to each atomized pair; it alone decides what "holds" means, so the same class serves
     * every comparison operator.
     */
    private final BinaryRelationExpr relation;
    private final ConvertibleItemIteratorExpr leftOperand;
    private final ConvertibleItemIteratorExpr rightOperand;

    GeneralRelationExpr(BinaryRelationExpr relation,
                        ConvertibleItemIteratorExpr leftOperand,
                        ConvertibleItemIteratorExpr rightOperand)
    {
        this.relation = relation;
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    public short getExprType()
    { 
        return 36;
    }

    /**
     * Two children, matching the only indices getExpr answers with an operand.
     */
    public int getCardinality()
    { 
        return 2; 
    }

    /**
     * Children are indexed 0 for the left operand and 1 for the right; any other index returns
     * null.
     */
    public Expr getExpr(int i) 
    {
        switch (i) {
        case 0:
            return leftOperand;
        case 1:
            return rightOperand;
        default:
            return null;
        }
    }

    public ItemIterator eval(Item context, ExprContext cxt)
        throws XPathException
    {
        // Both operands are evaluated up front, so the right expression runs even when the left
        // sequence turns out to be empty.
        ItemIterator leftOperand
            = (this.leftOperand.eval(context, cxt));
        ItemIterator rightOperand
            = (this.rightOperand.eval(context, cxt));
        // Operands that are already atomized are reused rather than wrapped a second time.
        ItemIterator leftAtomizedIter
            = (leftOperand instanceof AtomizedItemIterator
               ? (AtomizedItemIterator)leftOperand
               : new AtomizedItemIterator(leftOperand, cxt));
        // The right sequence is rescanned once for every left item, so it must be cloneable; the
        // left side is read only once.
        CloneableItemIterator rightIterable
            = CloneableItemIterator.ensureCloneable(
                rightOperand instanceof AtomizedItemIterator
                ? (AtomizedItemIterator)rightOperand
                : new AtomizedItemIterator(rightOperand, cxt));
        // Existential semantics: true is returned on the first pair whose relation holds,
        // otherwise false; an empty operand on either side gives false.
        for (AtomicValue avx = null; (avx = (AtomicValue)leftAtomizedIter.next()) != null;) {
            // A fresh clone for each left item lets every left value see the whole right sequence
            // from its start; for left (1, 2) and right (3, 4), the pairs tried are (1,3), (1,4),
            // (2,3), (2,4).
            ItemIterator rightAtomizedIter = rightIterable.makeClone();
            AtomicValue av1 = avx;
            // av1 is reset to the left value after each pair, even after continue, because the
            // casts below may replace it for one right item only.
            for (AtomicValue av2 = null;
                 (av2 = (AtomicValue)rightAtomizedIter.next()) != null;
                 av1 = avx) {
                // Type ids are re-read for every pair because a cast in the previous pair may have
                // changed av1 before it was reset.
                int t1 = av1.getXPathPrimTypeId();
                int t2 = av2.getXPathPrimTypeId();
                AtomicBooleanValue result = null;

                // force both types to be the same base for expression comparison
                if (t1 == -1 || t2 == -1) {
                    // The numeric checks come before the type-2 and type -1 checks, so a numeric
                    // partner always decides the cast target; an untyped left value against a
                    // numeric right is cast to type id 6 of the right value's corpus.
                    if (av2.isNumeric()) {
                        // The target type is looked up in the corpus of the numeric value, not in
                        // the one of the value being cast.
                        SchemaCorpus corpus = av2.getSchemaCorpus();
                        try {
                            // A failed cast is reported to the context and only this pair is
                            // skipped; the loop moves on to the next right value.
                            av1 = av1.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 6),
                                           corpus);
                        } catch (XPathDataModelException ex) {
                            XPathExprException ex2 =
                                new XPathExprException( 9,
                                                        new String[] { av1.getStringValue() },
                                                        ex.getQNameValue(),
                                                        av1.toItemIterator(),
                                                        ex );
                            ex2.report(cxt);
                            continue;
                        }
                    }
                    else if (av1.isNumeric()) {
                        SchemaCorpus corpus = av1.getSchemaCorpus();
                        try {
                            av2 = av2.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 6),
                                           corpus);
                        } catch (XPathDataModelException ex) {
                            XPathExprException ex2 =
                                new XPathExprException( 9,
                                                        new String[] { av2.getStringValue() },
                                                        ex.getQNameValue(),
                                                        av2.toItemIterator(),
                                                        ex );
                            ex2.report(cxt);

                            continue;
                        }
                    }
                    else if (t2 == 2) {
                        SchemaCorpus corpus = av2.getSchemaCorpus();
                        try {
                            // Unlike the numeric branches, a failed cast here is silently ignored
                            // and the original av1 is still related with av2.
                            av1 = av1.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 2),
                                           corpus);
                        }
                        catch (XPathException e) {
                        }
                    }
                    else if (t1 == 2) {
                        SchemaCorpus corpus = av1.getSchemaCorpus();
                        try {
                            // Same as the branch above with the sides swapped: on failure av2
                            // stays uncast and the pair is still compared.
                            av2 = av2.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 2),
                                           corpus);
                        } catch (XPathException e) {
                        }
                    }
                    else if (t1 == -1 &&
                             t2 == -1) {
                        // With both values at type id -1, the target comes from VanillaSchema's
                        // corpus rather than from either value; if the first cast succeeds and the
                        // second fails, av1 stays cast while av2 does not.
                        SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
                        try {
                            av1 = av1.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 2),
                                           corpus);
                            av2 = av2.cast(corpus.getTypeOfSchema(corpus.getSchema(0), 2),
                                           corpus);
                        }
                        catch (XPathException e) {
                        }

                    }
                    else if (t1 == -1) {
                        SchemaCorpus corpus = av2.getSchemaCorpus();

                        try {
                            // The left value takes the right value's exact type, looked up through
                            // the right value's corpus, so the relation compares like types.
                            av1 = av1.cast(av2.getType(), corpus);
                        } catch (XPathDataModelException ex) {
                            XPathExprException ex2 =
                                new XPathExprException( 9,
                                                        new String[] { av1.getStringValue() },
                                                        ex.getQNameValue(),
                                                        av1.toItemIterator(),
                                                        ex );
                            ex2.report(cxt);
                            // Skipping here means a value that cannot take the other side's type
                            // never counts as a match, even though the error has been reported.
                            continue;
                        }
                    }
                    else if (t2 == -1) {
                        SchemaCorpus corpus = av1.getSchemaCorpus();
                        try {
                            // This catch takes any XPathException, wider than the
                            // XPathDataModelException caught in the mirrored branch above.
                            av2 = av2.cast(av1.getType(), corpus);
                        }
                        catch (XPathException e) {
                            XPathExprException ex2 =
                                new XPathExprException( 9,
                                                        new String[] { av2.getStringValue() },
                                                        e.getQNameValue(),
                                                        av2.toItemIterator(),
                                                        e );
                            ex2.report(cxt);
                            continue;
                        }
                    }
                }
                // A null result is treated the same as false, and the search continues with the
                // next pair.
                result = relation.relate(av1, av2, cxt);
                // Returning on the first true result means later pairs are never cast, so errors
                // they would have reported never appear.
                if (result != null && result.booleanValue()) {
                    return result.toItemIterator();
                }
            }
        }
        // Reached when every pair failed the relation, gave null, or was skipped after a failed
        // cast.
        return AtomicBooleanValue.FALSE.toItemIterator();
    }
}
