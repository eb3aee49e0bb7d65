/*
 * Menu item that adds a value precision filter. It names the precision element in the value filter
 * namespace and otherwise relies on GeneralDialogAddFilterMenuItemInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * ValuePrecision Filter $B$N2~JG(Bmenu
 *
 */
public class AddValuePrecisionFilterMenuItemInfo extends
        GeneralDialogAddFilterMenuItemInfoBase {

    public final static String ID = "menu.formula.edit.addValuePercisionFilter";
    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddValuePrecisionFilterMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelValuePrecisionFilter"));
    }

    @Override
    protected QName getElementQName() {
        // A new QName is built on every call, so each caller gets its own instance.
        return new QName("http://xbrl.org/2008/filter/value","precision");
    }

}
