/*
 * Diff table panel for units: its only override makes the inherited DiffTablePanel build a
 * DiffTableModelForUnit, which supplies the table's rows and columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffTableModelForUnit;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;

/**
 * 単位情報用の差分表パネルクラス
 */
public class DiffTablePanelForUnit extends DiffTablePanel {

	@Override
	public DiffTableModel createDiffTableModel() {
		return new DiffTableModelForUnit();
	}
}
