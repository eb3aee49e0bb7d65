/*
 * Implements a constructor function that turns its single argument into a value of one fixed
 * atomic type. The function is declared with one optional atomic parameter, and each call builds
 * an inner expression that, when evaluated, atomizes the argument, takes its first value and casts
 * it to the target type through the stored corpus. An empty argument gives an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class AtomicConstructorFunction extends FunctionBase
{
    private static String[] m_callSpec = new String[] { "xs:anyAtomicType?" };
    private final SchemaCorpus corpus;
    private final int targetType;
  

    AtomicConstructorFunction( String qname, String qnamePrefix, ExprNamespacePrefixMap pmap, SchemaCorpus corpus, int typeId )
        throws XPathParseException
    {
        // The parameter spec uses the xs prefix, so that prefix is bound in the map handed to the
        // base class.
        super( qname, qnamePrefix, m_callSpec, pmap.bind( "xs", "http://www.w3.org/2001/XMLSchema" ), 1, 1, corpus );

        this.corpus = corpus;
        targetType = typeId;
    }


    protected ConvertibleExpr makeCallExpr( ConvertibleExpr[] params, Item context )
    {
        return new AtomicValueConstructorFunctionItemSequenceExpr( params[0] );
    }


    private class AtomicValueConstructorFunctionItemSequenceExpr extends ConvertibleItemIteratorExpr
    {
        private ConvertibleExpr operand;
        /**
         * Captures the enclosing function so the static accessors below can read its target type
         * and corpus.
         */
        private final AtomicConstructorFunction owner = AtomicConstructorFunction.this;


        AtomicValueConstructorFunctionItemSequenceExpr( ConvertibleExpr arg )
        {
            operand = arg;
        }


        public short getExprType()
        {
            return 26;
        }


        public int getCardinality()
        {
            return 1;
        }
	

        public Expr getExpr( int i )
        {
            return (i == 0 ? operand : null);
        }
    

        public ItemIterator eval( Item context, ExprContext estatus )
            throws XPathException
        {
            // The operand is converted to iterator form on every evaluation; only the first
            // atomized item is used and any further items are never read.
            ItemIterator result = operand.makeItemIteratorExpr().eval( context, estatus );

            result = new AtomizedItemIterator(result, estatus);
	
            AtomicValue av = (AtomicValue) result.next();
	
            if (av == null)
                return NullItemIterator.getInstance();
	
            // Serial 46 of the target type: the value is returned without casting
            if (getTargetType(owner) != -1 && corpus.getSerialOfType(getTargetType(owner)) == 46)
                return av.toItemIterator();

            // A failing cast is not caught here, so its exception reaches the caller.
            return (av.cast(getTargetType(owner), getCorpus(owner)).toItemIterator());
        }
    }


    static int getTargetType(AtomicConstructorFunction f) {
        return f.targetType;
    }


    static SchemaCorpus getCorpus(AtomicConstructorFunction f) {
        return f.corpus;
    }
}
