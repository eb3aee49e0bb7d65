/*
 * Connects a LookAndFeelPanel to a LookAndFeelOptionModel for the options dialog. The panel is
 * both the displayed component and the form validator. updateComponent copies the model's class
 * name into the panel, and updateOptionModel copies the panel's choice back into the model.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.LookAndFeelPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.Component;

public class LookAndFeelOptionProvider implements OptionProvider
{
	private LookAndFeelOptionModel optionModel = null;
	private LookAndFeelPanel lookAndFeelPanel = null;

	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * コンストラクタ。
	 */
	public LookAndFeelOptionProvider()
	{
		optionModel = new LookAndFeelOptionModel();
		lookAndFeelPanel = new LookAndFeelPanel();
	}

	/**
	 * コンポーネントを取得します。
	 *
	 * @return コンポーネント
	 */
	public Component getComponent()
	{
		return lookAndFeelPanel;
	}

	/**
	 * フォームバリデータを取得します。
	 *
	 * @return フォームバリデータ
	 */
	public FormValidator getFormValidator()
	{
		return lookAndFeelPanel;
	}

	/**
	 * オプションの更新を行います。
	 */
	public void updateOptionModel()
	{
		// Compared before the model is updated, so the check sees the previous value. When the
		// choice differs, the user is told a restart is needed, because here the new class name is
		// only stored in the model.
		if (!XWandUtils.s_equals(lookAndFeelPanel.getLookAndFeelClassName(), optionModel.getLookAndFeelClassName()))
		{
			MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.restartSoftwareForLaf"), 1);
		}
		optionModel.setLookAndFeelClassName(lookAndFeelPanel.getLookAndFeelClassName());
	}

	/**
	 * オプションモデルを取得します。
	 *
	 * @return オプションモデル
	 */
	public OptionModel getOptionModel()
	{
		return optionModel;
	}
	
	/**
	 * コンポーネントの更新を行います。
	 */
	public void updateComponent()
	{
		lookAndFeelPanel.setLookAndFeelClassName(optionModel.getLookAndFeelClassName());
	}
}
