/*
 * Describes the menu entry that loads an additional file against the comparison target: it fixes
 * the entry's id, localized label, mnemonic key and dialog flag, and starts it enabled.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class LoadAdditionalFileMenuItemInfo
    extends DefaultMenuItemInfo
{
    public static final String ID = "integratedview.compare.loadadditionalfile";

    public LoadAdditionalFileMenuItemInfo()
    {
        super(ID);
        setEnabled(true);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuLoadAdditionalSchemaLinkbaseToTgt"));
        setMnemonic(KeyEvent.VK_A);
        setMenuWithDialog(true);
    }

    /**
     * Runs once when the class is initialized, before any constructor, so the label key looked up
     * in the constructor can be resolved from the diff resource bundle.
     */
    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            (IntegratedViewDiffResourceKeys.class.getClassLoader()));
    }
}
