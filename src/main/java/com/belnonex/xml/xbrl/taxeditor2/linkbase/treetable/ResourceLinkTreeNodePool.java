package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * ResourceLinkTreeNodePoolクラス<BR>
 * ResourceLinkTreeNodeプールクラス.
 */
public final class ResourceLinkTreeNodePool implements Serializable
{
  /**
   * Hashmap of ResourceLinkTreeNodes.<BR>
   * ResourceLinkTreeNodeのHashmap.
   */
  private HashMap treeNodeMap;

  /**
   * constructor.<BR>
   * コンストラクタ.
   */
  public ResourceLinkTreeNodePool()
  {
    // This is a raw map nested three levels deep: ElementDecl or Anchor, then Resource, then
    // LinkInformation, then the node.
    treeNodeMap = new HashMap();
  }

  /**
   * add a treeNode to treeNodePool.<BR>
   * ResourceLinkTreeNodeをpoolに追加.
   * many entries can be with same ElementDecl and Resource, but differ with
   * LinkInformation.
   * @param treeNode ResourceLinkTreeNode object.<BR>
   */
  public void addTreeNode(ResourceLinkTreeNode treeNode)
  {
    // Lookups key this level with an Anchor, so a node is found only when its ElementDecl equals
    // the anchor the caller passes.
    ElementDecl elemDecl = treeNode.getElementDecl();

    Resource resource = treeNode.getResource();
    LinkInformation linkInfo = treeNode.getResolvedLinkInformation();

    HashMap resourceMap = (HashMap)treeNodeMap.get(elemDecl);

    if (resourceMap == null)
    {
      resourceMap = new HashMap();
      treeNodeMap.put(elemDecl, resourceMap);
    }

    HashMap linkInfoMap = (HashMap)resourceMap.get(resource);
    if (linkInfoMap == null)
    {
      linkInfoMap = new HashMap();
      resourceMap.put(resource, linkInfoMap);
    }

    // A node with no resolved link information is never stored, although its outer maps are still
    // created. A later node with the same three keys replaces the earlier one.
    if (linkInfo != null)
    {
      linkInfoMap.put(linkInfo, treeNode);
    }
  }

  /**
   * 指定されたLinkRoleTreeNode配下のすべてのResourceLinkTreeNodeをpoolに
   * 追加する.<BR>
   * adds all the ResourceLinkTreeNode objects listed as children of
   * LinkRoleTreeNode to this pool.
   * @param linkRoleTreeNode LinkRoleTreeNode object.
   */
  public void addAllChildTreeNodes(LinkRoleTreeNode linkRoleTreeNode)
  {
    int childCount = linkRoleTreeNode.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      // Only direct children are scanned, and children of other node types are skipped.
      if (linkRoleTreeNode.getChildAt(i) instanceof ResourceLinkTreeNode)
      {
        addTreeNode((ResourceLinkTreeNode)linkRoleTreeNode.getChildAt(i));
      }
    }
  }

  /**
   * ResourceLinkTreeNodeをpoolから取得.<BR>
   * if a ResourceLinkTreeNode object having same Anchor, Resource and
   * LinkInformation has been stored in this pool, returns it.
   * @param link ResourceLink object
   * @param anchor Anchor object
   * @param resource Resource object
   * @param linkInfo LinkInformation object
   * @return the stored ResourceLinkTreeNode, or null if none.
   */
  public ResourceLinkTreeNode getTreeNode(
    ResourceLink link,
    Anchor anchor,
    Resource resource,
    LinkInformation linkInfo)
  {
    // The link argument plays no part in the lookup; only anchor, resource and linkInfo select the
    // node.
    HashMap resourceMap = (HashMap)treeNodeMap.get(anchor);
    if (resourceMap == null)
    {
      return null;
    }
    HashMap linkInfoMap = (HashMap)resourceMap.get(resource);
    if (linkInfoMap != null)
    {
      return (ResourceLinkTreeNode)linkInfoMap.get(linkInfo);
    }
    return null;
  }

  /**
   * 指定されたAnchorとResourceとLinkInformationに対応する
   * ResourceLinkTreeNodeがpoolに登録されているかを検査.<BR>
   * checks whether a ResourceLinkTreeNode object having same Anchor,
   * Resource and LinkInformation has been stored in this pool.
   * @param link ResourceLink object
   * @param anchor Anchor object
   * @param resource Resource object
   * @param linkInfo LinkInformation object
   * @return true if such a node is stored.
   */
  public boolean containsKey(
    ResourceLink link,
    Anchor anchor,
    Resource resource,
    LinkInformation linkInfo)
  {
    HashMap resourceMap = (HashMap)treeNodeMap.get(anchor);
    if (resourceMap == null)
    {
      return false;
    }

    HashMap linkInfoMap = (HashMap)resourceMap.get(resource);
    if (linkInfoMap != null)
    {
      // Stored values are never null, because addTreeNode dereferences the node, so this agrees
      // with getTreeNode returning non-null.
      return linkInfoMap.containsKey(linkInfo);
    }

    return false;
  }

  /**
   * poolを空にする.<BR>
   * clears this pool.
   */
  public void clear()
  {
    // This empties the outer map only; the nodes themselves are not changed.
    treeNodeMap.clear();
  }

}
