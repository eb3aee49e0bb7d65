/*
 * Filter that accepts strings matching the whole regular expression; subclasses override getString
 * to test other objects.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;

import java.util.regex.Pattern;

/**
 * 正規表現に一致する文字列を受け付けるフィルタ。
 */
public class StringPatternFilter implements Filter {
	private String pattern;
	private Pattern compiled;

	public StringPatternFilter(String pattern) {
		this.pattern = pattern;
		// The pattern is compiled once here, so an invalid pattern fails in the constructor with a
		// PatternSyntaxException.
		this.compiled = Pattern.compile(pattern);
	}

	public String getPattern() {
		return pattern;
	}

	public boolean accept(Object obj) {
		String str = getString(obj);
		// matches requires the entire string to match: the pattern "c.*" accepts "c1" but not
		// "ac1".
		return str != null && compiled.matcher(str).matches();
	}

	/**
	 * 判定に使う文字列を返す。
	 */
	protected String getString(Object obj) {
		return (obj instanceof String) ? (String)obj : null;
	}
}
