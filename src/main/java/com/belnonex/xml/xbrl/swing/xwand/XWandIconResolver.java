package com.belnonex.xml.xbrl.swing.xwand;

import javax.swing.Icon;

/**
 * X-WANDのオブジェクト(要素宣言など)に既定のアイコンの代わりに使うアイコンを決めます。
 * {@link XWandSwingUtils#addIconResolver(XWandIconResolver)}で登録します。
 */
public interface XWandIconResolver {

	/**
	 * 指定したオブジェクトのアイコンを返却します。決めない場合は<code>null</code>です。
	 * @param node オブジェクト
	 * @param isEditable 編集可能なオブジェクトかどうか
	 * @param useDRE 参照用のアイコンを使うかどうか
	 * @return アイコン
	 */
	Icon getIcon(Object node, boolean isEditable, boolean useDRE);
}
