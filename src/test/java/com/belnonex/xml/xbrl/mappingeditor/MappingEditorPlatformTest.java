/*
 * Drives the mapping editor platform through its Swing interface. platform() registers the message
 * bundles and builds the platform with the plug-in factories of conf/mappingeditor.plugins. One
 * test lists every menu path of the frame, another opens a mapping on a generated workbook,
 * applies it and reads the items of the filled instance from the platform's editors, and the last
 * loads two workbooks into a standalone SheetPane. Workbooks go to a temporary folder, and menu
 * texts come from MessageCreator, so they follow the registered bundles.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResource;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResource;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mapping editor platform built and initialized as its main does, with the plug-in factories of
 * conf/mappingeditor.plugins (-Dpluginfactories): the mapping editor plug-in adds its own editor
 * factory, whose items stand in a "Sheet Mapping Designer" submenu of File; behind the licence check
 * a mapping opened there and applied to a book fills the instance. Needs a display (Xvfb).
 */
public class MappingEditorPlatformTest {

	/**
	 * Walks the menu tree depth first and appends one line per menu item, holding its
	 * slash-separated path, such as /File/Open. Elements that are not items, such as the popup
	 * menu under a JMenu, add nothing to the path but are still walked, which is how the items of
	 * a JMenu are reached.
	 */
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

	@Rule
	public LicensedState licensed = new LicensedState();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Relative to the working directory, so the tests must run from the project root; template.xml
	 * and mapping.xml are read from here.
	 */
	private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/sheetmapping/";

