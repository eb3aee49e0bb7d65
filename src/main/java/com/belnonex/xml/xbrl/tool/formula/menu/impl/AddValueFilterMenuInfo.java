/*
 * Menu entry for the value filter that sets only its ID and localized label. It overrides nothing,
 * so its behavior is inherited from AddFilterMenuInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * $BCM(Bfilter $B$NA^F~(Bmenu.
 *
 */
public class AddValueFilterMenuInfo extends AddFilterMenuInfoBase {

    public final static String ID = "menu.formula.edit.addValueFilter";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddValueFilterMenuInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("formulaEditor.labelValueFilter"));
    }

}
