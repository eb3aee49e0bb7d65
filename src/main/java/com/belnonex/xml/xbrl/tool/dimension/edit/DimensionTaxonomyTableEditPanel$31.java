/*
 * Mouse listener that opens the dimension item popup menu when a mouse release is the platform's
 * popup trigger.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DimensionTaxonomyTableEditPanel$31 extends MouseAdapter {

	DimensionTaxonomyTableEditPanel$31(DimensionTaxonomyTableEditPanel.DimensionItemPopupSupport psupport) {
		this.popupSupport = psupport;
	}

	private final DimensionTaxonomyTableEditPanel.DimensionItemPopupSupport popupSupport;

	public void mouseReleased(MouseEvent mouseevent) {
		// Only releases are checked here; mouse presses are not handled by this adapter.
		if (mouseevent.isPopupTrigger())
			popupSupport.showPopupMenu(mouseevent);
	}
}
