/*
 * Forwards each action event from DialogNodeView's jbCancel to jbCancel_actionPerformed, which
 * disposes the dialog without copying anything back.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogNodeView_jbCancel_actionAdapter implements ActionListener {
	DialogNodeView adaptee;

	DialogNodeView_jbCancel_actionAdapter(DialogNodeView adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jbCancel_actionPerformed(e);
	}
}
