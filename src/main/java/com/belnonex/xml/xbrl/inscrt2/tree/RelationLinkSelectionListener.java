package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * RelationLinkの選択状態が変更されたことを表すリスナーです.
 */
public interface RelationLinkSelectionListener {

	/**
	 * リレーションリンク選択が変更されたことを通知します.
	 * @param source ソースオブジェクト
	 * @param relationLink リレーションリンク配列
	 */
	public void relationLinkSelectionChanged(
		Object source,
		RelationLink[] relationLink);
}
