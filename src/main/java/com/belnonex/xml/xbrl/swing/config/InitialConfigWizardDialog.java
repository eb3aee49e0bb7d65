/*
 * Runs a first-run wizard that holds a single update-setting page, seeded with the given URL, and
 * afterwards reads two settings back by name from the dialog's property storage.
 */
package com.belnonex.xml.xbrl.swing.config;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateSetting;

import java.awt.Frame;

/**
 * ツールを初めて起動したときに、更新情報とプロキシの設定を尋ねるウィザードダイアログです。
 * 「完了」で閉じた後、{@link #getUpdateSetting()}と{@link #getProxySetting()}で設定を取得します。
 */
public class InitialConfigWizardDialog extends WizardDialog {

	static {
		// Registers the shared resource bundle when the class loads, before any constructor looks
		// up the title key.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param owner 親のフレーム
	 * @param updateUrl 更新情報のURLの初期値
	 */
	public InitialConfigWizardDialog(Frame owner, String updateUrl) {
		super(owner, MessageCreator.createMessage(SwingCommonResourceKeys.labelToolInit));
		addWizardPage(new UpdateSettingWizardPage(this, updateUrl));
	}

	/**
	 * 入力した更新情報の設定を返却します。「完了」で閉じていない場合は<code>null</code>です。
	 */
	public UpdateSetting getUpdateSetting() {
		// The property name must match the one the page stores its value under, and the cast fails
		// if a value of another type is stored there.
		return (UpdateSetting) getProperty("updateSetting");
	}

	/**
	 * 入力したプロキシの設定を返却します。「完了」で閉じていない場合は<code>null</code>です。
	 */
	public HTTPProxySetting getProxySetting() {
		return (HTTPProxySetting) getProperty("proxySetting");
	}

	/**
	 * 設定はページがダイアログのプロパティに置くので、ここでは何もしません。
	 */
	protected void performFinish() {
	}
}
