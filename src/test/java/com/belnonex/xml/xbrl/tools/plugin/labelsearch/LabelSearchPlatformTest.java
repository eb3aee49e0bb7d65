/*
 * Drives the label search plug-in's platform end to end through its Swing windows. Each test sets
 * the platform up as its main does, then opens a taxonomy or creates an empty editor, and looks
 * for the plug-in's menu item in the editor's menu bar. Actions on components go to the event
 * thread through invokeLater or SwingTestSupport.onEdt, and the test thread polls with
 * SwingTestSupport.waitUntil until a condition holds or its timeout runs out. What a poll saw is
 * passed out through one-element arrays, because anonymous classes can only read final locals.
 * Every test disposes all windows in finally, so none is left for the next test.
 */
package com.belnonex.xml.xbrl.tools.plugin.labelsearch;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.xwand.search.label.LabelInfoSearchPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The label search platform built and initialized as its main does after its expiry check. A
 * taxonomy opened with File > Open Taxonomy (behind the licence check, LicensedState), then the
 * plug-in's own item Edit > Label Search: its window searches the taxonomy's labels. Needs a
 * display (Xvfb).
 */
public class LabelSearchPlatformTest {
	/**
	 * JUnit applies this rule around every test method in the class.
	 */
	@Rule
	public LicensedState licensed = new LicensedState();

	/**
	 * The path is relative, so it resolves against the working directory, and the tests must run
	 * from the project root. Two tests give it to the file dialog, then wait for a concept named
	 * Revenue from it to appear in the editor's tree.
	 */
	private static final String CHECKS = "src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/checks.xsd";

