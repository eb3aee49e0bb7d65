package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Declares only an ID and a localized label on AddFilterMenuInfoBase, with no element name or edit
 * panel of its own.
 */
public class AddSegmentScenarioFilterMenuInfo extends AddFilterMenuInfoBase{

    public static final String ID = "menu.formula.edit.addSegmentScenarioFilter";

    public AddSegmentScenarioFilterMenuInfo(){
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelSegmentScenarioFilter"));
    }
    
}
