/*
 * Describes the taxonomy diff info view item: the diff resource bundle is registered when the
 * class loads, then the constructor sets the ID, the bundle-based label, T as mnemonic and the
 * dialog flag.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ViewTaxonomyDiffInfoMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "integratedview.compare.viewtaxonomydiff";

    static {
        // Executes before the constructor's message lookup.
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public ViewTaxonomyDiffInfoMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuViewTaxonomyDiffInfo")); // タクソノミ差分情報表示
        setMnemonic(KeyEvent.VK_T);
        setMenuWithDialog(true);
    }

}
