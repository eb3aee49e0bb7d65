package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.MultiDirectorySelectionPanel;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorerFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorerPlatform;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.panel.VersioningPanel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;

/**
 * The explorer platform built with the plug-ins of conf/xwexplorer.plugins and initialized as its
 * main does after its check; an explorer opened on the folder of the versioning processor's test
 * reports (File > Search Files). The versioning report plug-in's own commands, as the explorer's
 * file list runs them (operate on the chosen files): View Versioning Report shows the report's
 * assignment and its three actions in the report dialog; Validate Versioning Report on a report
 * whose action refers to a missing assignment ends with the "some errors" message and the error in
 * the explorer's task list. Needs a display (Xvfb).
 */
public class VersioningReportPluginPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/ver/processor/";

	private static String uri(String name) {
		return XWandExplorerUtils.toEscapedAbsoluteURIString(new File(DIR + name).getAbsolutePath());
	}

	/** The plug-in's command of this id that the explorer offers for the file. */
	private static FileOperateFunction command(XWandExplorer explorer, String id) {
		Object[] functions = explorer.getFunctionManager().findFunctions(FileOperateFunction.TYPE);
		for (int i = 0; i < functions.length; i++)
			if (id.equals(((FileOperateFunction) functions[i]).getId()))
				return (FileOperateFunction) functions[i];
		throw new AssertionError("no command " + id);
	}

	/** Each table of the dialog as it shows: one line a row, its cells as their renderers draw them. */
	private static String shownTables(Component c) {
		StringBuffer out = new StringBuffer();
		List tables = SwingTestSupport.findAll(c, JTable.class);
		for (int t = 0; t < tables.size(); t++) {
			JTable table = (JTable) tables.get(t);
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					Component cell = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
					if (cell instanceof JTree) {
						JTree tree = (JTree) cell;
						for (int r = 0; r < tree.getRowCount(); r++)
							out.append(tree.getPathForRow(r).getLastPathComponent()).append(' ');
					} else if (cell instanceof JTextComponent)
						out.append(((JTextComponent) cell).getText());
					else
						out.append(((JLabel) cell).getText());
					out.append(" | ");
				}
				out.append('\n');
			}
		}
		return out.toString();
	}

	private static void operate(final FileOperateFunction command, final XWandExplorer explorer, final String uri) throws Exception {
		SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				return Boolean.valueOf(command.operate(explorer, new short[] { 0 }, new String[] { null }, new String[] { uri }));
			}
		});
	}

	@Test
	public void reportIsViewedWithItsAssignmentAndActionsAndAMissingAssignmentIsReported() throws Exception {
		final XWandExplorerPlatform platform = (XWandExplorerPlatform) SwingTestSupport.withPluginFactories("conf/xwexplorer.plugins", new Callable() {
			public Object call() {
				return new XWandExplorerPlatform();
			}
		});
		JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = 0; i < platform.getEditorFactoryCount(); i++)
						if (platform.getEditorFactory(i) instanceof XWandExplorerFactory)
							((XWandExplorerFactory) platform.getEditorFactory(i)).searchFiles();
				}
			});
			final OKCancelDialog search = (OKCancelDialog) SwingTestSupport.waitForDialog(60000, MultiDirectorySelectionPanel.class);
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					((MultiDirectorySelectionPanel) SwingTestSupport.findAll(search, MultiDirectorySelectionPanel.class).get(0))
							.setSelectedFiles(new String[] { new File(DIR).getAbsolutePath() });
					SwingTestSupport.button(search, "OK").doClick(0);
					return null;
				}
			});
			final XWandExplorer[] explorer = new XWandExplorer[1];
			final FileOperateFunction[] commands = new FileOperateFunction[2];
			// the commands are offered for the reports once the search has loaded the folder
			assertTrue("the versioning report commands offered", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					explorer[0] = (XWandExplorer) platform.getEditor(0);
					commands[0] = command(explorer[0], "xwexplorer.plugin.verrep.menu.view");
					commands[1] = command(explorer[0], "xwexplorer.plugin.verrep.menu.validate");
					return commands[0].accept((short) 0, "report.xml", uri("report.xml"))
							&& commands[1].accept((short) 0, "report-bad-assignment.xml", uri("report-bad-assignment.xml"));
				}
			}));
			assertFalse(commands[0].accept((short) 0, "base-v1.xsd", uri("base-v1.xsd")));

			// View Versioning Report
			operate(commands[0], explorer[0], uri("report.xml"));
			final Dialog view = SwingTestSupport.waitForDialog(60000, VersioningPanel.class);
			String[] shown = (String[]) SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					String tables = shownTables(view);
					String texts = "";
					List fields = SwingTestSupport.findAll(view, JTextField.class);
					for (int i = 0; i < fields.size(); i++)
						texts += ((JTextField) fields.get(i)).getText() + "|";
					SwingTestSupport.button(view, MessageCreator.createMessage("common.buttonOK")).doClick(0);
					return new String[] { tables, texts };
				}
			});
			assertEquals("base-v1.xsd | base-v2.xsd | \n" // DTSs
					+ "a1 |  | 3 | \n" // assignments: id, label, actions
					+ "act1 |  | 1 | \nact2 |  | 1 | \nact3 |  | 1 | \n" // actions: id, label, events
					+ "  ver:assignment | a1 |  |  |  | \n" // details: name, id, label, from, to
					+ "    ver:action | act1 |  |  |  | \n"
					+ "      vercu:conceptRename | e1 |  | old:Sales | new:Revenue | \n"
					+ "    ver:action | act2 |  |  |  | \n"
					+ "      vercu:conceptDelete | e2 |  | old:Other |  | \n"
					+ "    ver:action | act3 |  |  |  | \n"
					+ "      vercu:conceptAdd | e3 |  |  | new:Tax | \n", shown[0]);
			// the report's file, and no error
			assertEquals(new File(DIR + "report.xml").getAbsolutePath() + "||", shown[1]);

			// Validate Versioning Report on a report with an action of a missing assignment
			operate(commands[1], explorer[0], uri("report-bad-assignment.xml"));
			assertEquals(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors") + "\n",
					SwingTestSupport.closeMessageDialog());
			// the mistake in the explorer's task list
			final String[] listed = new String[1];
			assertTrue("the error in the task list", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					TaskListPanel taskList = (TaskListPanel) SwingTestSupport.findAll(explorer[0].getRootWindow(), TaskListPanel.class).get(0);
					listed[0] = shownTables(taskList);
					return taskList.getRowCount() > 0;
				}
			}));
			assertEquals(listed[0], 1, listed[0].split("\n").length);
			assertTrue(listed[0], listed[0].indexOf("[vere:invalidAssignmentRef] The assignment (id=\"a9\")") >= 0);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}
}
