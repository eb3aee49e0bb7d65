/*
 * Acts as the root of the table tree. The constructor fetches the table's breakdowns for the X, Y
 * and Z axes and wraps each one in a BreakdownNodeTreeNode, with this object as parent. The
 * wrappers go into a separate list per axis. getTreeNode builds a TABLE node whose title holds the
 * label and id, then appends the breakdown subtrees axis by axis, then one node per table filter.
 * The breakdown wrappers are fixed at construction, but the filters are read again from the model
 * on every getTreeNode call.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Table Linkbase のツリーノードです。
 */
public class TableTree extends AbstractTableTreeNode {
	/** テーブルオブジェクト */
	private TLTable table = null;
	/** ブレークダウン(X軸)のリスト */
	private List<BreakdownNodeTreeNode> xBreakdownList = null; 
	/** ブレークダウン(Y軸)のリスト */
	private List<BreakdownNodeTreeNode> yBreakdownList = null; 
	/** ブレークダウン(Z軸)のリスト */
	private List<BreakdownNodeTreeNode> zBreakdownList = null; 
	// 表示オプション
	private TableOption option = null;
	/**
	 * コンストラクタ
	 * @param table テーブルオブジェクト
	 * @param taxonomySet DTSオブジェクト
	 * @param option 表示オプション
	 * @param editorView EditorView
	 */
	public TableTree(TLTable table, TaxonomySet taxonomySet, TableOption option, EditorView editorView) {
		// A null parent marks this object as the root.
		super(null, taxonomySet, editorView);
		this.table = table;
		this.option = option;
		// The lists must exist before createBreakdowns runs, because that method appends to them.
		xBreakdownList = new ArrayList<BreakdownNodeTreeNode>();
		yBreakdownList = new ArrayList<BreakdownNodeTreeNode>();
		zBreakdownList = new ArrayList<BreakdownNodeTreeNode>();
		// The order of these calls sets only which list is filled first, while the on-screen axis
		// order is fixed in getTreeNode.
		createBreakdowns(table, TLAxisType.X);
		createBreakdowns(table, TLAxisType.Y);
		createBreakdowns(table, TLAxisType.Z);
	}
	/**
	 * ブレークダウン要素からツリーノードを作成します。
	 * @param table テーブル要素
	 * @param axisType 軸種別
	 */
	private void createBreakdowns(TLTable table, TLAxisType axisType) {
		GNLLinkObjectList breakdowns = table.getBreakdowns(axisType);
		int size = breakdowns.size();
		// Within each axis, the list keeps the order returned by the model.
		for (int i = 0; i < size; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);
			BreakdownNodeTreeNode breakdownNode = new BreakdownNodeTreeNode(breakdown, this, axisType, getTaxonomySet(), option, getEditorView());
			// Any axis that is neither X nor Y goes into the Z list, and the constructor passes
			// only X, Y and Z.
			if (axisType.equals(TLAxisType.X)) {
				xBreakdownList.add(breakdownNode);
			} else if (axisType.equals(TLAxisType.Y)) {
				yBreakdownList.add(breakdownNode);
			} else {
				zBreakdownList.add(breakdownNode);
			}
		}
	}
	/**
	 * ツリーノードを取得します。
	 * @return ツリーノード
	 */
	public ExtendedMutableTreeNode getTreeNode() {
		// Example: label "Balance", id "t1" and children-first give `Table [Balance] (id="t1",
		// parentChildOrder="children-first")`.
		String strTableAttribute = " (id=\"" + table.getDefinitionLocatorId() + "\"";
		//parent-child-order
		TLParentChildOrder parentChildOrder = table.getParentChildOrder();
		if (parentChildOrder != null && parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
			strTableAttribute = strTableAttribute + ", parentChildOrder=\"children-first\"";
		}
		strTableAttribute = strTableAttribute + ")";
		ExtendedMutableTreeNode nodeTable = new ExtendedMutableTreeNode("Table [" + getLabel() + "]" + strTableAttribute, TreeNodeType.TABLE);
		// Breakdowns are attached X first, then Y, then Z, and filters follow after all of them.
		add(nodeTable, xBreakdownList);
		add(nodeTable, yBreakdownList);
		add(nodeTable, zBreakdownList);
		// Filters are re-read on each call and get fresh FLFilterTreeNode wrappers, and null
		// results are skipped.
		GNLLinkObjectList filters = table.getFilters();
		int size = filters.size();
		for (int i = 0; i < size; i++) {
			FLFilter filter = (FLFilter)filters.get(i);
			ExtendedMutableTreeNode treeNode = new FLFilterTreeNode(this, filter, getTaxonomySet(), getEditorView()).getTreeNode();
			if (treeNode != null) {
				nodeTable.add(treeNode);
			}
		}
		return nodeTable;
	}
	/**
	 * ブレークダウンのツリーノードをテーブルのツリーノードに追加します。
	 * @param nodeTable テーブルのツリーノード
	 * @param list ブレークダウンのリスト
	 */
	private void add(ExtendedMutableTreeNode nodeTable, List<BreakdownNodeTreeNode> list) {
		// A breakdown that yields no tree node is skipped rather than added.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			BreakdownNodeTreeNode breakdownNode = list.get(i);
			ExtendedMutableTreeNode treeNode = breakdownNode.getTreeNode();
			if (treeNode != null) {
				nodeTable.add(treeNode);
			}
		}
	}
	/**
	 * TreeNodeType を取得します。
	 * @return TABLE
	 */
	@Override
	public TreeNodeType getTreeNodeType() {
		// Always TABLE, whatever the table contains.
		return TreeNodeType.TABLE;
	}
	/**
	 * テーブルのラベルを取得します。
	 * @return ラベル
	 */
	private String getLabel() {
		// The label settings are looked up under the RULE_NODE node type and the generic label
		// type.
		TableLabelInformation headerLabelInformation = option.getHeaderLabelInformation(NodeType.RULE_NODE, null, LabelType.GENERIC_LABEL);
		String label = null;
		if (headerLabelInformation != null) {
			label = table.getLabel(headerLabelInformation.getRole(), headerLabelInformation.getArcrole(), headerLabelInformation.getResRole(), headerLabelInformation.getLang());
		}
		// If there are no settings or no matching label, the label falls back to a lookup with
		// every criterion null.
		if (label == null) {
			label = table.getLabel(null, null, null, null);
		}
		return label;
	}
}
