package com.belnonex.xml.xbrl.validation;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.validation.custom.secrule.plugin.SECRulePlugin;
import com.belnonex.xml.xbrl.validation.gfm.plugin.GFMValidationPlugin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The validation factories named in conf/inscrt2.plugins load the way the platform reads the file
 * (a class name a line) and make their plug-ins for the instance creator. The menu items they add
 * (Tools > Validation) come with an initialized instance creator, whose init builds an
 * XBRLProcessor and so stops at the licence check: the editor here is not initialized.
 */
public class ValidationPluginFactoriesTest {

	@Test
	public void validationFactoriesOfTheInstanceCreatorFileMakeTheirPlugins() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader("conf/inscrt2.plugins"));
		List plugins = new ArrayList();
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (!line.startsWith("com.belnonex.xml.xbrl.validation."))
				continue;
			PluginFactory factory = (PluginFactory) Class.forName(line).newInstance();
			assertTrue(line, factory.isAvailable(new InstanceCreator()));
			plugins.add(factory.createPlugin().getClass());
		}
		reader.close();
		assertEquals(2, plugins.size());
		assertTrue(plugins.contains(SECRulePlugin.class));
		assertTrue(plugins.contains(GFMValidationPlugin.class));
	}
}
