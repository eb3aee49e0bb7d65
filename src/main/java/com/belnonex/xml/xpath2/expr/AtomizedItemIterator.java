/*
 * Flattens a sequence by atomization. Atomic items from the source pass through unchanged, and
 * each node is replaced by the items of its typed value, obtained with the stored context. iter2
 * holds the typed-value iterator of the node currently being expanded, so items are produced
 * lazily and in source order.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * ノードをその型付き値のアトミック値へ展開しながら項目を返す反復子。
 *
 */

public final class AtomizedItemIterator implements ItemIterator {

	private final ItemIterator iter1;
	private ItemIterator iter2;
	private ExprContext context;


	public AtomizedItemIterator(ItemIterator iter, ExprContext context)
	{
		iter1 = iter;
		iter2 = null;
		this.context = context;
	}

	/** 次の項目を返す。ノードはその型付き値の各アトミック値に展開され、
	 * 型付き値が空のノードは読み飛ばされる。
	 * 次に返すべき項目がなくなれば、このメソッドは null値を返す。
	 *
	 * @return 次の項目、若しくは null値
	 *
	 * @exception com.belnonex.xml.xpath2.dm.XPathException 評価に伴って例外が生じた。
	 */
	public Item next() throws XPathException
	{
		Item item1;
		while(true) {
			// Finish the current node's typed value first. When it runs out, clear iter2 and
			// return to the source.
			if (iter2 != null) {
				if ((item1 = iter2.next()) == null) {
					iter2 = null;
					continue;
				}
			} else if ((item1 = iter1.next()) != null && item1.isNode()) {
				// A node whose typed value is null or empty contributes nothing, and the loop
				// moves on. Otherwise the first item of its typed value is returned at once.
				if ((iter2 = XPathDataModelHelper.typedValueOf((Node)item1, context)) == null ||
					(item1 = iter2.next()) == null)
				{
					iter2 = null;
					continue;
				}
			} 
			// This line is also reached with null once the source is exhausted, which ends the
			// iteration.
			return item1;
		}
	}
}
