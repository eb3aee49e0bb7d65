package com.belnonex.xml.xbrl.xwexplorer;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.MultiDirectorySelectionPanel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerSearchPane;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;

/**
 * The explorer platform built with the plug-ins of conf/xwexplorer.plugins and initialized as its
 * main does after its check (the main's own new XBRLProcessor() passes under LicensedState). File >
 * Search Files (XWandExplorerFactory.searchFiles, what the menu item runs) opens an explorer, whose
 * init builds its MinXBRLProcessor, and its folder dialog, answered with a folder holding a
 * taxonomy and an instance: the explorer lists both. Edit > Search Instance Files (the plug-in's
 * QueryInstanceSearchFunction) asks for a query and keeps only the instances it finds rows in.
 * Needs a display (Xvfb).
 */
public class XWandExplorerPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String FOLDER = "src/test/resources/com/belnonex/xml/xbrl/tool/dimension/context";

	@Test
	public void searchFilesListsTheTaxonomyAndTheInstanceOfAFolder() throws Exception {
		try {
			XWandExplorerPlatform platform = startAndSearchFiles(FOLDER);
			assertTrue("listed: " + shown(platform), shown(platform).indexOf("region.xsd") >= 0 && shown(platform).indexOf("region-instance.xml") >= 0);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void searchInstanceFilesKeepsTheInstanceTheQueryFindsRowsIn() throws Exception {
		File folder = tmp.getRoot();
		Files.copy(new File(FOLDER, "region.xsd").toPath(), new File(folder, "region.xsd").toPath());
		String instance = new String(Files.readAllBytes(new File(FOLDER, "region-instance.xml").toPath()), "UTF-8");
		Files.write(new File(folder, "a.xml").toPath(), instance.getBytes("UTF-8"));
		Files.write(new File(folder, "b.xml").toPath(), instance.replaceAll(">100<", ">200<").getBytes("UTF-8"));
		try {
			final XWandExplorerPlatform platform = startAndSearchFiles(folder.getPath());
			JMenuItem item = SwingTestSupport.menuItemOfAnyWindow("Search Instance Files...");
			assertTrue("Edit > Search Instance Files shows", item != null && item.isVisible());
			SwingTestSupport.clickLater(item);
			final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(20000, JTextArea.class);
			assertNotNull("the query dialog", dialog);
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((JTextArea) SwingTestSupport.findAll(dialog, JTextArea.class).get(0)).setText("select ElementName from fact where Value > 150");
				}
			});
			SwingTestSupport.press(dialog, "OK");
			assertTrue("found: " + found(platform), SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					String s = found(platform);
					return s.indexOf("b.xml") >= 0 && s.indexOf("a.xml") < 0;
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/** The user objects of the trees of the explorer's window. */
	private static String shown(XWandExplorerPlatform platform) {
		return platform.getEditorCount() == 0 ? "" : SwingTestSupport.treeObjects(((XWandExplorer) platform.getEditor(0)).getRootWindow()).toString();
	}

	/** The user objects of the tree of the explorer's search pane. */
	private static String found(XWandExplorerPlatform platform) {
		XWandExplorer explorer = (XWandExplorer) platform.getEditor(0);
		for (int i = 0; i < explorer.getPaneCount(); i++)
			if (explorer.getPane(i) instanceof XWandExplorerSearchPane)
				return SwingTestSupport.treeObjects(explorer.getPane(i).getComponent()).toString();
		return "";
	}

	/** The platform of conf/xwexplorer.plugins started as its main does, its File > Search Files answered with the folder. */
	private static XWandExplorerPlatform startAndSearchFiles(final String folder) throws Exception {
		final XWandExplorerPlatform platform = (XWandExplorerPlatform) SwingTestSupport.withPluginFactories("conf/xwexplorer.plugins", new Callable() {
			public Object call() {
				return new XWandExplorerPlatform();
			}
		});
		SwingTestSupport.initAsMainDoes(platform);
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
						.setSelectedFiles(new String[] { new File(folder).getAbsolutePath() });
			}
		});
		SwingTestSupport.press(dialog, "OK");
		SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return shown(platform).indexOf(".xsd") >= 0 && shown(platform).indexOf(".xml") >= 0;
			}
		});
		return platform;
	}
}
