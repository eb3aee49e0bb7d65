/*
 * Declares only an ID and a localized label on AddFilterMenuInfoBase, without naming a filter
 * element.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class AddTupleFilterMenuInfo extends AddFilterMenuInfoBase{

    public static final String ID = "menu.formula.edit.addTupleFilter";

    public AddTupleFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelTupleFilter"));
    }
    
}
