package com.belnonex.xml.xbrl.tool.formula.evaluate.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class SaveOutputInstanceMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "menu.view.saveoutputinstance";

    static {
        // Registers the formula editor bundle with this class's loader. A static block runs before
        // any constructor, so createMessage below can find the label key.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, SaveOutputInstanceMenuItemInfo.class.getClassLoader());
    }

    public SaveOutputInstanceMenuItemInfo() {
        super(SaveOutputInstanceMenuItemInfo.ID);

        setEnabled(true);
        setMenuWithDialog(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelSaveOutputInstance"));
    }
}
