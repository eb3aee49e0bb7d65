/*
 * Edits the update-information URL of an UpdateSetting in one labelled text field, filled by
 * setUpdateSetting and read back as a new object by getUpdateSetting.
 */
package com.belnonex.xml.xbrl.swing.update;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateSetting;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ツールの更新情報を確認する設定({@link UpdateSetting})を編集するパネルです。
 * 更新情報のURLを編集します。
 */
public class UpdateSettingPanel extends JPanel {

	static {
		// The bundle is registered before any instance exists, so the constructor can resolve the
		// label key.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	private JTextField urlField = new JTextField(30);

	public UpdateSettingPanel() {
		super(new BorderLayout(5, 5));
		add(new JLabel(MessageCreator.createMessage(SwingCommonResourceKeys.labelURL) + " : "),
				BorderLayout.WEST);
		add(urlField, BorderLayout.CENTER);
	}

	/**
	 * 編集する設定を表示します。
	 */
	public void setUpdateSetting(UpdateSetting setting) {
		String url = (setting != null) ? setting.getUpdateInfoURL() : null;
		// A null setting or a null URL shows an empty field.
		urlField.setText((url != null) ? url : "");
	}

	/**
	 * 編集した設定を返却します。
	 */
	public UpdateSetting getUpdateSetting() {
		String url = urlField.getText().trim();
		// Input is trimmed and a blank field yields a null URL, so "  " becomes "" and then null;
		// each call returns a new object.
		return new UpdateSetting((url.length() > 0) ? url : null);
	}
}
