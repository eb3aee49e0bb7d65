/*
 * A Swing taxonomy panel for one side of a mapping editor, chosen by the isFrom flag. It turns
 * selections in the relation link trees and the schema element list into MapLocationModel objects
 * and reports them to a MapLocationModelSelectionListener. It also marks element declarations used
 * by the current RootMapping with a MappedIcon, and builds drag transferables from the same
 * selection logic. setTaxonomySet wires each tree to this panel before the superclass gets the
 * set. setRootMapping and mappingUpdated rebuild the mapped set and call treeChanged, which
 * rebuilds the selected model and notifies the listener.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.inscrt2.panel.TaxonomyPanel;
import com.belnonex.xml.xbrl.inscrt2.tree.RelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLElementHolder;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModelSelectionListener;
import com.belnonex.xml.xbrl.mappingeditor.trans.MapLocationModelTransferable;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.MappedIcon;
import com.belnonex.xml.xbrl.swing.tree.DnDTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * マッピング用の XBRL タクソノミパネル。
 *
 **/
public class MappingTaxonomyPanel extends TaxonomyPanel {

  /**
   * Holds declarations referenced by single mappings on this panel's side. Only
   * refreshMappedElementDecls fills it, and it clears the set first; the cell renderer reads it to
   * decide which nodes get the mapped icon.
   */
  private Set mappedElementDecls;  // 各タクソノミのタブで共通のセットを利用。

  private Set selectedMappedElementDecls;

  private RootMapping rootMapping;

  /**
   * Picks the side of each SingleMapping that is inspected, and is handed to both tree types and
   * to every MapLocationModel built here.
   */
  private boolean isFrom;

  /**
   * Rebuilt by updateSelectedLocation on each selection, tree, filter or attribute-setting change;
   * a double click sends this stored value rather than recomputing it.
   */
  private MapLocationModel selectedLocationModel;

  private MapLocationModelSelectionListener mapLocationModelSelectionListener;
	/**
	 * Shared by every tree passed through initTree, so the expand, collapse and select-subtree
	 * actions act on getCurrentTree's selection, whichever tree was clicked.
	 */
	private JPopupMenu popupMenu;

	private Filter filter;

	private ItemAttributeSetting itemAttributeSetting;

/**
 * Passed into each XBRLMapLocationModel; setAspectMode does not rebuild the current model, so a
 * change takes effect at the next selection update or drag.
 */
private boolean aspectMode = false;

