/*
 * A blank Swing component that holds the CollapsiblePane given at construction.
 */
package com.belnonex.xml.xbrl.swing.layout;

import javax.swing.JComponent;

class DividerDragMarker extends JComponent {
	private final CollapsiblePane collapsiblePane;

	DividerDragMarker(CollapsiblePane collapsiblePane) {
		this.collapsiblePane = collapsiblePane;
	}
}
