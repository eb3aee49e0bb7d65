/*
 * Forwards each action event from DialogSearchOption's cancel button to jbCancel_actionPerformed,
 * which disposes the dialog and leaves the search options unchanged.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSearchOption_jbCancel_actionAdapter implements ActionListener {
	DialogSearchOption adaptee;

	DialogSearchOption_jbCancel_actionAdapter(DialogSearchOption adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jbCancel_actionPerformed(e);
	}
}
