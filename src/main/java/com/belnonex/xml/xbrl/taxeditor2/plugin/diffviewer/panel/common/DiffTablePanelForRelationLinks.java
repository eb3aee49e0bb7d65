/*
 * Diff table panel for relationship links, fixed at construction to one link type from 0 to 3,
 * which creates a matching DiffTableModelForRelationLinks each time setDiff asks for a model.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModelForRelationLinks;

/**
 * リレーションシップリンクに関する差分を示す差分モデルを提供するパネルです。
 */
public class DiffTablePanelForRelationLinks extends DiffTablePanel
{
	/**
	 * リレーションシップの種類です。
	 */
	private final short m_linkType;

	/**
	 * リレーション差分表パネルを生成します。
	 * @param linkType リレーションシップの種類（0～3）
	 */
	public DiffTablePanelForRelationLinks(short linkType)
	{
		// Values outside 0 to 3, such as 4, throw IllegalArgumentException here, so the field
		// always holds 0, 1, 2 or 3.
		if (0 <= linkType
				&& linkType <= 3) {
			m_linkType = linkType;
		}
		else {
			// サポートなしエラー
			throw new IllegalArgumentException();
		}
	}

	/**
	 * リレーションシップモデルに対するモデルを生成します。
	 * @return リレーションシップモデルに対するモデル
	 */
	@Override
	public DiffTableModel createDiffTableModel()
	{
		// Each branch passes the stored type on unchanged, so a panel built with 2 gets models
		// built with 2.
		if (m_linkType == 0) {
			return new DiffTableModelForRelationLinks((short) 0);
		}
		else if (m_linkType == 1) {
			return new DiffTableModelForRelationLinks((short) 1);
		}
		else if (m_linkType == 2) {
			return new DiffTableModelForRelationLinks((short) 2);
		}
		else if (m_linkType == 3) {
			return new DiffTableModelForRelationLinks((short) 3);
		}
		return null;
	}
}
