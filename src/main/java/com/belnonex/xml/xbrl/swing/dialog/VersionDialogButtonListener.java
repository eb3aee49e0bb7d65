/*
 * Forwards the OK button's action event to the owning VersionDialog, whose handler disposes the
 * dialog.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ボタンリスナ
 */
class VersionDialogButtonListener implements ActionListener {

    VersionDialog dialog;

    VersionDialogButtonListener(VersionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.button1_actionPerformed(e);
    }

}
