/*
 * Menu entry for the unit filter that sets only its ID and localized label. It overrides nothing,
 * so its behavior is inherited from AddFilterMenuInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * $B#U#N;}$N%^%C%W$N:n@.(B
 *
 */
public class AddUnitFilterMenuInfo extends AddFilterMenuInfoBase {
    public final static String ID = "menu.formula.edit.addUnitFilter";

    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddUnitFilterMenuInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("formulaEditor.labelUnitFilter"));
    }
}
