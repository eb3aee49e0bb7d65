/*
 * Shows a StructuredDimensionComponent hierarchy as a tree of check-box nodes under a hidden root,
 * one node per component, each holding its component as user object.
 * setRootStructuredDimensionComponent builds a fresh model recursively.
 * setCheckedStructuredDimensionComponents then checks the nodes whose user objects equal the
 * components of a given iterator, and getCheckedStructuredDimensionComponents reads the checked
 * nodes back as an iterator. The ignoreNotPresentMember flag is read only while nodes are built,
 * so it must be set before the root to take effect. An inner renderer draws text and colors from
 * an optional HeaderStringConverter.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class DimensionComponentCheckBoxTree extends CheckBoxTree
{  
  
  private DimensionComponentTreeCellRenderer renderer;
  
  /**
   * When true, nodes for named-filter components with no matched context present are disabled at
   * build time.
   */
  private boolean ignoreNotPresentMember = false;
  
  public DimensionComponentCheckBoxTree()
  {
    renderer = new DimensionComponentTreeCellRenderer();
    this.setCellRenderer(renderer);
    // Hiding the root makes the root component's children the top rows.
    this.setRootVisible(false);
  }
  
  public void setHeaderStringConverter(HeaderStringConverter converter)
  {
    // The renderer is one shared instance, so the new converter applies to every row.
    renderer.setConverter(converter);
    this.setCellRenderer(renderer);
  }
  
  public void setRootStructuredDimensionComponent(StructuredDimensionComponent structuredDimensionComponent)
  {
    //    ルートNodeの作成 
    DefaultMutableTreeNode rootNode = createDefaultMutableTreeNode(structuredDimensionComponent);
    // Replacing the model discards the nodes built by any earlier call.
    setModel(new DefaultTreeModel(rootNode));
  }
  
  /**
   * 引数のDimensionComponentをチェック状態にする。<br>
   * @param components チェックされるべきDimensionComponent
   */
  public void setCheckedStructuredDimensionComponents(DimensionComponentIterator components)
  {
    /*
     * チェックを初期化する
     */
    this.clearCheckedNodes();
    
    // Rewinding lets an iterator that was already read be used again; it is left at its end after
    // this method.
    components.rewind();
    
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getModel().getRoot();
    
    // ユーザーオブジェクトからノードを引くためのMap
    Map map = new HashMap();
    {
      // Maps each node's user object to its node in preorder, so lookups rely on the components'
      // equals and hashCode. If two nodes share a user object, the later one in preorder wins.
      @SuppressWarnings("unchecked")
      Enumeration enumeration = rootNode.preorderEnumeration();
      while (enumeration.hasMoreElements()) {
        DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) enumeration.nextElement();
        map.put(tmpNode.getUserObject(), tmpNode);
      }
    }
    
    while (components.hasNext()) {
      HeaderDimensionComponent headerDimensionComponent = components.next();
      DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) map.get(headerDimensionComponent);
      // Components that have no node in the current tree are skipped.
      if (tmpNode != null) {
        this.setCheckedInternal(tmpNode, true); 
      }
    }
    
    // The repaint and the change event come only after all checks are set, so listeners see the
    // complete selection at once.
    this.revalidate();
    this.repaint();
    
    /* ChangeEvent発行 */
    this.fireChanged();
    
  }
  
  public DimensionComponentIterator getCheckedStructuredDimensionComponents()
  {
    /*
     * DefaultMutableTreeNodeのIteratorの作成 
     */
    Object[] tempCheckedNodes = this.getCheckedNodes();
    // Wraps the array returned by getCheckedNodes, one element per checked node.
    return new MyDimensionComponentIterator(tempCheckedNodes);
  }
  
  /**
   * Array-backed iterator over tree nodes; rewind restarts it at index 0.
   */
  private static final class MyDimensionComponentIterator implements DimensionComponentIterator
  {
    Object[] objects;
    int index;
    
    public MyDimensionComponentIterator(Object[] objects)
    {
      this.objects = objects;
      this.index = 0;
    }
    
    public boolean hasNext()
    {
      return (index < objects.length);
    }

    public HeaderDimensionComponent next()
    {
      // There is no bounds check, so calling next after hasNext returns false throws
      // ArrayIndexOutOfBoundsException. Each node's user object is cast to
      // HeaderDimensionComponent.
      DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) objects[index++];
      return (HeaderDimensionComponent) currentNode.getUserObject();
    }

    public void rewind()
    {
      index = 0;
    }
    
  }
  
  /**
   * 再帰的に構造表示を実現させるためにこのメソッドを使う
   */
  private DefaultMutableTreeNode createDefaultMutableTreeNode(StructuredDimensionComponent parent)
  {
    // Each call builds the node for one component and then recurses over its children, so the tree
    // mirrors the hierarchy level for level.
    DefaultMutableTreeNode result = new DefaultMutableCheckBoxTreeNode(parent);
    
    if (ignoreNotPresentMember) {
      DimensionComponent dimensionComponent = parent.getDimensionComponent();
      if (dimensionComponent instanceof NamedFilterDimensionComponent) {
        // A disabled node still gets its children built below it; only the node itself is marked.
        if (!((NamedFilterDimensionComponent) dimensionComponent).isMatchedContextPresent()) {
          ((DefaultMutableCheckBoxTreeNode) result).setEnabled(false);
        }
      }
    }
    
    int size = parent.getChildCount();
    for (int i = 0; i < size; ++i) {
      result.add(createDefaultMutableTreeNode(parent.getChild(i)));
    }
    return result;
  }
  
  /**
   * Returns the nearest shared ancestor: the deeper node climbs to the shallower one's depth, then
   * both climb together until they meet. For nodes at depths 3 and 1, the first loop lifts the
   * depth-3 node twice before the lockstep climb. Both nodes must lie under one root for the climb
   * to meet.
   */
  private StructuredDimensionComponent getCommonAncestor(StructuredDimensionComponent node1, StructuredDimensionComponent node2)
  {
    if (node1.getDepth() > node2.getDepth()) {
      StructuredDimensionComponent tmp = node1;
      node1 = node2;
      node2 = tmp;
    }
    
    // 深いほうのノードを浅いほうのノードと同じ深さまで遡る
    while (node1.getDepth() != node2.getDepth()) {
      node2 = node2.getParent();
    }
    
    // Covers the case where one node is an ancestor of the other.
    if (node1 == node2) {
      return node1;
    }
    
    while (node1 != node2) {
      node1 = node1.getParent();
      node2 = node2.getParent();
    }
    
    return node1;
  }

  public boolean isIgnoreNotPresentMember()
  {
    return ignoreNotPresentMember;
  }

  public void setIgnoreNotPresentMember(boolean ignoreNotPresentMember)
  {
    this.ignoreNotPresentMember = ignoreNotPresentMember;
  }
  
  private static final class DimensionComponentTreeCellRenderer extends DefaultTreeCellRenderer
  {
    private HeaderStringConverter converter;
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // The default renderer first sets the selection colors and the node's toString text; the
      // converter then overrides them.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      
      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof StructuredDimensionComponent) {
          StructuredDimensionComponent component = (StructuredDimensionComponent) node.getUserObject();
          if (converter != null) {
            this.setText(converter.getString(component.getDimensionComponent()));
          }
          // 非選択時のみ色変更を行う
          if (!selected && converter != null) {
            // Colors are queried with level 0 for every row, whatever the node's depth.
            this.setForeground(converter.getHeaderForegroundColor(component.getDimensionComponent(), 0));
            this.setBackgroundNonSelectionColor(converter.getTreeBackgroundColor(component.getDimensionComponent(), 0));
          }
        }
      }
      
      // Clears the default leaf and folder icons, so no row shows an icon.
      this.setIcon(null);
      
      return this;
    }
    public HeaderStringConverter getConverter()
    {
      return converter;
    }

    public void setConverter(HeaderStringConverter converter)
    {
      this.converter = converter;
    }
  }
  
}
