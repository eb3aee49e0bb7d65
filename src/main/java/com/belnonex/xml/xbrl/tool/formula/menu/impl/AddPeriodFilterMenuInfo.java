/*
 * Period filter menu item built on AddFilterMenuInfoBase, which receives only an ID and a label
 * key. The label key is the same one AddPeriodFilterMenuItemInfo uses.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class AddPeriodFilterMenuInfo extends AddFilterMenuInfoBase {
    public static final String ID = "menu.formula.edit.addPeriodFilter";

    public AddPeriodFilterMenuInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodFilter"));
    }
}
