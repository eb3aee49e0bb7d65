package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.te.utils.TLUtils;

/**
 * TLPのツリービューの Relationship Node(Dimension Node/Concept Node)ノードのクラス．<br>
 * <br>
 * Relationship Node(Dimension Node/Concept Node)に含まれるすべての部品ノード含む．<br>
 * <p>
 */
public abstract class RelationshipNodeTreeNode extends DefinitionNodeTreeNode {
	private static final long serialVersionUID = 6843373112584127235L;

	/**
	 * Relationship Nodeのコンストラクタ．<br>
	 *
	 * @param node Relationship Node
	 */
	public RelationshipNodeTreeNode(final TLRelationshipNode node) {
		super(node);
	}

	/**
	 * RelationshipSourceのTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return RelationshipSourceのTreeNode
	 */
	protected ExtendedMutableTreeNode[] getRelationshipSources(final TLRelationshipNode node) {
		// Returns null, not an empty array, for a missing or empty list. The array overload of add
		// treats null as nothing to add.
		TLRelationshipSourceList sources = node.getRelationshipSources();
		if (sources == null || sources.size() == 0) {
			return null;
		}

		ExtendedMutableTreeNode[] res = new ExtendedMutableTreeNode[sources.size()];
		for (int i = 0, i2 = sources.size(); i < i2; i++) {
			// One node per source, keyed by index in the part name. The third source is
			// "RelationshipSources(2)". An element is null when TLUtils.toString has no text for
			// that name.
			res[i] = createValueNode(node, "RelationshipSources(" + i + ")");
		}

		return res;
	}

	/**
	 * Linkrole(Concept Node/Dimension Node共通)のTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return Linkrole(Concept Node/Dimension Node共通)のTreeNode
	 */
	protected ExtendedMutableTreeNode[] getLinkroles(final TLRelationshipNode node) {
		TLLinkroleList linkroles = node.getLinkroles();
		if (linkroles == null || linkroles.size() == 0) {
			return null;
		}

		ExtendedMutableTreeNode[] res = new ExtendedMutableTreeNode[linkroles.size()];
		for (int i = 0, i2 = linkroles.size(); i < i2; i++) {
			// Same naming scheme as sources. The first linkrole is "Linkroles(0)".
			res[i] = createValueNode(node, "Linkroles(" + i + ")");
		}

		return res;
	}

	/**
	 * FormulaAxis(Concept Node/Dimension Node共通)のTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return FormulaAxis(Concept Node/Dimension Node共通)のTreeNode
	 */
	protected ExtendedMutableTreeNode getFormulaAxis(final TLRelationshipNode node) {
		// These single-part getters return null when the part has no string form. The single-node
		// add skips such nulls.
		return createValueNode(node, "FormulaAxis");
	}

	/**
	 * FormulaAxisExpression(Concept Node/Dimension Node共通)のTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return FormulaAxisExpression(Concept Node/Dimension Node共通)のTreeNode
	 */
	protected ExtendedMutableTreeNode getFormulaAxisExpression(final TLRelationshipNode node) {
		return createValueNode(node, "FormulaAxisExpression");
	}

	/**
	 * Generations(Concept Node/Dimension Node共通)のTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return Generations(Concept Node/Dimension Node共通)のTreeNode
	 */
	protected ExtendedMutableTreeNode getGenerations(final TLRelationshipNode node) {
		return createValueNode(node, "Generations");
	}

	/**
	 * GenerationsExpression(Concept Node/Dimension Node共通)のTreeNodeを取得する．<br>
	 *
	 * @param node Relationship Node
	 * @return GenerationsExpression(Concept Node/Dimension Node共通)のTreeNode
	 */
	protected ExtendedMutableTreeNode getGenerationsExpression(final TLRelationshipNode node) {
		return createValueNode(node, "GenerationsExpression");
	}

	/**
	 * ValueNodeを生成する．<br>
	 * 部品の文字列表現がない場合はnullを返す．<br>
	 *
	 * @param node Relationship Node
	 * @param name 部品名
	 * @return ノード
	 */
	private ExtendedMutableTreeNode createValueNode(final TLRelationshipNode node, final String name) {
		// The check and the node share the same relationship node and part name, so a node only
		// exists for parts that render to text.
		if (TLUtils.toString(null, node, name, null) == null) {
			return null;
		}

		// The node wraps the relationship node itself plus the part name, not a separate part
		// object.
		return new ExtendedMutableTreeNode(node, name, TreeNodeType.ASPECTVALUE);
	}

	/**
	 * 子ノードの追加．<br>
	 *
	 * @param parent 親ノード
	 * @param treeNode 追加するノード
	 */
	protected void add(final ExtendedMutableTreeNode parent, final ExtendedMutableTreeNode treeNode) {
		// Null here means createValueNode found no text for the part, so nothing is added.
		if (treeNode != null) {
			parent.add(treeNode);
		}
	}

	/**
	 * 子ノードの追加．<br>
	 *
	 * @param parent 親ノード
	 * @param treeNodes 追加するノード
	 */
	protected void add(final ExtendedMutableTreeNode parent, final ExtendedMutableTreeNode[] treeNodes) {
		// A null array, as returned for absent lists, adds nothing.
		if (treeNodes != null) {
			for (ExtendedMutableTreeNode node : treeNodes) {
				add(parent, node);
			}
		}
	}
}
