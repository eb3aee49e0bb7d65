/*
 * Defers each action to the Swing event dispatch thread, where the owning panel's filterChanged
 * runs; the queued runnable reaches that panel through a static accessor.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/** フィルタの変更をイベントディスパッチスレッドでパネルに通知します。 */
class FilterSchemaListPanel$1 implements ActionListener {

	private final FilterSchemaListPanel panel;

	FilterSchemaListPanel$1(FilterSchemaListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		// invokeLater queues the call instead of running it now, so filterChanged runs after the
		// current event finishes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FilterSchemaListPanel$1.getPanel(FilterSchemaListPanel$1.this).filterChanged();
			}
		});
	}

	static FilterSchemaListPanel getPanel(FilterSchemaListPanel$1 listener) {
		return listener.panel;
	}
}
