package com.belnonex.xml.xbrl.swing.xwand;

import javax.swing.Icon;

/**
 * 既定のアイコンを受け取ってアイコンを決める{@link XWandIconResolver}です。
 */
public interface XWandIconResolverEx extends XWandIconResolver {

	/**
	 * 指定したオブジェクトのアイコンを、既定のアイコンをもとに返却します。決めない場合は
	 * <code>null</code>です。
	 * @param icon 既定のアイコン
	 * @param node オブジェクト
	 * @param isEditable 編集可能なオブジェクトかどうか
	 * @param useDRE 参照用のアイコンを使うかどうか
	 * @return アイコン
	 */
	Icon getIcon(Icon icon, Object node, boolean isEditable, boolean useDRE);
}
