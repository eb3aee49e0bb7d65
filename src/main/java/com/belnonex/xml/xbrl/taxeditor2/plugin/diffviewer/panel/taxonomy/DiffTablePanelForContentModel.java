/*
 * Table panel for content-model diffs; it overrides the DiffTablePanel factory so that each call
 * returns a new DiffTableModelForContentModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffTableModelForContentModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;

public class DiffTablePanelForContentModel extends DiffTablePanel {

	@Override
	public DiffTableModel createDiffTableModel() {
		return new DiffTableModelForContentModel();
	}

}
