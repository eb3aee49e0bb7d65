/*
 * Base for dialog button actions. The constructor stores the pane and sets the action's name and
 * mnemonic from one caption string, and by default performing the action closes the pane's owner
 * window.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.action;

import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class TEAction extends AbstractAction
{
    /**
     * Pane whose owner window is closed when the action fires; subclasses can reach it to do more.
     */
    protected TEDialogPane _pane;

    public TEAction(TEDialogPane pane, String name)
    {
        _pane = pane;
        initAction(this, name);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Default behaviour closes the window whatever the button, so OK and Cancel differ only in
        // caption unless a subclass overrides this.
        _pane.closeOwnerWindow();
    }

    public static void initAction(Action action, String actionName)
    {
        action.putValue(Action.NAME, actionName);
        // The mnemonic is the code of the caption's first character, for example "OK" gives 'O',
        // 79; an empty caption makes charAt throw.
        action.putValue(Action.MNEMONIC_KEY, new Integer((actionName.charAt(0))));
    }
}
