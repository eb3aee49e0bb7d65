package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * This class implements functionality for adding new boolean filter in the model
 */
public class AddBooleanFilterMenuInfo extends AddFilterMenuInfoBase
{  
  public static final String ID = "menu.formula.edit.addBooleanFilter";

  /**
   * Sets only the id and the menu label; everything else comes from AddFilterMenuInfoBase.
   */
  public AddBooleanFilterMenuInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelBooleanFilter"));
  }
}
