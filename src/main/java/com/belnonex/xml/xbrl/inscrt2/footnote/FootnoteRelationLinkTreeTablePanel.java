/*
 * Sets up the shared relation link tree table for footnote links by passing link type 6 to the
 * superclass. The Element tree node column is created in initColumns and, together with the
 * inherited order and arcrole columns, is shown by default. The inherited use column is hidden by
 * default, and only the Element column is fixed. The root node is a footnote root node whose label
 * comes from a message resource.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote;

import com.belnonex.xml.xbrl.inscrt2.footnote.treetable.FootnoteRelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.RelationLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.TreeNodeColumn;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚注関係リンク (リンク種類 6) のツリーテーブルです。列は要素、順序、アークロールです。
 */
public class FootnoteRelationLinkTreeTablePanel extends RelationLinkTreeTablePanel {

	/** 初期化子を付けないこと: initColumns がスーパークラスの構築中に設定する */
	private TreeNodeColumn m_treeNodeColumn;

	public FootnoteRelationLinkTreeTablePanel(LinkOperator linkOperator, LinkModifier modifier) {
		// 6 is the same link type that the footnote role node reports.
		super(linkOperator, modifier, (short) 6);
	}

	protected void initColumns() {
		super.initColumns();
		m_treeNodeColumn = new TreeNodeColumn(m_linkOperator, "Element");
	}

	public synchronized List getDefaultTableColumns() {
		List list = new ArrayList();
		list.add(m_treeNodeColumn);
		list.add(m_orderColumn);
		list.add(m_arcroleColumn);
		return list;
	}

	public synchronized List getDefaultUnTableColumns() {
		List list = new ArrayList();
		list.add(m_useColumn);
		return list;
	}

	public List getFixedTableColumns() {
		List list = new ArrayList();
		list.add(m_treeNodeColumn);
		return list;
	}

	protected LinkRootTreeNode createLinkRootTreeNode() {
		return new FootnoteRelationLinkRootTreeNode(MessageCreator.createMessage("inscrt.labelFootnote"),
			m_linkOperator, m_linkTreeView);
	}
}
