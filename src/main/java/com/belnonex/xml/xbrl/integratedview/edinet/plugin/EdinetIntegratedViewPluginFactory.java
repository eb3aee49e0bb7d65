/*
 * Adds two resource bundles when the class is initialized and reports the factory's identity. In
 * isAvailable, an EDINET taxonomy option provider is registered on any Platform that lacks that
 * option model, and availability is then decided by the component's class name. Each createPlugin
 * call returns a new EdinetIntegratedViewPlugin.
 */
package com.belnonex.xml.xbrl.integratedview.edinet.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionProvider;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * EDINET 対応統合ビュー用プラグインファクトリ。
 */
public class EdinetIntegratedViewPluginFactory implements PluginFactory {
	/* リソースバンドルを追加 */
	static {
		// Runs once, when the class is initialized, and uses this class's own loader so that
		// bundles packaged with it can be found.
		MessageCreator.addResourceBundle(
				IntegratedViewResourceKeys.RESOURCE_NAME,
				EdinetIntegratedViewPluginFactory.class.getClassLoader());
		MessageCreator.addResourceBundle(
				IntegratedViewDiffResourceKeys.RESOURCE_NAME,
				EdinetIntegratedViewPluginFactory.class.getClassLoader());
	}

	/**
	 * Equal to this class's fully qualified name.
	 */
	public static final String ID =
		"com.belnonex.xml.xbrl.integratedview.edinet.plugin.EdinetIntegratedViewPluginFactory";

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.Nameable#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.Nameable#getName()
	 */
	public String getName() {
		return "EDINET Plugin for Integrated View";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.Nameable#getDescription()
	 */
	public String getDescription() {
		return "";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.Nameable#getVersion()
	 */
	public String getVersion() {
		return "0.01";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public boolean isAvailable(EditorComponent component) {
		// The option registration is a side effect of the availability check; it happens for every
		// Platform, even when the method goes on to return false.
		if (component instanceof Platform) {
			Platform platform = (Platform)component;
			// Once an option model of this type exists, registration is skipped, so repeated calls
			// add no further providers.
			if (platform.getOptionManager().getOptionModel(
					EdinetTaxonomyOptionModel.TYPE) == null) {
				// The provider is built from the platform's configuration directory path.
				EdinetTaxonomyOptionProvider provider =
					new EdinetTaxonomyOptionProvider(platform.getConfigDirectoryPath());
				
				// EDINET タクソノミのオプションが未登録なら追加
				platform.getOptionManager().addOptionProvider(provider);
			}
		}
		
		// Only the runtime class name matters: for example, a class named
		// com.x.IntegratedViewInstanceCreator returns true, while
		// com.x.IntegratedViewInstanceCreatorImpl returns false.
		return component.getClass().getName().endsWith("IntegratedViewInstanceCreator");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		return new EdinetIntegratedViewPlugin();
	}
}
