package com.belnonex.xml.xbrl.tool.formula.evaluate.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class SaveOutputInstanceMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "menu.view.saveoutputinstance";

    static {
        // Registers the formula editor bundle with this class's loader. A static block runs before
        // any constructor, so createMessage below can find the label key. menuItemClass is still
        // null here and is set on first use.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, (SaveOutputInstanceMenuItemInfo.menuItemClass == null ? (SaveOutputInstanceMenuItemInfo.menuItemClass = SaveOutputInstanceMenuItemInfo.loadClass("com.belnonex.xml.xbrl.tool.formula.evaluate.menu.SaveOutputInstanceMenuItemInfo"))
                : SaveOutputInstanceMenuItemInfo.menuItemClass).getClassLoader());
    }

    static Class menuItemClass;

    public SaveOutputInstanceMenuItemInfo() {
        super(SaveOutputInstanceMenuItemInfo.ID);

        setEnabled(true);
        setMenuWithDialog(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.labelSaveOutputInstance"));
    }

    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException cne) {
            // A missing class is rethrown as an unchecked error, with the original exception kept
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cne);
        }
    }
}
