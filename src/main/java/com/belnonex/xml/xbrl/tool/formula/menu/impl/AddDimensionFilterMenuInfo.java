package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * This class implements functionality for adding XBRL 2.1 Dimension filters
 */
public class AddDimensionFilterMenuInfo extends AddFilterMenuInfoBase
{  
  public static final String ID = "menu.formula.edit.addDimensionFilter";

  public AddDimensionFilterMenuInfo()
  {
    // Sets only the id and the menu label; everything else comes from AddFilterMenuInfoBase.
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelDimensionFilter"));
  }
}
