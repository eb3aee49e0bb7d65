/*
 * Declares the menu entry for the specificScheme filter in the entity filter namespace, with
 * dialog handling from GeneralDialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddSpecificSchemeFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addSpecificSchemeFilter";

    public AddSpecificSchemeFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelSpecificSchemeFilter"));
    }

    @Override
    protected QName getElementQName(){
        // Shares its namespace with the specificIdentifier entry and differs only by local name.
        return new QName("http://xbrl.org/2008/filter/entity", "specificScheme");
    }
}
