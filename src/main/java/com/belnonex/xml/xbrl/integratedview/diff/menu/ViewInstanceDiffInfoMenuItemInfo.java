package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * Menu entry that shows instance difference information in a dialog; unlike the additional-file
 * entry, it leaves the enabled state unchanged.
 */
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
     * Cached Class object for the resource-key class; it stays null until the static block first
     * resolves it.
     */
    static Class class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys;

    /**
     * Registers the diff resource bundle when the class initializes, so the message key used in
     * the constructor can already be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            ((class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys != null ? class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys : (class$com$fujitsu$xml$xbrl$integratedview$diff$res$IntegratedViewDiffResourceKeys = class$("com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys"))).getClassLoader()));
    }

////////////////////////
    // for Class.forName  //
////////////////////////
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
