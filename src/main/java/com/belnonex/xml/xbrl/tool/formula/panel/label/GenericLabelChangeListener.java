package com.belnonex.xml.xbrl.tool.formula.panel.label;

/**
 * <li>GenericLabelEditPanel 内部で Genericラベル内容が変更された時に呼ばれる
 * <li>ラベルの追加・変更・削除・順序変更時に呼ばれる
 */
public interface GenericLabelChangeListener {

	/**
	 * 追加
	 */
	public void labelAdded(Object src, GenericLabelInfo[] infoList);
	
	/**
	 * 変更
	 */
	public void labelChanged(Object src, GenericLabelInfo[] infoList);
	
	/**
	 * 削除
	 */
	public void labelRemoved(Object src, GenericLabelInfo[] infoList);
	
}
