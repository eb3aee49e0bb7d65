/*
 * Describes the label-check plugin to the plugin framework. It reports a fixed id, a name, an
 * empty description and a version. Its availability test accepts only a TaxonomyEditor component,
 * and each call to createPlugin creates a new CheckLabelPlugin.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * ラベルチェック機能プラグインのファクトリクラスです。<br>
 * 当該プラグインのID（"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel"）、バージョン、<br>
 * 利用可能条件を提供します。<br>
 *
 */
public final class CheckLabelPluginFactory implements PluginFactory {
	/**
     * プラグインのID。
     */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel";
	
	/**
	 * ラベルチェック機能プラグインのIDを返します。
	 * @return ラベルチェック機能プラグインのID
	 */
	public String getId() {
		// The id string is the same as the plugin's package name.
		return ID;
	}

	/**
	 * このプラグインの名前を返します。
	 * @return プラグイン名
	 */
	public String getName() {
		return "Check Labels Plugin";
	}

	/**
	 * このプラグインの説明文を返します。
	 * @return 説明文
	 */
	public String getDescription() {
		return "";
	}

	/**
	 * ラベルチェック機能プラグインのバージョンを返します。
	 * @return バージョン
	 */
	public String getVersion() {
		return "0.01";
	}

	/**
	 * 当該プラグインの利用可否を返します。当該プラグインは {@link com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor} が動作している場合にのみ利用可能となります。
	 * @param editor Taxonomy Editorのインスタンス
	 */
	public boolean isAvailable(EditorComponent editor) {
		// instanceof yields false for null, so a null component makes the plugin unavailable.
		return (editor instanceof TaxonomyEditor);
	}

	/**
	 * ラベルチェック機能プラグインのインスタンスを生成して返します。<br>
	 */
	public Plugin createPlugin() {
		// Instances share no state; each new plugin holds null fields until initialize is called.
		return new CheckLabelPlugin();
	}
}
