/*
 * Yields the nodes on the preceding axis of a context node in reverse document order. eval pairs
 * each ancestor-or-self of the context node with LeftExpr. LeftExpr takes that node's preceding
 * siblings, nearest first, and expands each one through ReverseSubtreeExpr. ReverseSubtreeExpr
 * lists a subtree's last child's subtree first and the subtree's root last. AppendNodeIterator
 * supplies the "node after its descendants" step, and the sibling list comes from
 * PrecedingSiblingAxisExpr.precedingSiblings. A non-node input at any level is reported through
 * the context and then yields the empty iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;

/**
 * <code>AxisExpr</code> for the <em>preceding</em> axis.
 *
 */
class PrecedingAxisExpr extends ReverseAxisExpr {

    public short getExprType() {
        return 1;
    }

    public ItemIterator eval(Item input, ExprContext context) throws XPathException {
        // The axis is defined only for nodes; the error is reported through the context and, if
        // that returns, evaluation goes on with an empty result.
        if (!input.isNode()) {
            new XPathExprException(1, new String[] {input.getStringValue()},
                                   input.toItemIterator(), null).report(context);
            return NullItemIterator.getInstance();
        }
        // Starting from the ancestors-or-self covers the preceding siblings of the node itself and
        // of each ancestor; LeftExpr returns only siblings and their descendants, never the node
        // it is given.
        return new SequenceComposeNodeIterator(new AncestorsOrSelfNodeIterator((Node)input),
                                               new LeftExpr(),
                                               context);
    }

    /**
     * The expression used by
     * <code>PrecedingAxisExpr</code> for the left branch of the composer.
     */
    static class LeftExpr extends ConvertibleItemIteratorExpr {
        public short getExprType() {
            return -1;
        }
        /**
         * Reports no subexpressions: cardinality zero and getExpr returns null for every index,
         * since this helper wraps no child expression.
         */
        public int getCardinality() {
            return 0;
        }
        public Expr getExpr(int i) {
            return null;
        }

        /** Evaluates the expression.
         */
        public ItemIterator eval(Item candidate, ExprContext context) throws XPathException {
            if (!candidate.isNode()) {
                new XPathExprException(1,
                                       new String[] {candidate.getStringValue()},
                                       candidate.toItemIterator(), null).report(context);
                return NullItemIterator.getInstance();
            }
            // Siblings arrive nearest first, e.g. for parent children A,B,C,D and candidate D the
            // iterator yields C, B, A.
            ItemIterator sibs = PrecedingSiblingAxisExpr.precedingSiblings((Node)candidate);
            // Identity comparison with the shared empty singleton skips building a composer when
            // the candidate is a first child, an attribute or parentless.
            if (sibs == NullItemIterator.getInstance()) {
                return sibs;
            }
            // Each sibling is expanded into its reverse subtree, so siblings C then B give C's
            // subtree ending with C, then B's subtree ending with B.
            return new SequenceComposeNodeIterator(sibs,
                                                   new ReverseSubtreeExpr(),
                                                   context);
        }
    }

    /**
     * The expression used by
     * <code>PrecedingAxisExpr</code> for the right branch of the composer for
     * <code>LeftExpr</code>.
     */
    static class ReverseSubtreeExpr extends ConvertibleItemIteratorExpr {
        public short getExprType() {
            return -1;
        }
        public int getCardinality() {
            return 0;
        }
        public Expr getExpr(int i) {
            return null;
        }

        /** Evaluates the expression.
         */
        public ItemIterator eval(Item candidate, ExprContext context) throws XPathException {
            if (!candidate.isNode()) {
                new XPathExprException(1,
                                       new String[] {candidate.getStringValue()},
                                       candidate.toItemIterator(), null).report(context);
                return NullItemIterator.getInstance();
            }
            Node cand = (Node)candidate;
            // The casts rely on getChildren yielding only nodes; a null from next() means the
            // children are exhausted.
            ItemIterator children = cand.getChildren();
            Node firstChild = (Node)children.next();
            // A leaf is its own reverse subtree.
            if (firstChild == null) {
                return cand.toItemIterator();
            }
            Node secondChild = (Node)children.next();
            // With exactly one child the recursion is applied directly, avoiding the array and a
            // composer.
            if (secondChild == null) {
                return new AppendNodeIterator(eval(firstChild, context),
                                              cand);
            }
            // Children are stored back to front, growing the array towards lower indexes.
            Node[] a = new Node[2];
            a[1] = firstChild;
            a[0] = secondChild;
            // The first two children sit reversed in both slots with i at 0, so the third child
            // triggers the first growth.
            int i = 0;
            for (Node thisChild = (Node)children.next();
                 thisChild != null;
                 thisChild = (Node)children.next()) {
                // Trace: the third child doubles the array to 4, copies the old pair into slots
                // 2-3, sets i=2 and lands in slot 1; the fifth child doubles it to 8 with i=4.
                if (i == 0) {
                    Node[] b = new Node[2 * a.length];
                    System.arraycopy(a, 0, b, a.length, a.length);
                    a = b;
                    i = a.length / 2;
                }
                a[--i] = thisChild;
            }
            // The slice a[i..a.length) lists the children last to first; each is expanded
            // recursively and cand is appended after all of them, e.g. children X,Y,Z give Z's
            // subtree, Y's, X's, then cand.
            return new AppendNodeIterator(new SequenceComposeNodeIterator(ItemIteratorUtils.createItemIterator(a, i, a.length),
                                                                          new ReverseSubtreeExpr(),
                                                                          context),
                                          cand);
        }
    }

    /**
     * Iterates over the given iterator, then returns the given node last.
     */
    static class AppendNodeIterator implements ItemIterator {
        private final ItemIterator iter;
        private Node node;

        AppendNodeIterator(ItemIterator iter, Node node) {
            this.iter = iter;
            this.node = node;
        }

        /**
         * Delegates until iter returns null, then hands out node once and clears it, so the node
         * is not returned a second time.
         */
        public Item next() throws XPathException {
            Item item = iter.next();
            if (item == null) {
                item = node;
                node = null;
            }
            return item;
        }
    }
}
