/*
 * Describes the enabled menu entry that opens the dialog for formula default values, with mnemonic
 * D and a label looked up once, in the constructor, from the key
 * formulaEditor.menuDefaultValueSetting.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * デフォルト値設定メニュー。
 * 
 */
public class DefaultValueSettingMenuItemInfo extends DefaultMenuItemInfo
{
  /** 識別ID */
  public static final String ID = "menu.edit.formuladefaultvaluesetting";

  /**
   * デフォルトコンストラクタ。
   */
  public DefaultValueSettingMenuItemInfo()
  {
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("formulaEditor.menuDefaultValueSetting"));
    setMnemonic(KeyEvent.VK_D);
    setMenuWithDialog(true);
  }
}
