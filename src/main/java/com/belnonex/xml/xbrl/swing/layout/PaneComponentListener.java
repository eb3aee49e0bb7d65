/*
 * Keeps a CollapsiblePane in step with a watched component: resize and shown events rerun
 * layoutPanes at once.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PaneComponentListener extends ComponentAdapter {
	private final CollapsiblePane collapsiblePane;

	PaneComponentListener(CollapsiblePane collapsiblePane) {
		this.collapsiblePane = collapsiblePane;
	}

	public void componentResized(ComponentEvent e) {
		collapsiblePane.layoutPanes();
	}
	public void componentShown(ComponentEvent e) {
		collapsiblePane.layoutPanes();
	}

	/**
	 * Hidden and moved events only call revalidate, which queues a deferred Swing validation
	 * rather than laying panes out now.
	 */
	public void componentHidden(ComponentEvent e) {
		collapsiblePane.revalidate();
	}

	public void componentMoved(ComponentEvent e) {
		collapsiblePane.revalidate();
	}
}
