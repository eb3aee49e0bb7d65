package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Partial implementation of {@link Function}.
 * At the time the object is created, the function
 * signature is parsed.
 *
 * <p>When the call expression is constructed with
 * {@link #makeCheckedCallExpr}, an overall arity check
 * is performed, and each argument is wrapped in an
 * expression which filters the values coming from the argument
 * in order to check that each item in the sequence belongs
 * to the corresponding {@link SequenceType}.</p>
 */
public abstract class FunctionBase
    implements Function
{
    protected static final String  XMLSCHEMA_PREFIX_FALLBACK = "xs";

    protected final Name m_name;

    protected ExprNamespacePrefixMap m_namespacePrefixMap;
    
    private final int m_minArity;
    private final int m_maxArity;
    private final SequenceType[] m_callSpec;

    /**
     * Every signature part is parsed here, so a bad type string fails construction instead of a
     * later call. callSpecParts holds one type per argument position, and the arities are stored
     * as given.
     */
    protected FunctionBase( String namespace,
                            String name,
                            String[] callSpecParts,
                            ExprNamespacePrefixMap npm,
                            int minArity,
                            int maxArity,
			    SchemaCorpus sc )
        throws XPathParseException
    {
        ExprNameTable  nt = npm.getNameTable();

        m_name = nt.createName( namespace, name );

        m_minArity = minArity;
        m_maxArity = maxArity;
        m_namespacePrefixMap = npm;

        m_callSpec = new SequenceType[ callSpecParts.length ];

        for ( int i = 0;
              i < callSpecParts.length;
              ++i ) {
            m_callSpec[i]
                = ExprParser.parseSequenceType( callSpecParts[i],
                                                m_namespacePrefixMap,
						sc );
        }
    }

    /**
     * Construct a call expression for this function.
     *
     * @param args the expressions for the arguments,
     *             which have a
     *             surrounding conversion expression to check
     *             that each item belongs to the
     *             corresponding {@link SequenceType}
     * @param contextItem the context item
     * @return the new function call expression
     */
    protected abstract ConvertibleExpr makeCallExpr( ConvertibleExpr[] args,
                                                     Item contextItem );

    // -----------------------------------------------------------------------
    // Implementation of Function
    // -----------------------------------------------------------------------

    public final Name getName()
    {
        return m_name;
    }

    public final int getMinArity()
    {
        return m_minArity;
    }

    public final int getMaxArity()
    {
        return m_maxArity;
    }

    public final ConvertibleExpr makeCheckedCallExpr(  ConvertibleExpr[] args,
                                                       Item contextItem,
                                                       ExprContext context )
        throws XPathException
    {
        int  numArgs = args.length;
        ConvertibleItemIteratorExpr[]  wrappedArgs
            = new ConvertibleItemIteratorExpr[numArgs];

        // Too few or too many arguments are reported to the context rather than thrown, and give
        // an empty-sequence expression. Only the too-few report carries the minimum.
        if ( numArgs < m_minArity ) {
            new XPathExprException( 5,
                                    new String[] {
                                        m_name.getLocalPart(),
                                        m_name.getNamespace(),
                                        String.valueOf( m_minArity )
                                    },
                                    null, null )
            .report( context );

            return NullItemSequenceExpr.getInstance();
        }

        if ( m_maxArity != UNBOUNDED && numArgs > m_maxArity ) {
            new XPathExprException( 6,
                                    new String[] {
                                        m_name.getLocalPart(),
                                        m_name.getNamespace(),
                                    },
                                    null, null )
            .report( context );

            return NullItemSequenceExpr.getInstance();
        }

        // Wrap the arguments in checked item iterator expressions.
        for ( int i = 0;
              i < numArgs;
              ++i ) {
            // Each wrapper keeps the whole args array and its own index, and reads args[i] when it
            // is evaluated.
            wrappedArgs[i] = new FunctionBaseItemSequenceExpr( args, i ); 
        }

        return makeCallExpr( wrappedArgs, contextItem );
    }

    /**
     * Checks each item of one argument against the sequence type for that position, as the items
     * are read.
     */
    private class FunctionBaseItemSequenceExpr
        extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleExpr[]  args;
        private final int n;
        private final SequenceType callSpec;

        FunctionBaseItemSequenceExpr( ConvertibleExpr[] args, int n )
        {
            this.args = args;
            this.n    = n;

            // Positions past the signature reuse its last type. For example, with two parts and an
            // unbounded maximum, argument indexes 2, 3 and 4 are all checked against part index 1.
            if ( n >= m_callSpec.length
                 &&
                 ( n <= m_maxArity || m_maxArity < 0 ) ) {
                // Reuse the last element of the call signature
                // for all subsequent arguments.
                this.callSpec = m_callSpec[ m_callSpec.length  - 1 ];
            } else {
                this.callSpec = m_callSpec[n];
            }
        }

        // ----------------------------------------------------------------------
        // Implementation of Expr
        // ----------------------------------------------------------------------

        public short getExprType()
        {
            return 35;
        }

        // ----------------------------------------------------------------------
        // Implementation of NonvariantExpr
        // ----------------------------------------------------------------------

        public int getCardinality()
        {
            return 1;
        }

        public Expr getExpr( int i )
        {
            // The only child is the unwrapped argument expression.
            switch ( i ) {
            case 0:
                return args[n];
            }

            return null;
        }

        // ----------------------------------------------------------------------
        // Implementation of ItemIteratorExpr
        // ----------------------------------------------------------------------

        public ItemIterator eval( Item contextItem,
                                  ExprContext context )
            throws XPathException
        {
            // The argument is turned into an item iterator on each evaluation, and the check
            // happens lazily as items are pulled.
            return new CheckedItemIterator(
                                args[n].makeItemIteratorExpr()
                                       .eval( contextItem, context ),
                                callSpec,
                                context,
                                true );
        }
    }
}
