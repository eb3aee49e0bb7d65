/*
 * Builds and displays a Swing tree of loaded XBRL documents under a fixed root with optional
 * Taxonomy, Formula and Instances branches. loadXBRLDocuments rebuilds these branches. Each
 * taxonomy set contributes its primary schemas, expanded recursively into included schemas,
 * linkbases and base schemas, and then its primary linkbases. Each instance gets the same
 * expansion of its own taxonomy set. Every document node passes through the current node filter,
 * and a rejected node drops its whole subtree. The renderer holds the editor view and URI map, and
 * changing either re-renders every node while keeping the selection, with selection listeners
 * detached.
 */
package com.belnonex.xml.xbrl.dashboard.component;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the XBRL tree used by the Dashboard view.
 */
public class DashboardXBRLTree extends AutoScrollMSTree implements EditorViewHolder {

	// -------------------------------------------------
	//  Private fields
	// -------------------------------------------------

	/**
	 * The root node
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	/**
	 * The node for instances
	 */
	private DefaultMutableTreeNode insRoot = new DefaultMutableTreeNode();

	/**
	 * The node for taxonomy
	 */
	private DefaultMutableTreeNode taxRoot = new DefaultMutableTreeNode();

	/**
	 * The node for formula
	 */
	private DefaultMutableTreeNode formulaRoot = new DefaultMutableTreeNode();

	/**
	 * The tree model
	 */
	private DefaultTreeModel tmodel = new DefaultTreeModel(root);

	/**
	 * The renderer
	 */
	private XBRLTreeCellRenderer renderer = new XBRLTreeCellRenderer();

	/**
	 * Filter for nodes
	 */
	private NodeFilter m_nodeFilter;

	/**
	 * Manager for removing listeners
	 */
	private ListenerKeeper m_listenerKeeper;

	/**
	 * Constructs this tree.
	 */
	public DashboardXBRLTree(){
		// These user objects are plain strings, so they become the labels of the fixed branch
		// nodes; the branch nodes are created once and reused on every reload.
		root.setUserObject("XBRL Documents");
		taxRoot.setUserObject("Taxonomy");
		formulaRoot.setUserObject("Formula");
		insRoot.setUserObject("Instances");

		setModel(tmodel);
		putClientProperty("JTree.lineStyle","Angled");

		// Discontiguous selection lets several nodes in different branches be selected at once;
		// updateTree relies on getting them all back.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		setCellRenderer(renderer);
		setTransferHandler(new XBRLTreeTransferHandler());

		// Installs the accept-all filter so addDocumentNode never sees a null filter, even when
		// documents are loaded before any caller sets one.
		setNodeFilter(null);

		m_listenerKeeper = new ListenerKeeper(this);
	}

	/**
	 * Gets the filter for nodes
	 * @return the filter
	 */
	public NodeFilter getNodeFilter() {
		return m_nodeFilter;
	}

	/**
	 * Sets the filter for nodes. If <CODE>nodeFilter</CODE> is <CODE>null</CODE>,
	 * the default filter (that accepts all nodes) is set.
	 * @param nodeFilter The new filter.
	 */
	public void setNodeFilter(NodeFilter nodeFilter) {
		// A null argument resets to the accept-all filter rather than storing null. A new filter
		// affects only later loads; nodes already in the tree are not re-filtered.
		if (nodeFilter == null) {
			nodeFilter = new DefaultNodeFilter();
		}
		m_nodeFilter = nodeFilter;
	}

	/**
	 * Returns null when the filter rejects the node. Callers skip recursion on null, so rejecting
	 * a schema also hides everything that would have been nested under it.
	 */
	private DefaultMutableTreeNode addDocumentNode(XBRLDocument document, short nodeType, DefaultMutableTreeNode target) {
		XBRLDocumentNode node = new XBRLDocumentNode(document, nodeType);
		if (m_nodeFilter.accept(node)) {
			target.add(node);
			return node;
		} else {
			return null;
		}
	}

	/**
	 * Clear tree view.
	 */
	public void clear() {
		// Only root and insRoot are emptied; taxRoot and formulaRoot are detached from root but
		// keep their children until the next loadTaxonomySet rebuilds them.
		root.removeAllChildren();
		insRoot.removeAllChildren();
		JTreeUtils.reload(this);
		clearSelection();
	}

	private void loadTaxonomySet(DefaultMutableTreeNode target, TaxonomySet ts) {
		if (ts == null) {
			return;
		}
		// The branch is rebuilt from scratch on each load, so reloading the same set does not
		// duplicate nodes.
		target.removeAllChildren();
		addPrimarySchemas(target, ts);
		addTaxonomyLinkbases(target, ts);

		JTreeUtils.reload(this);
		clearSelection();
	}

