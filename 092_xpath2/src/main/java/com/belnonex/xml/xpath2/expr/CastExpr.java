/*
 * Casts the operand's single atomized value to targetType. The operand's result is atomized, then
 * checked against an atomic sequence type whose cardinality is set by emptyAllowed, and only the
 * first item is read. An empty input yields an empty sequence. Otherwise the value is cast with
 * the caller's schema corpus. A failed cast becomes error 9, which is thrown or reported depending
 * on throwOnError.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

class CastExpr extends ConvertibleItemIteratorExpr {

    private final ItemIteratorExpr operand;
    private final SchemaCorpus schemaCorpus;
    private final int targetType;
    /**
     * Shared by every instance; the type id below is resolved from it once, when the class is
     * loaded.
     */
    private static final SchemaCorpus defaultCorpus = VanillaSchema.getSchemaCorpus();
    private static final int typeId;
    static {
        // The static block runs once, so every CastExpr checks its input against the same item
        // type taken from the first schema of the default corpus.
        int schemaId = defaultCorpus.getSchema(0);
        typeId = defaultCorpus.getTypeOfSchema(schemaId, 46);
    }
    private final AtomicTypeSequenceType atomicType;

    private final boolean throwOnError;

    public CastExpr(ItemIteratorExpr operand, SchemaCorpus schemaCorpus, int schemaId, int targetType, boolean emptyAllowed, boolean throwOnError) {
        this.operand = operand;
        this.schemaCorpus = schemaCorpus;
        this.targetType = targetType;
        // The checked type is built on the default corpus, not on the schemaCorpus argument, which
        // is used only for the cast itself.
        this.atomicType = new AtomicTypeSequenceType(defaultCorpus, typeId, true);
        this.atomicType.setKind(emptyAllowed ? SequenceType.CARDINALITY_ZERO_OR_ONE : SequenceType.CARDINALITY_ONE);
        this.throwOnError = throwOnError;
    }

    public ItemIterator eval(Item context, ExprContext exprContext)
        throws XPathException
    {
        ItemIterator opVal = operand.eval(context, exprContext);
        // Atomization runs before the check, so node operands are reduced to typed values before
        // cardinality and type are enforced.
        CheckedItemIterator cii = new CheckedItemIterator(new AtomizedItemIterator(opVal, exprContext), atomicType, exprContext, false);
        AtomicValue first = (AtomicValue)cii.next();
        // empty sequence acceptable
        if (first==null) return NullItemIterator.getInstance();
        try {
            AtomicValue result = first.cast(targetType, schemaCorpus);
            return result.toItemIterator();
        } catch( XPathDataModelException ex ) {
            // The message takes the failing value's string form, and the error keeps the cause's
            // QName and the value itself as items.
            XPathExprException err = new XPathExprException(9, new String[] { first.getStringValue() }, ex.getQNameValue(), first.toItemIterator(), ex);
            if (throwOnError) {
                throw err;
            } else {
                // Non-throwing mode: the error goes to the context and the expression evaluates to
                // the empty sequence.
                err.report(exprContext);
                return NullItemIterator.getInstance();
            }
        }
    }
}
