/*
 * Describes the edit menu entry for the formula prefix mapping settings. It takes its label from
 * an inscrt key rather than a formulaEditor key, uses X as its mnemonic and sets the dialog flag.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class PrefixMapSettingMenuItemInfo  extends DefaultMenuItemInfo {
    
    public static final String ID = "menu.edit.formulaprefixmapsetting";
    
    
    /** Creates a new instance of PrefixMapSettingMenuItemInfo */
    public PrefixMapSettingMenuItemInfo() {
        super(ID);
        setEnabled(true);
        setMenuString( MessageCreator.createMessage( "inscrt.menuPrefixSetting" ) );
        setMnemonic( KeyEvent.VK_X );
	setMenuWithDialog( true );
    }
}
