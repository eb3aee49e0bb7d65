/*
 * Lists schema file names in a single-selection scrolling list whose selected index points back
 * into the constructor's array.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * スキーマのファイル名を一覧し、一つを選ばせるパネル。
 */
public class SchemaSelectionPanel extends JPanel {

	private JList list;

	/**
	 * @param schemaFileNames 表示するスキーマのファイル名 (選択の添字はこの配列の添字)
	 */
	public SchemaSelectionPanel(String[] schemaFileNames) {
		super(new BorderLayout());
		list = new JList(schemaFileNames);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first name is preselected; with an empty array nothing is selected and
		// getSelectedIndex returns -1.
		if (schemaFileNames.length > 0) {
			list.setSelectedIndex(0);
		}
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** 選ばれたスキーマの添字 */
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}
}
