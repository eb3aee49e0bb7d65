package com.belnonex.xml.xbrl.util.update;

/**
 * ツールの更新情報を確認する設定です。更新情報を置く URL を持ちます。
 */
public class UpdateSetting {

	private String updateInfoURL;

	/**
	 * コンストラクタ
	 * @param updateInfoURL 更新情報の URL
	 */
	public UpdateSetting(String updateInfoURL) {
		this.updateInfoURL = updateInfoURL;
	}

	/**
	 * 更新情報の URL を取得します。
	 */
	public String getUpdateInfoURL() {
		return updateInfoURL;
	}
}
