/*
 * Supplies the reference-link diff sub-panel, whose overriding factory method hands
 * DiffSubPanelForLinks a resource-link diff table built with code 5.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForResourceLinks;

import java.awt.Frame;

public class DiffSubPanelForReferenceLinks extends DiffSubPanelForLinks {

	@Override
	public DiffTablePanel createDiffTablePanel() {
		// This is the same table class as the label-link panel, which passes 4 instead.
		return new DiffTablePanelForResourceLinks((short) 5);
	}

	public DiffSubPanelForReferenceLinks(Frame parentFrame) {
		super(parentFrame);
	}

}
