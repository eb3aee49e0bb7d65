package com.belnonex.xml.xbrl.tool.formula.evaluate.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ShowInputDataMenuItemInfo extends DefaultCheckBoxMenuItemInfo {
    public static final String ID = "menu.view.showinputdata";

    static {
        // Registers the formula editor bundle with this class's loader. A static block runs before
        // any constructor, so createMessage below can find the label key.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, ShowInputDataMenuItemInfo.class.getClassLoader());
    }

    public ShowInputDataMenuItemInfo() {
        super(ShowInputDataMenuItemInfo.ID);

        setEnabled(true);
        // The check box starts selected, so input data is shown by default.
        setState(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelShowInputData"));
    }
}
