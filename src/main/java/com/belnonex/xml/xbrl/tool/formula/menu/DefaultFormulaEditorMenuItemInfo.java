/*
 * Base for ordinary menu items of the formula linkbase editor, giving a no-op updateStatus and two
 * helpers that read the model object behind selected tree nodes. getTargetXLinkRole finds the
 * extended-link role to work in, and getGNLResourceFromTreeNode finds the resource a node stands
 * for, looking through a link model to its destination.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式リンクベースエディタにおけるデフォルト MenuItemInfo 実装。
 * 
 */
public abstract class DefaultFormulaEditorMenuItemInfo extends DefaultMenuItemInfo implements
    FormulaEditorMenuItemInfo
{
  static
  {
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
        DefaultFormulaEditorMenuInfo.class.getClassLoader());
  }

  /**
   * デフォルトコンストラクタ。
   * 
   * @param id 識別 ID
   */
  public DefaultFormulaEditorMenuItemInfo(String id)
  {
    super(id);
  }

  /**
   * @see com.belnonex.xml.xbrl.tool.formula.menu.FormulaEditorMenuItemInfo#updateStatus(com.belnonex.xml.xbrl.framework.common.EditorPane,
   *      com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability,
   *      javax.swing.tree.DefaultMutableTreeNode[])
   */
  public void updateStatus(
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes)
  {
    // デフォルトでは何もしない。
  }

  /**
   * 選択ノードから XLink role URI を取得します。
   * 
   * @param selectedNodes 選択されたノード
   * @return XLink role URI
   */
  protected String getTargetXLinkRole(DefaultMutableTreeNode[] selectedNodes)
  {
    // Fallback role returned for an empty selection, or when the first node holds none of the
    // three types checked below.
    String defaultRole = "http://www.xbrl.org/2008/role/link";

    // Only the first selected node is consulted, and the array itself must not be null.
    if (selectedNodes.length > 0)
    {
      Object nodeObj = selectedNodes[0].getUserObject();
      if (nodeObj instanceof XLinkRole)
      {
        defaultRole = ((XLinkRole)nodeObj).getXLinkRole();
      }
      else if (nodeObj instanceof GNLResource)
      {
        // For a resource the role comes from the link declaration that owns its definition
        // locator; for a link model it comes from the owning link declaration.
        defaultRole = ((GNLResource)nodeObj).getDefinitionLocatorOwnerLinkDecl().getRole();
      }
      else if (nodeObj instanceof GNLLinkModel)
      {
        defaultRole = ((GNLLinkModel)nodeObj).getOwnerXLinkDecl().getRole();
      }
    }
    return defaultRole;
  }

  /**
   * ツリーノードから GNLResource を取得します。
   * 
   * @param treeNode ツリーノード
   * @return GNLResource
   */
  protected GNLResource getGNLResourceFromTreeNode(DefaultMutableTreeNode treeNode)
  {
    Object nodeObj = treeNode.getUserObject();
    if (nodeObj instanceof GNLLinkModel)
    {
      // A link model node is replaced by its destination object, so selecting a link finds the
      // resource it points to; null is returned when the result is not a GNLResource.
      nodeObj = ((GNLLinkModel)nodeObj).getDestinationLinkObject();
    }

    if (nodeObj instanceof GNLResource)
    {
      return (GNLResource)nodeObj;
    }

    return null;
  }
}
