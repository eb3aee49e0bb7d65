/*
 * Describes the menu entry for viewing instance difference information: it sets the id, a
 * localized label from the diff resource bundle, the mnemonic key and the flag marking that
 * choosing it opens a dialog.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ViewInstanceDiffInfoMenuItemInfo
    extends DefaultMenuItemInfo
{
    public static final String ID = "integratedview.compare.viewinstancediff";

    public ViewInstanceDiffInfoMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuViewInstanceDiffInfo"));
        setMnemonic(KeyEvent.VK_I);
        setMenuWithDialog(true);
    }

    /**
     * Registers the diff resource bundle at class initialization, so it is in place before the
     * constructor asks for the label message.
     */
    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            (IntegratedViewDiffResourceKeys.class.getClassLoader()));
    }
}
