/*
 * Describes the edit menu entry for the resource reuse settings. It is enabled, uses R as its
 * mnemonic and sets the dialog flag. Its label reuses a formulaEditor label key, and no bundle is
 * registered in this class.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ResourceReuseSettingMenuItemInfo  extends DefaultMenuItemInfo {
    
    public static final String ID = "menu.edit.formulresourcereusesetting";
    
    /** Creates a new instance of ResourceReuseSettingMenuItemInfo */
    public ResourceReuseSettingMenuItemInfo() {
        super(ID);
        setEnabled(true);
        setMenuString( MessageCreator.createMessage( "formulaEditor.labelResourceReuseSettings" ) );
        setMnemonic( KeyEvent.VK_R );
	setMenuWithDialog( true );
    }
}
