/*
 * Builds a Swing tree whose root holds one fixed "Instance" node, under which rebuild appends a
 * node for each instance the filter accepts, with child nodes for that instance's schemas and
 * linkbases. Each child document is looked up by system id in the resolver kept from the last
 * rebuild call. The editor view, URI map, tax pack and editability setters pass their value to the
 * shared cell renderer and then repaint every node. Selection listeners are suspended around each
 * structural change or repaint, and the prior selection is put back after a repaint.
 */
package com.belnonex.xml.xbrl.swing.xwand.dts;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Lists instances under one fixed "Instance" node, each with the schemas and linkbases it refers
 * to.
 */
public class InstanceTree extends AutoScrollMSTree implements EditorViewHolder,
  TaxonomyEditabilityHolder {
  private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

  private DefaultMutableTreeNode insRoot = new DefaultMutableTreeNode();

  private DefaultTreeModel tmodel = new DefaultTreeModel(root);

  /**
   * Holds the editor view, URI map, tax pack and editability, so the getters read them from here
   * rather than from fields of the tree.
   */
  private FolderTreeCellRenderer renderer = new FolderTreeCellRenderer();

  private NodeFilter m_nodeFilter;

  /**
   * Set by each rebuild call and read by embedInstance; clear leaves it in place.
   */
  private OtherSystemIdResolver m_resolver;

  private ListenerKeeper m_listenerKeeper;

  public InstanceTree() {
    root.setUserObject("XBRL Document");
    insRoot.setUserObject("Instance");
    // insRoot is never removed; clear only empties it.
    root.add(insRoot);
    setModel(tmodel);
    putClientProperty("JTree.lineStyle", "Angled");
    getSelectionModel().setSelectionMode(
      TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    setCellRenderer(renderer);
    setTransferHandler(new XBRLTreeTransferHandler());
    setNodeFilter(null);
    m_listenerKeeper = new ListenerKeeper(this);
  }

  public NodeFilter getNodeFilter() {
    return m_nodeFilter;
  }

  /**
   * A null filter becomes an accept-all filter. The filter is applied only when a node is added,
   * so a new filter affects existing nodes only after clear and rebuild.
   */
  public void setNodeFilter(NodeFilter nodeFilter) {
    if (nodeFilter == null) {
      nodeFilter = new DefaultNodeFilter();
    }
    m_nodeFilter = nodeFilter;
  }

  private class DefaultNodeFilter implements NodeFilter {
    public boolean accept(XBRLDocumentNode node) {
      return true;
    }
  }

  // return recently added node. if null, the document is not accepted.
  private DefaultMutableTreeNode addNode(XBRLDocument doc, short type,
    String xpath, DefaultMutableTreeNode parent) {
    // No node is reused, so the same instance passed twice, or in two rebuild calls, gets two
    // separate nodes.
    DefaultMutableTreeNode node = new XBRLDocumentNode(doc, type, xpath);
    if (m_nodeFilter.accept((XBRLDocumentNode) node)) {
      parent.add(node);
      return node;
    }
    return null;
  }

  public void clear() {
    // Listeners are removed before the children go, so the selection lost by removing nodes and by
    // clearSelection reaches no listener.
    m_listenerKeeper.removeTreeSelectionListeners();
    insRoot.removeAllChildren();
    JTreeUtils.reload(this);
    clearSelection();
    m_listenerKeeper.restoreTreeSelectionListeners();
  }

  /**
   * Appends to the existing instances without clearing them first. A non-null resolver is needed
   * whenever document holds any instance, because embedInstance calls it without a check.
   */
  public void rebuild(Instance[] document, OtherSystemIdResolver resolver) {
    m_resolver = resolver;
    if (document != null) {
      for (int i = 0; i < document.length; ++i) {
        Instance instance = document[i];
        embedInstance(insRoot, instance);
      }
    }
    // Only the instance subtree is announced as changed, since rebuild touches nothing above
    // insRoot.
    tmodel.nodeStructureChanged(insRoot);
  }

  private void embedInstance(DefaultMutableTreeNode parent, Instance instance) {
    // If the filter rejects the instance, none of its schemas or linkbases are added either.
    DefaultMutableTreeNode node = addNode(instance, (short) 7,
      instance.getSystemId(), parent);
    if (node == null) {
      return;
    }
    XBRLDocumentList xsds = instance.getSchemas();
    int n = xsds.size();
    for (int i = 0; i < n; ++i) {
      // The resolver's copy of a schema is preferred. The instance's own object is shown only when
      // the resolver has none for that URI.
      XMLSchema decoy = (XMLSchema) xsds.get(i);
      String uri = decoy.getSystemId();
      XMLSchema xsd = m_resolver.getXMLSchema(uri);
      if (xsd != null) {
        // The return value is ignored, so a schema rejected by the filter is simply left out.
        addNode(xsd, (short) 1, uri, node);
      } else {
        addNode(decoy, (short) 1, uri, node);
      }
    }
    // Linkbase types 0 to 5 are read in order, so children are schemas first, then linkbases
    // grouped by type.
    for (short type = 0; type <= 5; ++type) {
      XBRLDocumentList lbs = instance.getLinkbases(type);
      int nlbs = lbs.size();
      for (int j = 0; j < nlbs; ++j) {
        Linkbase decoy = (Linkbase) lbs.get(j);
        String uri = decoy.getSystemId();
        Linkbase lb = m_resolver.getLinkbase(uri);
        // The linkbase type is mapped to the node type used by the renderer, and the same node
        // type is used whichever object is shown.
        short nodeType = XBRLDocumentNode.getXBRLDocumentNodeType(type);
        if (lb != null) {
          addNode(lb, nodeType, uri, node);
        } else {
          addNode(decoy, nodeType, uri, node);
        }
      }
    }
  }

  protected void editorViewChanged() {
    updateTree();
  }

  protected void taxonomyEditabilityChanged() {
    updateTree();
  }

  public void updateTree() {
    // With no instances there is nothing to repaint, so listeners and selection are left alone.
    if (hasChildren()) {
      m_listenerKeeper.removeTreeSelectionListeners();
      // The selected nodes are captured before the repaint and selected again afterwards. For
      // example, a selected schema under the second instance is selected again after the repaint.
      TreeNode[] ptn = JTreeUtils.getSelectedTreeNodes(this);
      JTreeUtils.allNodesChanged(this);
      JTreeUtils.select(this, ptn);
      m_listenerKeeper.restoreTreeSelectionListeners();
    }
  }

  /**
   * Counts instances rather than children of root, because root always holds insRoot.
   */
  public boolean hasChildren() {
    return insRoot.getChildCount() > 0;
  }

  public void setEditorView(EditorView view) {
    renderer.setEditorView(view);
    // Each renderer setter ends with a repaint, so the new setting shows at once without a
    // rebuild.
    editorViewChanged();
  }

  public EditorView getEditorView() {
    return renderer.getEditorView();
  }

  public void setURIMap(URIMap uriMap) {
    renderer.setURIMap(uriMap);
    editorViewChanged();
  }

  public void setTaxPack(TaxPackInfo taxPack) {
    renderer.setTaxPack(taxPack);
    editorViewChanged();
  }

  public void setTaxonomyEditability(TaxonomyEditability taxo) {
    renderer.setTaxonomyEditability(taxo);
    // Editability changes take their own hook, which also just repaints.
    taxonomyEditabilityChanged();
  }

  public TaxonomyEditability getTaxonomyEditability() {
    return renderer.getTaxonomyEditability();
  }
}
