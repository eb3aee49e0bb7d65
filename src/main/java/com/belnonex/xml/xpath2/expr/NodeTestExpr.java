package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An expression which filters the nodes of a source expression by a pattern.
 */
public class NodeTestExpr extends ConvertibleItemIteratorExpr {

    /**
     * Constructor.
     * @param source an xpath expression
     * @param pattern a pattern
     */
    NodeTestExpr(NodeTestSourceExpr source, Pattern pattern) {
        this.source = source;
        this.pattern = pattern;
    }

    /** {@inheritDoc} */
    public short getExprType() {
        return 42;
    }

    /** {@inheritDoc} */
    public int getCardinality() {
        return 1;
    }

    /** {@inheritDoc} */
    public Expr getExpr(int i) {
        switch (i) {
            case (0) :
                return source;
            default :
                return null;
        }
    }

    /** Retrieves the pattern. */
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Returns an iterator over a sequence of nodes matched with the given 
     * pattern.
     */
    public ItemIterator eval(Item contextItem, ExprContext context)
        throws XPathException {
        // The shortcut below applies only when the source is exactly of class ChildNodesExpr, not a
        // subclass.
        if (source.getClass() == ChildNodesExpr.class) {
            short patternType = pattern.getPatternType();
            // For ELEMENT and NAMESPACE_ELEMENT patterns, a context item that is not a node, or a
            // node with no element child, gives the empty sequence without running the filter.
            if (patternType == Pattern.ELEMENT || patternType == Pattern.NAMESPACE_ELEMENT) {
                if (!contextItem.isNode()) {
                    // must evaluate starting point expression
                    source.eval(contextItem, context);
                    // The source result is discarded. The source is still evaluated so that any
                    // XPathException it raises reaches the caller.
                    return NullItemIterator.getInstance();
                }
                if (! ((Node)contextItem).hasElementChild()) {
                    return NullItemIterator.getInstance();
                }
            }
        }
        ItemIterator iterator = source.eval(contextItem, context);
        // The shared empty iterator is passed back unchanged, so callers can still compare it by
        // identity with NullItemIterator.getInstance().
        if (iterator == NullItemIterator.getInstance()) {
            return iterator;
        }
        // Filtering is lazy: the pattern is tested only as the caller pulls items.
        return new NodeTestExprItemIterator(iterator, context);
    }
    
    /** The pattern. */
    private final Pattern pattern;

    /** The axis expression. */
    private final NodeTestSourceExpr source;
    
    /** Delegates to the source expression. */
    int getOptimizeFlags() {
        return source.getNodeTestOptimizeFlags();
    }
    
    /** Retrieves the pattern if the source is a ChildNodesExpr. */
    Pattern getChildrenNodePattern() {
        // Any other source class gives null, even though a pattern is always set.
        if (source.getClass() == ChildNodesExpr.class) {
            return pattern;
        } else {
            return null;
        }
    }
    
    /**
     * Returns this object if it is xpath 2.0's NodeTestExpr.
     */
    NodeTestExpr getNodeTestExpr() {
        return this;
    }


    /**
     * An <tt>ItemIterator</tt> which is actually traversed over a sequence 
     * of nodes.
     */
    private class NodeTestExprItemIterator implements ItemIterator {

        /**
         * Constructor.
         * @param iterator the store containing node sequence
         * @param context dynamic evaluation context of this expression
         */
        NodeTestExprItemIterator(ItemIterator iterator,
                                             ExprContext context) {
            this.iterator = iterator;
            this.context = context;
        }

        /** {@inheritDoc}.  Finds next matching node. */
        public Item next() throws XPathException {
            Item item;
            while (true) {
                // Items that do not match are skipped. Null from the source ends this sequence
                // too.
                item = iterator.next();
                if (item == null) {
                    return null;
                }
                if (pattern.matches(item, context).booleanValue()) {
                    return item;
                }
            }
        }

        /** The iterator. */
        private final ItemIterator iterator;

        /** The dynamic evaluation context. */
        private final ExprContext context;
    }

}
