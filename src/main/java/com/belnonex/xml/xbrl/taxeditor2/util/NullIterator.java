package com.belnonex.xml.xbrl.taxeditor2.util;

import java.util.Iterator;

/**
 * <code> NullIterator </code> はNullのイテレータ。
 */
public class NullIterator
	implements Iterator {

	/** シングルトン */
	public static final Iterator INSTANCE = new NullIterator();

	/** {@inheritDoc} */
	public boolean hasNext() {
		// Yields nothing: hasNext is always false, next returns null and remove does nothing.
		return false;
	}
	/** {@inheritDoc} */
	public Object next() {
		return null;
	}

	/** {@inheritDoc} */
	public void remove() {}

}
