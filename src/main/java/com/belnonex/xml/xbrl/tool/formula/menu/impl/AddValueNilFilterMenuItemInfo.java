/*
 * Menu item that adds a value nil filter. It names the nil element in the value filter namespace
 * and relies on IdOnlyDialogAddFilterMenuItemInfoBase for the dialog and insertion.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Value nil filter $B$nO2$N<+F0$^$?$OIT(B case filter $B$r;XDj(B
 * $B2DG=$JCM(B filter $B$NA^F~(Bmenu
 *
 */
public class AddValueNilFilterMenuItemInfo extends
        IdOnlyDialogAddFilterMenuItemInfoBase {

    public final static String ID = "menu.formula.edit.addValueNilFilter";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddValueNilFilterMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("formulaEditor.labelValueNilFilter"));
    }

    @Override
    protected QName getElementQName() {
        // A new QName is built on every call, so each caller gets its own instance.
        return new QName("http://xbrl.org/2008/filter/value","nil");
    }

}
