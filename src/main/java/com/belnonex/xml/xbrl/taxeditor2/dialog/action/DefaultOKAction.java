/*
 * OK button action for a TEDialogPane. It reads its caption from the dialog resource bundle and
 * closes the owner window through the inherited actionPerformed. initAction applies the same
 * caption and mnemonic to any other Action.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.action;

import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.dialog.res.DialogResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Action;

public class DefaultOKAction extends TEAction
{
    static {
        // Class-load registration of the dialog bundle; it must run before the RBKEY_OK lookups
        // below.
        MessageCreator.addResourceBundle(DialogResourceKeys.RESOURCE_NAME);
    }

    public DefaultOKAction(TEDialogPane dialogPane)
    {
        super(dialogPane, MessageCreator.createMessage(DialogResourceKeys.RBKEY_OK));
    }

    public static void initAction(Action action)
    {
        initAction(action, MessageCreator.createMessage(DialogResourceKeys.RBKEY_OK));
    }
}
