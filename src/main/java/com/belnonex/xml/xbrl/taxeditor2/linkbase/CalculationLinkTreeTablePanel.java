/*
 * Configures the shared relation-link tree-table panel for calculation links: initColumns adds an
 * element tree column and an editable weight column, the three list methods decide which columns
 * show by default, which start hidden and which stay fixed while scrolling, and
 * createLinkRootTreeNode supplies the calculation-specific root node.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.CalculationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.CalculationLinkWeightColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 計算リンクテーブルパネルクラス。
 */
public class CalculationLinkTreeTablePanel extends RelationLinkTreeTablePanel {

	static {
		
		// Runs once when the class is loaded, so the bundle is registered before
		// createLinkRootTreeNode looks up its title key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** 要素カラム */
	private TreeNodeColumn m_treeNodeColumn;

	/** 重みカラム */
	private TreeTableColumn m_weightColumn;

	/**
	 * コンストラクタ
	 */
	public CalculationLinkTreeTablePanel(
			LinkOperator linkOperator,
			LinkModifier linkModifier) {
		// The short value is passed to the superclass unchanged; the sibling panels pass different
		// values here.
		super(linkOperator,linkModifier,(short) 2);
	}

	/**
	 * カラムを初期化する。
	 */
	protected void initColumns() {
		
		// Keep this call first; this override only adds the two calculation columns on top of
		// whatever the superclass initializes.
		super.initColumns();

		// 各カラム生成
		m_treeNodeColumn = new TreeNodeColumn(m_linkOperator,"Element");
		// The weight column receives m_modifier as well as the operator, while the element column
		// above receives only the operator.
		m_weightColumn = new CalculationLinkWeightColumn(m_linkOperator,m_modifier,"weight");
	}
	/**
	 * テーブルに表示される列情報を返却する。
	 * @return テーブルに表示されるカラムのリスト
	 */
	public synchronized List getDefaultTableColumns() {
		List list = new ArrayList();

		list.add(m_treeNodeColumn);
		list.add(m_orderColumn);
		list.add(m_weightColumn);
		list.add(m_sysIdColumn);

		return list;
	}
	/**
	 * テーブルに表示されない列情報を返却する。
	 * @return テーブルに表示されないカラムのリスト
	 */
	public synchronized List getDefaultUnTableColumns() {
		List list = new ArrayList();

		// Arcrole and use columns stay available but start hidden; each call builds a new
		// ArrayList, so callers may change the result without affecting later calls.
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
		return new CalculationLinkRootTreeNode(
				MessageCreator.createMessage("taxeditor.tree.clroot"),m_linkOperator, m_linkTreeView);
	}



}
