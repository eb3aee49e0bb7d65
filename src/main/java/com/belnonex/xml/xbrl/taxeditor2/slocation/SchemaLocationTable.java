/*
 * A JTable that starts with a fresh SchemaLocationTableModel, which setSchemaLocationTableModel
 * can later replace.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import javax.swing.JTable;

/**
 * スキーマの名前空間と物理的な場所の一覧を表示、編集するテーブルです。
 */
public class SchemaLocationTable extends JTable {

	public SchemaLocationTable() {
		super(new SchemaLocationTableModel());
	}

	public void setSchemaLocationTableModel(SchemaLocationTableModel model) {
		setModel(model);
	}
}
