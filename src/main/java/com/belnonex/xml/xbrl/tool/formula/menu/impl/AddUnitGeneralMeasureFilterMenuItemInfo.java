/*
 * Menu item that adds a unit general-measures filter. It names the generalMeasures element in the
 * unit filter namespace and leaves the rest of its behavior to
 * GeneralDialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Unit General Measure Filter element$B$r:n@.$9$k$?$a$N(B
 * Menu item.
 *
 */
public class AddUnitGeneralMeasureFilterMenuItemInfo extends
        GeneralDialogAddFilterMenuItemInfoBase {

    public final static String ID ="menu.formula.edit.addUnitGeneralMeasureFilter";
    
    public AddUnitGeneralMeasureFilterMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelUnitGeneralMeasureFilter"));
    }

    @Override
    protected QName getElementQName() {
        // A new QName is built on every call, so each caller gets its own instance.
        return new QName("http://xbrl.org/2008/filter/unit","generalMeasures");
    }

}
