/*
 * List filter that accepts a Context whose id is in the list; any other object falls back to the
 * plain string rule of StringListFilter.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.List;

/**
 * ID がリストに含まれるコンテキストを受け付けるフィルタ。
 */
public class ContextIdListFilter extends StringListFilter {
	public ContextIdListFilter() {
		super();
	}

	public ContextIdListFilter(List list) {
		super(list);
	}

	protected String getString(Object obj) {
		return (obj instanceof Context) ? ((Context)obj).getId() : super.getString(obj);
	}
}
