package com.belnonex.xml.xbrl.inscrt2.edinet;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;

import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The EDINET platform built and initialized as its main does once the licence check has passed,
 * with the plug-in factories of conf/edinet.plugins (-Dpluginfactories): an EDINET editor added
 * to it, as File > New does before its wizard, gets the view-pattern plug-in's Tools item. Needs a
 * display (Xvfb).
 */
public class EdinetPlatformPluginsTest {

	@Test
	public void platformLoadsItsPluginFileAndTheEditorGetsThePluginMenuItem() throws Exception {
		final EdinetXWandToolPlatform platform = (EdinetXWandToolPlatform) SwingTestSupport.withPluginFactories("conf/edinet.plugins", new Callable() {
			public Object call() {
				return new EdinetXWandToolPlatform();
			}
		});
		final Object[] result = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				platform.init();
				JFrame frame = (JFrame) platform.getComponent();
				frame.setSize(900, 700);
				frame.setVisible(true);
				EdinetInstanceCreator editor = new EdinetInstanceCreator();
				platform.addEditor(editor);
				result[2] = Boolean.valueOf(platform.getSelectedEditor() == editor);
				editor.setSelected(true);
				result[0] = editor.getMenuManager().getMenuItemInfoById("menu.plugin.tool.viewpattern");
				result[1] = Integer.valueOf(platform.getEditorCount());
				frame.dispose();
			}
		});
		MenuItemInfo item = (MenuItemInfo) result[0];
		assertNotNull("the view-pattern plug-in's menu item", item);
		assertEquals("選択されているパターン別リンクベースファイルの表示", item.getMenuString());
		assertEquals(1, ((Integer) result[1]).intValue());
		assertTrue("the added editor is the platform's selected editor", ((Boolean) result[2]).booleanValue());
	}
}
