/*
 * Table panel for element-declaration diffs; it overrides the DiffTablePanel factory so that each
 * call returns a new DiffTableModelForElementDecls.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffTableModelForElementDecls;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;

public class DiffTablePanelForElementDecls extends DiffTablePanel {

	@Override
	public DiffTableModel createDiffTableModel() {
		return new DiffTableModelForElementDecls();
	}

}
