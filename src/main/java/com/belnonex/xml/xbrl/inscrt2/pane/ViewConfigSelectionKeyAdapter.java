/*
 * Turns an Enter key press on a view config selection panel into a call to that panel's
 * fireActionPerformed.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ViewConfigSelectionKeyAdapter extends KeyAdapter {

    private final ViewConfigManagerEditorCore.ViewConfigSelectionPanel panel;

    ViewConfigSelectionKeyAdapter(ViewConfigManagerEditorCore.ViewConfigSelectionPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        // Key codes other than Enter fall through and are ignored.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.fireActionPerformed();
        }
    }
}
