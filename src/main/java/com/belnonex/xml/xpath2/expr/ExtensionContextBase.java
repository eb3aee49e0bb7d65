/*
 * Keeps a table of Function objects keyed by local name and answers lookups by name and argument
 * count; ExtensionFunctionCallExpr uses these lookups through available and call. Subclasses
 * register functions with addFunction, normally from their constructor, before any lookup takes
 * place. call resolves a function, has it build a checked call expression, turns that into a
 * variant expression and evaluates it at once, so argument checking happens on every call.
 * Argument conversion failures are reported and give the null item variant instead of an
 * exception.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An extension function context which can hold a number of
 * extension functions.
 * Subclasses just need to define the available functions
 * in their constructor.
 */
public abstract class ExtensionContextBase
    implements ExtensionContext
{
    /**
     * Multimap from a local name to the set of functions registered under it, so one name can
     * carry several arity ranges.
     */
    private static final class FunctionMap
    {
        /**
         * Shared by every lookup of an unknown name; callers only iterate it.
         */
        private static final Set m_emptySet = new HashSet();

        private final HashMap m_map = new HashMap();

        FunctionMap() {}

        /**
         * Creates the set on first use of a key and returns that key's set. Adding the same
         * Function again leaves the set unchanged because HashSet drops duplicates.
         */
        public Set put( String key, Function f )
        {
            HashSet   s = (HashSet)m_map.get( key );

            if ( s == null ) {
                s = new HashSet();
                m_map.put( key, s );
            }

            s.add( f );

            return s;
        }

        /**
         * Never returns null, so getFunction can iterate the result without a check.
         */
        public Set get( Object key )
        {
            Set   s = (Set)m_map.get( key );

            return ( s != null ) ? s : m_emptySet;
        }
    }

    /**
     * Created here so subclasses have a name table of their own.
     */
    protected final ExprNameTable m_nameTable;

    private final FunctionMap m_functionTable = new FunctionMap();

    protected ExtensionContextBase()
    {
        m_nameTable = new ExprNameTableImpl();
    }

    /**
     * Only the local part is the key and the namespace is not stored, because
     * ExtensionFunctionCallExpr picks the whole context by namespace before any lookup.
     */
    protected final void addFunction( Function f )
    {
        m_functionTable.put( f.getName().getLocalPart(), f );
    }

    // -----------------------------------------------------------------------
    // Implementation of ExtensionContext
    // -----------------------------------------------------------------------

    public final Function getFunction( String funcName, int arity )
    {
        // Returns the first function whose range admits the arity. For example, arity 2 matches
        // min 1 with max UNBOUNDED, or min 2 with max 3, but not min 3. When ranges overlap,
        // HashSet iteration order decides the winner, and no match gives null.
        Iterator   it = m_functionTable.get( funcName ).iterator();

        while ( it.hasNext() ) {
            Function  f = (Function)it.next();
            int       min = f.getMinArity();
            int       max = f.getMaxArity();
            if ( arity >= min ) {
                if ( max == Function.UNBOUNDED || arity <= max ) {
                    return f;
                }
            }
        }

        return null;
    }

    public final boolean available( String funcName, int arity )
    {
        return getFunction( funcName, arity ) != null;
    }

    /**
     * Returns null when no function fits args.length, which is why callers ask available first.
     */
    public final Variant call( String funcName,
                               Item contextItem, ExprContext context,
                               ConvertibleExpr[] args )
        throws XPathException
    {
        Function   f = getFunction( funcName, args.length );

        if (f != null) {
            try {
                ConvertibleExpr  e_ = f.makeCheckedCallExpr( args,
                                                             contextItem,
                                                             context );

                return e_.makeVariantExpr()
                         .eval( contextItem, context );
            } catch ( XPathExprException e ) {
                // Only argument conversion errors are absorbed: the error goes to the context's
                // reporting and the call gives the shared null variant. Any other expression error
                // propagates.
                if ( XPathErrors.QNAME_XPTY0004.equals( e.getQNameValue() ) ) {
                    // ERROR: Cannot convert an argument, so the
                    //        function fails.
                    e.report( context );
                    return ItemIteratorVariant.getNullItemIteratorVariant();
                } else {
                    throw e;
                }
            }
        } else {
            return null;
        }
    }
}
