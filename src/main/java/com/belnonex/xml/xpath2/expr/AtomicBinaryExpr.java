/*
 * Base for binary operators on atomic values. evaluateItems atomizes and type-checks the operand
 * sequences, takes the first value of each, casts values of type -1 to xs:double and hands the
 * pair to the subclass's evaluateAtomic. An empty first operand, an empty second operand when
 * empties are not allowed, or a failed cast ends with an empty sequence instead of a call to the
 * subclass.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.VanillaSchema;

abstract class AtomicBinaryExpr
{
    /**
     * Operator name kept for subclasses; DivideExpr passes it as an argument of its error report.
     */
    protected final String name;
    /**
     * When true, the second operand is used as given: not atomized, not type-checked, not cast,
     * and it may reach evaluateAtomic as null.
     */
    private final boolean emptyAllowed;


    protected AtomicBinaryExpr( String name )
    {
        this( name, false );
    }


    protected AtomicBinaryExpr( String name, boolean emptyAllowed )
    {
        this.name = name;
        this.emptyAllowed = emptyAllowed;
    }


    final ItemIterator evaluateItems( ItemIterator ii1, ItemIterator ii2, ExprContext context )
        throws XPathException
    {
        ii1 = new AtomizedItemIterator( ii1, context );

        if (emptyAllowed == false)
            ii2 = new AtomizedItemIterator( ii2, context );

	/* Type-check the arguments; the second one only when it may not be empty */

        ItemSequenceType st = new ItemSequenceType( (short) 2 );
	
        ii1 = new CheckedItemIterator( ii1, st, context, false );

        if (emptyAllowed == false)
            ii2 = new CheckedItemIterator( ii2, st, context, false );
	
        AtomicValue v1, v2;
	
        // The first operand is read first, so an empty first operand returns before anything is
        // pulled from the second.
        if ((v1 = (AtomicValue) ii1.next()) == null)
            return NullItemIterator.getInstance();

        if ((v2 = (AtomicValue) ii2.next()) == null && emptyAllowed == false)
            return NullItemIterator.getInstance();

        // Values of type -1 are cast to xs:double before evaluation
        try {
            if (v1.getType() == -1)
                v1 = v1.cast( VanillaSchema.DOUBLE_TYPE, VanillaSchema.getSchemaCorpus() );

        } catch (XPathException ex) {
            // The cast failure is wrapped with the offending value's string and the cause's QName,
            // reported, and turned into an empty result.
            XPathExprException exx = new XPathExprException( 9, new String[] { v1.getStringValue() }, ex.getQNameValue(), v1.toItemIterator(), ex );

            exx.report(context);
        
            return NullItemIterator.getInstance();
        }

        if (emptyAllowed == false) {
            try {
                if (v2.getType() == -1)
                    v2 = v2.cast( VanillaSchema.DOUBLE_TYPE, VanillaSchema.getSchemaCorpus() );

            } catch (XPathException ex) {
                XPathExprException exx = new XPathExprException( 9, new String[] { v2.getStringValue() }, ex.getQNameValue(), v2.toItemIterator(), ex );

                exx.report(context);
        
                return NullItemIterator.getInstance();
            }
        }

        return evaluateAtomic( v1, v2, context );
    }


    abstract ItemIterator evaluateAtomic( AtomicValue v1, AtomicValue v2, ExprContext context )
        throws XPathException;
}
