package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * リストの項目を ListCreateHandler へ順に渡す。
 */
public interface ListCreator {
	/**
	 * リストを作成する。
	 * @param handler 項目を受け取るハンドラ
	 */
	void createList(ListCreateHandler handler);
}
