package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * 拡張リンクロールとコンテキストの対応関係。計算チェックの対象を決めるのに使う。
 */
public interface XLinkRoleContextRelationship {
	/**
	 * 拡張リンクロールがこの関係の対象かどうかを返す。
	 * @param xlinkRole 拡張リンクロール
	 */
	boolean containsRelationship(String xlinkRole);

	/**
	 * 拡張リンクロールとコンテキストが対応付けられているかどうかを返す。
	 * @param xlinkRole 拡張リンクロール
	 * @param context コンテキスト
	 */
	boolean hasRelationship(String xlinkRole, Context context);
}
