/*
 * Keeps an ordered list of TOC definitions that callers append to and read back by zero-based
 * index, with no removal or replacement.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * XBRLファイル毎の目次ツリー定義
 */
public class TOCInformation {

	private List tocDefinitionList = new ArrayList();

	/**
	 * 目次ツリー定義を取得
	 */
	public TOCDefinition getTOCDefinition(int index) {
		// Valid indexes run from 0 to getTOCDefinitionCount() minus one; any other index makes the
		// list throw IndexOutOfBoundsException.
		return (TOCDefinition)tocDefinitionList.get(index);
	}

	/**
	 * 目次ツリー定義を登録
	 */
	public void addTOCDefinition(TOCDefinition tocDef) {
		tocDefinitionList.add(tocDef);
	}

	/**
	 * 目次ツリー定義数を取得
	 */
	public int getTOCDefinitionCount() {
		return tocDefinitionList.size();
	}
}

// end of file
