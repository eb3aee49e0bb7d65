/*
 * A shared, always-empty iterator: hasNext is false, next throws, and remove throws because there
 * is never a current element.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 要素を持たない Iterator。
 */
public final class NullIterator implements Iterator {
	/** 共有のインスタンス */
	public static final NullIterator INSTANCE = new NullIterator();

	/**
	 * Private, so that INSTANCE is the only instance.
	 */
	private NullIterator() {
	}

	public boolean hasNext() {
		return false;
	}

	public Object next() {
		throw new NoSuchElementException();
	}

	public void remove() {
		throw new IllegalStateException();
	}
}
