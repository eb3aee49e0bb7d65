/*
 * Supplies the label-link diff sub-panel, whose overriding factory method hands
 * DiffSubPanelForLinks a resource-link diff table built with code 4.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForResourceLinks;

import java.awt.Frame;

public class DiffSubPanelForLabelLinks extends DiffSubPanelForLinks {

	@Override
	public DiffTablePanel createDiffTablePanel() {
		// The reference-link panel builds the same table class with 5, so this code alone tells
		// the two apart.
		return new DiffTablePanelForResourceLinks((short) 4);
	}

	public DiffSubPanelForLabelLinks(Frame parentFrame) {
		super(parentFrame);
	}

}
