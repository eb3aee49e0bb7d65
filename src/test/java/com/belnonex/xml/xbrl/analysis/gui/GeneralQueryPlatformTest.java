/*
 * Drives two query platforms on the Swing event thread and checks what a user would see. The first
 * test builds a platform on a frame's content pane, adds one editor, then reads where the editor's
 * component was placed and which editor is selected, all inside one event-thread task that also
 * disposes the frame. The second copies a schema and two instances into a temporary folder and
 * opens the analyser's platform in a visible frame. It picks that folder through the repository
 * dialog, waits for the analysis message, then types a query and polls the result tables until
 * both instances' rows appear.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.analyzer.gui.DialogOpenRepository;
import com.belnonex.xml.xbrl.query.panel.SelectableTextArea;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report analysis query platform, built as its main does, shows the query editor it is given
 * in its window (the platform lays out the selected editor in the frame's content pane). The
 * analyser's query platform (analyzer.gui), built as its main does, chooses a repository with File >
 * Select Repository and queries it. Needs a display (Xvfb).
 */
public class GeneralQueryPlatformTest {
	/**
	 * A fresh folder is made for each test and deleted after it; the second test builds its
	 * repository here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The path is relative to the working directory, so the copies only work when the tests run
	 * from the project root.
	 */
	private static final String INSTANCES = "src/test/resources/com/belnonex/xml/xbrl/repository/search/query/index/";

	@Test
	public void theAddedQueryEditorIsShownInTheWindow() throws Exception {
		// The anonymous Runnable can only capture final locals, so these slots carry its values
		// out: 0 is the editor component's parent, 1 the content pane, 2 the selected editor.
		final Object[] result = new Object[3];
		// invokeAndWait blocks until run returns, so every slot is filled before the asserts below
		// read it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("XWand Query");
				GeneralQueryPlatform platform = new GeneralQueryPlatform(frame, frame.getContentPane());
				platform.init();
				GeneralQueryEditor editor = new GeneralQueryEditor();
				platform.addEditor(editor);
				result[0] = editor.getComponent().getParent();
				result[1] = frame.getContentPane();
				result[2] = platform.getSelectedEditor();
				// The frame is never shown; disposing it inside the same task frees it before the
				// asserts run.
				frame.dispose();
			}
		});
		// An identity check: the editor's component must sit directly in the content pane, not in
		// a panel nested inside it.
		assertSame(result[1], result[0]);
		assertNotNull(result[2]);
	}

	@Test
	public void theAnalyzersQueryShowsTheRowsOfARepositoryOfTwoInstances() throws Exception {
		// the repository: a folder of two instances, their schema beside it
		final File repository = tmp.newFolder("instances");
		// Each name is used both under INSTANCES and under the temporary root. Files.copy does not
		// create parent folders, which is why the instances folder is made first, while the schema
		// and its presentation file land beside it.
		String[] files = {"meta.xsd", "meta-pre.xml", "instances/alpha-2024.xbrl", "instances/beta-2024.xbrl"};
		for (int i = 0; i < files.length; i++)
			Files.copy(new File(INSTANCES + files[i]).toPath(), new File(tmp.getRoot(), files[i]).toPath());
		// The frame is built on the event thread and handed back through the Callable so later
		// steps can search it.
		final JFrame frame = (JFrame) SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				JFrame frame = new JFrame("XWand Query");
				com.belnonex.xml.xbrl.analyzer.gui.GeneralQueryPlatform platform
						= new com.belnonex.xml.xbrl.analyzer.gui.GeneralQueryPlatform(frame, frame.getContentPane());
				platform.init();
				platform.addEditor(new com.belnonex.xml.xbrl.analyzer.gui.GeneralQueryEditor());
				SwingUtils.initializeWindowSize(frame, 900, 700);
				frame.setVisible(true);
				return frame;
			}
		});
		try {
			// The menu bar exists only after init, and it is searched on the event thread; a
			// missing item fails the next assert with its menu path.
			JMenuItem select = (JMenuItem) SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					return SwingTestSupport.menuItem(frame.getJMenuBar(), "Select Repository");
				}
			});
			assertNotNull("File > Select Repository", select);
			// The click is queued rather than run here, so the test thread stays free to wait up
			// to 10 seconds for the dialog the item opens.
			SwingTestSupport.clickLater(select);
			final Dialog dialog = SwingTestSupport.waitForDialog(10000, DialogOpenRepository.class);
			assertNotNull("the repository dialog", dialog);
			// The repository path goes into the dialog's first text field, so the test depends on
			// that field order.
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((JTextField) SwingTestSupport.findAll(dialog, JTextField.class).get(0)).setText(repository.getPath());
				}
			});
			// The OK button is found by its localized label from MessageCreator, so a change to
			// that resource text changes what the test looks for.
			SwingTestSupport.press(dialog, MessageCreator.createMessage("common.buttonOK"));
			// Analysing the repository may take long, so the wait allows 60 seconds. The message's
			// text is read and the dialog closed before the assert, so a failed analysis still
			// leaves no dialog open.
			Dialog message = SwingTestSupport.waitForMessage(60000);
			assertNotNull("the analysis' message", message);
			String done = SwingTestSupport.text(message);
			SwingTestSupport.press(message, "OK");
			assertTrue(done, done.startsWith("Done."));

			// The query goes into the frame's first SelectableTextArea.
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((SelectableTextArea) SwingTestSupport.findAll(frame, SelectableTextArea.class).get(0))
							.setText("select ElementName, Value from fact where ElementName = 'NetSales'");
				}
			});
			SwingTestSupport.press(frame, MessageCreator.createMessage("queryTable.labelExecute"));
			// A single-slot array lets the polling condition hand its last table text back to the
			// failure message.
			final String[] rows = new String[1];
			// waitUntil keeps calling holds until it returns true or 20 seconds pass; shown is
			// false on timeout.
			boolean shown = SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
				public boolean holds() {
					rows[0] = SwingTestSupport.tables(frame);
					// Both rows must appear: NetSales 1000 comes from alpha-2024 and 2500 from
					// beta-2024, so a repository that read only one instance fails.
					return rows[0].indexOf("NetSales|1000|") >= 0 && rows[0].indexOf("NetSales|2500|") >= 0;
				}
			});
			assertTrue(rows[0], shown);
		} finally {
			// Runs whether the asserts pass or fail, so no frame or dialog outlives the test.
			SwingTestSupport.disposeWindows();
		}
	}
}
