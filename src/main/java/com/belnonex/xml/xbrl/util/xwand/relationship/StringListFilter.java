/*
 * Filter that accepts strings found in a list; subclasses override getString to test some property
 * of other objects instead.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * リストに含まれる文字列を受け付けるフィルタ。
 */
public class StringListFilter implements Filter {
	private List list;

	public StringListFilter() {
		this(new ArrayList());
	}

	public StringListFilter(List list) {
		this.list = list;
	}

	public List getList() {
		return list;
	}

	public boolean accept(Object obj) {
		String str = getString(obj);
		// Null never matches, even when the list holds a null entry.
		return str != null && list.contains(str);
	}

	/**
	 * 判定に使う文字列を返す。
	 */
	protected String getString(Object obj) {
		return (obj instanceof String) ? (String)obj : null;
	}
}
