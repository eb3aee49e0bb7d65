/*
 * Describes the enabled menu entry that detaches a formula taxonomy through a dialog, with
 * mnemonic D and a label looked up once, in the constructor, from the key
 * formulaEditor.menuDetachFormulaSchema.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * FormulaTaxonomy 切離しメニュー。
 * 
 */
public class DetachFormulaTaxonomyMenuItemInfo extends DefaultMenuItemInfo
{
  /** 識別ID */
  public static final String ID = "menu.file.detachformulataxonomy";

  /**
   * デフォルトコンストラクタ。
   */
  public DetachFormulaTaxonomyMenuItemInfo()
  {
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("formulaEditor.menuDetachFormulaSchema"));
    setMenuWithDialog(true);
    setMnemonic(KeyEvent.VK_D);
  }
}
