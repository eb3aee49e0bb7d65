/*
 * Connects a LookAndFeelOptionModel to a LookAndFeelPanel. updateComponent copies the stored class
 * name into the panel. updateOptionModel copies the panel's choice back into the model, first
 * telling the user a restart is needed when the choice differs. The panel doubles as the displayed
 * component and as the form validator.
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

import javax.swing.JOptionPane;

/**
 * ルックアンドフィールの環境設定に関するオブジェクトモデルとパネルとのMVCを担うクラスです。
 *
 */
public class LookAndFeelOptionProvider implements OptionProvider {

	static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** ルックアンドフィールの環境設定モデルです。 */
	private LookAndFeelOptionModel m_optionModel;

	/** ルックアンドフィールの環境設定パネルです。 */
	private LookAndFeelPanel m_optionPanel;

	/**
	 *  オプション・プロバイダを構築します。
	 */
	public LookAndFeelOptionProvider() {
		// Both objects are created once here and the fields are not reassigned elsewhere, so the
		// same panel and model stay paired for the provider's lifetime.
		m_optionModel = new LookAndFeelOptionModel();
		m_optionPanel = new LookAndFeelPanel();
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
	 */
	public Component getComponent() {
		return m_optionPanel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
	 */
	public FormValidator getFormValidator() {
		// The same panel object is returned as in getComponent, so validation runs against the
		// very fields the user edits.
		return m_optionPanel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
	 */
	public void updateOptionModel() {

		// ルックアンドフィールが変更された場合
		if (!XWandUtils.s_equals(m_optionPanel.getLookAndFeelClassName(),
			                        m_optionModel.getLookAndFeelClassName())) {

			// 再起動を促すメッセージを出します。
			MessageDialog.showMessageDialog(
					getComponent(),
					MessageCreator.createMessage("taxeditor.msg.restartSoftwareForLaf"),
					JOptionPane.INFORMATION_MESSAGE);
		}

		// オプションモデルへ編集された内容をセットします。
		m_optionModel.setLookAndFeelClassName(m_optionPanel.getLookAndFeelClassName());

	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
	 */
	public OptionModel getOptionModel() {
		// Returns the model that updateOptionModel writes into, so a caller saving properties sees
		// the user's latest choice.
		return m_optionModel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
	 */
	public void updateComponent() {
		// Pushes the model's name into the panel, the reverse direction of updateOptionModel.
		m_optionPanel.setLookAndFeelClassName(m_optionModel.getLookAndFeelClassName());
	}

}
