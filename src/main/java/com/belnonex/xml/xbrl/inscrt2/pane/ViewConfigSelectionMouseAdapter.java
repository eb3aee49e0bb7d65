/*
 * Turns a double click on a view config selection panel into a call to that panel's
 * fireActionPerformed.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewConfigSelectionMouseAdapter extends MouseAdapter {

    private final ViewConfigManagerEditorCore.ViewConfigSelectionPanel panel;

    ViewConfigSelectionMouseAdapter(ViewConfigManagerEditorCore.ViewConfigSelectionPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        // Only a count of exactly 2 fires, so a single click does nothing and a third click does
        // not fire again.
        if (e.getClickCount() == 2) {
            panel.fireActionPerformed();
        }
    }

}
