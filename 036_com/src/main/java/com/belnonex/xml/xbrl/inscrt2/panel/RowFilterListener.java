/*
 * Swing action listener that, unless the shared panel's updating flag is set, asks that panel to
 * reapply its row filter on a later event-dispatch turn.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RowFilterListener implements ActionListener {

    private final InstanceSheetViewPanel panel;

    RowFilterListener(InstanceSheetViewPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (!panel.updating) {
            // invokeLater queues the filter call so the current event finishes first.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getPanel().rowFilterChangeed();
                }
            });
        }
    }

    private InstanceSheetViewPanel getPanel() {
        return panel;
    }
}