	private void addPrimarySchemas(DefaultMutableTreeNode target, TaxonomySet ts) {
		XBRLDocumentList docs = ts.getPrimarySchemas();
		for (int i = 0; i < docs.size(); i++) {
			XBRLDocument doc = docs.get(i);
			// Primary schemas are added as node type 1, the same type used for included and base
			// schemas in addSchemaTree.
			DefaultMutableTreeNode node = addDocumentNode(doc, (short) 1, target);
			if (node != null) {
				// A new stack per primary schema means cycle detection covers only the chain below
				// that schema, not documents shown under other primaries.
				addSchemaTree(node, doc, new Stack());
			}
		}
	}

	/**
	 * Load information of XBRL documents.
	 */
	public void loadXBRLDocuments(TaxonomySet taxonomySet, TaxonomySet formulaTaxonomySet, Instance[] list) {
		// Detaches all three branches; each is re-attached below only when it has content to show.
		root.removeAllChildren();

		DefaultMutableTreeNode parentNode;
		if (taxonomySet != null) {
			root.add(taxRoot);
			loadTaxonomySet(taxRoot, taxonomySet);
		}

		if (formulaTaxonomySet != null) {
			root.add(formulaRoot);
			loadTaxonomySet(formulaRoot, formulaTaxonomySet);
		}

		// An empty or null list returns here, leaving insRoot detached from root. The taxonomy
		// branches have already been reloaded inside loadTaxonomySet.
		parentNode = insRoot;
		if (list == null || list.length == 0) {
			return;
		}
		if (!root.isNodeChild(insRoot)) {
			root.add(insRoot);
		}
		if (parentNode == null) {
			parentNode = insRoot;
		}
		// Old instance nodes are dropped before the new list is added, so the Instances branch
		// reflects only this call's array.
		parentNode.removeAllChildren();

		for (int i = 0; i < list.length; i++) {
			Instance ins = list[i];
			// Instances use node type 7. An instance the filter rejects is skipped together with
			// its whole taxonomy expansion.
			DefaultMutableTreeNode docNode = addDocumentNode(ins, (short) 7, parentNode);
			if (docNode == null) {
				continue;
			}
			// Each instance node gets its own copy of its taxonomy's schemas and linkbases, so two
			// instances sharing a taxonomy show it twice.
			TaxonomySet ts = ins.getTaxonomySet();
			addPrimarySchemas(docNode, ts);
			addTaxonomyLinkbases(docNode, ts);
		}
		JTreeUtils.reload(this);
		clearSelection();
	}

