/*
 * Listens for mouse releases and, when the event is the platform's popup trigger, asks the given
 * popup support to show its menu at that event.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DimensionTaxonomyTableEditPanel$27 extends MouseAdapter {

	private final DimensionTaxonomyTableEditPanel.DimensionItemPopupSupport popupSupport;

	private final DimensionTaxonomyTableEditPanel panel;

	DimensionTaxonomyTableEditPanel$27(
			DimensionTaxonomyTableEditPanel.DimensionItemPopupSupport popupSupport,
			DimensionTaxonomyTableEditPanel panel) {
		super();
		this.popupSupport = popupSupport;
		this.panel = panel;
	}

	/**
	 * Only release events are checked, so the menu opens on platforms that report the popup
	 * trigger on release.
	 */
	public void mouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			popupSupport.showPopupMenu(evt);
		}
	}
}
