package com.belnonex.xml.xbrl.xwexplorer;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.MultiDirectorySelectionPanel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The explorer platform built with the plug-ins of conf/xwexplorer.plugins and initialized as its
 * main does after its check (the main's own new XBRLProcessor() passes under LicensedState). File >
 * Search Files (XWandExplorerFactory.searchFiles, what the menu item runs) opens an explorer, whose
 * init builds its MinXBRLProcessor, and its folder dialog, answered with a folder holding a
 * taxonomy and an instance: the explorer lists both. Needs a display (Xvfb).
 */
public class XWandExplorerPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String FOLDER = "src/test/resources/com/belnonex/xml/xbrl/tool/dimension/context";

	@Test
	public void searchFilesListsTheTaxonomyAndTheInstanceOfAFolder() throws Exception {
		final XWandExplorerPlatform platform = (XWandExplorerPlatform) SwingTestSupport.withPluginFactories("conf/xwexplorer.plugins", new Callable() {
			public Object call() {
				return new XWandExplorerPlatform();
			}
		});
		SwingTestSupport.initAsMainDoes(platform);
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = 0; i < platform.getEditorFactoryCount(); i++)
						if (platform.getEditorFactory(i) instanceof XWandExplorerFactory)
							((XWandExplorerFactory) platform.getEditorFactory(i)).searchFiles();
				}
			});
			final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(20000, OKCancelDialog.class);
			assertNotNull("the folder dialog of Search Files", dialog);
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((MultiDirectorySelectionPanel) SwingTestSupport.findAll(dialog, MultiDirectorySelectionPanel.class).get(0))
							.setSelectedFiles(new String[] { new File(FOLDER).getAbsolutePath() });
				}
			});
			SwingTestSupport.press(dialog, "OK");
			final String[] shown = new String[1];
			boolean listed = SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					List objects = SwingTestSupport.treeObjects(((XWandExplorer) platform.getEditor(0)).getRootWindow());
					shown[0] = objects.toString();
					return shown[0].indexOf("region.xsd") >= 0 && shown[0].indexOf("region-instance.xml") >= 0;
				}
			});
			assertTrue("listed: " + shown[0], listed);
		} finally {
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++)
						ws[i].dispose();
				}
			});
		}
	}
}
