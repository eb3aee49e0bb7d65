/*
 * Computes the nodes of the left operand that do not occur in the right. Both operand sequences
 * are first sorted with NodeOrderComparator. ExceptNodeIterator then walks them together like a
 * merge, relying on Node.compareTo agreeing with that sort order.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

class NodeExceptExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr left;
    private final ConvertibleItemIteratorExpr right;

    NodeExceptExpr(ConvertibleItemIteratorExpr left,
                   ConvertibleItemIteratorExpr right)
    {
        this.left = left;
        this.right = right;
    }

    public short getExprType()
    {
        return 30;
    }

    public int getCardinality()
    {
        return 2;
    }

    public Expr getExpr(int i)
    {
        switch(i) {
        case 0:
            return this.left;
        case 1:
            return this.right;
        default:
            return null;
        }
    }

    public ItemIterator eval(Item foc, ExprContext cxt)
        throws XPathException
    {
        // Both sides must be sorted because the walk only moves forward; on an unsorted operand,
        // equal nodes could pass each other unmatched.
        ItemIterator leftOperand =
            ItemSorter.sort( new NodeIterator(left.eval(foc, cxt), cxt),
                                                       new NodeOrderComparator());
        ItemIterator rightOperand =
            ItemSorter.sort( new NodeIterator(right.eval(foc, cxt), cxt),
                new NodeOrderComparator());
        return new ExceptNodeIterator(leftOperand, rightOperand, cxt);
    }

    // Walks both ordered sequences in step, yielding left nodes absent from the right.
    private static class ExceptNodeIterator implements ItemIterator
    {
        private Node leftNode;
        private Node rightNode;
        private final ItemIterator leftIter;
        private final ItemIterator rightIter;

        ExceptNodeIterator(ItemIterator leftIter,
                           ItemIterator rightIter, ExprContext cxt)
            throws XPathException
        {
            this.leftIter = leftIter;
            this.rightIter = rightIter;
            // Each side's first node is read during construction; a null marks that side as
            // exhausted.
            this.leftNode = (Node)this.leftIter.next();
            this.rightNode = (Node)this.rightIter.next();
        }

        public Item next() throws XPathException
        {
            // Trace with left [a,b,c] and right [b]: a<b yields a; on the next call b==b advances
            // both sides, right becomes null, and c is returned from the tail, then null.
            while (this.leftNode != null && this.rightNode != null) {
                int relation = leftNode.compareTo(rightNode);
                if (relation == 0) {
                    this.leftNode = (Node)this.leftIter.next();
                    this.rightNode = (Node)this.rightIter.next();
                } else if (relation < 0) {
                    Node result = leftNode;
                    this.leftNode = (Node)this.leftIter.next();
                    return result;
                } else {
                    this.rightNode = (Node)this.rightIter.next();
                }
            }
            // Once the right side is exhausted, each remaining left node is returned in turn.
            if (leftNode != null) {
                Node result = leftNode;
                this.leftNode = (Node)this.leftIter.next();
                return result;
            }
            return null;
        }
    }

}