	/** Through File > Sheet Mapping Designer > Open Mapping, its dialog filled with the book, the
	 * instance and the mapping, and then Tools > Apply Mapping: the instance filled by the mapping
	 * run shows in an instance creator editor. */
	@Test
	public void mappingOpenedAndRunOnABookFillsTheInstance() throws Exception {
		// Row 0 holds Sales with 900 and 1000 in columns 1 and 2, and row 1 holds Cost with 0.6 in
		// column 2 only. The expected Cost of 600 below comes from that 0.6 through the mapping.
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Sheet1");
		sheet.createRow(0).createCell(0).setCellValue("Sales");
		sheet.getRow(0).createCell(1).setCellValue(900);
		sheet.getRow(0).createCell(2).setCellValue(1000);
		sheet.createRow(1).createCell(0).setCellValue("Cost");
		sheet.getRow(1).createCell(2).setCellValue(0.6);
		// The workbook is written as .xls into the temporary folder, so the open dialog can be
		// given its path.
		final File book = folder.newFile("book.xls");
		OutputStream out = new FileOutputStream(book);
		workbook.write(out);
		out.close();

		final MappingEditorPlatform platform = platform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			// The item is clicked later, so this thread can go on to wait for the dialog that the
			// click opens.
			SwingTestSupport.clickLater(SwingTestSupport.menuItem(frame.getJMenuBar(),
					MessageCreator.createMessage("mappingeditor.menuOpenMapping") + "..."));
			final OKCancelDialog open = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, OKCancelDialog.class);
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					// the book (From), the instance (To), the mapping file
					List files = SwingTestSupport.findAll(open.getDialogComponent(), FileSelectionPanel.class);
					((FileSelectionPanel) files.get(0)).setFileString(book.getAbsolutePath());
					((FileSelectionPanel) files.get(1)).setFileString(new File(DIR + "template.xml").getAbsolutePath());
					((FileSelectionPanel) files.get(2)).setFileString(new File(DIR + "mapping.xml").getAbsolutePath());
					// The three FileSelectionPanels are taken in component order: book, instance,
					// mapping. doClick(0) presses OK without the usual press delay.
					SwingTestSupport.button(open, "OK").doClick(0);
					return null;
				}
			});
			// The item text is the message plus an ellipsis, and it must match the menu text
			// exactly.
			final String apply = MessageCreator.createMessage("mappingeditor.menuApplyMapping") + "...";
			// The item is looked for in every window, polling for up to 60000 ms, until the opened
			// mapping has brought it up.
			assertTrue("Apply Mapping enabled", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() throws Exception {
					return SwingTestSupport.menuItemOfAnyWindow(apply) != null;
				}
			}));
			SwingTestSupport.clickLater(SwingTestSupport.menuItemOfAnyWindow(apply));
			final FormValidationOKCancelDialog run = (FormValidationOKCancelDialog) SwingTestSupport.waitForDialog(60000, FormValidationOKCancelDialog.class);
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					SwingTestSupport.button(run, "OK").doClick(0);
					return null;
				}
			});
			// The completion message box is closed and its text kept; that text must contain the
			// completed message.
			String message = SwingTestSupport.closeMessageDialog();
			assertTrue(message, message.indexOf(MessageCreator.createMessage("mappingeditor.msgMappingCompleted")) >= 0);
			// A one-element array lets the condition hand the facts out to the final assertion.
			final String[] facts = new String[1];
			assertTrue("the filled instance in an instance creator", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					// Every editor is scanned on each poll, and the first one that yields an
					// instance ends the wait.
					for (int i = 0; i < platform.getEditorCount(); i++) {
						Instance instance = InstanceCreatorPlatformTest.instanceOf(platform.getEditor(i));
						if (instance != null) {
							TreeSet shown = new TreeSet();
							InstanceElementList items = instance.getChildren();
							for (int j = 0; j < items.size(); j++) {
								// Only Item children are listed; other instance elements are
								// skipped.
								if (!(items.get(j) instanceof Item))
									continue;
								Item item = (Item) items.get(j);
								// Each fact is written as name, context id and value; the TreeSet
								// sorts them, giving a fixed order for the comparison.
								shown.add(item.getName() + " " + item.getContext().getId() + "=" + item.getSpecifiedValue());
							}
							facts[0] = shown.toString();
							return true;
						}
					}
					return false;
				}
			}));
			// Sales from row 0 appears in two contexts, and Cost only in FY2024, as 600 from the
			// cell's 0.6.
			assertEquals("[Cost FY2024=600, Sales FY2023=900, Sales FY2024=1000]", facts[0]);
		} finally {
			// All windows are disposed even when an assertion fails, so the next test starts with
			// none open.
			SwingTestSupport.disposeWindows();
		}
	}

	/**
	 * Registers the four bundles whose messages the menus use, then builds the platform inside
	 * withPluginFactories, which is given conf/mappingeditor.plugins.
	 */
	private static MappingEditorPlatform platform() throws Exception {
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
		MessageCreator.addResourceBundle(SwingXWandResource.class.getName());
		MessageCreator.addResourceBundle(TaxEditorResource.class.getName());
		MessageCreator.addResourceBundle(InstanceCreatorResource.class.getName());
		return (MappingEditorPlatform) SwingTestSupport.withPluginFactories("conf/mappingeditor.plugins", new Callable() {
			public Object call() {
				return new MappingEditorPlatform();
			}
		});
	}

	@Test
	public void platformLoadsTheFactoriesOfItsPluginFile() throws Exception {
		final MappingEditorPlatform platform = platform();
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
		// The expected prefix /File/<labelMappingTool>/ is built from the same message the submenu
		// uses.
		String designer = "/File/"
				+ MessageCreator.createMessage("mappingeditor.labelMappingTool") + "/";
		assertTrue(menus.toString(), menus.indexOf(designer + MessageCreator.createMessage("mappingeditor.menuNewMapping")) >= 0);
		assertTrue(menus.toString(), menus.indexOf(designer + MessageCreator.createMessage("mappingeditor.menuOpenMapping")) >= 0);
	}

	/** A second book loaded into the sheet pane replaces the panes of the first. */
	@Test
	public void secondBookLoadedIntoTheSheetPaneIsShown() throws Exception {
		MessageCreator.addResourceBundle(MappingEditorResource.class.getName());
		final SheetPane pane = new SheetPane(null, true);
		// Two workbooks, each with one sheet whose A1 reads Book1 or Book2, are loaded in turn
		// into the same pane on the event thread.
		for (int i = 1; i <= 2; i++) {
			HSSFWorkbook workbook = new HSSFWorkbook();
			workbook.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Book" + i);
			final File book = folder.newFile("book" + i + ".xls");
			OutputStream out = new FileOutputStream(book);
			workbook.write(out);
			out.close();
			SwingTestSupport.onEdt(new Callable() {
				public Object call() throws Exception {
					pane.loadSheet(book.getPath());
					return null;
				}
			});
		}
		// One sheet and an A1 of Book2 show that the second load replaced the first instead of
		// adding its sheet.
		assertEquals(1, pane.getSheetCount());
		assertEquals("Book2", pane.getCurrentPane().getStyledSheet().getValue(0, 0));
	}
}
