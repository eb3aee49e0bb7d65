/*
 * Collects the parameters of a table link that no table of that link lists, and shows them as
 * children of one collapsible top-level node. The node's user object is a TLGlobalParameter
 * wrapper that holds only the table. The link is either given at construction or looked up from
 * the table on each rebuild. rebuild first runs the superclass rebuild, then keeps each link
 * parameter that is not the very same object as a parameter of some table, and adds one
 * FLParameterTreeNode per kept parameter in the link's order.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * TLPのツリービューの折りたたみノードのクラス．<br>
 * <br>
 * TLTableLinkのすべてのグローバルパラメータノードを含む．<br>
 * <p>
 */
public class FLGlobalParameterTreeNode extends ExtendedMutableTreeNode {
	private static final long serialVersionUID = 1800577011748712018L;

	/**
	 * TLTableLinkノード．
	 */
	private TLTableLink m_tableLink;

	/**
	 * TLPのツリービューの折りたたみノードのコンストラクタ．<br>
	 *
	 * @param table テーブルノード
	 */
	public FLGlobalParameterTreeNode(final TLTable table) {
		// This constructor leaves m_tableLink null, so rebuild finds the link through
		// TLUtils.getTableLink from the table instead.
		super(new TLGlobalParameter(table), TreeNodeType.TOP);
	}

	/**
	 * TLPのツリービューの折りたたみノードのコンストラクタ．<br>
	 *
	 * @param table テーブルノード
	 * @param tl テーブルリンクノード
	 */
	public FLGlobalParameterTreeNode(final TLTable table, final TLTableLink tl) {
		super(new TLGlobalParameter(table), TreeNodeType.TOP);
		m_tableLink = tl;
	}

	/**
	 * テーブルを取得する．<br>
	 *
	 * @return テーブル
	 */
	@Override
	public TLTable getTable() {
		return getTLGlobalParameter().getTable();
	}

	/**
	 * TLGlobalParameterの折りたたみ用のノードの取得．
	 *
	 * @return TLGlobalParameter
	 */
	public TLGlobalParameter getTLGlobalParameter() {
		return (TLGlobalParameter) getTableLinkObject();
	}

	/**
	 * オブジェクトの子ノードを作り直す．<br>
	 * このFLGlobalParameterTreeNodeにすべてのグローバルパラメータを追加する．<br>
	 *
	 * @param stack 子ノードの構築に使うスタック
	 */
	@Override
	public void rebuild(final Stack<Object> stack) {
		super.rebuild(stack);

		TLTable table = getTable();
		// A link given at construction wins over the lookup; when neither yields a link, the node
		// gets no parameter children.
		Object parentObject = (m_tableLink != null ? m_tableLink : (TLTableLinkImpl) TLUtils.getTableLink(table));
		if (parentObject == null) {
			return;
		}

		GNLLinkObjectList allParams = ((TLTableLink) parentObject).getParameters();

		// グローバルパラメータの取得（どのテーブルにも属さないパラメータ）
		GNLLinkObjectList tls = ((TLTableLink) parentObject).getTables();
		List<FLParameter> globals = new ArrayList<FLParameter>();
		for (int k = 0, k2 = allParams.size(); k < k2; k++) {
			FLParameter param = (FLParameter) allParams.get(k);

			boolean found = false;
			for (int i = 0, i2 = tls.size(); i < i2; i++) {
				GNLLinkObjectList p = ((TLTable) tls.get(i)).getParameters();
				for (int j = 0, j2 = p.size(); j < j2; j++) {
					FLParameter pp = (FLParameter) p.get(j);
					// Identity, not equals, decides membership: with link parameters A, B and C,
					// where table T1 holds A and T2 holds C, only B is kept as global.
					if (param == pp) {
						found = true;
					}
				}
			}

			if (!found) {
				globals.add(param);
			}
		}

		for (int i = 0, i2 = globals.size(); i < i2; i++) {
			FLParameter param = globals.get(i);
			addChild(new FLParameterTreeNode(param), stack);
		}
	}

	/**
	 * テーブルにあるグローバルパラメータを集約するオブジェクト．<br>
	 * <p>
	 */
	public static final class TLGlobalParameter {
		/**
		 * テーブルノード．
		 */
		private TLTable table;

		public TLGlobalParameter(final TLTable table) {
			this.table = table;
		}

		public TLTable getTable() {
			return table;
		}

		public String getLabel() {
			return "Global Parameters";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Only the table takes part, so a wrapper with a null table hashes to 31, and two
			// wrappers for the same table hash alike, matching equals.
			result = prime * result + (table == null ? 0 : table.hashCode());
			return result;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			TLGlobalParameter other = (TLGlobalParameter) obj;
			// Two wrappers with null tables are equal; otherwise equality is left to the table's
			// own equals.
			if (table == null) {
				if (other.table != null) {
					return false;
				}
			}

			else if (!table.equals(other.table)) {
				return false;
			}

			return true;
		}
	}
}
