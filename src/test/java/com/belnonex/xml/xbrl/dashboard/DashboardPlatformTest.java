/*
 * The test drives the dashboard only through SwingTestSupport: it clicks the menu, waits for the
 * dialog, sets and validates the form on the event thread, and polls with 60-second timeouts until
 * the editor shows the loaded instances. shownFacts turns every table under a component into one
 * sorted string of facts. The test compares that string with the expected facts after each choice
 * in the instance combo box. Windows are disposed in a finally block, so a failed wait leaves no
 * frames behind.
 */
package com.belnonex.xml.xbrl.dashboard;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.dashboard.component.DashboardInstanceLoadPanel;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

/**
 * The instance dashboard platform built and initialized as its main does after the licence check,
 * with the plug-in factories of conf/dashboard.plugins: File > Open Instances first shows, with no
 * file given, its error and a disabled OK; with two instances given (FY2023 and FY2024 of one
 * taxonomy) and OK, the dashboard loads both, offers each in its instance choice, and the table
 * shows each one's fact under its context, and "All Instances" shows both. Needs a display (Xvfb).
 */
public class DashboardPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	/**
	 * The path is relative to the working directory, not the classpath, so the test must run from
	 * the project root.
	 */
	static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/dashboard/open/";

	/** The facts the tables show, as "file: concept context=value". */
	static String shownFacts(Component c) {
		// A TreeSet sorts and removes duplicates, so the result does not depend on table or cell
		// order or on a fact shown in several cells.
		TreeSet shown = new TreeSet();
		List tables = SwingTestSupport.findAll(c, JTable.class);
		for (int t = 0; t < tables.size(); t++) {
			JTable table = (JTable) tables.get(t);
			for (int row = 0; row < table.getRowCount(); row++)
				for (int col = 0; col < table.getColumnCount(); col++) {
					Object cell = table.getValueAt(row, col);
					// Only cells whose user element is an Item count; headers and other values are
					// skipped.
					if (cell instanceof InstanceSheetValue && ((InstanceSheetValue) cell).getUserElement() instanceof Item) {
						Item item = (Item) ((InstanceSheetValue) cell).getUserElement();
						// The system id is cut after its last '/', so "…/open/sales-2023.xbrl"
						// becomes "sales-2023.xbrl".
						String file = item.getOwnerInstance().getSystemId();
						shown.add(file.substring(file.lastIndexOf('/') + 1) + ": " + item.getName() + " "
								+ item.getContext().getId() + "=" + item.getSpecifiedValue());
					}
				}
		}
		return shown.toString();
	}

	@Test
	public void twoInstancesOpenedShowTheirFactsAndNoFileIsReported() throws Exception {
		// The platform is built inside withPluginFactories so that it picks up the plug-in
		// factories of conf/dashboard.plugins.
		final DashboardPlatform platform = (DashboardPlatform) SwingTestSupport.withPluginFactories("conf/dashboard.plugins", new Callable() {
			public Object call() {
				return new DashboardPlatform();
			}
		});
		final JFrame frame = SwingTestSupport.initAsMainDoes(platform);
		try {
			// The click is queued for later because the dialog it opens is waited for on this
			// thread.
			SwingTestSupport.clickLater(SwingTestSupport.menuItem(frame.getJMenuBar(),
					MessageCreator.createMessage("dashboard.menuOpenInstances") + "..."));
			final FormValidationOKCancelDialog dialog = (FormValidationOKCancelDialog) SwingTestSupport.waitForDialog(60000, FormValidationOKCancelDialog.class);
			// no file given yet
			assertEquals("false " + MessageCreator.createMessage("dashboard.errSpecifyInstances"), SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					// Any red label is taken as the error text; if there are several, the last one
					// found wins.
					String shown = "";
					List labels = SwingTestSupport.findAll(dialog.getContentPane(), JLabel.class);
					for (int i = 0; i < labels.size(); i++)
						if (((JLabel) labels.get(i)).getForeground().equals(java.awt.Color.RED))
							shown = ((JLabel) labels.get(i)).getText();
					// With no file given the expected result is "false" plus the error message.
					return SwingTestSupport.button(dialog, "OK").isEnabled() + " " + shown;
				}
			}));
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					DashboardInstanceLoadPanel form = (DashboardInstanceLoadPanel) dialog.getDialogComponent();
					form.setInstanceFiles(new String[] {
							new File(DIR + "sales-2023.xbrl").getAbsolutePath(), new File(DIR + "sales-2024.xbrl").getAbsolutePath() });
					// Validation must run after the files are set, so that OK is enabled before it
					// is clicked.
					form.validateForms();
					SwingTestSupport.button(dialog, "OK").doClick(0);
					return null;
				}
			});
			// A one-element array lets the anonymous condition hand the found combo box back to
			// the test.
			final JComboBox[] instanceChoice = new JComboBox[1];
			assertTrue("the instances loaded", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					// No editor exists until loading ends, so the condition fails until then.
					if (platform.getEditorCount() == 0)
						return false;
					List combos = SwingTestSupport.findAll(platform.getEditor(0).getComponent(), JComboBox.class);
					for (int i = 0; i < combos.size(); i++) {
						JComboBox combo = (JComboBox) combos.get(i);
						// Three items with sales-2024.xbrl at index 2 mark the instance choice:
						// index 0 is All Instances, 1 the first file and 2 the second.
						if (combo.getItemCount() == 3 && "sales-2024.xbrl".equals(String.valueOf(combo.getItemAt(2))))
							instanceChoice[0] = combo;
					}
					return instanceChoice[0] != null;
				}
			}));
			final String[] shown = new String[2];
			for (int i = 0; i < 2; i++) {
				// Maps loop steps 0 and 1 to combo indexes 1 and 2; the variable is final so the
				// inner classes can read it.
				final int index = i + 1;
				SwingTestSupport.onEdt(new Callable() {
					public Object call() {
						instanceChoice[0].setSelectedIndex(index);
						return null;
					}
				});
				assertTrue("the facts of the chosen instance", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
					public boolean holds() {
						shown[index - 1] = shownFacts(platform.getEditor(0).getComponent());
						// The wait ends once the facts name the chosen file, so a table still
						// showing the old choice is not accepted.
						return shown[index - 1].indexOf(String.valueOf(instanceChoice[0].getItemAt(index))) >= 0;
					}
				}));
			}
			assertEquals("[sales-2023.xbrl: NetSales FY2023=1000]", shown[0]);
			assertEquals("[sales-2024.xbrl: NetSales FY2024=1300]", shown[1]);
			// "All Instances" (index 0): both instances' facts, each under its own period column
			SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					instanceChoice[0].setSelectedIndex(0);
					return null;
				}
			});
			final String all = "[sales-2023.xbrl: NetSales FY2023=1000, sales-2024.xbrl: NetSales FY2024=1300]";
			final String[] shownAll = new String[1];
			// The wait's result is not asserted; the assertEquals below reports the last facts
			// seen if the wait timed out.
			SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					shownAll[0] = shownFacts(platform.getEditor(0).getComponent());
					return all.equals(shownAll[0]);
				}
			});
			assertEquals(all, shownAll[0]);
		} finally {
			// Disposing every window here also closes dialogs left open by a failed assertion.
			SwingTestSupport.disposeWindows();
		}
	}
}
