/*
 * Diff table panel for resource links, fixed at construction to one link type from 4 to 6, which
 * creates a matching DiffTableModelForResourceLinks on each setDiff call.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModelForResourceLinks;

/**
 * リソースリンクに関する差分を示す差分モデルを提供するパネルです。
 */
public class DiffTablePanelForResourceLinks extends DiffTablePanel
{
	/**
	 * リソースリンクの種類です。
	 */
	private final short m_linkType;

	/**
	 * リソース差分表パネルを生成します。
	 * @param linkType リソースリンクの種類（4～6）
	 */
	public DiffTablePanelForResourceLinks(short linkType)
	{
		// Values outside 4 to 6, such as 3, throw IllegalArgumentException, so the field always
		// holds 4, 5 or 6.
		if (4 <= linkType
				&& linkType <= 6) {
			m_linkType = linkType;
		}
		else {
			// サポートなしエラー
			throw new IllegalArgumentException();
		}
	}

	/**
	 * リソースリンクに対するモデルを生成します。
	 * @return リソースリンクに対するモデル
	 */
	@Override
	public DiffTableModel createDiffTableModel()
	{
		// Each branch passes the stored type on unchanged, so a panel built with 5 gets models
		// built with 5.
		if (m_linkType == 4) {
			return new DiffTableModelForResourceLinks((short) 4);
		}
		else if (m_linkType == 5) {
			return new DiffTableModelForResourceLinks((short) 5);
		}
		else if (m_linkType == 6) {
			return new DiffTableModelForResourceLinks((short) 6);
		}
		return null;
	}
}
