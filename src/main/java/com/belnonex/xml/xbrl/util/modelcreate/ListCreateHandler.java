package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * ListCreator が作成するリストの項目を受け取るハンドラ。
 */
public interface ListCreateHandler {
	/**
	 * 項目を追加する。
	 * @param obj 項目
	 */
	void add(Object obj);
}
