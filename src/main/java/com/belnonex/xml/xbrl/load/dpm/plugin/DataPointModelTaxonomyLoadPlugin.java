/*
 * Plugin entry point that registers a new DPM editor factory on the platform during initialize;
 * dispose does nothing.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

/** DPM形式のタクソノミ読み込みエディタプラグイン本体
 *
 */
public class DataPointModelTaxonomyLoadPlugin implements Plugin
{
	/**
	 * The cast needs a Platform, which the plugin factory's isAvailable checks before use.
	 */
	@Override
	public void initialize(EditorComponent editorcomponent)
	{
		((Platform) editorcomponent).addEditorFactory(new DataPointModelLoadedTaxonomyEditorFactory());
	}

	@Override
	public void dispose()
	{
	}
}
