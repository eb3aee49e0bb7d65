package com.belnonex.xml.xbrl.query.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.query.panel.SelectableTextArea;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The query tool platform built and initialized as its main does after its expiry check. An
 * instance opened with File > Open Instance (behind the licence check, LicensedState); the query
 * plug-in's pane runs a statement on it with its Execute button and shows the rows; a statement it
 * cannot parse is reported. Needs a display (Xvfb).
 */
public class QueryPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String INSTANCE = "src/test/resources/com/belnonex/xml/xbrl/tool/dimension/context/region-instance.xml";

	private static QueryTablePane pane(Editor editor) {
		for (int i = 0; i < editor.getPaneCount(); i++)
			if (editor.getPane(i) instanceof QueryTablePane)
				return (QueryTablePane) editor.getPane(i);
		return null;
	}

	/** Puts the statement into the pane and presses Execute. */
	private static void execute(final Component pane, final String query) throws Exception {
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				((SelectableTextArea) SwingTestSupport.findAll(pane, SelectableTextArea.class).get(0)).setText(query);
			}
		});
		SwingTestSupport.press(pane, MessageCreator.createMessage("queryTable.labelExecute"));
	}

	@Test
	public void aQueryOnAnOpenedInstanceShowsItsRows() throws Exception {
		final QueryXWandToolPlatform platform = new QueryXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			final JMenuItem[] open = new JMenuItem[1];
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					open[0] = SwingTestSupport.menuItem(((JFrame) platform.getComponent()).getJMenuBar(),
							MessageCreator.createMessage("inscrt.menuOpenInstance"));
				}
			});
			assertNotNull("File > Open Instance", open[0]);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					open[0].doClick();
				}
			});
			SwingTestSupport.answerFileDialog(INSTANCE);
			final Component[] query = new Component[1];
			final String execute = MessageCreator.createMessage("queryTable.labelExecute");
			assertTrue("the query pane of the opened instance", SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					for (int i = 0; i < platform.getEditorCount(); i++)
						if (platform.getEditor(i) instanceof InstanceCreator && pane(platform.getEditor(i)) != null
								&& pane(platform.getEditor(i)).getTableManager() != null)
							query[0] = pane(platform.getEditor(i)).getComponent();
					return query[0] != null && SwingTestSupport.button(query[0], execute).isEnabled();
				}
			}));
			execute(query[0], "select ElementName, Value, ContextID from fact");
			final String[] rows = new String[1];
			boolean shown = SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
				public boolean holds() {
					rows[0] = SwingTestSupport.tables(query[0]);
					return rows[0].indexOf("Sales|") >= 0;
				}
			});
			assertTrue(rows[0], shown);
			assertTrue(rows[0], rows[0].indexOf("Sales|100|FY2024|") >= 0);

			// a statement the parser refuses is reported in a message dialog
			assertTrue(SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					return SwingTestSupport.button(query[0], execute).isEnabled();
				}
			}));
			execute(query[0], "select from where");
			Dialog error = SwingTestSupport.waitForDialog(10000);
			assertNotNull("the parse error", error);
			String text = SwingTestSupport.text(error);
			SwingTestSupport.press(error, "OK");
			assertTrue(text, text.indexOf(MessageCreator.createMessage("queryTable.errParseError")) >= 0);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/** The query text area packs to a positive width: its hidden history combo adds none. */
	@Test
	public void theQueryTextAreaHasAPositivePreferredWidth() throws Exception {
		final int[] width = new int[1];
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				width[0] = new SelectableTextArea().getPreferredSize().width;
			}
		});
		assertTrue("preferred width " + width[0], width[0] > 0);
	}
}
