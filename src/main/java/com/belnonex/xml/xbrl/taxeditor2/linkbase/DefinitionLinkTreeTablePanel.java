/*
 * Configures the shared relation-link tree-table panel for definition links. initColumns adds an
 * element column and four editable columns (target role, closed, context element, usable); the
 * constructor then gives each editable column a combo-box editor, and target role a renderer as
 * well. Only element, arcrole, order and system id show by default, the rest start hidden, and the
 * element column stays fixed while scrolling.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.DefinitionLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.DefinitionLinkClosedColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.DefinitionLinkContextElementColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.DefinitionLinkTargetRoleColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.DefinitionLinkUsableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class DefinitionLinkTreeTablePanel
		extends RelationLinkTreeTablePanel {

	static {
		
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** 定義カラム */
	private TreeNodeColumn m_treeNodeColumn;
	/** ターゲットロールカラム */
	private TreeTableColumn m_targetRoleColumn;
	/** クローズカラム */
	private TreeTableColumn m_closedColumn;
	/** コンテキスト要素カラム */
	private TreeTableColumn m_contextElementColumn;
	/** ユーザブルカラム */
	private TreeTableColumn m_usableColumn;


	/**
	 * コンストラクタ
	 */
	public DefinitionLinkTreeTablePanel(
			LinkOperator linkOperator,
			LinkModifier linkModifier) {
		// Everything below reads the four column fields, so they must already be set when super
		// returns, or getColumnClass throws NullPointerException. These fields have no
		// initializers; in Java those run after super(...) returns, so adding one would overwrite
		// any value assigned during the superclass constructor.
		super(linkOperator,linkModifier,(short) 3);

		// The role combo box gets LinkTableRoleListCellRenderer to draw its drop-down entries,
		// while the target role cells themselves are drawn by LinkTableRoleColCellRenderer below.
		JComboBox roleBox = SwingUtils.createNoBorderTooltipComboBox();
		// セルのレンダラ,エディタを設定する。
		roleBox.setRenderer(new LinkTableRoleListCellRenderer());

		JTreeTable treeTable = this.getJTreeTable();

		//ターゲットロールカラム。
		treeTable.setDefaultRenderer(m_targetRoleColumn.getColumnClass(), 
				new LinkTableRoleColCellRenderer(m_targetRoleColumn));
		
		// Each editor and renderer is registered under the column's getColumnClass() rather than a
		// column position, so the setup does not depend on where the column ends up in the table.
		treeTable.setDefaultEditor(m_targetRoleColumn.getColumnClass(),
				new LinkTableCellEditor(m_targetRoleColumn,roleBox));
		//クローズカラム。
		TooltipComboBox closedBox = SwingUtils.createNoBorderTooltipComboBox();
		// Closed, context element and usable each get a combo box of their own and keep the
		// default renderer for their class.
		treeTable.setDefaultEditor(m_closedColumn.getColumnClass(),
				new LinkTableCellEditor(m_closedColumn,closedBox));
		//コンテキスト要素カラム。
		TooltipComboBox contextElementBox = SwingUtils.createNoBorderTooltipComboBox();
		treeTable.setDefaultEditor(m_contextElementColumn.getColumnClass(),
				new LinkTableCellEditor(m_contextElementColumn,contextElementBox));
		//ユーザブルカラム。
		TooltipComboBox usableBox = SwingUtils.createNoBorderTooltipComboBox();
		treeTable.setDefaultEditor(m_usableColumn.getColumnClass(),
				new LinkTableCellEditor(m_usableColumn,usableBox));
	}

	/**
	 * カラムを初期化する。
	 */
	protected void initColumns() {
		super.initColumns();

		// 各カラム生成
		m_treeNodeColumn = new TreeNodeColumn(m_linkOperator,"Element");
		// Every editable column receives m_modifier as well as m_linkOperator; the element column
		// above receives only the operator.
		m_targetRoleColumn = new DefinitionLinkTargetRoleColumn(m_linkOperator,m_modifier,"target role");
		m_closedColumn = new DefinitionLinkClosedColumn(m_linkOperator,m_modifier,"closed");
		m_contextElementColumn = new DefinitionLinkContextElementColumn(m_linkOperator,m_modifier,"contextElement");
		m_usableColumn = new DefinitionLinkUsableColumn(m_linkOperator,m_modifier,"usable");

	}
	
	/**
	 * テーブルに表示される列情報を返却する。
	 * @return テーブルに表示されるカラムのリスト
	 */
	public synchronized List getDefaultTableColumns() {
		// Each call builds a new list, so callers can reorder or trim it without affecting later
		// calls.
		List list = new ArrayList();

		list.add(m_treeNodeColumn);
		list.add(m_arcroleColumn);
		list.add(m_orderColumn);
		list.add(m_sysIdColumn);

		return list;
	}

	/**
	 * テーブルに表示されない列情報を返却する。
	 * @return テーブルに表示されないカラムのリスト
	 */
	public synchronized List getDefaultUnTableColumns() {
		List list = new ArrayList();

		// The four definition-specific columns start hidden along with the use column, though
		// their editors are already registered by the constructor.
		list.add(m_useColumn);
		list.add(m_targetRoleColumn);
		list.add(m_closedColumn);
		list.add(m_contextElementColumn);
		list.add(m_usableColumn);

		return list;
	}

	/**
	 * 固定カラムとして表示する列情報を返却する。
	 * @return 固定カラムとして表示するカラムのリスト
	 */
	public List getFixedTableColumns() {
		List list = new ArrayList();
		// スクロールしても表示が消えてしまわないカラム
		list.add(m_treeNodeColumn);

		return list;
	}
	/**
	 * ルートノード生成
	 * 
	 * @return ルートノード
	 */
	protected LinkRootTreeNode createLinkRootTreeNode() {
		// The root node gets the same m_linkOperator and m_linkTreeView as the panel, so it works
		// on the same operator and view as the columns.
		return new DefinitionLinkRootTreeNode(
				MessageCreator.createMessage("taxeditor.pane.dleditortitle"),m_linkOperator, m_linkTreeView);
	}
}
