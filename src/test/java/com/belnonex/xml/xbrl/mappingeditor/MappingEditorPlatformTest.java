package com.belnonex.xml.xbrl.mappingeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResource;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The mapping editor platform built and initialized as its main does, with the plug-in factories of
 * conf/mappingeditor.plugins (-Dpluginfactories): the mapping editor plug-in adds its own editor
 * factory, whose items stand in a "Sheet Mapping Designer" submenu of File. Needs a display (Xvfb).
 */
public class MappingEditorPlatformTest {

	private static void collect(MenuElement m, String path, StringBuffer out) {
		MenuElement[] children = m.getSubElements();
		for (int i = 0; i < children.length; i++) {
			String p = path;
			if (children[i] instanceof JMenuItem) {
				p = path + "/" + ((JMenuItem) children[i]).getText();
				out.append(p).append('\n');
			}
			collect(children[i], p, out);
		}
	}

	@Test
	public void platformLoadsTheFactoriesOfItsPluginFile() throws Exception {
		String old = System.getProperty("pluginfactories");
		System.setProperty("pluginfactories", "conf/mappingeditor.plugins");
		final MappingEditorPlatform platform;
		try {
			MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
			MessageCreator.addResourceBundle(SwingXWandResource.class.getName());
			MessageCreator.addResourceBundle(TaxEditorResource.class.getName());
			MessageCreator.addResourceBundle(InstanceCreatorResource.class.getName());
			platform = new MappingEditorPlatform();
		} finally {
			if (old == null)
				System.clearProperty("pluginfactories");
			else
				System.setProperty("pluginfactories", old);
		}
		final StringBuffer menus = new StringBuffer();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				platform.init();
				JFrame frame = (JFrame) platform.getComponent();
				frame.setSize(1024, 768);
				frame.setVisible(true);
				collect(frame.getJMenuBar(), "", menus);
				frame.dispose();
			}
		});
		// the platform's own factory and the one of MappingEditorPluginFactory's plug-in
		assertEquals(2, platform.getEditorFactoryCount());
		String designer = "/File/"
				+ MessageCreator.createMessage("mappingeditor.labelMappingTool") + "/";
		assertTrue(menus.toString(), menus.indexOf(designer + MessageCreator.createMessage("mappingeditor.menuNewMapping")) >= 0);
		assertTrue(menus.toString(), menus.indexOf(designer + MessageCreator.createMessage("mappingeditor.menuOpenMapping")) >= 0);
	}
}
