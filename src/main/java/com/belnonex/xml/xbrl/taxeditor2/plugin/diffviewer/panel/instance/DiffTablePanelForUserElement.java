/*
 * Table panel returned by DiffSubPanelForUserElement.createDiffTablePanel; its only override makes
 * DiffTablePanel use a DiffTableModelForUserElement for its rows.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffTableModelForUserElement;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;

/**
 * ユーザ要素用の差分表パネル
 */
public class DiffTablePanelForUserElement extends DiffTablePanel {

	@Override
	public DiffTableModel createDiffTableModel() {
		return new DiffTableModelForUserElement();
	}
}
