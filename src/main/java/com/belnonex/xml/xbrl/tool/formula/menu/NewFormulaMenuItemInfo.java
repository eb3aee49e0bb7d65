/*
 * Describes the File menu's new-formula entry. It registers the formula editor bundle through this
 * class's loader, then fills in the ID, the label, the icon set and the N keys, and sets the
 * dialog flag.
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
 * Formulaファイル編集画面における「ファイル」メニューの「新規作成」メニュー
 *
 */
public class NewFormulaMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.file.newformula";

    static {
        // Runs once at class initialisation, ahead of any constructor, so the formulaEditor keys
        // are available when the label below is built.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,NewFormulaMenuItemInfo.class.getClassLoader());
    }

    /** Creates a new instance of NewFormulaMenuItemInfo */
    public NewFormulaMenuItemInfo() {
        super(ID);
        setEnabled(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuNew"));
        setMenuIcon(FormulaIcons.NEW_FORMULA_ICON);
        setToolbarSmallIcon(FormulaIcons.NEW_FORMULA_ICON);
        setToolbarLargeIcon(FormulaIcons.NEW_FORMULA_LARGE_ICON);
        setMnemonic( KeyEvent.VK_N );
        // Ctrl+N, paired with the N mnemonic set just above.
        setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
	setMenuWithDialog( true );
    }
}
