package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import javax.swing.Icon;

/**
 * 指摘の対象(指摘位置が指すコンポーネント)の表示を解決します。
 * 扱える種類の対象について、表示のアイコン、文字列、説明を返却します。
 */
public interface TargetComponentResolver {

	/**
	 * 指定した対象を扱えるかどうかを返却します。
	 * @param value 対象
	 * @return 扱える場合は<code>true</code>
	 */
	boolean isTarget(Object value);

	/**
	 * 対象のアイコンを返却します。
	 * @param value 対象
	 * @return アイコン。ない場合は<code>null</code>
	 */
	Icon resolveIcon(Object value);

	/**
	 * 対象の表示の文字列を返却します。
	 * @param value 対象
	 * @return 文字列
	 */
	String resolveText(Object value);

	/**
	 * 対象の説明を返却します。
	 * @param value 対象
	 * @return 説明。ない場合は<code>null</code>
	 */
	String resolveDesc(Object value);
}
