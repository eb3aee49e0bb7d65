package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * This class implements functionality for adding new concept filter in the model
 */
public class AddConceptFilterMenuInfo extends AddFilterMenuInfoBase
{  
  public static final String ID = "menu.formula.edit.addConceptFilter";

  /**
   * Sets only the id and the menu label; everything else comes from AddFilterMenuInfoBase.
   */
  public AddConceptFilterMenuInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelConceptFilter"));
  }
}
