/*
 * Tests that the manifest loader reads class names from a named manifest attribute and turns each
 * into a plugin factory. A temporary directory holds a META-INF/MANIFEST.MF whose "plugin"
 * attribute lists a missing class and then the sample factory. Loading must yield only the sample
 * factory and print the missing class name to standard error, which the test captures.
 */
package com.belnonex.xml.xbrl.framework.common.plugin.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManifestPluginFactoryLoaderTest {

	/**
	 * Its fixed id "sample" is how the test recognises it among the loaded factories.
	 */
	public static class SamplePluginFactory implements PluginFactory {
		public String getId() {
			return "sample";
		}
		public String getName() {
			return "Sample";
		}
		public boolean isAvailable(EditorComponent component) {
			return true;
		}
		public Plugin createPlugin() {
			return null;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void namedFactoryIsLoadedAndMissingOneIsReportedAndSkipped() throws Exception {
		File dir = folder.newFolder("plugins");
		File metaInf = new File(dir, "META-INF");
		metaInf.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(metaInf, "MANIFEST.MF"));
		// Class names are separated by spaces in one attribute, and the blank line ends the
		// manifest's main section.
		out.write(("Manifest-Version: 1.0\nplugin: no.such.PluginFactory "
				+ SamplePluginFactory.class.getName() + "\n\n").getBytes("UTF-8"));
		out.close();
		// 親のクラスローダのマニフェストは読まない
		URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null) {
			// The loader's parent is null and cannot see the test classes, so this override
			// returns the already-loaded class and the factory created is one the test can cast
			// and check.
			protected Class findClass(String name) throws ClassNotFoundException {
				if (name.equals(SamplePluginFactory.class.getName()))
					return SamplePluginFactory.class;
				return super.findClass(name);
			}
		};

		// System.err is swapped for a buffer only around the load and is restored in finally, so a
		// failing load cannot leave the stream redirected.
		PrintStream err = System.err;
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		System.setErr(new PrintStream(messages, true));
		PluginFactory[] factories;
		try {
			factories = new ManifestPluginFactoryLoader(loader, "plugin").loadPluginFactories();
		} finally {
			System.setErr(err);
		}

		assertEquals(1, factories.length);
		assertEquals("sample", factories[0].getId());
		// The missing class is reported by name and skipped; it does not abort the load of the
		// other factories.
		assertTrue(messages.toString().indexOf("no.such.PluginFactory") >= 0);
	}
}
