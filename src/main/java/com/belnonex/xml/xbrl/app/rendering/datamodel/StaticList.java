package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * リストです。
 * 
 * 
 */
public interface StaticList extends StaticElement {
	/** 表示タイプ: 番号付きリスト */
	int TYPE_ORDERED = 0;
	/** 表示タイプ: 番号なしリスト */
	int TYPE_UNORDERED = 1;
	/** 表示タイプ: 説明リスト */
	int TYPE_DESCRIPTION = 2;

	/**
	 * Returns TYPE_ORDERED, TYPE_UNORDERED or TYPE_DESCRIPTION.
	 */
	int getType();

	/**
	 * Item count; getHeader and getValue share the same index.
	 */
	int getLineCount();

	/**
	 * リスト項目の見出しにあたる要素を返します。
	 * 
	 * @param i
	 * @return 要素
	 */
	StaticElement getHeader(int i);

	/**
	 * リスト項目の値にあたる要素を返します。
	 * 
	 * @param i
	 * @return 要素
	 */
	StaticElement getValue(int i);
}
