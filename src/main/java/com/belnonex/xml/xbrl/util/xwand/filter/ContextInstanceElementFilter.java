/*
 * Instance element filter that accepts only items bound to one given context, which is fixed when
 * the filter is built.
 */
package com.belnonex.xml.xbrl.util.xwand.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * 指定したコンテキストを参照するアイテムを受け付けるフィルタ。
 */
public class ContextInstanceElementFilter implements InstanceElementFilter {
	private Context context;

	public ContextInstanceElementFilter(Context context) {
		this.context = context;
	}

	public boolean accept(InstanceElement ie) {
		// The context is compared by reference, so a distinct but equal Context object does not
		// match; with a null context, items whose getContext() returns null are accepted.
		return (ie instanceof Item) && ((Item)ie).getContext() == context;
	}
}
