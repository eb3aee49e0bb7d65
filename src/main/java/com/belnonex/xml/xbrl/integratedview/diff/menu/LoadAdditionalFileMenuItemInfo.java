package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * Menu entry that loads an additional schema or linkbase into the comparison target; it is always
 * enabled and opens a dialog.
 */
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
     * Cached Class object for the resource-key class; it stays null until the static block first
     * resolves it.
     */
    static Class class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys;

    /**
     * Registers the diff resource bundle when the class initializes, so the bundle is already in
     * place when the constructor calls createMessage.
     */
    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            ((class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys != null ? class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys : (class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys = class$("com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys"))).getClassLoader()));
    }

/**
     * for Class.forName
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            // A ClassNotFoundException is checked and cannot leave a static initializer, so it is
            // rethrown as an unchecked error that keeps the original cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
