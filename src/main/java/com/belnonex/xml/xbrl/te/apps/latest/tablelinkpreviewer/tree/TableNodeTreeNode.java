/*
 * Tree node for a table whose rebuild adds its children in a fixed order: the X, Y and Z
 * breakdowns, then the table's filters, then its parameters. Only the table's own parameters
 * appear here; parameters that belong to no table of the link are shown by
 * FLGlobalParameterTreeNode instead.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.util.Stack;

/**
 * TLPのツリービューのテーブルノードのクラス．<br>
 * <p>
 */
public class TableNodeTreeNode extends ExtendedMutableTreeNode {
	private static final long serialVersionUID = -1125250895628769854L;

	/**
	 * テーブルノードのコンストラクタ．
	 *
	 * @param table テーブルノード
	 */
	public TableNodeTreeNode(final TLTable table) {
		super(table, TreeNodeType.TABLE);
	}

	/**
	 * テーブルノードの取得．
	 *
	 * @return テーブルノード
	 */
	@Override
	public TLTable getTable() {
		// The table is the user object, so this override returns it directly.
		return (TLTable) getTableLinkObject();
	}

	/**
	 * 子ノードの作り直し．<br>
	 * テーブルが含むBreakdown(X/Y/Z軸)，フィルタ，パラメータを子ノードとして追加する．<br>
	 *
	 * @param stack 子ノードの構築に使うスタック
	 */
	@Override
	public void rebuild(final Stack<Object> stack) {
		super.rebuild(stack);

		TLTable table = getTable();

		// The calls run X, then Y, then Z, which fixes the breakdown order in the tree.
		addBreakdowns(table, TLAxisType.X, stack);
		addBreakdowns(table, TLAxisType.Y, stack);
		addBreakdowns(table, TLAxisType.Z, stack);

		GNLLinkObjectList filters = table.getFilters();
		for (int i = 0, i2 = filters.size(); i < i2; i++) {
			FLFilter filter = (FLFilter) filters.get(i);
			addChild(new FLFilterTreeNode(filter), stack);
		}

		GNLLinkObjectList params = table.getParameters();
		for (int i = 0, i2 = params.size(); i < i2; i++) {
			FLParameter param = (FLParameter) params.get(i);
			addChild(new FLParameterTreeNode(param), stack);
		}
	}

	/**
	 * テーブルノードの指定した軸のBreakdownをBreakdownNodeTreeNodeとして追加する．<br>
	 *
	 * @param table テーブルノード
	 * @param axisType 軸の種類
	 * @param stack 子ノードの構築に使うスタック
	 */
	private void addBreakdowns(final TLTable table, final TLAxisType axisType, final Stack stack) {
		GNLLinkObjectList axes = table.getBreakdowns(axisType);
		for (int i = 0, i2 = axes.size(); i < i2; i++) {
			TLBreakdown axis = (TLBreakdown) axes.get(i);
			// Each breakdown node is told the axis it was fetched for.
			addChild(new BreakdownNodeTreeNode(axis, axisType), stack);
		}
	}
}
