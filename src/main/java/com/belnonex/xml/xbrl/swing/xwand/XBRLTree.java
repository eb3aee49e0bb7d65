/*
 * Shows the documents of a taxonomy set or an instance under a fixed root. Each load clears the
 * root, adds nodes only when the node filter accepts them, reloads the model and clears the
 * selection. Each primary schema is expanded recursively into its included schemas, its linkbases
 * by kind and its base schemas, and the set's primary linkbases follow all schemas. One renderer
 * holds the editor view, URI map and editability; each setter repaints all rows and keeps the
 * selection without firing events.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * タクソノミセット(DTS)またはインスタンスを構成するXBRL文書を表示するツリーです。
 * 各文書は{@link XBRLDocumentNode}で、スキーマの下にはインクルードしたスキーマ、
 * 参照するリンクベース、インポートしたスキーマが並びます。
 */
public class XBRLTree extends AutoScrollMSTree implements EditorViewHolder,
		TaxonomyEditabilityHolder {

	/** リンクベースを並べる順のリンクの種別(表示、定義、計算、名称、参照、その他) */
	private static final short[] LINKBASE_TYPES = {1, 3, 2, 4, 5, 0};

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Discoverable Taxonomy Set");
	private DefaultTreeModel tmodel = new DefaultTreeModel(root);
	private XBRLTreeCellRenderer renderer = new XBRLTreeCellRenderer();
	private NodeFilter m_nodeFilter;
	private ListenerKeeper m_listenerKeeper;

	public XBRLTree() {
		setModel(tmodel);
		putClientProperty("JTree.lineStyle", "Angled");
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setCellRenderer(renderer);
		setTransferHandler(new XBRLTreeTransferHandler());
		// Installs the accept-all filter, so addDocumentNode never sees a null filter.
		setNodeFilter(null);
		// updateTree uses this to detach selection listeners and restore them afterwards.
		m_listenerKeeper = new ListenerKeeper(this);
	}

	public NodeFilter getNodeFilter() {
		return m_nodeFilter;
	}

	/**
	 * ノードのフィルタを設定します。<code>null</code>の場合は全てのノードを受け入れます。
	 * 次に読み込む文書から有効です。
	 */
	public void setNodeFilter(NodeFilter nodeFilter) {
		if (nodeFilter == null) {
			nodeFilter = new NodeFilter() {
				public boolean accept(XBRLDocumentNode node) {
					return true;
				}
			};
		}
		m_nodeFilter = nodeFilter;
	}

	/**
	 * ツリーを空にします。
	 */
	public void clear() {
		root.removeAllChildren();
		JTreeUtils.reload(this);
		clearSelection();
	}

	/**
	 * タクソノミセットの文書を表示します。
	 */
	public void loadTaxonomySet(TaxonomySet taxonomySet) {
		// A null set leaves the tree empty, but the model is still reloaded and the selection
		// cleared, as in clear.
		root.removeAllChildren();
		if (taxonomySet != null) {
			addTaxonomySet(root, taxonomySet);
		}
		JTreeUtils.reload(this);
		clearSelection();
	}

	/**
	 * インスタンスとそのタクソノミセットの文書を表示します。
	 */
	public void loadInstance(Instance instance) {
		root.removeAllChildren();
		if (instance != null) {
			// The instance node is the parent of its taxonomy set. If the filter rejects the
			// instance, none of its taxonomy documents are shown.
			DefaultMutableTreeNode node = addDocumentNode(instance, (short) 7, root);
			if (node != null && instance.getTaxonomySet() != null) {
				addTaxonomySet(node, instance.getTaxonomySet());
			}
		}
		JTreeUtils.reload(this);
		clearSelection();
	}

	private void addTaxonomySet(DefaultMutableTreeNode target, TaxonomySet ts) {
		XBRLDocumentList schemas = ts.getPrimarySchemas();
		for (int i = 0; i < schemas.size(); i++) {
			XBRLDocument doc = schemas.get(i);
			DefaultMutableTreeNode node = addDocumentNode(doc, (short) 1, target);
			if (node != null) {
				// Each primary schema starts with a fresh stack, so a schema can appear under
				// several primaries; only cycles along one path are cut.
				addSchemaTree(node, doc, new Stack());
			}
		}
		// Primary linkbases come after all schemas, grouped in LINKBASE_TYPES order. The final 0
		// entry collects the remaining linkbases.
		for (int i = 0; i < LINKBASE_TYPES.length; i++) {
			addLinkbaseNodes(target, ts.getPrimaryLinkbases(LINKBASE_TYPES[i]), LINKBASE_TYPES[i]);
		}
	}

	/**
	 * スキーマの下の文書を加えます。循環するインクルードは、経路に既にある文書を飛ばして止めます。
	 */
	private void addSchemaTree(DefaultMutableTreeNode parent, XBRLDocument doc, Stack stack) {
		// Recursion stops at documents that are not schemas and at schemas already on the current
		// path. For example, if A includes B and B includes A, the node for B gets an A child that
		// is not expanded again.
		if (stack.contains(doc) || !(doc instanceof XMLSchema)) {
			return;
		}
		// The push happens before the try, so the finally pop always matches it, even on the early
		// return for standard schemas or on an exception.
		stack.push(doc);
		try {
			XMLSchema schema = (XMLSchema) doc;
			// XBRL 2003 の標準スキーマは展開しない
			if (schema.getTargetNamespace() != null
					&& schema.getTargetNamespace().startsWith("http://www.xbrl.org/2003/")) {
				return;
			}
			XBRLDocumentList included = schema.getIncludedSchemas();
			for (int i = 0; i < included.size(); i++) {
				XBRLDocument child = included.get(i);
				DefaultMutableTreeNode node = addDocumentNode(child, (short) 1, parent);
				if (node != null) {
					addSchemaTree(node, child, stack);
				}
			}
			// Linkbases are placed directly under the schema's node, between its included schemas
			// and its base schemas.
			for (int i = 0; i < LINKBASE_TYPES.length; i++) {
				addLinkbaseNodes(parent, schema.getLinkbases(LINKBASE_TYPES[i]), LINKBASE_TYPES[i]);
			}
			XBRLDocumentList bases = schema.getBaseSchemas();
			for (int i = 0; i < bases.size(); i++) {
				XBRLDocument base = bases.get(i);
				DefaultMutableTreeNode node = addDocumentNode(base, (short) 1, parent);
				if (node != null) {
					addSchemaTree(node, base, stack);
				}
			}
		} finally {
			stack.pop();
		}
	}

	private void addLinkbaseNodes(DefaultMutableTreeNode parent, XBRLDocumentList linkbases, short linkType) {
		short nodeType = XBRLDocumentNode.getXBRLDocumentNodeType(linkType);
		// A link kind with no mapping, including 0 from the last group, becomes a user linkbase
		// node (kind 8).
		if (nodeType == 0) {
			// 種別の決まらないリンクベースはユーザリンクベース
			nodeType = 8;
		}
		for (int i = 0; i < linkbases.size(); i++) {
			addDocumentNode(linkbases.get(i), nodeType, parent);
		}
	}

	private DefaultMutableTreeNode addDocumentNode(XBRLDocument document, short nodeType, DefaultMutableTreeNode target) {
		XBRLDocumentNode node = new XBRLDocumentNode(document, nodeType);
		// A rejected node is not added, and its subtree is skipped because callers recurse only
		// when the result is non-null.
		if (m_nodeFilter.accept(node)) {
			target.add(node);
			return node;
		}
		return null;
	}

	/**
	 * 表示を更新します。選択は保たれ、選択のイベントは発生しません。
	 */
	public void updateTree() {
		// An empty tree has nothing to refresh. Listeners are detached while the saved selection
		// is re-applied, so no selection events fire, and then they are restored.
		if (root.getChildCount() > 0) {
			m_listenerKeeper.removeTreeSelectionListeners();
			TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(this);
			JTreeUtils.allNodesChanged(this);
			JTreeUtils.select(this, nodes);
			m_listenerKeeper.restoreTreeSelectionListeners();
		}
	}

	/**
	 * Each renderer setter below is followed by updateTree, so rows already shown pick up the new
	 * setting.
	 */
	public void setEditorView(EditorView view) {
		renderer.setEditorView(view);
		updateTree();
	}

	public EditorView getEditorView() {
		return renderer.getEditorView();
	}

	public void setURIMap(URIMap uriMap) {
		renderer.setURIMap(uriMap);
		updateTree();
	}

	public void setTaxonomyEditability(TaxonomyEditability editability) {
		renderer.setTaxonomyEditability(editability);
		updateTree();
	}

	public TaxonomyEditability getTaxonomyEditability() {
		return renderer.getTaxonomyEditability();
	}
}
