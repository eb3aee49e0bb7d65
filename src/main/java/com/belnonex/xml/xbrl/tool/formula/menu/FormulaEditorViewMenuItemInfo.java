/*
 * Describes the enabled menu entry that opens the formula editor's view settings dialog, with
 * mnemonic E, the same editor view icon in the menu and the small toolbar, and a large toolbar
 * variant.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * View に対する設定メニュー。
 * 
 */
public class FormulaEditorViewMenuItemInfo extends DefaultMenuItemInfo
{
  /** 識別ID */
  public static final String ID = "formula.menu.view.editoreview";

  static
  {
    // Unlike sibling entries, this registration passes no class loader; it must run before the
    // constructor looks up the label.
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * デフォルトコンストラクタ。
   */
  public FormulaEditorViewMenuItemInfo()
  {
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("formulaEditor.menuEditorViewSetting"));
    setMenuWithDialog(true);
    setMnemonic(KeyEvent.VK_E);
    setMenuIcon(ToolBarIcons.EDITOR_VIEW_ICON);
    setToolbarSmallIcon(ToolBarIcons.EDITOR_VIEW_ICON);
    setToolbarLargeIcon(ToolBarIcons.EDITOR_VIEW_ICON_LARGE);
  }
}
