/*
 * Handles a filter action by queuing pane.filterChanged on the Swing event thread with
 * invokeLater, so it runs after the current event finishes.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class FilterActionListener implements ActionListener {
    private final ElementDeclListEditorPane pane;

    FilterActionListener(ElementDeclListEditorPane pane) {
	super();
	this.pane = pane;
    }

    public void actionPerformed(ActionEvent ae) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		pane.filterChanged();
	    }
	});
    }
}
