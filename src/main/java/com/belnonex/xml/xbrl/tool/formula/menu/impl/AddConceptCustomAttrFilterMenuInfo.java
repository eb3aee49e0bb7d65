/*
 * Menu entry that adds a concept custom attribute filter through the general filter dialog of its
 * base class; it supplies only its id, its localized label and the QName of the element to create.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This class implements functionality for adding concept custom attribute filter in the model
 */
public class AddConceptCustomAttrFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase
{
  public static final String ID = "menu.formula.edit.addConceptCustomAttrFilter";

  public AddConceptCustomAttrFilterMenuInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelConceptCustomAttributeFilter"));
    
  }
  
  protected QName getElementQName()
  {
    // The "conceptCustomAttribute" element in the 2008 concept filter namespace is what the dialog
    // creates.
    return new QName("http://xbrl.org/2008/filter/concept", 
                     "conceptCustomAttribute");
  }
}
