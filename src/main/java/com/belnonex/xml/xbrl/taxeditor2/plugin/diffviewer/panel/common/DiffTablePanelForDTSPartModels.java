/*
 * Supplies the DTS-part table model to the shared diff table panel, so each setDiff call fills the
 * table from a new DiffTableModelForDTSPartModels.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModelForDTSPartModels;

/**
 * DTSパーツに関する差分を示す差分モデルを提供するパネルです。
 */
public class DiffTablePanelForDTSPartModels extends DiffTablePanel
{
	/**
	 * DTSパーツに対するモデルを生成します。
	 * @return DTSパーツに対するモデル
	 */
	@Override
	public DiffTableModel createDiffTableModel()
	{
		return new DiffTableModelForDTSPartModels();
	}
}
