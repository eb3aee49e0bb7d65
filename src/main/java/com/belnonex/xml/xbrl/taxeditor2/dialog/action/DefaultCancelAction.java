/*
 * Cancel button action for a TEDialogPane. It takes its caption from the dialog resource bundle
 * and closes the owner window through the inherited actionPerformed. The static initAction lets
 * any other Swing Action get the same localized caption and mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.action;

import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.dialog.res.DialogResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Action;

public class DefaultCancelAction extends TEAction
{
    static {
        // Registers the dialog bundle when the class loads, so the createMessage calls below can
        // already resolve RBKEY_CANCEL.
        MessageCreator.addResourceBundle(DialogResourceKeys.RESOURCE_NAME);
    }

    public DefaultCancelAction(TEDialogPane dialogPane)
    {
        super(dialogPane, MessageCreator.createMessage(DialogResourceKeys.RBKEY_CANCEL));
    }

    public static void initAction(Action action)
    {
        // Gives an Action that is not a TEAction the same name and mnemonic as this button.
        initAction(action, MessageCreator.createMessage(DialogResourceKeys.RBKEY_CANCEL));
    }
}
