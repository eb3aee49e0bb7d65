/*
 * Configures the resource-link tree-table panel for label links, with editable label, language and
 * role columns. The constructor registers combo-box editors for language and role by column class,
 * plus a role renderer, and updateTableColumn attaches a tree-aware editor to the label column
 * each time the columns are rebuilt. Label, language, role and system id show by default; order,
 * arcrole and use start hidden; the label column stays fixed.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.editor.LinkTreeTableCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleColCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTableRoleListCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LabelLinkLangColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LabelLinkRoleColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LabelLinkTreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * ラベルリンクテーブルパネルクラス。
 */
public class LabelLinkTreeTablePanel extends ResourceLinkTreeTablePanel {

	static {
		
		// Runs once when the class is loaded, ahead of the createMessage call in
		// createLinkRootTreeNode.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** ラベルカラム */
	private TreeNodeColumn m_treeNodeColumn;
	/** 言語カラム */
	private TreeTableColumn m_langColumn;
	/** ロールカラム */
	private TreeTableColumn m_roleColumn;

	/**
	 * コンストラクタ
	 */
	public LabelLinkTreeTablePanel(LinkOperator linkOperator,
							LinkModifier linkModifier) {
		// The language and role fields are read right after this call, so they must be set by the
		// time super returns; they have no initializers, which in Java would run after super(...)
		// and overwrite them.
		super(linkOperator,linkModifier,(short) 4);

		// Language uses a plain combo box with default drawing; only the role box gets the role
		// list renderer.
		TooltipComboBox langBox = SwingUtils.createNoBorderTooltipComboBox();
		JComboBox roleBox = SwingUtils.createNoBorderTooltipComboBox();
		// セルのレンダラ,エディタを設定する。
		roleBox.setRenderer(new LinkTableRoleListCellRenderer());

		JTreeTable treeTable = this.getJTreeTable();

		//言語カラム。
		treeTable.setDefaultEditor(m_langColumn.getColumnClass(),
				new LinkTableCellEditor(m_langColumn,langBox));
		//ロールカラム。
		treeTable.setDefaultRenderer(m_roleColumn.getColumnClass(), 
				new LinkTableRoleColCellRenderer(m_roleColumn));
		// Role needs both a renderer and an editor, whereas language only gets an editor and keeps
		// the default renderer for its class.
		treeTable.setDefaultEditor(m_roleColumn.getColumnClass(),
				new LinkTableCellEditor(m_roleColumn,roleBox));

	}

	/**
	 * カラムを初期化する。
	 */
	protected void initColumns() {
		super.initColumns();

		// 各カラム生成
		m_treeNodeColumn = new LabelLinkTreeNodeColumn(m_linkOperator,m_modifier,"Label");
		// The label tree column is a LabelLinkTreeNodeColumn built with m_modifier, unlike the
		// plain TreeNodeColumn, and updateTableColumn finds it by this type.
		m_langColumn = new LabelLinkLangColumn(m_linkOperator,m_modifier,"language");
		m_roleColumn = new LabelLinkRoleColumn(m_linkOperator,m_modifier,"role");
	}

	/**
	 * テーブルカラムを更新する
	 */
	public void updateTableColumn() {
		// The label editor is set after super.updateTableColumn, so it applies to the column model
		// as it stands once that call returns.
		super.updateTableColumn();
		// ラベルカラムにセルエディタを設定する。
		JTreeTable treeTable = this.getJTreeTable();
		LinkTreeTableModel model = this.getLinkTreeTableModel();
		int count = model.getColumnCount();
		for(int i= 0; i < count; i++)
			if(model.getColumn(i) instanceof LabelLinkTreeNodeColumn) {
				// The label column is found by its type rather than by a fixed index; model index
				// i is used directly as the column-model index, so the two must line up. A new
				// LinkTreeTableCellEditor is created on every run.
				treeTable.getColumnModel()
				.getColumn(i).setCellEditor(new LinkTreeTableCellEditor(treeTable,m_treeNodeColumn));
			}
	}
	
	/**
	 * テーブルに表示される列情報を返却する。
	 * @return テーブルに表示されるカラムのリスト
	 */
	public synchronized List getDefaultTableColumns() {
		List list = new ArrayList();

		list.add(m_treeNodeColumn);
		list.add(m_langColumn);
		list.add(m_roleColumn);
		list.add(m_sysIdColumn);

		return list;
	}

	/**
	 * テーブルに表示されない列情報を返却する。
	 * @return テーブルに表示されないカラムのリスト
	 */
	public synchronized List getDefaultUnTableColumns() {
		List list = new ArrayList();

		// Every call returns a new list; order, arcrole and use exist but start hidden.
		list.add(m_orderColumn);
		list.add(m_arcroleColumn);
		list.add(m_useColumn);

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
		return new LabelLinkRootTreeNode(
				MessageCreator.createMessage("taxeditor.tree.llroot"),
				m_linkOperator, 
				m_linkTreeView);
	}
}
