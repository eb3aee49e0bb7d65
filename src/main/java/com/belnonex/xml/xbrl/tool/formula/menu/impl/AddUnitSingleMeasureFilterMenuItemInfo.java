/*
 * Menu item that adds a unit single-measure filter. It names the singleMeasure element in the unit
 * filter namespace and inherits the rest of its behavior from
 * GeneralDialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Unit Single Measure filter element $B$r:n@.$9$k$?$a$N(BMenu item
 *
 */
public class AddUnitSingleMeasureFilterMenuItemInfo extends
        GeneralDialogAddFilterMenuItemInfoBase {

    public final static String ID ="menu.formula.edit.addUnitSingleMeasureFilter";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddUnitSingleMeasureFilterMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelUnitSingleMeasureFilter"));
    }

    @Override
    protected QName getElementQName() {
        // A new QName is built on every call, so each caller gets its own instance.
        return new QName("http://xbrl.org/2008/filter/unit","singleMeasure");
    }


}
