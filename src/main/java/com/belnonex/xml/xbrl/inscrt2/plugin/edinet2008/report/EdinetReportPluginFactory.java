/*
 * Lets the plugin framework identify the EDINET report plugin, decide whether it applies to an
 * editor, and create new EdinetReportPlugin objects. ID is also the key the plugin uses to
 * register its settings.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * EDINET向けレポート作成プラグインのファクトリ。<br>
 *
 */
public class EdinetReportPluginFactory implements PluginFactory {

	/** プラグインID */
	public static final String ID = "plugin.inscrt.edinetreportplugin";

	public String getId() {
		return ID;
	}

	public String getName() {
		return "EDINET Report Plugin";
	}

	public String getDescription() {
		return "This plugin enables to create a instance report";
	}

	public String getVersion() {
		return "0.01";
	}

	/**
	 * True for InstanceCreator editors and for any editor whose class name ends with
	 * IntegratedViewInstanceCreator; that second case is matched by name only.
	 */
	public boolean isAvailable(EditorComponent editor) {
		if(editor instanceof InstanceCreator ||
				editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")
				){
			return true;
		} else {
			return false;
		}
	}

	public Plugin createPlugin() {
		return new EdinetReportPlugin();
	}
}
