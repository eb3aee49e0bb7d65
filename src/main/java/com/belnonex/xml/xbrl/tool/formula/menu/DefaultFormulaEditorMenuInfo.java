/*
 * Base for submenus of the formula linkbase editor that take part in the FormulaEditorMenuManager
 * walk. Its defaults make a submenu inert: updateStatus leaves its state unchanged and
 * createCommand returns null, which the manager's executor treats as nothing to run. Subclasses
 * override one or both to act on the editor pane, editability and selection passed in.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式リンクベースエディタにおけるデフォルト MenuInfo 実装。
 * 
 */
public abstract class DefaultFormulaEditorMenuInfo extends DefaultMenuInfo implements
    FormulaEditorMenuInfo
{
  /**
   * Registers the formula editor bundle with this class's loader so subclasses can look up labels
   * in their constructors.
   */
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
  public DefaultFormulaEditorMenuInfo(String id)
  {
    super(id);
  }

  /**
   * @see com.belnonex.xml.xbrl.tool.formula.menu.FormulaEditorMenuItemInfo#createCommand(com.belnonex.xml.xbrl.framework.common.EditorPane,
   *      com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability,
   *      javax.swing.tree.DefaultMutableTreeNode[])
   */
  public FormulaCommandHolder createCommand(
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes)
  {
    // A null holder means no command; the manager's executor skips execution for it.
    return null;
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
    // デフォルトでは何もしない
  }

  /**
   * 有効 / 無効状態を設定します。
   * 
   * @param available 有効かどうか( true: 有効, false: 無効)
   */
  protected void setAvailable(boolean available)
  {
    // Only forwards to setEnabled, so subclasses can switch the submenu on or off from within
    // updateStatus.
    setEnabled(available);
  }
}
