package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents selecting operation of subtree of XPathExpr expression:
/// the sub expression is applied to the input node and, recursively,
/// to all of its descendants.
/// Note that this class is for internal use only.
///
class SubtreeExpr extends ConvertibleItemIteratorExpr {
	private final ConvertibleItemIteratorExpr expr;
	private final boolean isChildElementsExpr;

	/**
	 * Records whether the child pattern of expr's node test has type 3 or 5. For such an expr,
	 * eval does not descend below nodes without an element child.
	 */
	SubtreeExpr(ConvertibleItemIteratorExpr expr) {
		this.expr = expr;
        boolean isChildElementsExpr = false;
        NodeTestExpr nodeTestExpr = expr.getNodeTestExpr();
        if (nodeTestExpr != null) {
            Pattern pattern = nodeTestExpr.getChildrenNodePattern();
            if (pattern != null) {
                short patternType = pattern.getPatternType();
                isChildElementsExpr = patternType == Pattern.ELEMENT  ||
                                      patternType == Pattern.NAMESPACE_ELEMENT;
            }
        }
        this.isChildElementsExpr = isChildElementsExpr;
	}

	@Override
	public short getExprType() {
		return 45;
	}

	@Override
	public int getCardinality() {
		return 1;  // this class has only 1 sub expression.
	}

	@Override
	public Expr getExpr(int index) {
		switch (index) {
		case 0:
			return expr;
		default:
			return null;
		}
	}

	@Override
	public ItemIterator eval(Item inputItem, ExprContext ctx) throws XPathException {
		if (! inputItem.isNode()) {
			// The parameter passed to subtree expression is not a node.
            new XPathExprException(
                    1,
                    new String[] {inputItem.getStringValue()},
                    inputItem.toItemIterator(), null).report(ctx);
            return NullItemIterator.getInstance();
		}
		else {
			Node node = (Node)inputItem;
			NodeIterator dosIterator = new NodeIterator(expr.eval(node, ctx), ctx);
			// With the flag set and no element child, only expr applied to the node itself is
			// returned, and no child recursion is built.
			if (isChildElementsExpr && ! node.hasElementChild()) {
				return dosIterator;
			}
			else {
				// The input Item is an node.
				// The selecting operation is divided to two parts.
				//
				// - self subopertion: self::x
				// - child subopertion: child::..
				//
				NodeIterator childIterator;
				if (node.getFirstChild() == null) {
					childIterator = NodeIterator.nullNodeIterator;
				}
				else {
					// This same SubtreeExpr is applied to each child, so every child adds its own
					// self part and, in turn, its own subtree.
					ItemIterator i = new SequenceComposeNodeIterator(node.getChildren(), this, ctx);
					childIterator = new NodeIterator(i, ctx);
				}
				// The first node of each side is taken eagerly to detect empty sides. An empty
				// side is dropped, and a union is built only when both sides have a node.
				Node candidateSelf = dosIterator.nextNode();
				if (candidateSelf == null) {
					// The "self" iterator is empty.
					Node candidateChild = childIterator.nextNode();
					if (candidateChild == null) {
						// The "child" iterator is also empty.
						return NullItemIterator.getInstance();
					}
					else {
						// The candidateChild is picked up from
						// the not-empty "child" iterator.
						return new PrefixedNodeIterator(candidateChild, childIterator);
					}
				}
				else {
					// The "self" iterator has candidateSelf as its first node.
					Node candidateChild = childIterator.nextNode();
					if (candidateChild == null) {
						// The "child" iterator is empty, whereas
						// the "self" iterator has candidateSelf.
						return new PrefixedNodeIterator(candidateSelf, dosIterator);
					}
					else {
						// Both the "self" iterator and the "child"
						// iterator are not empty.
						return new UnionNodeIterator(
								new PrefixedNodeIterator(candidateSelf, dosIterator),
								new PrefixedNodeIterator(candidateChild, childIterator));

					}
				}
			}
		}
	}

	@Override
	int getOptimizeFlags() {
		return 1;
	}

	/**
	 * Yields one node already taken from nodeIter, then the rest of nodeIter. This lets eval take
	 * the first node to test for emptiness without losing it.
	 */
	private static final class PrefixedNodeIterator implements INodeIterator {
		private Node prefixNode;
		private final INodeIterator nodeIter;
		PrefixedNodeIterator(Node node, INodeIterator iterator) {
			prefixNode = node;
			nodeIter = iterator;
		}
		@Override
		public Item next() throws XPathException {
			if (prefixNode != null) {
				Node t = prefixNode;
				// Cleared so that the prefix node is returned only once.
				prefixNode = null;
				return t;
			}
			else {
				// Currently, prefixNode is null.
				return nodeIter.nextNode();
			}
		}

		@Override
		public Node nextNode() throws XPathException {
			return (Node)next();
		}
	}
}


// end of SubtreeExpr.java
