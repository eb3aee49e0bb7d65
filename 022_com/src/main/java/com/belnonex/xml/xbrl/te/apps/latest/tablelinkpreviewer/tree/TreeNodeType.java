package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

/**
 * テーブルツリーのノード種別です。
 */
public enum TreeNodeType {
	/** テーブル */
	TABLE,
	/** ブレークダウン */
	BREAKDOWN,
	/** ルールノード */
	NODE,
	/** フィルタ */
	FILTER,
	/** フィルタの値 */
	FILTERVALUE,
	/** アスペクトルール */
	ASPECTRULE,
	/** アスペクト値 */
	ASPECTVALUE;
}
