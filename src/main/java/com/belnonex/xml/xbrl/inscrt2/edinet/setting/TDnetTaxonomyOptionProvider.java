/*
 * Keeps the stored TDnet taxonomy list in a model and gives an edit panel a separate working
 * model. updateComponent copies the stored entries into the panel's model, and updateOptionModel
 * copies the panel's entries back. Because entries are copied rather than the model being shared,
 * edits in the panel reach the stored model only when updateOptionModel runs. The constructor
 * gives the panel an empty model before the first copy.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.TDnetTaxonomyOptionEditPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;
import java.awt.Dimension;

public class TDnetTaxonomyOptionProvider implements OptionProvider
{	private TDnetTaxonomyOptionModel model = new TDnetTaxonomyOptionModel();
	private TDnetTaxonomyOptionEditPanel editPanel = new TDnetTaxonomyOptionEditPanel(null);

	/**
	 * TDnetタクソノミ指定パネルを取得します。
	 */
	public Component getComponent()
	{	return editPanel;
	}

	/**
	 * フォームバリデータを取得します。
	 * @return	常に null
	 */
	public FormValidator getFormValidator()
	{	return null;
	}

	/**
	 * 編集されたGUIの設定値をモデルに反映します。
	 */
	public void updateOptionModel()
	{	TDnetTaxonomyOptionModel editModel = editPanel.getModel();
		copyModel(editModel, this.model);
	}

	/**
	 * TDnetタクソノミ設定内容を保持するモデルを取得します。
	 */
	public OptionModel getOptionModel()
	{	return this.model;
	}

	/**
	 * モデルの設定値をGUIに反映します。
	 */
	public void updateComponent()
	{	copyModel(this.model, editPanel.getModel());
		// Hands the panel its own model again after it has been refilled, so the panel takes in
		// the copied entries through setModel.
		editPanel.setModel(editPanel.getModel());
	}

	/**
	 * モデルをコピーします。
	 * @param src		コピーもと model object
	 * @param dest		コピー先 model object
	 */
	private void copyModel(TDnetTaxonomyOptionModel src, TDnetTaxonomyOptionModel dest)
	{	dest.clear();
		int count = src.size();
		for (int i=0; i<count; i++)
		{	dest.add(src.getTaxonomyDescription(i), src.getTaxonomyFolder(i));
		}
	}

	public TDnetTaxonomyOptionProvider()
	{	super();
		editPanel.setModel(new TDnetTaxonomyOptionModel());
		editPanel.setPreferredSize(new Dimension(10, 10));
		updateComponent();
	}
}
