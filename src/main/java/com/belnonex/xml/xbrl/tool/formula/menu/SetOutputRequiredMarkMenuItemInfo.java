/*
 * Describes an edit entry, enabled when created, that sets the output-required mark. It pairs with
 * the remove entry and carries only an ID and a label from the formula editor bundle.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class SetOutputRequiredMarkMenuItemInfo extends DefaultMenuItemInfo {
    
    public static final String ID = "menu.edit.setoutputrequiredmark";
    
    static {
        // Registered once when the class initialises, before the constructor looks up its label
        // key.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,SetOutputRequiredMarkMenuItemInfo.class.getClassLoader());
    }
    
    /** Creates a new instance of SetOutputRequiredMarkMenuItemInfo */
    public SetOutputRequiredMarkMenuItemInfo() {
        super(ID);
        setEnabled(true);
        setMenuString( MessageCreator.createMessage( "formulaEditor.menuSetRequiredElementMark" ) );
    }
}
