package com.belnonex.xml.xbrl.tool.formula.evaluate.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ShowOutputDataMenuItemInfo extends DefaultCheckBoxMenuItemInfo {
    public static final String ID = "menu.view.showoutputdata";

    static {
        // Registers the formula editor bundle with this class's loader. A static block runs before
        // any constructor, so createMessage below can find the label key.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, ShowOutputDataMenuItemInfo.class.getClassLoader());
    }

    public ShowOutputDataMenuItemInfo() {

        super(ShowOutputDataMenuItemInfo.ID);

        setEnabled(true);
        // The check box starts selected, so output data is shown by default.
        setState(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelShowOutputData"));
    }
}
