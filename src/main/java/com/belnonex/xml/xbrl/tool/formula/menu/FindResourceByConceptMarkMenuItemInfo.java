/*
 * Describes the enabled menu entry for finding the resources that match a concept mark, labelled
 * from the formula editor bundle.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ConceptMark に対応するリソースを検索するメニュー。
 * 
 */
public class FindResourceByConceptMarkMenuItemInfo extends DefaultMenuItemInfo
{
  /** 識別ID */
  public static final String ID = "menu.edit.findresourcebyconcept";

  /**
   * Registration comes before construction so the constructor's label lookup can find its key.
   */
  static
  {
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
        FindResourceByConceptMarkMenuItemInfo.class.getClassLoader());
  }

  /**
   * デフォルトコンストラクタ。
   */
  public FindResourceByConceptMarkMenuItemInfo()
  {
    // Unlike several sibling entries, this one sets no mnemonic and no dialog flag.
    super(ID);
    setEnabled(true);
    setMenuString(MessageCreator.createMessage("formulaEditor.menuConceptSearch"));
  }
}
