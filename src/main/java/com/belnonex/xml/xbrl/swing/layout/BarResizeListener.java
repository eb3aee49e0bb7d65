/*
 * Relays every resize of the component this listens to into ComponentBar.componentStateChanged.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BarResizeListener extends ComponentAdapter {
	private final ComponentBar bar;

	BarResizeListener(ComponentBar bar) {
		this.bar = bar;
	}

	public void componentResized(ComponentEvent e) {
			bar.componentStateChanged();
	}
}
