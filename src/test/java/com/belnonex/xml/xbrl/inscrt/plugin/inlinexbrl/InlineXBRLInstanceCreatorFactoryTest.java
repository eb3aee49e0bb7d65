package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineXBRLBrowserViewEditorCore;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorerPlatform;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The explorer platform of conf/xwexplorer.plugins, initialized as its main does, gets the inline
 * XBRL instance creator factory from InlineXBRLOpenPlugin. Opening an inline XBRL file through it
 * (what the explorer's "Open Inline XBRL using Instance Creator" runs) shows its instance with the
 * inline browser pane, and File > Reload of that editor reopens the inline file into a new editor, which
 * replaces the old one.
 * Needs a display (Xvfb).
 */
public class InlineXBRLInstanceCreatorFactoryTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	@Test
	public void reloadReopensTheInlineXBRLFile() throws Exception {
		final XWandExplorerPlatform platform = (XWandExplorerPlatform) SwingTestSupport.withPluginFactories("conf/xwexplorer.plugins", new Callable() {
			public Object call() {
				return new XWandExplorerPlatform();
			}
		});
		SwingTestSupport.initAsMainDoes(platform);
		try {
			final String file = new File("src/test/resources/com/belnonex/xml/xbrl/inlinexbrl/processor/good10.html").getAbsolutePath();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = 0; i < platform.getEditorFactoryCount(); i++)
						if (platform.getEditorFactory(i) instanceof InlineXBRLInstanceCreatorFactory)
							((InlineXBRLInstanceCreatorFactory) platform.getEditorFactory(i)).openInlineXBRL(new String[] {file}, null);
				}
			});
			final InstanceCreator[] opened = new InstanceCreator[1];
			assertTrue("the inline file opened", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					opened[0] = inlineEditor(platform, null);
					return opened[0] != null;
				}
			}));
			// The factory's open item follows the editor's Open Instance in the File menu
			JMenuItem open = SwingTestSupport.menuItem(((JFrame) opened[0].getRootWindow()).getJMenuBar(), MessageCreator.createMessage("inscrt.menuOpenInstance"));
			JPopupMenu fileMenu = (JPopupMenu) open.getParent();
			assertTrue(((JMenuItem) fileMenu.getComponent(fileMenu.getComponentIndex(open) + 1)).getText().startsWith(MessageCreator.createMessage("inlinexbrl.menuOpen")));
			final int editors = platform.getEditorCount();
			SwingTestSupport.clickLater(SwingTestSupport.menuItem(((JFrame) opened[0].getRootWindow()).getJMenuBar(), MessageCreator.createMessage("inscrt.menuReload")));
			assertTrue("reopened from the inline file", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					return inlineEditor(platform, opened[0]) != null && platform.getEditorCount() == editors;
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/** An instance creator other than not, with its instance loaded and the inline browser pane, else null. */
	static InstanceCreator inlineEditor(XWandExplorerPlatform platform, InstanceCreator not) {
		for (int i = 0; i < platform.getEditorCount(); i++) {
			Editor editor = platform.getEditor(i);
			if (editor == not || InstanceCreatorPlatformTest.instanceOf(editor) == null)
				continue;
			for (int p = 0; p < editor.getPaneCount(); p++)
				if (editor.getPane(p) instanceof InlineXBRLBrowserViewEditorCore)
					return (InstanceCreator) editor;
		}
		return null;
	}
}
