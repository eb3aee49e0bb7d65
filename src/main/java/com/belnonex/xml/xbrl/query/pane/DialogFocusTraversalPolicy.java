/*
 * Focus policy that walks components in container order, skipping the owning dialog window itself.
 */
package com.belnonex.xml.xbrl.query.pane;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;

class DialogFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

    private final QueryTablePane pane;
    private final OKCancelDialog dialog;

    DialogFocusTraversalPolicy(QueryTablePane pane, OKCancelDialog dialog) {
        this.pane = pane;
        this.dialog = dialog;
    }

    /**
     * Rejects only the dialog given at construction; every other component follows the inherited
     * container-order test.
     */
    protected boolean accept(Component aComponent) {
        if (aComponent == dialog) {
            return false;
        }
        return super.accept(aComponent);
    }
}
