/*
 * Menu entry that adds a concept substitution group filter through the general filter dialog,
 * giving only its id, its localized label and the element QName.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddConceptSubstitutionGroupFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase
{
  public static final String ID = "menu.formula.edit.addConceptSubstitutionGroupFilter";

  public AddConceptSubstitutionGroupFilterMenuInfo()
  {
    super(ID);
    setMenuString(MessageCreator.createMessage("formulaEditor.labelConceptSubstitutionGroupFilter"));
    
  }
  
  protected QName getElementQName()
  {
    // The "conceptSubstitutionGroup" element in the 2008 concept filter namespace is what the
    // dialog creates.
    return new QName("http://xbrl.org/2008/filter/concept", 
                     "conceptSubstitutionGroup");
  }
  
}
