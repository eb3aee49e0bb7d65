/*
 * Declares the menu entry for the tuple siblingFilter, relying on
 * GeneralDialogAddFilterMenuItemInfoBase for its dialog.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddTupleSiblingFilterMenuItemInfo extends GeneralDialogAddFilterMenuItemInfoBase {

    public static final String ID = "menu.formula.edit.addTupleSiblingFilter";

    public AddTupleSiblingFilterMenuItemInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelTupleSiblingFilter"));
    }

    @Override
    protected QName getElementQName(){
        // Uses the tuple namespace with local name siblingFilter; nothing else differs from the
        // other tuple entries.
        return new QName("http://xbrl.org/2008/filter/tuple", "siblingFilter");
    }
}
