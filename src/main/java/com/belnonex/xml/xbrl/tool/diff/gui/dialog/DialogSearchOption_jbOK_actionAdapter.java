/*
 * Forwards each action event from DialogSearchOption's OK button to jbOK_actionPerformed, which
 * stores the three check box states and then disposes the dialog.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSearchOption_jbOK_actionAdapter implements ActionListener {
	DialogSearchOption adaptee;

	DialogSearchOption_jbOK_actionAdapter(DialogSearchOption adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jbOK_actionPerformed(e);
	}
}