	private void addTaxonomyLinkbases(DefaultMutableTreeNode target, TaxonomySet taxonomySet) {
		// Linkbase types are added in the fixed order 1, 3, 2, 4, 5, 0, which is the child order
		// seen in the tree; addSchemaTree uses the same order.
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 1), (short) 1);
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 3), (short) 3);
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 2), (short) 2);
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 4), (short) 4);
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 5), (short) 5);
		addLinkbaseNodes(target, taxonomySet.getPrimaryLinkbases((short) 0), (short) 0);
	}

	protected void editorViewChanged() {
		updateTree();
	}

	/**
	 * Updates the tree.
	 */
	public void updateTree() {
		// Does nothing unless some instance is loaded, because hasChildren looks only at the
		// Instances branch.
		if (hasChildren()) {
			// Selection listeners are removed for the refresh and re-selection, so the restore
			// below is not reported to them as a user selection change.
			m_listenerKeeper.removeTreeSelectionListeners();

			// The selected nodes are captured before the change pass and re-selected afterwards so
			// the user keeps the same selection.
			TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(this);
			JTreeUtils.allNodesChanged(this);
			JTreeUtils.select(this, nodes);

			m_listenerKeeper.restoreTreeSelectionListeners();
		}
	}

	/**
	 * Returns <CODE>true</CODE> if the tree has any child (i.e.
	 * if any instance is loaded.)
	 */
	public boolean hasChildren() {
		return insRoot.getChildCount() > 0;
	}

	/**
	 * Sets the editor view.
	 */
	public void setEditorView(EditorView view) {
		// The renderer owns the view; the tree re-renders so visible labels follow the new view.
		renderer.setEditorView(view);
		editorViewChanged();
	}

	/**
	 * Gets the editor view.
	 */
	public EditorView getEditorView() {
		return renderer.getEditorView();
	}

	/**
	 * Sets the URI map.
	 * @param map the URI map
	 */
	public void setURIMap(URIMap map) {
		renderer.setURIMap(map);
		editorViewChanged();
	}

	private void addSchemaTree(DefaultMutableTreeNode parent, XBRLDocument doc, Stack stack) {
		// The stack holds the chain of documents from the primary schema down to this call.
		// Skipping a document already on it stops include or base cycles, for example A includes B
		// and B includes A, from recursing forever.
		if (stack.contains(doc)) {
			return;
		}
		// Pushed before the type check so the finally block can always pop, whatever return path
		// is taken.
		stack.push(doc);
		try {
			// only XML schemas (document type 2) have child nodes
			if (doc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				return;
			}
			XMLSchema schema = (XMLSchema) doc;
			// Schemas whose target namespace starts with this prefix are shown but not expanded.
			if (schema.getTargetNamespace() != null
					&& schema.getTargetNamespace().startsWith("http://www.xbrl.org/2003/")) {
				return;
			}
			// Included schemas are nested under parent, and each is expanded recursively with the
			// shared stack.
			XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
			int num = includedSchemas.size();
			for (int i = 0; i < num; i++) {
				XBRLDocument childDoc = includedSchemas.get(i);
				DefaultMutableTreeNode node = addDocumentNode(childDoc, (short) 1, parent);
				if (node != null) {
					addSchemaTree(node, childDoc, stack);
				}
			}

			// The schema's own linkbases are attached to parent, which is this schema's node,
			// after its included schemas.
			addDocumentLinkbases(parent, schema, (short) 1);
			addDocumentLinkbases(parent, schema, (short) 3);
			addDocumentLinkbases(parent, schema, (short) 2);
			addDocumentLinkbases(parent, schema, (short) 4);
			addDocumentLinkbases(parent, schema, (short) 5);
			addDocumentLinkbases(parent, schema, (short) 0);

			// Base schemas come last and are expanded like included ones.
			XBRLDocumentList baseSchemas = schema.getBaseSchemas();
			for (int i = 0; i < baseSchemas.size(); i++) {
				XBRLDocument baseDoc = baseSchemas.get(i);
				DefaultMutableTreeNode baseNode = addDocumentNode(baseDoc, (short) 1, parent);
				if (baseNode != null) {
					addSchemaTree(baseNode, baseDoc, stack);
				}
			}
		} finally {
			stack.pop();
		}
	}

	private void addDocumentLinkbases(DefaultMutableTreeNode parent, XBRLDocument doc, short linkbaseType) {
		XBRLDocumentList linkbases = doc.getLinkbases(linkbaseType);
		addLinkbaseNodes(parent, linkbases, linkbaseType);
	}

	private void addLinkbaseNodes(DefaultMutableTreeNode parent, XBRLDocumentList linkbases, short linkbaseType) {
		// The node type is looked up once from the linkbase type and reused for each document in
		// the list.
		short nodeType = getXBRLDocumentNodeType(linkbaseType);

		for (int i = 0; i < linkbases.size(); i++) {
			XBRLDocument linkbase = linkbases.get(i);
			// for linkbase type 0 the node type is derived from the arcs of the linkbase
			if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE && linkbaseType == 0) {
				nodeType = getLinkbaseNodeType((Linkbase)linkbase);
			}
			addDocumentNode(linkbase, nodeType, parent);
		}
	}

	/**
	 * Returns the node type shared by all arcs of the linkbase,
	 * or the mixed type (8) if the arcs differ.
	 */
	private short getLinkbaseNodeType(Linkbase linkbase) {
		// isFirst separates the first arc, which sets the type, from later arcs, which are
		// compared against it.
		boolean isFirst = true;
		short type = 0;

		XLinkDeclList declList = linkbase.getXLinkDecls();
		int declListSize = declList.size();
		loop:
		for (int j = 0; j < declListSize; j++) {
			LinkInformationList infoList = declList.get(j).getLinkInformationList();
			int infoListSize = infoList.size();
			for (int k = 0; k < infoListSize; k++) {
				// Each arc's type is mapped to a node type. The first mismatch sets type to 0 and
				// leaves both loops at once through the label.
				short newType = getXBRLDocumentNodeType(infoList.get(k).getArc().getArcType());
				if (isFirst) {
					isFirst = false;
					type = newType;
				} else {
					if (newType != type) {
						type = 0;
						break loop;
					}
				}
			}
		}

		// Zero covers three cases: mismatched arcs, a linkbase with no arcs, and arcs that all map
		// to 0. For example, arcs mapping to 3, 3, 3 give 3; arcs mapping to 3 then 4, or no arcs
		// at all, give 8.
		if (type == 0) {
			type = 8;
		}

		return type;
	}

	/**
	 * Accept-all filter installed when setNodeFilter receives null.
	 */
	private class DefaultNodeFilter implements NodeFilter {
		public boolean accept(XBRLDocumentNode node) {
			return true;
		}
	}

	// -------------------------------------------------
	//  Static methods
	// -------------------------------------------------

	/**
	 * Gets the XBRLDocumentNode.* constant from the XBRLConstants.* constant.
	 * @param baseType the XBRLConstants.* constant.
	 * @return the XBRLDocumentNode.* constant
	 */
	public static final short getXBRLDocumentNodeType(short baseType) {
		return XBRLDocumentNode.getXBRLDocumentNodeType(baseType);
	}
}
