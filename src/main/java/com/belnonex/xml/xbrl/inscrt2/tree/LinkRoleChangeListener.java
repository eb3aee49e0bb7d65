package com.belnonex.xml.xbrl.inscrt2.tree;

/**
 * リンクロールの変更を通知するリスナーです.
 */
public interface LinkRoleChangeListener {

	/**
	 * リンクロールが変更されたことを通知します.
	 * @param source ソースオブジェクト
	 * @param linkRole リンクロール
	 */
	public void linkRoleChanged(
		Object source,
		String linkRole);
}
