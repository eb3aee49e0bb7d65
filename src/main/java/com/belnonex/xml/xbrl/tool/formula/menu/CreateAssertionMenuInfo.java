/*
 * Describes the enabled menu entry that creates an assertion through a dialog, with mnemonic A and
 * a label read from the formula editor resource bundle.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * アサーション生成メニュー。
 * 
 */
public class CreateAssertionMenuInfo extends DefaultMenuInfo
{
  /** 識別ID */
  public static final String ID = "menu.edit.createassertion";

  /**
   * Registers the bundle before any constructor runs, so the label key can be resolved.
   */
  static
  {
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
        CreateAssertionMenuInfo.class.getClassLoader());
  }

  /**
   * デフォルトコンストラクタ。
   */
  public CreateAssertionMenuInfo()
  {
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("formulaEditor.menuCreateAssertion"));
    setMenuWithDialog(true);
    setMnemonic(KeyEvent.VK_A);
  }
}
