/*
 * Supplies this viewer plugin's fixed id, name, description and version, and builds the plugin on
 * request. It accepts a host only when the parent's runtime class name ends with
 * XWandViewerPlatform.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * InlineXBRL入力プラグインファクトリークラス
 * 
 */
public class InlineXBRLOpenXWandViewerPluginFactory
		implements PluginFactory {

	/**
	 * プラグインのID
	 */
	public static final String ID 
			= "plugin.xwviewer.open.inlinexbrl";

	/**
	 * Constructor.
	 */
	public InlineXBRLOpenXWandViewerPluginFactory() {
		super();
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "XWand Viewer Extension for inline XBRL";
	}

	public String getDescription() {
		return "This plugin enables to open inline XBRL file by XWand Viewer";
	}

	public String getVersion() {
		return "0.01";
	}

	@Override
	public boolean isAvailable(EditorComponent parent) {

		Class saveClass = parent.getClass();
		// The test compares the class name as a string, not the type. So "p.XWandViewerPlatform"
		// is accepted, and any parent whose name lacks that exact, case-sensitive suffix is
		// refused.
		String className = saveClass.getName();
		// クラス名がXWandViewerPlatformで終わるかで判別
		if (className.endsWith("XWandViewerPlatform")) {
			return true;
		} else {
			return false;
		}
	}

	public Plugin createPlugin() {
		// A new plugin is created on every call.
		return new InlineXBRLOpenXWandViewerPlugin();
	}

}
