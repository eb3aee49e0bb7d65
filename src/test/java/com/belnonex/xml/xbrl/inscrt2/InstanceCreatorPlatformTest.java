package com.belnonex.xml.xbrl.inscrt2;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.command.EditMultipleContextCommand;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.TupleTreePane;
import com.belnonex.xml.xbrl.inscrt2.table.context.FilterContextListTable;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res.TEToICPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;

/**
 * The instance creator platform built and initialized as its main does after the licence check,
 * with the plug-in factories of conf/inscrt2.plugins: File > Open Instance, the program's own file
 * dialog filled and accepted, loads the instance; the input table shows each fact under its
 * context. A broken instance ends in the error dialog and its editor is removed. A taxonomy opened
 * with File > Open Taxonomy, the taxonomy editor's File > Create New Instance Using Editing Taxonomy
 * (TEToICPluginFactory) opens an instance creator on it. A context copied in one instance's context
 * list and pasted over the same-id context of another becomes that instance's own copy. The tax reporter
 * and EDINET platforms, built on it, run the same steps (TaxReporterPlatformTest,
 * EdinetOpenInstancePlatformTest). Needs a display (Xvfb).
 */
public class InstanceCreatorPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	public static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/inscrt2/open/";

	/** The text of File > Open Instance of the instance creator (its bundle added by the factory). */
	public static String openInstanceMenu() {
		return MessageCreator.createMessage("inscrt.menuOpenInstance");
	}

	/** The platform as its main builds it, with the plug-in factories of conf/inscrt2.plugins. */
	public static XWandToolPlatform newPlatform() throws Exception {
		return (XWandToolPlatform) SwingTestSupport.withPluginFactories("conf/inscrt2.plugins", new Callable() {
			public Object call() {
				return new XWandToolPlatform();
			}
		});
	}

	@Test
	public void openInstanceShowsTheFactsUnderTheirContextsAndReportsABrokenOne() throws Exception {
		final XWandToolPlatform platform = newPlatform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			assertEquals("[Sales FY2023=700, Sales FY2024=900]",
					openInstance(platform, frame, openInstanceMenu(), DIR + "shop.xbrl"));
			assertBrokenInstanceReported(platform, frame, openInstanceMenu());
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void newInstanceUsingTheEditingTaxonomyOpensAnInstanceCreatorOnIt() throws Exception {
		final XWandToolPlatform platform = newPlatform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		boolean passed = false;
		try {
			SwingTestSupport.clickLater(SwingTestSupport.menuItem(frame.getJMenuBar(), MessageCreator.createMessage("taxeditor.menu.openTaxonomy") + "..."));
			SwingTestSupport.waitForDialog(60000, OKCancelDialog.class);
			// heard after the plug-in's listener: once the taxonomy is loaded here, the plug-in has it too
			final boolean[] loaded = new boolean[1];
			platform.getEditor(0).getModelEventManager().addModelEventListener(new ModelEventListener() {
				public void eventOccurred(Object source, Model model, ModelEventType type) {
					loaded[0] |= type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED);
				}
			});
			SwingTestSupport.answerFileDialog(DIR + "shop.xsd");
			final String item = MessageCreator.createMessage(TEToICPluginResourceKeys.MENU_NEW_INSTANCE);
			final JMenuItem[] menu = new JMenuItem[1];
			// the plug-in's item, in the taxonomy editor's window
			assertTrue(item, SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() throws Exception {
					return loaded[0] && (menu[0] = SwingTestSupport.menuItemOfAnyWindow(item)) != null;
				}
			}));
			SwingTestSupport.clickLater(menu[0]);
			final com.belnonex.xml.xbrl.xwand.instance.Instance[] instance = new com.belnonex.xml.xbrl.xwand.instance.Instance[1];
			assertTrue("an instance creator on the taxonomy", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					instance[0] = platform.getEditorCount() == 2 ? instanceOf(platform.getEditor(1)) : null;
					return instance[0] != null;
				}
			}));
			assertTrue(instance[0].getSystemId(), instance[0].getSystemId().endsWith("/open/instance.xml"));
			assertEquals("http://example.com/shop", ((XMLSchema) instance[0].getTaxonomySet().getPrimarySchemas().get(0)).getTargetNamespace());
			passed = true;
		} finally {
			SwingTestSupport.disposeWindows();
			// after a failure, the dialogs the program's threads show later (a failed load shows
			// its second error dialog once the first is closed) are closed too, not left to the next test
			while (!passed && SwingTestSupport.waitForDialog(5000) != null)
				SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void contextPastedOverAnotherInstancesContextIsThisInstancesOwnCopy() throws Exception {
		final XWandToolPlatform platform = newPlatform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			final int first = platform.getEditorCount();
			openInstance(platform, frame, openInstanceMenu(), DIR + "shop.xbrl");
			openInstance(platform, frame, openInstanceMenu(), DIR + "shop-v2.xbrl");
			final FilterContextListTable from = contextTable(platform.getEditor(first));
			final FilterContextListTable to = contextTable(platform.getEditor(first + 1));
			// FY2023 copied in the first instance's context list and pasted into the second's,
			// whose FY2023 has the same period type: the overwrite is confirmed
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					for (int row = 0; row < from.getRowCount(); row++)
						if ("FY2023".equals(from.getContextAtRow(row).getId()))
							from.setRowSelectionInterval(row, row);
					from.getActionMap().get("cutAndPasteSupport.copy").actionPerformed(new ActionEvent(from, 0, "copy"));
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					to.getActionMap().get("cutAndPasteSupport.paste").actionPerformed(new ActionEvent(to, 0, "paste"));
				}
			});
			final Dialog confirm = SwingTestSupport.waitForMessage(60000);
			assertNotNull("the overwrite question", confirm);
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((JOptionPane) SwingTestSupport.findAll(confirm, JOptionPane.class).get(0)).setValue(Integer.valueOf(JOptionPane.YES_OPTION));
				}
			});
			assertTrue("the paste done", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					return !confirm.isShowing();
				}
			}));
			// editing the identifier of the first instance's FY2023 leaves the second instance alone
			assertEquals("E1 2", SwingTestSupport.onEdt(new Callable() {
				public Object call() throws Exception {
					Context source = XWandUtils.getContextById(from.getInstance(), "FY2023");
					new EditMultipleContextCommand(this, new Context[] {source}, "E9", null, null, null).execute();
					Context pasted = XWandUtils.getContextById(to.getInstance(), "FY2023");
					return pasted.getEntity().getIdentifier().getValue() + " " + to.getInstance().getContexts().size();
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void tuplesRemovedUnderDifferentParentsLeaveTheTupleTree() throws Exception {
		final XWandToolPlatform platform = newPlatform();
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			final int editors = platform.getEditorCount();
			chooseFile(frame, openInstanceMenu(), "src/test/resources/com/belnonex/xml/xbrl/xwand/processor/tuple-instance.xml");
			final TupleTreePane[] pane = new TupleTreePane[1];
			assertTrue("two Entries, each with a Detail", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					for (int i = 0; platform.getEditorCount() > editors && i < platform.getEditor(editors).getPaneCount(); i++)
						if (platform.getEditor(editors).getPane(i) instanceof TupleTreePane)
							pane[0] = (TupleTreePane) platform.getEditor(editors).getPane(i);
					return pane[0] != null && tupleNames(pane[0]).equals("[Entry, Detail, Entry, Detail]");
				}
			}));
			// both Details selected in the tuple tree and removed by Edit > Remove Tuple
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					pane[0].setSelected(true);
					JTree tree = (JTree) SwingTestSupport.findAll(pane[0].getComponent(), JTree.class).get(0);
					List paths = new ArrayList();
					for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
						if (node.getUserObject() instanceof Tuple && "Detail".equals(((Tuple) node.getUserObject()).getName()))
							paths.add(new TreePath(node.getPath()));
					}
					tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[0]));
				}
			});
			final JMenuItem[] remove = new JMenuItem[1];
			assertTrue("Remove Tuple", SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
				public boolean holds() throws Exception {
					return (remove[0] = SwingTestSupport.menuItemOfAnyWindow(MessageCreator.createMessage("inscrt.comRemoveTuple"))) != null;
				}
			}));
			SwingTestSupport.clickLater(remove[0]);
			assertTrue("the tree as the instance", SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
				public boolean holds() {
					return tupleNames(pane[0]).equals("[Entry, Entry]");
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/** The names of the tuples the tuple tree pane shows, in tree order. */
	static String tupleNames(TupleTreePane pane) {
		List names = new ArrayList();
		List objects = SwingTestSupport.treeObjects(pane.getComponent());
		for (int i = 0; i < objects.size(); i++)
			if (objects.get(i) instanceof Tuple)
				names.add(((Tuple) objects.get(i)).getName());
		return names.toString();
	}

	/** The context list table of the instance creator editor's context pane. */
	static FilterContextListTable contextTable(Editor editor) {
		for (int i = 0; i < editor.getPaneCount(); i++)
			if (editor.getPane(i) instanceof ContextListPane)
				return (FilterContextListTable) SwingTestSupport.findAll(editor.getPane(i).getComponent(), FilterContextListTable.class).get(0);
		throw new IllegalStateException("no context list");
	}

	/** Clicks the File menu item and fills its file dialog with the path and OK. */
	public static void chooseFile(JFrame frame, String menuText, final String path) throws Exception {
		SwingTestSupport.clickLater(SwingTestSupport.menuItem(frame.getJMenuBar(), menuText));
		final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, OKCancelDialog.class);
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				((FileSelectionPanel) dialog.getDialogComponent()).setFileString(new File(path).getAbsolutePath());
				SwingTestSupport.button(dialog, "OK").doClick(0);
				return null;
			}
		});
	}

	/**
	 * Opens the instance by the File menu item and its dialog and returns the facts the input table
	 * of the new editor shows, as "concept context=value", once they show.
	 */
	public static String openInstance(final ToolPlatformBase platform, JFrame frame, String menuText, String path) throws Exception {
		final int editors = platform.getEditorCount();
		chooseFile(frame, menuText, path);
		final String[] facts = new String[1];
		assertTrue("the facts in the input table", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				if (platform.getEditorCount() == editors)
					return false;
				Editor editor = platform.getEditor(editors);
				TreeSet shown = new TreeSet();
				List tables = SwingTestSupport.findAll(editor.getComponent(), JTable.class);
				for (int t = 0; t < tables.size(); t++) {
					JTable table = (JTable) tables.get(t);
					for (int row = 0; row < table.getRowCount(); row++)
						for (int col = 0; col < table.getColumnCount(); col++) {
							Object cell = table.getValueAt(row, col);
							if (cell instanceof InstanceSheetValue && ((InstanceSheetValue) cell).getUserElement() instanceof Item) {
								Item item = (Item) ((InstanceSheetValue) cell).getUserElement();
								shown.add(item.getName() + " " + item.getContext().getId() + "=" + item.getSpecifiedValue());
							}
						}
				}
				facts[0] = shown.toString();
				return !shown.isEmpty();
			}
		}));
		return facts[0];
	}

	/** The instance an instance creator editor holds (null for another editor). */
	public static com.belnonex.xml.xbrl.xwand.instance.Instance instanceOf(Editor editor) {
		return editor instanceof InstanceCreator && ((InstanceCreator) editor).model != null
				? ((InstanceCreator) editor).model.getInstance() : null;
	}

	/** A broken instance opened by the File menu item ends in the error dialog; its editor goes. */
	public static void assertBrokenInstanceReported(final ToolPlatformBase platform, JFrame frame, String menuText) throws Exception {
		final int editors = platform.getEditorCount();
		chooseFile(frame, menuText, DIR + "broken.xbrl");
		String message = SwingTestSupport.closeMessageDialog();
		assertTrue(message, message.indexOf("xbrli:context") >= 0);
		assertTrue("the broken instance's editor removed", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return platform.getEditorCount() == editors;
			}
		}));
	}
}
