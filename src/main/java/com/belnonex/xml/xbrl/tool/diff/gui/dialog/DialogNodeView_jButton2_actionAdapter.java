/*
 * Forwards each action event from DialogNodeView's jButton2 to jButton2_actionPerformed, which
 * copies the panel's settings back and closes.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogNodeView_jButton2_actionAdapter implements ActionListener {
	DialogNodeView adaptee;

	DialogNodeView_jButton2_actionAdapter(DialogNodeView adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
