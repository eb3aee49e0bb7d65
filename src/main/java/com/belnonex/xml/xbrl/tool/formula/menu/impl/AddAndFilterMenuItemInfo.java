package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This class implements functionality for adding new boolean AND filter in the model
 */
public class AddAndFilterMenuItemInfo extends IdOnlyDialogAddFilterMenuItemInfoBase
{
  public static final String ID = "menu.formula.edit.addAndFilter";

  public AddAndFilterMenuItemInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelAndFilter"));
    
  }
  
  /**
   * Element name of the filter this item creates: andFilter in the 2008 boolean filter namespace.
   */
  protected QName getElementQName()
  {
    return new QName("http://xbrl.org/2008/filter/boolean", 
                     "andFilter");
  }
  
}
