/*
 * Accepts a row when the column's text for it matches a keyword using a TokenizeRegexpMatcher set
 * up with setCaseInsensitive and setPartialMatch; null cell text is matched as an empty string,
 * and every row object must be a Context.
 */
package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.search.TokenizeRegexpMatcher;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * キーワードに基づくセルのテキストフィルタリングを行う{@link Filter}。
 * 
 */
public class KeywordFilter implements Filter {

	private FilterTableColumn column;
	private String keyword;
	private TokenizeRegexpMatcher matcher = new TokenizeRegexpMatcher();

	public KeywordFilter(FilterTableColumn column, String keyword) {
		this.column = column;
		this.keyword = keyword;
        this.matcher.setCaseInsensitive(true);
	    this.matcher.setPartialMatch(true);
		this.matcher.setWord(keyword);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean accept(Object obj) {
		String s = column.getValueAsString((Context) obj);
		if(s == null) {
			s = "";
		}
		return matcher.matches(s);
	}

	/**
	 * @return Returns the keyword.
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * このキーワードに基づいてテキストマッチングを行うMatcherを取得する。
	 */
	public TokenizeRegexpMatcher getMatcher() {
		return this.matcher;
	}
}
