/*
 * Drives the instance creator's plug-ins through the Swing UI as a user would: each test starts
 * from a platform and an instance opened in the @Before method, clicks menu items in the editor's
 * own window, answers the dialogs that follow, and checks results read from result trees, tables,
 * message dialogs or written files. The helpers item and click find and click enabled menu items,
 * and press answers a dialog found by the class of its content. paneTree flattens a pane's trees
 * into text, customReport drives the Custom Report wizard into a fresh folder, and shown renders a
 * written page by its stylesheet. Swing state is read only inside SwingTestSupport.onEdt, while
 * clicks that open modal dialogs go through clickLater so the test thread stays free to wait for
 * the dialog.
 */
package com.belnonex.xml.xbrl.inscrt2;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.diff.pane.IntegratedViewDiffEditorPane;
import com.belnonex.xml.xbrl.integratedview.diff.panel.DiffInstanceFilePanel;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.rdf.RDFInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.rdf.SingleRDFInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.ReportWizardDialog;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.BaseFoldersSelectionPanel;
import com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui.SECRuleResultPane;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationResultPane;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationSettingPanel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The plug-ins of conf/inscrt2.plugins that come with an instance creator editor, run through
 * their menu items in the platform built and initialized as its main does after the licence check,
 * on an instance opened by File > Open Instance (InstanceCreatorPlatformTest). Its entity
 * identifier scheme (http://example.com) is not the SEC's CIK scheme: the harmless mistake the
 * validation plug-ins report (with others of the small test taxonomy: its namespace, labels). The
 * integrated view diff plug-in runs in the integrated view (XWand Viewer) editor, opened by its own
 * File item on the same instance. The RDF and RDF2 report plug-ins run through the editor's own
 * Custom Report wizard on small instances of report/rows.xsd, opened the same way. Needs a display
 * (Xvfb).
 */
public class InstanceCreatorPluginsPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	/**
	 * Set again before each test, so tests share no platform, frame or editor.
	 */
	private XWandToolPlatform platform;
	private JFrame frame;
	private Editor editor;

	@Before
	public void openInstance() throws Exception {
		platform = InstanceCreatorPlatformTest.newPlatform();
		frame = SwingTestSupport.initAsMainDoes(platform);
		InstanceCreatorPlatformTest.openInstance(platform, frame, InstanceCreatorPlatformTest.openInstanceMenu(),
				InstanceCreatorPlatformTest.DIR + "shop.xbrl");
		// openInstance returns only once an editor past the earlier count shows facts, so the last
		// editor is the one just opened on shop.xbrl.
		editor = platform.getEditor(platform.getEditorCount() - 1);
	}

	@After
	public void close() throws Exception {
		// Closes every window, including dialogs a failed test left open, so the next test's waits
		// do not find stale ones.
		SwingTestSupport.disposeWindows();
	}

	/** Each node of the trees of the editor's pane with this id, a line each. */
	private String paneTree(final String paneId) throws Exception {
		// Tree models are read on the event dispatch thread; onEdt hands back the built text as an
		// Object.
		return (String) SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				StringBuffer out = new StringBuffer();
				// Every JTree in the pane is walked in component order, each from its own root.
				List trees = SwingTestSupport.findAll(FrameworkUtils.getEditorPaneById(editor, paneId).getComponent(), JTree.class);
				for (int i = 0; i < trees.size(); i++) {
					TreeModel model = ((JTree) trees.get(i)).getModel();
					append(model, model.getRoot(), out);
				}
				return out.toString();
			}
		});
	}

	/**
	 * A preorder walk that prints each node's toString on its own line with no indentation, so
	 * callers can match a node's text but not its depth.
	 */
	private static void append(TreeModel model, Object node, StringBuffer out) {
		out.append(node).append('\n');
		for (int i = 0; i < model.getChildCount(node); i++)
			append(model, model.getChild(node, i), out);
	}

	/** The enabled menu item of the editor's own window, or null. */
	private static JMenuItem item(final Editor editor, final String text) throws Exception {
		// The editor's frame is the root of its component; a disabled item counts as absent, so
		// polling callers keep waiting until the plug-in enables it.
		return (JMenuItem) SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				JMenuItem item = SwingTestSupport.menuItem(((JFrame) SwingUtilities.getRoot(editor.getComponent())).getJMenuBar(), text);
				return item != null && item.isEnabled() ? item : null;
			}
		});
	}

	/** Clicks the enabled menu item of the editor's window, later on the Swing thread. */
	private static void click(Editor editor, String text) throws Exception {
		// Asserts before clicking, so a missing or disabled plug-in item fails with the item's
		// text rather than with a timeout.
		JMenuItem item = item(editor, text);
		assertNotNull("enabled: " + text, item);
		SwingTestSupport.clickLater(item);
	}

	/** Presses the button of the dialog that holds a component of this class. */
	private static OKCancelDialog press(Class content, final String button) throws Exception {
		// Waits up to 60 seconds; the dialog is returned so the caller can check its title after
		// it has been answered.
		final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, content);
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				SwingTestSupport.button(dialog, button).doClick(0);
				return null;
			}
		});
		return dialog;
	}

	@Test
	public void secRuleValidationListsTheIdentifierOutsideTheCIKScheme() throws Exception {
		// The SEC and GFM menu texts are literal English strings, not looked up from bundles.
		click(editor, "SEC Rule Validation");
		// closeMessageDialog waits for the summary message, closes it and returns its text; the
		// result pane has been filled by then.
		String message = SwingTestSupport.closeMessageDialog();
		assertTrue(message, message.indexOf("finished with some errors") >= 0);
		// The expected node texts below must match toString exactly, including their runs of
		// spaces.
		String tree = paneTree(SECRuleResultPane.ID);
		assertTrue(tree, tree.indexOf("Section: rule_08   count=2") >= 0);
		assertTrue(tree, tree.indexOf("Context's IDs: FY2024,  scheme: http://example.com,  value:E1") >= 0);
	}

	@Test
	public void gfmValidationListsTheTargetNamespaceOutsideTheManualsForm() throws Exception {
		click(editor, "Global Filing Manual Validation");
		// The GFM settings dialog must be answered before the validation runs.
		final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, GFMValidationSettingPanel.class);
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				GFMValidationSettingPanel settings = (GFMValidationSettingPanel) SwingTestSupport.findAll(dialog, GFMValidationSettingPanel.class).get(0);
				// Both dates are set before OK; the dialog is left with nothing else changed.
				settings.setStartDate("2024-01-01");
				settings.setEndDate("2024-12-31");
				SwingTestSupport.button(dialog, "OK").doClick(0);
				return null;
			}
		});
		String message = SwingTestSupport.closeMessageDialog();
		assertTrue(message, message.indexOf("finished with some errors") >= 0);
		String tree = paneTree(GFMValidationResultPane.ID);
		// The taxonomy's namespace is the one test value reported under section 1.3.4.
		assertTrue(tree, tree.indexOf("Section: 1.3.4   count=1") >= 0);
		assertTrue(tree, tree.indexOf("Target namespace : 'http://example.com/shop'") >= 0);
	}

	@Test
	public void instanceUpdateItemsAreEnabledAndACancelledFolderDialogRemovesItsEditor() throws Exception {
		// Adds the versioning plug-in's bundle so createMessage resolves its keys to the texts its
		// menu items carry.
		MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME, DTSUpdaterResourceKeys.class.getClassLoader());
		assertNotNull(item(editor, 
				MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomyVR")));
		// Counted before the click so that both the added and the later removed update editor can
		// be detected.
		final int editors = platform.getEditorCount();
		click(editor, MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomy"));
		assertNotNull(SwingTestSupport.waitForDialog(60000, BaseFoldersSelectionPanel.class));
		// Read on the event dispatch thread; while the folder dialog is open the update's new
		// instance creator is already counted.
		assertEquals("a new instance creator for the update", editors + 1,
				((Integer) SwingTestSupport.onEdt(new Callable() {
					public Object call() {
						return new Integer(platform.getEditorCount());
					}
				})).intValue());
		// Cancel is pressed in the dialog holding BaseFoldersSelectionPanel; the title check
		// confirms it was the new base taxonomy folder choice.
		OKCancelDialog dialog = press(BaseFoldersSelectionPanel.class, "Cancel");
		assertEquals(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomyFolder"), dialog.getTitle());
		// Polled, since the editor may be removed after the dialog has closed.
		assertTrue("the update's editor removed", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return platform.getEditorCount() == editors;
			}
		}));
	}

	@Test
	public void integratedViewDiffComparesWithAnotherInstanceAndShowsItsPane() throws Exception {
		final int editors = platform.getEditorCount();
		// The viewer's item text is the Open Instance text followed by "(XWand Viewer)...".
		InstanceCreatorPlatformTest.chooseFile(frame, InstanceCreatorPlatformTest.openInstanceMenu() + "(XWand Viewer)...",
				InstanceCreatorPlatformTest.DIR + "shop.xbrl");
		// Waits for both the new editor and its enabled compare item, since the viewer's menu may
		// appear after the editor is added.
		assertTrue("the viewer's compare item", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() throws Exception {
				return platform.getEditorCount() > editors
						&& item(platform.getEditor(editors), "Load Instance Document for Comparison...") != null;
			}
		}));
		final Editor viewer = platform.getEditor(editors);
		assertTrue(viewer instanceof IntegratedViewInstanceCreator);
		click(viewer, "Load Instance Document for Comparison...");
		// The comparison file is set in the panel itself and accepted by OK.
		final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, DiffInstanceFilePanel.class);
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				((DiffInstanceFilePanel) SwingTestSupport.findAll(dialog, DiffInstanceFilePanel.class).get(0))
						.setInstanceFile(new File(InstanceCreatorPlatformTest.DIR + "shop-v2.xbrl").getAbsolutePath());
				SwingTestSupport.button(dialog, "OK").doClick(0);
				return null;
			}
		});
		// The diff pane must be visible and sit in the same window as the viewer, not in a
		// separate one.
		assertTrue("the diff pane shown", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				EditorPane pane = FrameworkUtils.getEditorPaneById(viewer, IntegratedViewDiffEditorPane.ID);
				return pane.isVisible()
						&& SwingUtilities.getWindowAncestor(pane.getComponent()) == SwingUtilities.getWindowAncestor(viewer.getComponent());
			}
		}));
		// The difference information appears in its own frame, found below by its title.
		click(viewer, "View Instance Difference Information...");
		assertTrue("the facts compared", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				// Scans all showing frames; the first table whose column 1 is named UserElement
				// decides the result.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].isShowing() && windows[i] instanceof Frame
							&& "Instance Difference Information".equals(((Frame) windows[i]).getTitle())) {
						List tables = SwingTestSupport.findAll(windows[i], JTable.class);
						for (int t = 0; t < tables.size(); t++) {
							JTable table = (JTable) tables.get(t);
							if (table.getColumnCount() < 2 || !"UserElement".equals(table.getColumnName(1)))
								continue;
							// The sorted set makes the check independent of row order and
							// collapses repeated types; the expected string needs TYPE_IDENTICAL
							// to be numerically smaller than TYPE_MODIFIED.
							TreeSet types = new TreeSet();
							for (int row = 0; row < table.getRowCount(); row++)
								types.add(new Short(((DiffType) table.getValueAt(row, 0)).getType()));
							// Sales FY2023 the same, Sales FY2024 900 -> 950 modified
							return types.toString().equals("[" + DiffType.TYPE_IDENTICAL + ", " + DiffType.TYPE_MODIFIED + "]");
						}
					}
				}
				// No such frame or table yet, so waitUntil polls again.
				return false;
			}
		}));
	}

	/**
	 * Holds the rows.xsd instances that the report tests open.
	 */
	private static final String REPORT_DIR = "src/test/resources/com/belnonex/xml/xbrl/inscrt2/report/";

	/** Opens the instance by File > Open Instance; its new editor. */
	private Editor open(String path) throws Exception {
		InstanceCreatorPlatformTest.openInstance(platform, frame, InstanceCreatorPlatformTest.openInstanceMenu(), path);
		// As in openInstance above, the newest editor is the one just opened.
		return platform.getEditor(platform.getEditorCount() - 1);
	}

	/**
	 * Tools > Report > Custom Report of the editor: the wizard's own pages and columns, then the
	 * reporter of that id (rows with no values too, if asked) into a new folder, which is returned
	 * once the editor says the output is completed.
	 */
	private File customReport(Editor editor, String reporterId, final boolean rowsWithNoValues) throws Exception {
		click(editor, MessageCreator.createMessage("inscrt.menuCustomReport"));
		final Dialog wizard = SwingTestSupport.waitForDialog(60000, ReportWizardDialog.class);
		assertNotNull("the report wizard", wizard);
		// The same descriptor manager the report plug-ins added their reporters to, kept as an
		// editor property.
		final InstanceReporterDescriptor reporter = ((InstanceReporterDescriptorManager) editor
				.getProperty("InstanceReporterDescriptorManager")).getDescriptorById(reporterId);
		// A fresh folder per report, so no page from another run is read.
		final File out = Files.createTempDirectory("custom-report").toFile();
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				// Three Next presses accept the wizard's default pages and columns and reach the
				// reporter choice, where the reporter's button is labelled with its name.
				for (int i = 0; i < 3; i++)
					SwingTestSupport.button(wizard, MessageCreator.createMessage("swing.labelNext")).doClick(0);
				SwingTestSupport.button(wizard, reporter.getName()).doClick(0);
				if (rowsWithNoValues)
					SwingTestSupport.button(wizard, MessageCreator.createMessage("inscrt.labelOutputRowsWithNoValues")).doClick(0);
				((FileSelectionPanel) reporter.getComponent()).setFileString(out.getPath());
				return null;
			}
		});
		// Finish starts the output; completion is known only from the message dialog that follows.
		SwingTestSupport.press(wizard, MessageCreator.createMessage("swing.labelFinish"));
		String message = SwingTestSupport.closeMessageDialog();
		assertTrue(message, message.indexOf(MessageCreator.createMessage("inscrt.msgOutputCompleted")) >= 0);
		return out;
	}

	/** The report page as a browser shows it (by the stylesheet written beside it), without white space. */
	private static String shown(File out, String page) throws Exception {
		File html = new File(out, page + ".html");
		// main takes the stylesheet, the input page and the output file, in that order.
		SingleRDFInstanceReporter.main(new String[] {new File(out, "generate_html.xsl").getPath(),
				new File(out, page + ".xml").getPath(), html.getPath()});
		// All white space is removed, which is why the expected texts read "Netsales" and
		// "numericemptyvalue".
		return new String(Files.readAllBytes(html.toPath()), "UTF-8").replaceAll("\\s+", "");
	}

	@Test
	public void openedInstanceViewsTheStandardLabelRoleAndItsRDF2ReportShowsTheRowsByTheirLabels() throws Exception {
		Editor rows = open(REPORT_DIR + "rows-nocost.xbrl");
		// The editor view is held under the EditorViewModel property; only the standard label role
		// is expected in its list.
		EditorView view = ((EditorViewModel) rows.getProperty(EditorViewModel.TYPE)).getEditorView();
		assertEquals("[http://www.xbrl.org/2003/role/label]", view.getLabelRoleList().toString());

		// Rows with no values are asked for, so the Cost of sales row, which has no fact in
		// rows-nocost.xbrl, is written too.
		File out = customReport(rows, com.belnonex.xml.xbrl.inscrt2.report.rdf2.RDFInstanceReporterDescriptor.ID, true);
		String pages = new String(Files.readAllBytes(new File(out, "pages.html").toPath()), "UTF-8");
		// The page list links page0.xml into the content frame under the page's title.
		assertTrue(pages, pages.indexOf("<a href=\"page0.xml\" target=\"content\">Income statement</a>") >= 0);
		// the row without a fact is written with its empty cell
		String text = shown(out, "page0");
		// Requiring sales > 0 and sales < cost checks that both rows were found and that they
		// follow the presentation order.
		int sales = text.indexOf("Netsales</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numeric\">100<");
		int cost = text.indexOf("Costofsales</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numericemptyvalue\"><br/></div>");
		assertTrue(text, sales > 0 && sales < cost);
	}

	@Test
	public void rdfReportShowsARowWithoutAFactEmpty() throws Exception {
		Editor rows = open(REPORT_DIR + "rows-nocost.xbrl");
		// Same steps as the RDF2 test above, with the first RDF reporter.
		File out = customReport(rows, RDFInstanceReporterDescriptor.ID, true);
		String pages = new String(Files.readAllBytes(new File(out, "pages.html").toPath()), "UTF-8");
		assertTrue(pages, pages.indexOf("<a href=\"page0.xml\" target=\"content\">Income statement</a>") >= 0);
		// the row with a fact shows its value (from the instance), the row without one its empty
		// cell (its class "numeric emptyvalue", the spaces taken out)
		String text = shown(out, "page0");
		// Expects the same rendered rows as the RDF2 page: the same value for Net sales and an
		// empty cell for Cost of sales.
		int sales = text.indexOf("Netsales</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numeric\">100<");
		int cost = text.indexOf("Costofsales</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numericemptyvalue\"><br/></div>");
		assertTrue(text, sales > 0 && sales < cost);
	}
}
