/*
 * Builds a Swing tree of folders and XBRL documents from system ids by stripping the first five
 * characters of each id, splitting the rest on "/" and adding one node per segment below a fixed
 * root. rebuild(String[], resolver) stores its arguments and adds the resolver's instance, schema
 * and linkbase ids and then the explicit ids. It then prunes empty folders the filter rejects and
 * reloads the model. A set of seen ids, a per-parent index of children by filename and an optional
 * node cache keyed by system id are shared across these steps. Renderer setters only repaint,
 * keeping the selection while selection listeners are detached.
 */
package com.belnonex.xml.xbrl.swing.xwand.dts;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree extends AutoScrollMSTree implements EditorViewHolder,
  TaxonomyEditabilityHolder {
  /**
   * Placeholder root labelled in the constructor; every folder and document node hangs below it.
   */
  private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

  private DefaultTreeModel tmodel = new DefaultTreeModel(root);

  private FolderTreeCellRenderer renderer = new FolderTreeCellRenderer();

  private NodeFilter m_nodeFilter;

  /**
   * Ids from the last rebuild call, replayed by the no-argument rebuild together with m_resolver.
   */
  private String[] m_sysIds;

  private OtherSystemIdResolver m_resolver;

  private ListenerKeeper m_listenerKeeper;

  /**
   * Ids already embedded since the last clear; addSystemIds skips them, so an id repeated in one
   * array or across the resolver and explicit arrays gets nodes only once.
   */
  private Set m_sysIdSet = new HashSet();

  /**
   * Null while caching is off; otherwise maps a system id to its node, so the node objects
   * captured as the selection before a rebuild can exist again after it.
   */
  private Map m_nodeCache;

  /**
   * Maps a parent node to a map from child filename to child node, letting getChildNode find an
   * existing segment without scanning children.
   */
  private Map m_nodeToPathToChildNodeMap = new HashMap();

  public FolderTree() {
    root.setUserObject("XBRL Document");
    setModel(tmodel);
    putClientProperty("JTree.lineStyle", "Angled");
    getSelectionModel().setSelectionMode(
      TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    setCellRenderer(renderer);
    setTransferHandler(new XBRLTreeTransferHandler());
    // Installs the accept-all filter, so m_nodeFilter is never null.
    setNodeFilter(null);
    // Used to detach and reattach selection listeners around programmatic reloads and reselection.
    m_listenerKeeper = new ListenerKeeper(this);
  }

  public boolean isNodeCacheEnabled() {
    return m_nodeCache != null;
  }

  /**
   * Enabling keeps an existing cache; disabling drops it, so later builds create fresh nodes.
   */
  public synchronized void setNodeCacheEnabled(boolean yes) {
    if (yes) {
      if (m_nodeCache == null) {
        m_nodeCache = new HashMap();
      }
    } else {
      m_nodeCache = null;
    }
  }

  public NodeFilter getNodeFilter() {
    return m_nodeFilter;
  }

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
    String sysid, DefaultMutableTreeNode parent) {
    DefaultMutableTreeNode node = getXBRLDocumentNode(doc, type, sysid);
    // A rejected node is not attached and null is returned, so embedPath does not register it;
    // with caching on it still stays in the cache.
    if (m_nodeFilter.accept((XBRLDocumentNode) node)) {
      parent.add(node);
      return node;
    }
    return null;
  }

  private XBRLDocumentNode getXBRLDocumentNode(XBRLDocument doc, short type,
    String xpath) {
    return getXBRLDocumentNode(doc, type, xpath, null);
  }

  /**
   * A cached node is reused only when its type matches, and then loses its children and gets the
   * new document; for example an id cached as a folder (type 9) but requested as type 1 gets a new
   * node that replaces the cache entry.
   */
  private synchronized XBRLDocumentNode getXBRLDocumentNode(XBRLDocument doc,
    short type, String xpath, String filename) {
    XBRLDocumentNode node;
    if (m_nodeCache != null) {
      node = (XBRLDocumentNode) m_nodeCache.get(xpath);
      if (node != null && node.getType() != type) {
        node = null;
      }
      if (node != null) {
        node.removeAllChildren();
        node.setUserObject(doc);
      } else {
        node = (filename != null) ? new XBRLDocumentNode(doc, type, xpath,
          filename) : new XBRLDocumentNode(doc, type, xpath);
        m_nodeCache.put(xpath, node);
      }
    } else {
      node = (filename != null) ? new XBRLDocumentNode(doc, type, xpath,
        filename) : new XBRLDocumentNode(doc, type, xpath);
      
    }
    return node;
  }

  /**
   * Cached nodes survive a clear but have their documents set to null.
   */
  public synchronized void clear() {
    m_listenerKeeper.removeTreeSelectionListeners();
    root.removeAllChildren();
    m_sysIdSet.clear();
    m_nodeToPathToChildNodeMap.clear();
    JTreeUtils.reload(this);
    clearSelection();
    m_listenerKeeper.restoreTreeSelectionListeners();
    if (m_nodeCache != null) {
      Iterator itr = m_nodeCache.values().iterator();
      while (itr.hasNext()) {
        XBRLDocumentNode node = (XBRLDocumentNode) itr.next();
        node.setUserObject(null);
      }
    }
  }

  /**
   * Captures the selection, rebuilds from the stored ids and resolver, then reselects, all with
   * selection listeners detached.
   */
  public synchronized void rebuild() {
    m_listenerKeeper.removeTreeSelectionListeners();
    TreeNode[] ptn = JTreeUtils.getSelectedTreeNodes(this);
    root.removeAllChildren();
    m_sysIdSet.clear();
    m_nodeToPathToChildNodeMap.clear();
    rebuild(m_sysIds, m_resolver);
    JTreeUtils.select(this, ptn);
    m_listenerKeeper.restoreTreeSelectionListeners();
  }

  private void removeEmptyFolders() {
    removeEmptyFolders(root);
  }

  /**
   * Post-order, so a folder whose only children were empty folders is already empty when checked;
   * only childless type-9 nodes the filter rejects are removed, and removing a child only shifts
   * indices the loop has already visited.
   */
  private void removeEmptyFolders(TreeNode node) {
    for (int i = node.getChildCount() - 1; i >= 0; --i) {
      removeEmptyFolders(node.getChildAt(i));
    }
    if (node instanceof XBRLDocumentNode) {
      XBRLDocumentNode xnode = (XBRLDocumentNode) node;
      if (xnode.getType() == 9) {
        if (xnode.getChildCount() == 0) {
          if (xnode.getParent() instanceof DefaultMutableTreeNode) {
            if (!m_nodeFilter.accept(xnode)) {
              ((DefaultMutableTreeNode) xnode.getParent()).remove(xnode);
            }
          }
        }
      }
    }
  }

  public synchronized void rebuild(String[] sysIds,
    OtherSystemIdResolver resolver) {
    m_sysIds = sysIds;
    m_resolver = resolver;
    // Resolver ids go first, so an explicit id already supplied by the resolver is skipped.
    if (resolver != null) {
      String[] iids = resolver.getAllInstanceSystemIds();
      String[] xids = resolver.getAllSchemaSystemIds();
      String[] lids = resolver.getAllLinkbaseSystemIds();
      addSystemIds(iids);
      addSystemIds(xids);
      addSystemIds(lids);
    }
    if (sysIds != null) {
      addSystemIds(sysIds);
    }
    if (resolver != null || sysIds != null) {
      removeEmptyFolders();
    }
    JTreeUtils.reload(this);
  }

  private void addSystemIds(String[] ids) {
    // ids must not be null, and each id must have at least five characters for the substring
    // below.
    for (int i = 0; i < ids.length; ++i) {
      String id = ids[i];
      if (!m_sysIdSet.contains(id)) {
        String path = id.substring("file:".length());
        String[] split = StringUtils.split(path, "/");
        // An id with no segments adds no nodes but is still recorded as seen.
        if (split.length > 0) {
          embedPath(root, id, split, 0);
        }
        m_sysIdSet.add(id);
      }
    }
  }

  /**
   * Handles one segment per call and recurses into the found or created node for the next one.
   */
  private void embedPath(DefaultMutableTreeNode parent, String id,
    String[] split, int pos) {
    DefaultMutableTreeNode node = null;
    String path = split[pos];
    path = toUnescapedURIString(path);
    node = getChildNode(parent, path);
    if (node == null) {
      // The last segment of an id not ending in '/' becomes a document node; every other segment
      // becomes a folder.
      if (pos == split.length - 1 && !URIUtils.endsWith(id, '/')) {
        XMLSchema xsd = (m_resolver != null) ? m_resolver.getXMLSchema(id)
          : null;
        Linkbase lb = (m_resolver != null) ? m_resolver.getLinkbase(id) : null;
        Instance instance = (m_resolver != null) ? m_resolver.getInstance(id)
          : null;
        // Precedence is schema, then linkbase, then instance; with none found a type-0 node with
        // no document is added.
        if (xsd != null) {
          node = addNode(xsd, (short) 1, id, parent);
        } else if (lb != null) {
          short linkType = (m_resolver != null) ? m_resolver.getLinkType(id)
            : (short) 0;
          node = addNode(lb, XBRLDocumentNode.getXBRLDocumentNodeType(linkType),
            id, parent);
        } else if (instance != null) {
          node = addNode(instance, (short) 7, id, parent);
        } else {
          node = addNode(null, (short) 0, id, parent);
        }
      } else {
        String child;
        String systemId = null;
        if (parent instanceof XBRLDocumentNode) {
          String parentId = ((XBRLDocumentNode) parent).getAbsoluteSysid();
          parentId = URIUtils.toAbsoluteURIString(parentId);
          child = parentId + path + "/";
        } else {
          int index = id.indexOf(path);
          if (index >= 0) {
            child = id.substring(0, index) + path + "/";
            child = URIUtils.toAbsoluteURIString(child);
          } else {
            systemId = "file:///" + path + "/";
            systemId = URIUtils.toAbsoluteURIString(systemId);
            child = systemId;
          }
        }
        // Folders carry the segment as their filename, the key registToMap indexes them by.
        node = getXBRLDocumentNode(null, (short) 9, child, path);
        // Inserts right after the last smaller folder, or at index 0, so folders stay a sorted
        // prefix ahead of appended documents: with folders [a, c], "b" finds a at 0 and goes to
        // index 1.
        int index = getLastFolderNodeIndex(parent, node);
        parent.insert(node, index + 1);
      }
      if (node != null) {
        // Only created nodes are indexed; a filter-rejected document returns null here.
        registToMap(parent, node);
      }
    } else if (node.getParent() != parent) {
      if (pos == split.length - 1 && !URIUtils.endsWith(id, '/')) {
        if (m_nodeFilter.accept((XBRLDocumentNode) node)) {
          parent.add(node);
        }
      } else {
        int index = getLastFolderNodeIndex(parent, node);
        parent.insert(node, index + 1);
      }
    }
    pos += 1;
    if (pos < split.length) {
      if (node != null) {
        embedPath(node, id, split, pos);
      }
    }
  }

  private DefaultMutableTreeNode getChildNode(DefaultMutableTreeNode parent,
    String path) {
    Map map = (Map) m_nodeToPathToChildNodeMap.get(parent);
    return (map != null) ? (DefaultMutableTreeNode) map.get(path) : null;
  }

  private void registToMap(DefaultMutableTreeNode parent,
    DefaultMutableTreeNode node) {
    Map map = (Map) m_nodeToPathToChildNodeMap.get(parent);
    if (map == null) {
      map = new HashMap();
      m_nodeToPathToChildNodeMap.put(parent, map);
    }
    map.put(getFilename(node), node);
  }

  private String getFilename(TreeNode node) {
    if (node instanceof XBRLDocumentNode) {
      return ((XBRLDocumentNode) node).getFilename();
    }
    return null;
  }

  private int getLastFolderNodeIndex(DefaultMutableTreeNode parent,
    TreeNode folder) {
    if (XBRLDocumentNode.isDirectory(folder)) {
      for (int i = parent.getChildCount() - 1; i >= 0; --i) {
        TreeNode cand = parent.getChildAt(i);
        if (XBRLDocumentNode.isDirectory(cand)) {
          if (getFilename(cand).compareTo(getFilename(folder)) < 0) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  protected void editorViewChanged() {
    updateTree();
  }

  protected void taxonomyEditabilityChanged() {
    updateTree();
  }

  /**
   * Repaints every node without changing structure, restoring the selection with listeners
   * detached; skipped when the root has no children.
   */
  public void updateTree() {
    if (hasChildren()) {
      m_listenerKeeper.removeTreeSelectionListeners();
      TreeNode[] ptn = JTreeUtils.getSelectedTreeNodes(this);
      JTreeUtils.allNodesChanged(this);
      JTreeUtils.select(this, ptn);
      m_listenerKeeper.restoreTreeSelectionListeners();
    }
  }

  public boolean hasChildren() {
    return root.getChildCount() > 0;
  }

  /**
   * Each renderer setter triggers a repaint so nodes reflect the new view, URI map, package or
   * editability.
   */
  public void setEditorView(EditorView view) {
    renderer.setEditorView(view);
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
    taxonomyEditabilityChanged();
  }

  public TaxonomyEditability getTaxonomyEditability() {
    return renderer.getTaxonomyEditability();
  }

  /**
   * Any exception leaves the segment in its raw form.
   */
  private String toUnescapedURIString(String path) {
    try {
      return URIUtils.toUnescapedURIString(path);
    } catch (Exception ex) {
    }
    return path;
  }
}
