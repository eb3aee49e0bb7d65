/*
 * Holds the contexts a filter accepted and narrows them in place to those another filter also
 * accepted.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.filter.ValueInformation;

import java.util.Set;

/**
 * XBRL 2.1 のコンテキストフィルタが受け入れたコンテキストの集合を保持します。
 */
public class XBRL21ContextValueInformation implements ValueInformation {

	/** 受け入れたコンテキスト */
	private Set contextSet;

	/**
	 * コンストラクタ
	 * @param contextSet 受け入れたコンテキストの集合
	 */
	public XBRL21ContextValueInformation(Set contextSet) {
		this.contextSet = contextSet;
	}

	/**
	 * 受け入れたコンテキストの集合を返します。
	 * @return コンテキストの集合
	 */
	public Set getContextSet() {
		return contextSet;
	}

	/**
	 * 他方のフィルタも受け入れたコンテキストだけを残します(AND の結合)。
	 */
	public void retain(ValueInformation other) {
		// The stored set itself shrinks, so the caller's set passed to the constructor changes
		// too; other must be this class or the cast fails.
		contextSet.retainAll(((XBRL21ContextValueInformation)other).getContextSet());
	}
}
