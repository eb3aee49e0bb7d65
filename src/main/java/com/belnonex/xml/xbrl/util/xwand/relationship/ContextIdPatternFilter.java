/*
 * Pattern filter that tests a Context's id against the regular expression; any other object is
 * tested as StringPatternFilter would test it.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * ID が正規表現に一致するコンテキストを受け付けるフィルタ。
 */
public class ContextIdPatternFilter extends StringPatternFilter {
	public ContextIdPatternFilter(String pattern) {
		super(pattern);
	}

	protected String getString(Object obj) {
		return (obj instanceof Context) ? ((Context)obj).getId() : super.getString(obj);
	}
}
