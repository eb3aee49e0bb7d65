/*
 * Shows the element declaration list through an ElementDeclListCommandTableModel wrapped in a
 * TableSorter, and passes any CommandListener straight to that inner model. A listener can only be
 * set after createTableModel has stored the model.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.model.ElementDeclListCommandTableModel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;

import java.awt.Frame;

/**
 * <p>Title: コマンド<br>
 * Description: 要素一覧パネルクラス<br>
 * </p>
 */
public class ElementDeclListCommandEditPanel extends ElementDeclListEditPanel
{
	/**
	 * The unsorted inner model, kept so the listener can reach it, while the table itself sees
	 * only the TableSorter wrapper.
	 */
	private ElementDeclListCommandTableModel m_model;

	/**
	 * コンストラクタ
	 * @param frame フレーム
	 */
	public ElementDeclListCommandEditPanel(Frame frame)
	{
		super(frame);
	}

	/**
	 * コマンドリスナーを設定する。
	 * @param listener コマンドリスナー
	 */
	public void setCommandListener(CommandListener listener)
	{
		m_model.setCommandListener(listener);
	}

	/**
	 * ソータブルなテーブルモデルを生成する。
	 * @return テーブルモデル
	 */
	protected ScalableTableModel createTableModel()
	{
		m_model = new ElementDeclListCommandTableModel();
		return new TableSorter(m_model);
	}
}
