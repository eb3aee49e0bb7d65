package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * Formulaファイル編集画面における「ファイル」メニューの「Formulaスキーマをインポート」メニュー
 *
 */
public class ImportFormulaTaxonomyMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.file.importformulataxonomy";

    /** Creates a new instance of ImportFormulaTaxonomyMenuItemInfo */
    public ImportFormulaTaxonomyMenuItemInfo() {
        super(ID);
        setEnabled(true);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuImportFormulaSchema"));
	// Sets the base class's with-dialog flag, as the new, open and settings entries do; unlike
	// those, this class registers no bundle itself.
	setMenuWithDialog( true );
        setMnemonic( KeyEvent.VK_I );
    }
}
