/*
 * Supplies the presentation-link diff sub-panel, whose overriding factory method hands
 * DiffSubPanelForRelationLinks a relation-link diff table built with code 1.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForRelationLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForRelationLinks;

import java.awt.Frame;

public class DiffSubPanelForPresentationLinks extends DiffSubPanelForRelationLinks {

	@Override
	public DiffTablePanel createDiffTablePanel() {
		// The user relation-link panel builds the same table class with 0, so this code alone
		// tells them apart.
		return new DiffTablePanelForRelationLinks((short) 1);
	}

	public DiffSubPanelForPresentationLinks(Frame parentFrame) {
		super(parentFrame);
	}

}
