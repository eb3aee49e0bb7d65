package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 数式リンクベースエディタにおける MenuItemInfo。
 * 
 */
public interface FormulaEditorMenuItemInfo extends MenuItemInfo
{
  /**
   * メニューの状態を更新します。
   * 
   * @param editorPane エディタペイン
   * @param editability 編集可否状態
   * @param selectedNodes 選択ノード情報
   */
  public void updateStatus(
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes);

  /**
   * コマンドを生成します。
   * 
   * @param editorPane エディタペイン
   * @param editability 編集可否
   * @param selectedNodes 選択ノード
   * @return コマンドホルダ
   */
  public FormulaCommandHolder createCommand(
      EditorPane editorPane,
      FormulaLinkbaseEditability editability,
      DefaultMutableTreeNode[] selectedNodes);

  /**
   * メニューエグゼキュータを設定します。
   * 
   * @param menuExecutor メニューエグゼキュータ
   */
  public void setMenuExecutor(MenuExecutor menuExecutor);
}
