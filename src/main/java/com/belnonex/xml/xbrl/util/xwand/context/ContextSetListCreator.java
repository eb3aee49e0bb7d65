package com.belnonex.xml.xbrl.util.xwand.context;

/**
 * コンテキストの集合のリストを、さらに細かい集合に分類する。
 */
public interface ContextSetListCreator {
	/**
	 * 元のリストの各集合を分類したリストを作成する。
	 * @param baseList 元のリスト
	 * @return 分類したリスト
	 */
	ContextSetList createContextSetList(ContextSetList baseList);
}
