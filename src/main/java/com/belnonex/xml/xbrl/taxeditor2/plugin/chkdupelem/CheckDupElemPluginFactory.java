package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * プラグインファクトリ
 * 
 * @version 0.01
 */
public final class CheckDupElemPluginFactory implements PluginFactory {

	/**
	 * プラグインの ID
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem";

	/**
	 * プラグインの名前
	 */
	private static final String NAME = "Check Duplicate Element Plugin";

	/**
	 * プラグインの説明
	 */
	private static final String DESCRIPTION = "";

	/**
	 * [PluginFactory]
	 * 
	 * @return プラグインのID
	 */
	public String getId() {
		return ID;
	}

	/**
	 * [PluginFactory]
	 * 
	 * @return プラグインの名前
	 */
	public String getName() {
		return NAME;
	}

	/**
	 * [PluginFactory]
	 * 
	 * @return プラグインの説明
	 */
	public String getDescription() {
		return DESCRIPTION;
	}

	/**
	 * [PluginFactory]
	 * 
	 * @return プラグインのバージョン
	 */
	public String getVersion() {
		// This literal repeats the @version in the class comment, so keep the two in step.
		return "0.01";
	}

	/**
	 * [PluginFactory] EditorComponent にてこのプラグインが利用可能か判定
	 * 
	 * @param context EditorComponent
	 * @return 利用可能／不可
	 */
	public boolean isAvailable(EditorComponent context) {
		// Only a TaxonomyEditor context can use this plugin. Any other component, or null, is
		// reported as unavailable.
		return context instanceof TaxonomyEditor;
	}

	/**
	 * [PluginFactory] プラグインの作成
	 * 
	 * @return Plugin
	 */
	public Plugin createPlugin() {
		// Each call returns a new plugin instance.
		return new CheckDupElemPlugin();
	}

}
