package com.belnonex.xml.xbrl.xwexplorer;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.RSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function.SECRSSResolver;

import java.io.BufferedReader;
import java.util.concurrent.Callable;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The explorer platform reads the plug-in factories of conf/xwexplorer.plugins (-Dpluginfactories)
 * as its main builds it; each factory is loaded, and the plug-ins of those made for the explorer
 * give the explorer their file commands (the items of its popup and tool menus). The plug-ins are
 * joined to an explorer that is not initialized, as the platform does for each editor it adds.
 * Needs a display (Xvfb).
 */
public class XWandExplorerPluginsTest {

	private static final String PLUGINS = "conf/xwexplorer.plugins";

	/** The factories the platform adds, in the order it reads them. */
	private static final List added = new ArrayList();

	private static class RecordingPlatform extends XWandExplorerPlatform {
		protected void addPluginFactory(PluginFactory pluginFactory) {
			added.add(pluginFactory);
			super.addPluginFactory(pluginFactory);
		}
	}

	@Test
	public void everyFactoryOfThePluginFileIsLoadedAndGivesTheExplorerItsCommands() throws Exception {
		List names = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(PLUGINS));
		for (String s; (s = reader.readLine()) != null;) {
			s = s.trim();
			if (s.length() > 0 && s.charAt(0) != '#')
				names.add(s);
		}
		reader.close();

		added.clear();
		XWandExplorerPlatform platform = (XWandExplorerPlatform) SwingTestSupport.withPluginFactories(PLUGINS, new Callable() {
			public Object call() {
				return new RecordingPlatform();
			}
		});
		List loaded = new ArrayList();
		for (int i = 0; i < added.size(); i++)
			loaded.add(added.get(i).getClass().getName());
		assertEquals(names, loaded);

		XWandExplorer explorer = new XWandExplorer();
		explorer.setParent(platform);
		int available = 0;
		for (int i = 0; i < added.size(); i++) {
			PluginFactory factory = (PluginFactory) added.get(i);
			if (factory.isAvailable(explorer)) {
				factory.createPlugin().initialize(explorer);
				available++;
			}
		}
		Object[] functions = explorer.getFunctionManager().findFunctions(FileOperateFunction.TYPE);
		Set items = new HashSet();
		for (int i = 0; i < functions.length; i++)
			items.add(((FileOperateFunction) functions[i]).getFunctionName());
		String[] expected = {
			"Open Zipped Taxonomy",                       // basic
			"View Taxonomy Package (ZIP)",                // taxonomy packages
			"Create Taxonomy Package (ZIP)",
			"View XML Header",                            // XML header
			"Open Query Butler",                          // report analysis
			"Open XWand Analyzer",                        // query analyzer
			"Open file(s) using Instance Dashboard",      // dashboard
			"View Versioning Report",                     // versioning reports
			"Open Manifest",                              // manifest
			"Validation Report",                          // validation service
			"Open Inline XBRL using Instance Creator",    // inline XBRL
		};
		for (int i = 0; i < expected.length; i++)
			assertTrue(expected[i] + " in " + items, items.contains(expected[i]));
		// the SEC RSS plug-in gives the explorer its feed reader
		assertTrue(explorer.getFunctionManager().findFunction(RSSResolveFunction.TYPE) instanceof SECRSSResolver);
		// the dashboard's own plug-ins are not for the explorer
		assertTrue(available < added.size());
	}
}
