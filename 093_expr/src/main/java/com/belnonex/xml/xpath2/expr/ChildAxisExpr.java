/*
 * Evaluates a source expression at a node and combines its nodes with those a
 * RecursiveChildIterator yields over the node's children, which is given this same expression and
 * context. The constructor decides once whether the source's node test can only match elements, so
 * eval can skip nodes with no element children. eval reads the first node of each stream, then
 * returns an empty iterator, one stream, or a MergedNodeIterator of both. PrefixedNodeIterator
 * puts each read node back in front of its stream.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ChildAxisExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr source;
    /** true if the source's node test can only match elements. */
    private final boolean elementChildOnly;

    ChildAxisExpr(ConvertibleItemIteratorExpr source)
    {
        this.source = source;
        // If the node test of the source can only match elements,
        // nodes without element children need not be descended into.
        NodeTestExpr tExpr = source.getNodeTestExpr();
        // Only pattern types 3 and 5 count as element-only; a missing test or pattern, or any
        // other type, leaves b false, so eval always descends.
        boolean b = false;
        if (tExpr != null) {
            Pattern pattern = tExpr.getPattern();
            if (pattern != null) {
                switch (pattern.getPatternType()) {
                case 3:
                case 5:
                    b = true;
                    break;
                }
            }
        }
        elementChildOnly = b;
    }

    public short getExprType()
    {
       return 45;
    }

    public int getCardinality()
    {
       return 1;
    }

    public Expr getExpr(int i)
    {
       switch(i) {
       case 0:
          return this.source;
       default:
          return null;
       }
    }

    public ItemIterator eval(Item foc, ExprContext cxt)
        throws XPathException
    {
        // A non-node focus is reported as error 1 with the item's string value, and evaluation
        // goes on with an empty sequence instead of throwing.
        if (! foc.isNode()) {
            XPathException ex = new XPathExprException(1, 
                                                       (new String[] { foc.getStringValue() }),
                                                       foc.toItemIterator(),
                                                       null);
            ex.report(cxt);
            return NullItemIterator.getInstance();
        }

        Node node = (Node)foc;
        // The source stream is built before the element-child check because it is the whole result
        // when descent is skipped.
        NodeIterator sourceIterator = new NodeIterator(source.eval(node, cxt), cxt);
        if (this.elementChildOnly && ! node.hasElementChild()) {
            // no element children to descend into
            return sourceIterator;
        }
        NodeIterator iterator;
        if (node.getFirstChild() == null) {
            iterator = NodeIterator.nullNodeIterator;
        } else {
            iterator = new NodeIterator(new RecursiveChildIterator(node.getChildren(), this, cxt), cxt);
        }

        // A null head means that stream is empty. A non-null head has already been consumed, so it
        // must be handed back through PrefixedNodeIterator.
        Node iteratorHead = sourceIterator.nextNode();
        if (iteratorHead == null) {
            iteratorHead = iterator.nextNode();
            if (iteratorHead == null) {
                return NullItemIterator.getInstance();
            } else {
                return new PrefixedNodeIterator(iteratorHead, iterator);
            }
        }
        // With both heads present, both streams are merged, each with its head restored; with only
        // the source head, the child stream is dropped.
        Node iteratorHead2 = iterator.nextNode();
        if (iteratorHead2 == null) {
            return new PrefixedNodeIterator(iteratorHead, sourceIterator);
        } else {
            return new MergedNodeIterator(new PrefixedNodeIterator(iteratorHead, sourceIterator),
                                                    new PrefixedNodeIterator(iteratorHead2, iterator));
        }
    }

    int getTraits()
    {
        return 1;
    }

    /**
     * Yields the held node once, then clears it and delegates every later call to the remaining
     * stream.
     */
    private static final class PrefixedNodeIterator implements NodeStream
    {

        private Node pending;
        private final NodeStream rest;

        PrefixedNodeIterator(Node driver, NodeStream rest)
        {
            this.pending = driver;
            this.rest = rest;
        }

        public Item next() throws XPathException
        {
            if (pending != null) {
                Node result = pending;
                pending = null;
                return result;
            }
            return rest.nextNode();
        }

        public Node nextNode() throws XPathException
        {
            return (Node)next();
        }
    }
}