  /**
   * When the mouse handler in initTree shows the menu, the clicked row has already been selected,
   * so the actions below run with at least one selection path.
   */
  public MappingTaxonomyPanel(boolean isFrom) {
    setDraggable(true);
    this.isFrom = isFrom;
    mappedElementDecls = new HashSet();
    selectedMappedElementDecls = new HashSet(2);
		popupMenu = new JPopupMenu();
		JMenuItem expand = new JMenuItem(MessageCreator.createMessage("swing.menuExpand"));
		popupMenu.add(expand);
		expand.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	JTree tree = getCurrentTree();
      	TreePath[] selectionPaths = tree.getSelectionPaths();
      	// Each selected node is expanded recursively, including all of its descendants.
      	for (int i = 0; i < selectionPaths.length; i++) {
					JTreeUtils.expandTreeNode(tree, (TreeNode) selectionPaths[i].getLastPathComponent(), true);
				}
      }
    });
		JMenuItem collapse = new JMenuItem(MessageCreator.createMessage("swing.menuCollapse"));
		popupMenu.add(collapse);
		collapse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	JTree tree = getCurrentTree();
      	TreePath[] selectionPaths = tree.getSelectionPaths();
      	for (int i = 0; i < selectionPaths.length; i++) {
					JTreeUtils.collapseTreeNode(tree, (TreeNode) selectionPaths[i].getLastPathComponent(), true);
				}
      }
    });
		
    JMenuItem selectSubTree = new JMenuItem(MessageCreator.createMessage("mappingeditor.menuSelectSubtree"));
		popupMenu.add(selectSubTree);
		selectSubTree.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	selectSubTree();
      }
    });

		// The menu ends with a separator, so items later appended through getPopupMenu appear
		// below it.
		popupMenu.addSeparator();
  }

  /**
   * タクソノミセットを設定します。
   *
   * @param taxonomySet
   *
   * @see TaxonomyPanel#setTaxonomySet(TaxonomySet)
   */
  @Override
  public void setTaxonomySet(TaxonomySet taxonomySet) {
    // Every tree gets this panel, the side flag and the mapped-icon renderer before the superclass
    // receives the set; the renderer check in initTree keeps repeated calls from wrapping or
    // adding listeners twice.
    initRelationLinkTreePanel(presTreePanel);
    initRelationLinkTreePanel(defTreePanel);
    initRelationLinkTreePanel(calcTreePanel);
    initSchemaListPanel(schemaPanel);
    initTree(schemaPanel.getElementDeclListTree());
    super.setTaxonomySet(taxonomySet);
  }

  /**
   * スキーマリストパネルの初期設定を行います。
   *
   * @param panel
   */
  private void initSchemaListPanel(SchemaListPanel panel) {
    // The cast holds because createSchemaListPanel returns a MappingSchemaListPanel, whose tree is
    // a MappingElementDeclListTree.
    MappingElementDeclListTree elementDeclListTree = (MappingElementDeclListTree) panel.getElementDeclListTree();
    elementDeclListTree.setTaxonomyPanel(this);
    elementDeclListTree.setFrom(isFrom);
  }
  
  /**
   * ツリーの初期設定を行います。
   *
   * @param tree
   */
  private void initTree(JTree tree) {
    TreeCellRenderer dtcr = tree.getCellRenderer();
    // Returning here also skips adding the mouse listener, so a tree that is already set up is not
    // given a second one.
    if (dtcr instanceof MappingElementDeclCellRenderer) return;
    tree.setCellRenderer(new MappingElementDeclCellRenderer(dtcr));
    // The tree's own popup is turned off so that only this panel's shared menu appears.
    if (tree instanceof DnDTree)
      ((DnDTree) tree).setPopupMenuEnabled(false);
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double click sends the model last built by updateSelectedLocation, so it matches the
        // current selection as of the last change event.
        if (e.getClickCount() == 2 && mapLocationModelSelectionListener != null) {
          mapLocationModelSelectionListener.locationSelected(selectedLocationModel);
        }
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        // Right-clicking an unselected row makes it the only selection, while a row that is
        // already selected keeps any multi-selection; a click outside every row shows no menu.
        if (!e.isPopupTrigger()) return;
        JTree tree = (JTree) e.getComponent();
        int row = tree.getRowForLocation(e.getX(), e.getY());
        if (row == -1) return;
        if (!tree.isRowSelected(row))
          tree.setSelectionRow(row);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
  }

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}


	/**
	 * The arguments are ignored; the model is rebuilt from the current tree's selection paths.
	 */
	public void elementDeclSelectionChanged(Object source, ElementDecl[] elementDecls) {
    updateSelectedLocation();
  }

  /**
   * リレーションリンクツリーパネルの初期設定を行います。
   *
   * @param panel
   */
  private void initRelationLinkTreePanel(RelationLinkTreePanel panel) {
    // The cast holds because createRelationLinkTreePanel returns a MappingRelationLinkTreePanel,
    // whose tree is a MappingRelationLinkTree.
    MappingRelationLinkTree relationLinkTree = (MappingRelationLinkTree) panel.getRelationLinkTree();
    relationLinkTree.setTaxonomyPanel(this);
    initTree(relationLinkTree);
    relationLinkTree.setFrom(isFrom);
  }

  public MapLocationModel getSelectedLocationModel() {
    return selectedLocationModel;
  }
  
  /**
   * フィルタ設定を取得します。
   *
   * @return フィルタ設定
   */
  public Filter getFilter() {
			return filter; 
  }

  /**
   * フィルタ設定を変更します。
   *
   * @param filter 新しいフィルタ設定
   */
  public void setFilter(Filter filter) {
    // Rebuilding here means the listener at once receives a model that carries the new filter.
    this.filter = filter; 
    this.updateSelectedLocation();
  }
  
  public ItemAttributeSetting getItemAttributeSetting() {
    return itemAttributeSetting; 
  }

  public void setItemAttributeSetting(ItemAttributeSetting itemAttributeSetting) {
    // As with setFilter, the listener receives a rebuilt model that carries the new setting.
    this.itemAttributeSetting = itemAttributeSetting; 
    this.updateSelectedLocation();
	}

	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TaxonomyPanel#treeChanged()
	 */
	@Override
	protected void treeChanged() {
		// The selection is re-read after the superclass has handled the change.
		super.treeChanged();
		updateSelectedLocation();
	}
	
	protected void updateSelectedLocation() {
 		JTree currentTree = getCurrentTree();
    // Paths are sorted by display row so that item order follows the tree from top to bottom, not
    // click order: selecting row 5 and then row 2 yields items for row 2 then row 5.
    TreePath[] paths = currentTree.getSelectionPaths();
    if (paths != null)
      sortPathsByRow(currentTree, paths);
    // With no selection, paths is null and the model carries a null location.
    selectedLocationModel = createMapLocationModel(paths, isFrom);
    if (mapLocationModelSelectionListener != null) {
      mapLocationModelSelectionListener.locationChanged(selectedLocationModel);
    }
	}

  public MapLocationModelSelectionListener getMapLocationModelSelectionListener() {
    return mapLocationModelSelectionListener;
  }
  
  public void setMapLocationModelSelectionListener(MapLocationModelSelectionListener mapLocationModelSelectionListener) {
    this.mapLocationModelSelectionListener = mapLocationModelSelectionListener;
  }

  public RootMapping getRootMapping() {
    return rootMapping;
  }
  
  public void setRootMapping(RootMapping rootMapping) {
    // Rebuilding the mapped set also runs treeChanged, which recomputes the selected model and
    // notifies the listener.
    this.rootMapping = rootMapping;
    refreshMappedElementDecls();
  }
  
  /**
   * 選択項目の子孫項目も選択します。
   */
  protected void selectSubTree() {
    // Each selected node is expanded fully before collecting, so every descendant path has a row
    // for the comparator below; a node selected together with its ancestor is collected twice.
    final JTree tree = getCurrentTree();
    TreePath[] selectionPaths = tree.getSelectionPaths();
    List pathList = new ArrayList();
    for (int i = 0; i < selectionPaths.length; i++) {
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
    	JTreeUtils.expandTreeNode(tree, node, true);
      collectSubTree(node, pathList);
    }
    // Sorting by row gives a selection ordered top to bottom, the same order sortPathsByRow
    // imposes elsewhere.
    Collections.sort(pathList, new Comparator() {
      public int compare(Object o1, Object o2) {
        TreePath t1 = (TreePath) o1;
        TreePath t2 = (TreePath) o2;
        return tree.getRowForPath(t1) - tree.getRowForPath(t2);
      }
    });
    tree.setSelectionPaths((TreePath[]) pathList.toArray(new TreePath[pathList.size()]));
  }

  /**
   * 指定された項目の子孫位置を収集します。
   *
   * @param node 項目
   * @param pathList 収集パスリスト
   */
  private void collectSubTree(DefaultMutableTreeNode node, List pathList) {
    // Collection is preorder: the node's path comes before the paths of its children, which are
    // visited in child-index order.
    pathList.add(new TreePath(node.getPath()));
    int childCount = node.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
      collectSubTree(child, pathList);
    }
  }

  private static void sortPathsByRow(final JTree tree, TreePath[] paths) {
    Arrays.sort(paths, new Comparator() {
      public int compare(Object o1, Object o2) {
        TreePath t1 = (TreePath) o1;
        TreePath t2 = (TreePath) o2;
        return tree.getRowForPath(t1) - tree.getRowForPath(t2);
      }
    });
  }

  private void refreshMappedElementDecls() {
    // Clearing first drops icons for mappings that were removed; without a root mapping or a
    // taxonomy set, the set stays empty.
    mappedElementDecls.clear();
    if (rootMapping != null && getTaxonomySet() != null)
      collectMappedElementDecls(rootMapping);
    this.treeChanged();
  }
  
  /**
   * マッピング済みの要素宣言を収集します。
   * <p>
   * 現在のタクソノミの要素宣言を調べ、マッピングに使用されていれば、ツリーで識別して表示できるようにします。
   * </p>
   * 
   * @param mapping 調べるマッピング
   */
  private void collectMappedElementDecls(Mapping mapping) {
    // Containers are walked recursively; only single mappings whose location on this side is a
    // SingleItemLocation add an element, looked up in the current taxonomy set by namespace URI
    // and name.
    if (mapping instanceof MappingContainer) {
      MappingContainer mappingContainer = (MappingContainer) mapping;
      int childCount = mappingContainer.getChildCount();
      for (int i = 0; i < childCount; i++) {
        collectMappedElementDecls(mappingContainer.getChild(i));
      }
    } else if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {  // 単一マッピング
      SingleMapping singleMapping = (SingleMapping) mapping;
      SingleMapLocation mapLocation = singleMapping.getMapLocation(isFrom);
      if (mapLocation instanceof SingleItemLocation) {
        SingleItemLocation itemLocation = (SingleItemLocation) mapLocation;
        ElementDecl elementDecl = XWandUtils.getElementDecl(
                                    getTaxonomySet(),
                                    itemLocation.getElementNamespaceURI(),
                                    itemLocation.getElementName());
        mappedElementDecls.add(elementDecl);
      }
    }
  }

  /**
   * With null or empty paths, or when no selected node resolves to an ElementDecl, this returns a
   * MapLocationModel with a null location; otherwise it returns an XBRLMapLocationModel with
   * parallel item and condition arrays.
   */
  public MapLocationModel createMapLocationModel(TreePath[] paths, boolean isFrom) {
    if (paths == null || paths.length == 0)
      return new MapLocationModel(null, isFrom);
    List elementDecls = new ArrayList(paths.length);
    List conditions = new ArrayList(paths.length);
    for (int i = 0; i < paths.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
      Object obj = node.getUserObject();
      // Each item's condition is "beginning" when it comes from a presentation arc whose preferred
      // label is the period start label role, and "normal" otherwise.
      String condition = "normal";
      if (obj instanceof LinkModel) {
        LinkModel lm = (LinkModel) obj;
        obj = ((LinkModel) obj).getLink();
        // The PresentationArc cast is only reached for presentation links that carry link
        // information.
        if (obj instanceof PresentationLink
            && lm.getLinkInformation() != null
            && "http://www.xbrl.org/2003/role/periodStartLabel".equals(((PresentationArc) lm.getLinkInformation().getArc()).getPreferredLabel())) {
          condition = "beginning";
        }
      }
      // A relation link is resolved to its anchor, so tree nodes and schema list nodes reduce to
      // the same ElementDecl.
      if (obj instanceof RelationLink) {
        obj = ((RelationLink) obj).getAnchor();
      }
      // Nodes that do not resolve to an ElementDecl are skipped. With three paths, a period-start
      // presentation node for A, a schema node for B and a node holding neither, the items are [A,
      // B] and the conditions are ["beginning", "normal"].
      if (obj instanceof ElementDecl) {
        elementDecls.add(obj);
        conditions.add(condition);
      }
    }
    if (elementDecls.isEmpty()) {
      return new MapLocationModel(null, isFrom);
    }
    ElementDecl[] items = (ElementDecl[]) elementDecls.toArray(new ElementDecl[elementDecls.size()]);
    Object[] cond = conditions.toArray(new Object[conditions.size()]);
    return new XBRLMapLocationModel(items, cond, this.filter, this.itemAttributeSetting, isFrom, aspectMode);
  }

  /**
   * XBRL 要素ホルダ (タグ) を選択します。
   *
   * @param holders
   */
  public void selectLocations(XBRLElementHolder[] holders) {
    // Each holder triggers a breadth-first scan of the whole tree, and every matching node is
    // added, so an element shown in several places is selected at each place.
    JTree tree = getCurrentTree();
    tree.clearSelection();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    // Relation link trees hold LinkModel user objects and schema trees hold ElementDecl user
    // objects, so the matcher is chosen by tree type.
    TreeUserObjectMatcher matcher;
    if (tree instanceof RelationLinkTree)
      matcher = RelationLinkTreeUserObjectMatcher.INSTANCE;
    else
      matcher = SchemaTreeUserObjectMatcher.INSTANCE;
    // This keeps the first match found, which is the one the view scrolls to.
    TreePath selectedPath = null;
  	for (int j = 0; j < holders.length; j++) {
      XBRLElementHolder holder = holders[j];
      Enumeration enm = root.breadthFirstEnumeration();
      while (enm.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) enm.nextElement();
        Object userObject = node.getUserObject();
        if (matcher.matches(
                userObject,
                holder.getElementNamespaceURI(),
                holder.getElementName(),
                "beginning".equals(holder.getCondition())
            )) {
          TreePath path = new TreePath(node.getPath());
          if (selectedPath == null) {
            selectedPath = path;
          }
          tree.addSelectionPath(path);
        }
      }
    }
    if (selectedPath != null) {
      tree.scrollPathToVisible(selectedPath);
    }
  }

  /**
   * Rebuilds the mapped set after mapping edits so the icons and the selected model match the new
   * mapping.
   */
  public void mappingUpdated() {
    refreshMappedElementDecls();
  }

	private interface TreeUserObjectMatcher {
    public boolean matches(Object userObject, String namespaceURI, String name, boolean beginning);
  }

  /**
   * Matches on the target namespace of the including schema and on the local name. For
   * presentation links with link information, period-start arcs match only holders with the
   * "beginning" condition, and all other arcs match only the rest.
   */
  private static class RelationLinkTreeUserObjectMatcher implements TreeUserObjectMatcher {
    public static final TreeUserObjectMatcher INSTANCE = new RelationLinkTreeUserObjectMatcher();

    public boolean matches(Object userObject, String namespaceURI, String name, boolean beginning) {
      if (userObject instanceof LinkModel) {
        LinkModel lm = (LinkModel) userObject;
        if (lm.getLink() instanceof RelationLink) {
          RelationLink relationLink = (RelationLink) lm.getLink();
          ElementDecl elementDecl = (ElementDecl) relationLink.getAnchor();
          if (elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema().equals(namespaceURI)
              && elementDecl.getName().equals(name)) {
            // 表示リンクの場合は期首ラベルかどうかも照合する
            if (lm.getLinkInformation() != null
          	    && relationLink.getLinkType() == Link.LINK_TYPE_PRESENTATION) {
              // If an element appears twice in a presentation tree, once with the period start
              // label, a "beginning" holder selects only that occurrence and a "normal" holder
              // selects only the other.
              PresentationArc arc = (PresentationArc) lm.getLinkInformation().getArc();
              if (beginning) {
              	return "http://www.xbrl.org/2003/role/periodStartLabel".equals(arc.getPreferredLabel());
              } else {
              	return !"http://www.xbrl.org/2003/role/periodStartLabel".equals(arc.getPreferredLabel());
              }
            } else {
              return true;
            }
          }
        }
      }
      return false;
    }
	}
  
  /**
   * Schema list nodes carry no arc, so the beginning flag is ignored and only namespace and name
   * are compared.
   */
  private static class SchemaTreeUserObjectMatcher implements TreeUserObjectMatcher {
    public static final TreeUserObjectMatcher INSTANCE = new SchemaTreeUserObjectMatcher();

    public boolean matches(Object userObject, String namespaceURI, String name, boolean beginning) {
      if (userObject instanceof ElementDecl) {
        ElementDecl elementDecl = (ElementDecl) userObject;
        if (elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema().equals(namespaceURI)
            && elementDecl.getName().equals(name)) {
          return true;
        }
      }
      return false;
    }
  }

	/**
	 * This factory and the one below make the superclass build mapping-aware trees, which the
	 * casts in the init methods depend on.
	 */
	public RelationLinkTreePanel createRelationLinkTreePanel(short linkType) {
		return new MappingRelationLinkTreePanel(linkType);
	}
	
	public SchemaListPanel createSchemaListPanel() {
		return new MappingSchemaListPanel();
	}


  /**
   * A schema element list whose drag payload is built by the owning panel. Dragging is allowed
   * from any gesture, and createTransferable returns null until setTaxonomyPanel has been called
   * or while nothing is selected.
   */
  private static final class MappingElementDeclListTree extends ElementDeclListTree {

  	boolean isFrom;
    
    private MappingTaxonomyPanel taxonomyPanel;

    public MappingElementDeclListTree() {
      setDraggable(true);
    }

    public void setTaxonomyPanel(MappingTaxonomyPanel taxonomyPanel) {
      this.taxonomyPanel = taxonomyPanel;
    }

    public boolean isFrom() {
      return isFrom;
    }

    public void setFrom(boolean isFrom) {
      this.isFrom = isFrom;
    }

    protected boolean canDrag(DragGestureEvent dge) {
      return true;
    }

    /**
     * Paths are sorted by row in place before the model is built, so the dragged item order
     * matches the on-screen order, just as for the listener.
     */
    protected Transferable createTransferable() {
      if (taxonomyPanel == null) return null;
      TreePath[] paths = getSelectionPaths();
      if (paths == null) return null;
      MappingTaxonomyPanel.sortPathsByRow(this, paths);
      MapLocationModel model = taxonomyPanel.createMapLocationModel(paths, isFrom);
      if (model == null) return null;
      return new MapLocationModelTransferable(model);
    }
    
  }
  
  /**
   * The relation link tree counterpart of MappingElementDeclListTree, with the same drag rules and
   * the same transferable construction.
   */
  private static final class MappingRelationLinkTree extends RelationLinkTree {

  	boolean isFrom;
    
    private MappingTaxonomyPanel taxonomyPanel;

    public MappingRelationLinkTree() {
      setDraggable(true);
    }

    public void setTaxonomyPanel(MappingTaxonomyPanel taxonomyPanel) {
      this.taxonomyPanel = taxonomyPanel;
    }

    public boolean isFrom() {
      return isFrom;
    }

    public void setFrom(boolean isFrom) {
      this.isFrom = isFrom;
    }

    protected boolean canDrag(DragGestureEvent dge) {
      return true;
    }

    /**
     * The tree's own isFrom is passed explicitly; it was set from the panel's flag in
     * initRelationLinkTreePanel.
     */
    protected Transferable createTransferable() {
      if (taxonomyPanel == null) return null;
      TreePath[] paths = getSelectionPaths();
      if (paths == null) return null;
      MappingTaxonomyPanel.sortPathsByRow(this, paths);
      MapLocationModel model = taxonomyPanel.createMapLocationModel(paths, isFrom);
      if (model == null) return null;
      return new MapLocationModelTransferable(model);
    }
    
  }
  
  /**
   * Wraps the tree's existing renderer and decorates its icon; as an inner class it reads the
   * panel's current mappedElementDecls on every paint.
   */
  private final class MappingElementDeclCellRenderer implements TreeCellRenderer, EditorViewHolder {

    private TreeCellRenderer delegate;
    
    public MappingElementDeclCellRenderer(TreeCellRenderer delegate) {
      this.delegate = delegate;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      // The delegate's component is cast to JLabel, so the wrapped renderer has to return a label.
      JLabel c = (JLabel) this.delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if (value instanceof DefaultMutableTreeNode) {
        Object obj = ((DefaultMutableTreeNode) value).getUserObject();
        if (obj instanceof LinkModel) {
          obj = ((LinkModel) obj).getLink();
        }
        if (obj instanceof RelationLink) {
          obj = ((RelationLink) obj).getAnchor();
        }
        if (obj instanceof ElementDecl) {
          ElementDecl ed = (ElementDecl) obj;
          // Only nodes that already have an icon are decorated, by wrapping that icon in a
          // MappedIcon; nodes without one are left as the delegate drew them.
          if (mappedElementDecls != null && mappedElementDecls.contains(ed)) {
            Icon icon = c.getIcon();
            if (icon != null) {
              c.setIcon(new MappedIcon(icon));
            }
          }
        }
      }
      return c;
    }

    /**
     * The editor view belongs to the delegate: the getter returns null and the setter does nothing
     * when the delegate is not an EditorViewHolder.
     */
    public EditorView getEditorView() {
      if (this.delegate instanceof EditorViewHolder) {
        return ((EditorViewHolder) this.delegate).getEditorView();
      } else {
        return null;
      }
    }

    public void setEditorView(EditorView editorView) {
      if (this.delegate instanceof EditorViewHolder) {
        ((EditorViewHolder) this.delegate).setEditorView(editorView);
      }
    }

  }

	/**
	 * Returns a list tree that supports mapping drags, which the cast in initSchemaListPanel
	 * relies on.
	 */
	private static final class MappingSchemaListPanel extends SchemaListPanel {
		protected ElementDeclListTree createElementDeclListTree() {
			return new MappingElementDeclListTree();
		}
	}
	
	/**
	 * Keeps the link type of the base panel and only swaps in the mapping-aware relation link
	 * tree.
	 */
	private static final class MappingRelationLinkTreePanel extends RelationLinkTreePanel {
		public MappingRelationLinkTreePanel(short linkType) {
			super(linkType);
		}
		protected RelationLinkTree createRelationLinkTree() {
			return new MappingRelationLinkTree();
		}
	}
	
  /**
   * Only the field is stored; no model is rebuilt and the listener is not notified.
   */
  public void setAspectMode(boolean aspectMode) {
    this.aspectMode = aspectMode; 
  }

}
