/*
 * Keeps the context of the formula editor's menus up to date and runs their commands. updateMenus
 * records the editor pane, editability and selection, then walks the menu tree depth first,
 * letting every formula editor item refresh its state and handing each the one shared executor.
 * When an item is picked later, that executor builds the item's command from the recorded context
 * and runs it through FormulaEditorUtils, so updateMenus must have been called with a pane before
 * any item can do anything.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式リンクベースエディタにおける MenuInfo 管理クラス。
 * 
 */
public class FormulaEditorMenuManager
{
  /** メニュー情報 */
  private MenuInfo menuInfo;

  /** エディタペイン */
  private EditorPane editorPane;

  /** 選択されたノード */
  private DefaultMutableTreeNode[] selectedNodes;

  /** 編集可否 */
  private FormulaLinkbaseEditability editability;

  /** メニューエグゼキュータ */
  private MenuExecutor menuExecutor = new MenuExecutorImpl();

  /**
   * デフォルトコンストラクタ。
   */
  public FormulaEditorMenuManager()
  {
    super();
  }

  /**
   * メニュー情報オブジェクトを取得します。
   * 
   * @return メニュー情報
   */
  public MenuInfo getMenuInfo()
  {
    return menuInfo;
  }

  /**
   * メニュー情報オブジェクトを設定します。
   * 
   * @param menuInfo メニュー情報
   */
  public void setMenuInfo(MenuInfo menuInfo)
  {
    this.menuInfo = menuInfo;
  }

  /**
   * メニューを更新します。
   * 
   * @param editorPane エディタペイン
   * @param editability 編集可否
   * @param selectedNodes 選択ノード
   */
  public void updateMenus(
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes)
  {
    // Without a root menu nothing is recorded, so any context from an earlier call stays in place.
    if (menuInfo == null)
      return;

    this.editorPane = editorPane;
    this.editability = editability;
    this.selectedNodes = selectedNodes;

    // updateStatus() の呼び出し
    int count = menuInfo.getChildCount();
    // The root itself is not refreshed; only its children and their descendants are.
    for (int i = 0; i < count; i++)
    {
      MenuItemInfo itemInfo = menuInfo.getChild(i);
      updateMenusSub(itemInfo, editorPane, editability, selectedNodes);
    }
  }

  /**
   * updateMenus のサブルーチン。メニューを順次たどりながら、状態を更新します。
   * 
   * @param itemInfo MenuItemInfo
   * @param editorPane エディタペイン
   * @param editability 編集状態
   * @param selectedNodes 選択ノード
   */
  private void updateMenusSub(
      MenuItemInfo itemInfo,
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes)
  {
    // A submenu is refreshed only if it is a formula editor menu, but its children are walked
    // either way; a leaf that is not a formula editor item is skipped.
    if (itemInfo instanceof MenuInfo)
    {
      // This local shadows the menuInfo field, which the walk leaves unchanged.
      MenuInfo menuInfo = (MenuInfo)itemInfo;
      if (menuInfo instanceof FormulaEditorMenuInfo)
      {
        FormulaEditorMenuInfo info = (FormulaEditorMenuInfo)menuInfo;
        info.updateStatus(editorPane, editability, selectedNodes);
        info.setMenuExecutor(menuExecutor);
      }
      int count = menuInfo.getChildCount();
      for (int i = 0; i < count; i++)
      {
        MenuItemInfo childItem = menuInfo.getChild(i);
        updateMenusSub(childItem, editorPane, editability, selectedNodes);
      }
    }
    else if (itemInfo instanceof FormulaEditorMenuItemInfo)
    {
      FormulaEditorMenuItemInfo info = (FormulaEditorMenuItemInfo)itemInfo;
      info.updateStatus(editorPane, editability, selectedNodes);
      info.setMenuExecutor(menuExecutor);
    }
  }

  /**
   * メニュー実行クラス。
   */
  private class MenuExecutorImpl implements MenuExecutor
  {
    /**
     * @see com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor#execute(com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo)
     */
    public void execute(MenuItemInfo menuItemInfo)
    {
      // Nothing runs until updateMenus has stored a pane.
      if (editorPane == null)
        return;

      if (menuItemInfo instanceof FormulaEditorMenuItemInfo)
      {
        FormulaEditorMenuItemInfo menuItem = (FormulaEditorMenuItemInfo)menuItemInfo;
        FormulaCommandHolder holder = menuItem.createCommand(
            editorPane,
            editability,
            selectedNodes);
        // A null holder, as the default createCommand returns, means there is no command to run.
        if (holder != null)
        {
          FormulaEditorUtils.executeCommandHolder(editorPane, this, holder);
        }
      }
    }
  }
}
