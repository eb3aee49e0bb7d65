/*
 * Supplies the user relation-link diff sub-panel, whose overriding factory method hands
 * DiffSubPanelForRelationLinks a relation-link diff table built with code 0.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.user;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanelForRelationLinks;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanelForRelationLinks;

import java.awt.Frame;

public class DiffSubPanelForUserRelationLinks extends DiffSubPanelForRelationLinks {

	@Override
	public DiffTablePanel createDiffTablePanel() {
		// Presentation links use the same table class with 1.
		return new DiffTablePanelForRelationLinks((short) 0);
	}

	public DiffSubPanelForUserRelationLinks(Frame parentFrame) {
		super(parentFrame);
	}

}
