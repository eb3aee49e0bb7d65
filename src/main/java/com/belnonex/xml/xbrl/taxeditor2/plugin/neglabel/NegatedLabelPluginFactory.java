/*
 * Factory the plugin framework uses to identify the negated-label plugin and to create it. It
 * reports itself available only for a Platform editor, and each createPlugin call returns a new
 * plugin instance.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * 貸方ラベルプラグインのファクトリクラス
 */
public final class NegatedLabelPluginFactory
	implements PluginFactory
{

	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel";

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Negated Label Plugin";
	}

	public String getDescription() {
		return "";
	}

	public String getVersion() {
		return "0.01";
	}

	/**
	 * A null editor, or any editor that is not a Platform, yields false.
	 */
	public boolean isAvailable(EditorComponent editor) {
		return editor instanceof Platform;
	}

	public Plugin createPlugin() {
		return new NegatedLabelPlugin();
	}

}
