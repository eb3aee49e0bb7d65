/*
 * Describes the formula editor's enabled Save As entry, which opens a dialog and reuses the
 * taxonomy editor's label and save-as icons for the menu and both toolbar sizes.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 数式リンクベースエディタにおいて 名前をつけて保存する ための メニュー情報です。</br>
 * 
 */
public class FormulaSaveAsMenuItemInfo extends DefaultMenuItemInfo
{
  /** 識別ID */
  public static final String ID = "menu.file.saveasFormula";

  static
  {
    // The label comes from the taxonomy editor bundle, not the formula editor one, so that bundle
    // is registered here first.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * デフォルトコンストラクタ。
   */
  public FormulaSaveAsMenuItemInfo()
  {
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("taxeditor.menu.saveAs"));
    setMenuIcon(ToolBarIcons.SAVE_AS_ICON);
    setToolbarSmallIcon(ToolBarIcons.SAVE_AS_ICON);
    setToolbarLargeIcon(ToolBarIcons.SAVE_AS_ICON_LARGE);
    setMenuWithDialog(true);
    setMnemonic(KeyEvent.VK_A);
    // The two modifier masks are separate bits, so adding them equals combining them, and the
    // shortcut is Ctrl+Shift+S.
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_DOWN_MASK));
  }
}
