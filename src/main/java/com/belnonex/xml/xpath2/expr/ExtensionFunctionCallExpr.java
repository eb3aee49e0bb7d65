/*
 * Evaluates a call to a function whose namespace maps to an extension context in the ExprContext.
 * The lookup happens at every evaluation, not at construction. A missing context or an arity
 * mismatch therefore appears only when the expression runs, as a reported error, and evaluation
 * then gives an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ExtensionFunctionCallExpr
    extends ConvertibleVariantExpr
{
    /**
     * Supplies both the namespace that selects the extension context and the local part passed to
     * it.
     */
    private final Name             name;
    /**
     * Kept unevaluated; the extension function wraps and evaluates them.
     */
    private final ConvertibleExpr[]  args;

    ExtensionFunctionCallExpr( Name name, ConvertibleExpr[] args )
    {
        this.name = name;
        this.args = args;
    }

    // -----------------------------------------------------------------------
    // Implementation of Expr
    // -----------------------------------------------------------------------

    public short getExprType()
    {
        return 32;
    }

    // -----------------------------------------------------------------------
    // Implementation of VariantExpr
    // -----------------------------------------------------------------------

    public Variant eval( Item contextItem,
                         ExprContext context )
        throws XPathException
    {
        ExtensionContext   ec;
        // The assignment inside the condition lets the test short-circuit, so available is asked
        // only when a context exists for the namespace.
        if ( ( ec = context.getExtensionContext( name.getNamespace() ) ) != null
             &&  
             ec.available( name.getLocalPart(), args.length ) ) {
            // The extension call's result is returned as is, and the empty result below is reached
            // only from the error branch.
            return ec.call( name.getLocalPart(),
                            contextItem, context, args );
        } else {
            // ERROR: The extension function cannot be invoked.
            new XPathExprException( 2,
                                    new String[] {
                                        name.getLocalPart(),
                                        name.getNamespace(),
                                    },
                                    new AtomicQNameValue(name).toItemIterator(),
                                    null )
                    .report( context );
        }

        // Permanent empty variant, returned after the error has been reported.
        return new ItemIteratorVariant( NullItemIterator.getInstance() )
                .makePermanent();
    }

    public int getCardinality()
    {
        return args.length;
    }

    /**
     * Out-of-range indexes give null rather than throwing.
     */
    public Expr getExpr( int i )
    {
        if ( 0 <= i && i < args.length ) {
            return args[i];
        } else {
            return null;
        }
    }

    // -----------------------------------------------------------------------
    // utility methods
    // -----------------------------------------------------------------------

    protected Name getName()
    {
        return name;
    }
}