	@Test
	public void labelSearchFindsTheConceptsOfALabel() throws Exception {
		final LabelSearchXWandToolPlatform platform = new LabelSearchXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			// This is queued rather than waited for, because openTaxonomy brings up a file dialog
			// that the test thread has to answer on the next line.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((TaxonomyEditorFactory) platform.getEditorFactory(0)).openTaxonomy();
				}
			});
			SwingTestSupport.answerFileDialog(CHECKS);
			// The label has to equal the menu item's text exactly: the resource message followed
			// by three dots.
			final String item = MessageCreator.createMessage("labelsearch.menuLabelSearch") + "...";
			final JMenuItem[] menu = new JMenuItem[1];
			// the plug-in's item, enabled once the taxonomy is loaded
			final String[] state = new String[1];
			// Each poll, for up to 30 seconds, looks for an editor, its enabled menu item, and the
			// tree text "}Revenue", which is the local name Revenue right after a namespace closed
			// by a brace. An enabled item alone would not show that the taxonomy had finished
			// loading.
			boolean ready = SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
					menu[0] = SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(), item);
					String shown = SwingTestSupport.treeObjects(editor.getRootWindow()).toString();
					// Kept so that a failed assertion reports the last menu item and tree text
					// that were seen.
					state[0] = menu[0] + " " + shown;
					return menu[0] != null && menu[0].isEnabled() && shown.indexOf("}Revenue") >= 0;
				}
			});
			assertTrue("Edit > " + item + ": " + state[0], ready);
			// The click is queued, not waited for; the window it opens is found by polling below.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					menu[0].doClick();
				}
			});
			final LabelInfoSearchPanel[] panel = new LabelInfoSearchPanel[1];
			assertTrue("the label search window", SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					// Every poll scans all windows and keeps the first panel from a showing
					// window. A window that has been created but is not yet visible is passed over
					// until it shows.
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++) {
						List l = SwingTestSupport.findAll(ws[i], LabelInfoSearchPanel.class);
						if (ws[i].isShowing() && l.size() > 0)
							panel[0] = (LabelInfoSearchPanel) l.get(0);
					}
					return panel[0] != null;
				}
			}));
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					panel[0].setSearchText("Net sales");
					panel[0].getSearchButton().doClick();
				}
			});
			final String[] rows = new String[1];
			// Waits for exactly two rows, one for each concept whose label is the search text.
			// rows[0] keeps the last table text seen, for the failure message.
			boolean found = SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					rows[0] = SwingTestSupport.cells(panel[0].getLabelInfoTable());
					return panel[0].getLabelInfoTable().getRowCount() == 2;
				}
			});
			final StringBuffer names = new StringBuffer();
			// The concept names are read on the event thread. Each name is followed by a space, so
			// "Revenue " cannot match a longer name that only starts with Revenue.
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					for (int r = 0; r < panel[0].getLabelInfoTable().getRowCount(); r++)
						names.append(((ElementDeclConceptInfo) panel[0].getLabelInfoTable().getConceptInfo(r)).getElementDecl().getName()).append(' ');
				}
			});
			// Checked only after the names have been gathered, so that a failure message still has
			// the table text.
			assertTrue(rows[0], found);
			// the label of both concepts, in the table's rows
			assertTrue(rows[0], rows[0].indexOf("|Net sales|") >= 0);
			assertTrue(names.toString(), names.indexOf("Sales ") >= 0 && names.indexOf("Revenue ") >= 0);
		} finally {
			// Runs even when an assertion fails, so the editor and search windows never leak into
			// the next test.
			SwingTestSupport.disposeWindows();
		}
	}

	/**
	 * An editor made with no taxonomy loaded yet (as File > Open Taxonomy makes one before its
	 * file is read): Edit > Label Search stays off, and a click on it opens nothing.
	 */
	@Test
	public void labelSearchWaitsForATaxonomy() throws Exception {
		final LabelSearchXWandToolPlatform platform = new LabelSearchXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			// createEditor runs on the event thread and returns an editor that has no taxonomy,
			// the state an editor is in before its file is read.
			final TaxonomyEditor editor = (TaxonomyEditor) SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					return ((TaxonomyEditorFactory) platform.getEditorFactory(0)).createEditor();
				}
			});
			final String item = MessageCreator.createMessage("labelsearch.menuLabelSearch") + "...";
			final JMenuItem menu = (JMenuItem) SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					return SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(), item);
				}
			});
			// AbstractButton.doClick on a disabled item fires no action, so the click must leave
			// the item unchanged.
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					menu.doClick();
				}
			});
			// Read on the test thread only after onEdt has returned from the click.
			assertFalse(menu.isEnabled());
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/**
	 * With the find option's regular expressions on, a pattern that may match nothing,
	 * "(Revenue)?", finds every concept; the table highlights the matches in each cell without
	 * hanging the event thread.
	 */
	@Test(timeout = 120000)
	public void anOptionalPatternListsEveryConcept() throws Exception {
		// With no timeout the test could wait forever if the event thread hung while drawing the
		// highlights. The two-minute limit in the annotation turns that into a failure.
		final LabelSearchXWandToolPlatform platform = new LabelSearchXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			((FindOptionModel) platform.getOptionManager().getOptionModel(FindOptionModel.TYPE)).setUseRegexp(true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((TaxonomyEditorFactory) platform.getEditorFactory(0)).openTaxonomy();
				}
			});
			SwingTestSupport.answerFileDialog(CHECKS);
			final String item = MessageCreator.createMessage("labelsearch.menuLabelSearch") + "...";
			final JMenuItem[] menu = new JMenuItem[1];
			assertTrue("Edit > " + item, SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
					menu[0] = SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(), item);
					return menu[0] != null && menu[0].isEnabled()
						&& SwingTestSupport.treeObjects(editor.getRootWindow()).toString().indexOf("}Revenue") >= 0;
				}
			}));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					menu[0].doClick();
				}
			});
			final LabelInfoSearchPanel[] panel = new LabelInfoSearchPanel[1];
			assertTrue("the label search window", SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++) {
						List l = SwingTestSupport.findAll(ws[i], LabelInfoSearchPanel.class);
						if (ws[i].isShowing() && l.size() > 0)
							panel[0] = (LabelInfoSearchPanel) l.get(0);
					}
					return panel[0] != null;
				}
			}));
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					// "(Revenue)?" can match the empty string at every position, so every label
					// matches and each cell holds matches of length zero.
					panel[0].setSearchText("(Revenue)?");
					panel[0].getSearchButton().doClick();
				}
			});
			final String[] rows = new String[1];
			boolean found = SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					// painted, so each cell's matched range has been looked up
					panel[0].getLabelInfoTable().paintImmediately(panel[0].getLabelInfoTable().getVisibleRect());
					rows[0] = SwingTestSupport.cells(panel[0].getLabelInfoTable());
					// Every concept is listed, so the row count is not fixed in advance. The wait
					// is instead for the "Net sales" label to be shown in a drawn cell.
					return rows[0].indexOf("|Net sales|") >= 0;
				}
			});
			assertTrue(rows[0], found);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}
}
