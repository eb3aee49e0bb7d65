/*
 * Diff table panel for contexts: its only override makes the inherited DiffTablePanel build a
 * DiffTableModelForContext, which supplies the table's rows and columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffTableModelForContext;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;

/**
 * コンテキスト情報用の差分表パネルクラス
 */
public class DiffTablePanelForContext extends DiffTablePanel {

	@Override
	public DiffTableModel createDiffTableModel() {
		return new DiffTableModelForContext();
	}
}
