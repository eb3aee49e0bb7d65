/*
 * Basic text search options: direction (1 forward, 2 backward, default 1), case sensitivity and
 * regular expression use, both off by default. ElementFindUtils reads the last two to choose how a
 * string is matched, and ElementFindOption extends these options.
 */
package com.belnonex.xml.xbrl.util.xwand.find;

import java.io.Serializable;

/**
 * 文字列検索の条件。方向は 1 が順方向、2 が逆方向。
 */
public class WordFindOption implements Serializable {
	/** 検索方向 (1: 順方向, 2: 逆方向) */
	private short direction = 1;
	/** 大文字小文字を区別するか */
	private boolean caseSensitive = false;
	/** 正規表現を使うか */
	private boolean useRegexp = false;

	public short getDirection() {
		return direction;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isUseRegexp() {
		return useRegexp;
	}

	public void setUseRegexp(boolean useRegexp) {
		this.useRegexp = useRegexp;
	}
}
