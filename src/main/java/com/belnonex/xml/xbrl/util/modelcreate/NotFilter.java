/*
 * Inverts the answer of one wrapped filter, set once in the constructor.
 */
package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * 指定したフィルタが受け付けないものを受け付けるフィルタ。
 */
public class NotFilter implements Filter {
	private Filter filter;

	public NotFilter(Filter filter) {
		this.filter = filter;
	}

	public boolean accept(Object obj) {
		return !filter.accept(obj);
	}
}
