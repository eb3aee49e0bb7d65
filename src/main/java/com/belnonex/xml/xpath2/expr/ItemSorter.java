/*
 * Drains an item iterator into an array, merge-sorts it with the given comparator, and returns an
 * iterator over the sorted items.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.MergeSort;

/**
 * アイテム列を整列する。
 * 
 */
class ItemSorter {

	private ItemSorter() {
	}

	/**
	 * アイテム列イテレータを整列する。
	 * 整列後のイテレータを返す。
	 */
	public static ItemIterator sort(ItemIterator iter, Comparator comparator)
	throws XPathException {
		Item[] seq = new Item[10];
		int count = 0;
		Item item;
		for(; ; ) {
			item = iter.next();
			if(item == null)
				break;
			// The array starts with 10 slots and doubles when full, so the 11th item grows it to
			// 20. Only the first count slots are sorted and returned.
			if(count == seq.length) {
				final Item[] oldSeq = seq;
				seq = new Item[oldSeq.length * 2];
				System.arraycopy(oldSeq, 0, seq, 0, oldSeq.length);
			}
			seq[count++] = item;
		}
		MergeSort.sort(comparator, seq, 0, count);
		return new ArrayItemIterator(seq, 0, count);
	}

}
