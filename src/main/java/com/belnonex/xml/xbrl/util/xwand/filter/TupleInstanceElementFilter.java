/*
 * Stateless filter that accepts only Tuple instance elements; callers use the shared INSTANCE.
 */
package com.belnonex.xml.xbrl.util.xwand.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * タプルを受け付けるフィルタ。
 */
public final class TupleInstanceElementFilter implements InstanceElementFilter {
	/** 共有のインスタンス */
	public static final TupleInstanceElementFilter INSTANCE = new TupleInstanceElementFilter();

	/**
	 * Private so INSTANCE is the only filter of this kind.
	 */
	private TupleInstanceElementFilter() {
	}

	public boolean accept(InstanceElement ie) {
		return ie instanceof Tuple;
	}
}
