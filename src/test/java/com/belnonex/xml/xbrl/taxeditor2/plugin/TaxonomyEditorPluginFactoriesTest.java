package com.belnonex.xml.xbrl.taxeditor2.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Every factory named in conf/taxeditor2.plugins is loaded the way TaxonomyEditorPlatform reads the
 * file (a class name a line, a public no-argument constructor) and makes its plug-in.
 */
public class TaxonomyEditorPluginFactoriesTest {

	@Test
	public void everyFactoryOfThePluginFileLoadsAndMakesItsPlugin() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader("conf/taxeditor2.plugins"));
		Set ids = new HashSet();
		int count = 0;
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;
			Object factory = Class.forName(line).newInstance();
			assertTrue(line, factory instanceof PluginFactory);
			PluginFactory pf = (PluginFactory) factory;
			assertNotNull(line, pf.getName());
			assertTrue("id used twice: " + pf.getId(), ids.add(pf.getId()));
			Plugin plugin = pf.createPlugin();
			assertNotNull(line, plugin);
			count++;
		}
		reader.close();
		assertTrue(count >= 22);
	}
}
