/*
 * Describes the File menu's open-formula entry and is built the same way as the new-formula entry.
 * The bundle is registered when the class loads, then the ID, label, menu and toolbar icons,
 * dialog flag and O keys are set.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

/**
 * Formulaファイル編集画面における「ファイル」メニューの「開く」メニュー
 *
 */
public class OpenFormulaMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.file.openformula";

    static {
        // Registers the formula editor bundle using NewFormulaMenuItemInfo's class loader; taking
        // a class literal's loader does not run that class's static block.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,NewFormulaMenuItemInfo.class.getClassLoader());
    }

    /**
     * Creates a new instance of OpenFormulaMenuItemInfo
     */
    public OpenFormulaMenuItemInfo() {
        super(ID);

        setEnabled(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuOpen"));
        setMenuIcon(FormulaIcons.OPEN_FORMULA_ICON);
        // The small toolbar icon reuses the menu icon; only the large toolbar icon differs.
        setToolbarSmallIcon(FormulaIcons.OPEN_FORMULA_ICON);
        setToolbarLargeIcon(FormulaIcons.OPEN_FORMULA_LARGE_ICON);
        setMenuWithDialog(true);
        setMnemonic(KeyEvent.VK_O);
        // Ctrl+O, matching the O mnemonic.
        setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
    }
}
