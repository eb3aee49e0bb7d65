/*
 * Abstract panel base holding a protected JTree in m_tree and exposing it through getTree, which
 * returns null until something assigns the field.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * 表示対象の選択や可視化を行うパネルのスーパ・クラスです。
 */
public abstract class TableStructurePanel extends JPanel {

	/** ツリー */
	protected JTree m_tree;

	/**
	 * 表値ツリーを返します。
	 * @return m_tree
	 */
	public JTree getTree() {
		return m_tree;
	}

}
