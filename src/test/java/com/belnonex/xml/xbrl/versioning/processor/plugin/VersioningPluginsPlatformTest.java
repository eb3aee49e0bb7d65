package com.belnonex.xml.xbrl.versioning.processor.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPlatformTest;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPlatform;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The base taxonomy update plug-in named in conf/taxeditor2.plugins, in the taxonomy editor platform
 * built and initialized as its main does: its two Tools items are there, disabled until a taxonomy
 * is loaded and enabled after; the versioning report item opens its dialog in a new editor, and
 * cancelling the dialog removes that editor again. The taxonomy is loaded through
 * XBRLProcessor.loadTaxonomySet behind the licence check (XBRLTestLoader). Needs a display (Xvfb).
 */
public class VersioningPluginsPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String V1 = "src/test/resources/com/belnonex/xml/xbrl/ver/processor/base-v1.xsd";

	/** The item of that text in the menu bar of the editor's window. */
	private static JMenuItem find(TaxonomyEditor editor, String text) {
		return SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(), text);
	}

	@Test
	public void updateItemsComeWithTheEditorAndACancelledReportDialogRemovesItsEditor() throws Exception {
		final TaxonomyEditorPlatform platform = TaxonomyEditorPlatformTest.newPlatform();
		MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME, DTSUpdaterResourceKeys.class.getClassLoader());
		final String folders = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomy");
		final String reports = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomyVR");
		final TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(new File(V1).toURI().toString());
		final Object[] r = new Object[6];
		final TaxonomyEditor[] editor = new TaxonomyEditor[1];
		SwingTestSupport.initAsMainDoes(platform);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor[0] = ((TaxonomyEditorFactory) platform.getEditorFactory(0)).createEditor();
				JMenuItem item = find(editor[0], reports);
				r[0] = item == null ? null : Boolean.valueOf(item.isEnabled());
				editor[0].loadTaxonomy(txs, false);
			}
		});
		// the menu bar is made again once the loaded taxonomy's events have gone round
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				r[1] = Boolean.valueOf(find(editor[0], folders).isEnabled());
				r[2] = find(editor[0], reports);
				r[3] = new Integer(platform.getEditorCount());
			}
		});
		assertEquals("the report item, disabled before a taxonomy is loaded", Boolean.FALSE, r[0]);
		assertEquals(Boolean.TRUE, r[1]);
		final JMenuItem item = (JMenuItem) r[2];
		assertTrue(item.isEnabled());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		Dialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++)
				if (ws[j] instanceof Dialog && ws[j].isVisible())
					dialog = (Dialog) ws[j];
		}
		assertNotNull("the versioning report dialog", dialog);
		final Dialog d = dialog;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				r[4] = new Integer(platform.getEditorCount());
				d.dispose();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				r[5] = new Integer(platform.getEditorCount());
				((Window) editor[0].getRootWindow()).dispose();
				((JFrame) platform.getComponent()).dispose();
			}
		});
		int before = ((Integer) r[3]).intValue();
		assertEquals(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.chooseVersioningReport"), dialog.getTitle());
		assertEquals("a new editor for the update", before + 1, ((Integer) r[4]).intValue());
		assertEquals("removed when the dialog is cancelled", before, ((Integer) r[5]).intValue());
	}
}
