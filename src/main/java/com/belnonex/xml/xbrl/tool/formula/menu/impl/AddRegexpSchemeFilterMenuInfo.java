/*
 * Declares the menu entry for the regexpScheme filter in the entity filter namespace, relying on
 * GeneralDialogAddFilterMenuItemInfoBase for the dialog.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddRegexpSchemeFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addRegexpSchemeFilter";

    public AddRegexpSchemeFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelRegularExpressionSchemeFilter"));
    }

    @Override
    protected QName getElementQName(){
        // Only the local name differs from the regexpIdentifier entry, which uses the same
        // namespace.
        return new QName("http://xbrl.org/2008/filter/entity", "regexpScheme");
    }
}
