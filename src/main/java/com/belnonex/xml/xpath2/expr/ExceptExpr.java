/*
 * Implements node-set difference. Both operands are reduced to nodes and sorted with
 * NodeOrderComparator, then ExceptNodeIterator merges them and yields the left nodes that do not
 * appear on the right. The merge walks both sorted lists once in step, so it depends on the sorts
 * and Node.compareTo agreeing on one order.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 集合差式。
 * 
 */
class ExceptExpr
extends ConvertibleItemIteratorExpr {

	private final ItemIteratorExpr left;
	private final ItemIteratorExpr right;

	ExceptExpr(ItemIteratorExpr left, ItemIteratorExpr right) {
		this.left = left;
		this.right = right;
	}

	public ItemIterator eval(Item contextItem,
			ExprContext context)
	throws XPathException {
		final ItemIterator leftIter = ItemSorter.sort(
				new NodeIterator(left.eval(contextItem, context), context),
				new NodeOrderComparator());
		final ItemIterator rightIter = ItemSorter.sort(
				new NodeIterator(right.eval(contextItem, context), context),
				new NodeOrderComparator());
		return new ExceptNodeIterator(leftIter, rightIter, context);
	}

	private static class ExceptNodeIterator
	implements ItemIterator {

		private final ItemIterator leftIter, rightIter;
		private Node leftNode, rightNode;

		/**
		 * Reads the first node of each side ahead, so next can compare the current pair; both
		 * sides must already be sorted.
		 */
		ExceptNodeIterator(ItemIterator leftIter, ItemIterator rightIter,
				ExprContext context)
		throws XPathException {
			this.leftIter = leftIter;
			this.rightIter = rightIter;
			leftNode = (Node)this.leftIter.next();
			rightNode = (Node)this.rightIter.next();
		}

		public Item next()
		throws XPathException {
			// Example with left a,b,c and right b: a sorts before b and is returned. Then b equals
			// b and both sides advance. With the right side exhausted, c is returned by the tail
			// step.
			while(leftNode != null && rightNode != null) {
				final int compare = leftNode.compareTo(rightNode);
				if(compare == 0) {
					leftNode = (Node)leftIter.next();
					rightNode = (Node)rightIter.next();
				}
				else if(compare < 0) { // 左侧node为结果
					final Node result = leftNode;
					leftNode = (Node)leftIter.next();
					return result;
				}
				// 右侧node较小，尝试下一个
				else {
					rightNode = (Node)rightIter.next();
				}
			}
			if(leftNode != null) {
				final Node result = leftNode;
				leftNode = (Node)leftIter.next();
				return result;
			}
			return null;
		}

	}

	public short getExprType() {
		return 30;
	}

	public int getCardinality() {
		return 2;
	}

	public Expr getExpr(int i) {
		switch (i) {
		case 0 :
			return left;
		case 1 :
			return right;
		default :
			return null;
		}
	}
}
