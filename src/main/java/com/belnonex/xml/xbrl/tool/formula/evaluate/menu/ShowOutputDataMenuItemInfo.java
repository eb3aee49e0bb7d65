package com.belnonex.xml.xbrl.tool.formula.evaluate.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ShowOutputDataMenuItemInfo extends DefaultCheckBoxMenuItemInfo {
    public static final String ID = "menu.view.showoutputdata";

    static {
        // Registers the formula editor bundle with this class's loader. A static block runs before
        // any constructor, so createMessage below can find the label key. menuItemClass is still
        // null here and is set on first use.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, (ShowOutputDataMenuItemInfo.menuItemClass == null ? (ShowOutputDataMenuItemInfo.menuItemClass = ShowOutputDataMenuItemInfo.loadClass("com.belnonex.xml.xbrl.tool.formula.evaluate.menu.ShowOutputDataMenuItemInfo"))
                : ShowOutputDataMenuItemInfo.menuItemClass).getClassLoader());
    }

    static Class menuItemClass;

    public ShowOutputDataMenuItemInfo() {

        super(ShowOutputDataMenuItemInfo.ID);

        setEnabled(true);
        // The check box starts selected, so output data is shown by default.
        setState(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelShowOutputData"));
    }

    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException cne) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cne);
        }
    }
}
