/*
 * Shows the model's XBRL instances as an InstanceTree. setExplorerDatatModel clears the tree,
 * rebuilds it from the model's instances and resolver, and hands the model's resolvers, sets and
 * map to the renderer before calling the base class. Unlike the folder panel, it keeps no
 * expansion or selection across model changes, and it applies initTreeExpansion after every model
 * change. setFolders only passes the folders on to the renderer.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.dts.InstanceTree;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.renderer.XWandExplorerTreeCellRenderer;

import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

/**
 * XWandExplorerInstancePanel.java
 *
 * エクスプローラ - ツリーパネル（インスタンスタブ）クラス
 */
public class XWandExplorerInstancePanel
    extends XWandExplorerPanelBase {
  private static final long serialVersionUID = 3839016253742174776L;

  // XWandExplorerPanelBase methods

  protected JTree createTree() {
    return new InstanceTree();
  }

  protected XBRLTreeCellRenderer createTreeCellRenderer() {
    return new XWandExplorerTreeCellRenderer();
  }

  protected void updateTree() {
    ((InstanceTree)m_tree).updateTree();
  }

  public void setExplorerDatatModel(ExplorerDataModel model) {
    if (model != null) {
      InstanceTree tree = (InstanceTree)m_tree;
      XWandExplorerTreeCellRenderer renderer = (XWandExplorerTreeCellRenderer)m_treeCellRenderer;
      Instance[] instances = model.getInstances();
      OtherSystemIdResolver resolver = model.getOtherSystemIdResolver();
      Set existingSystemIdSet = model.getExistingSystemIdSet();
      Map fileAttributeMap = model.getFileAttributeMap();
      Set rssMemberIdSet = model.getRSSMemberIdSet();
      FileSelectorResolver fileSelectorResolver = model.getFileSelectorResolver();

      // The renderer is given the folders the panel holds, so they stay shown across model changes.
      renderer.setFolders(m_folders);
      tree.clear();
      // The tree is cleared first so that rebuild starts from an empty tree.
      tree.rebuild(instances, resolver);
      renderer.setOtherSystemIdResolver(resolver);
      renderer.setExistingSystemIdSet(existingSystemIdSet);
      renderer.setFileAttributeMap(fileAttributeMap);
      renderer.setRSSMemberIdSet(rssMemberIdSet);
      renderer.setFileSelectorResolver(fileSelectorResolver);
      // The base class is called last, after the tree and renderer have been updated.
      super.setExplorerDatatModel(model);
    } else {
      super.setExplorerDatatModel(model);
    }

    // This runs for a null model as well, after the base class has been updated.
    initTreeExpansion();
  }

  public void setDisplayNamespaceURI(boolean display) {
    ((XWandExplorerTreeCellRenderer)m_treeCellRenderer).setDisplayNamespaceURI(display);
  }
  
  /**
   * Unlike the folder panel, setting folders here does not change the tree's expansion.
   */
  public void setFolders(String[] folders) {
    super.setFolders(folders);
    ((XWandExplorerTreeCellRenderer)m_treeCellRenderer).setFolders(m_folders);
  }

}
