package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.plugin.frta.FRTAResultPane;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Dialog;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The FRTA platform built and initialized as its main does after its expiry check. A taxonomy
 * opened with File > Open Taxonomy (behind the licence check, LicensedState), then the FRTA
 * plug-in's Tools > Validation > FRTA Validation: the findings are reported and listed in its pane.
 * The findings' texts come from the FRTA message bundle, so only what does not depend on them is
 * asserted. Needs a display (Xvfb).
 */
public class FRTAPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String CHECKS = "src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/checks.xsd";

	private static FRTAResultPane pane(Editor editor) {
		for (int i = 0; i < editor.getPaneCount(); i++)
			if (editor.getPane(i) instanceof FRTAResultPane)
				return (FRTAResultPane) editor.getPane(i);
		return null;
	}

	@Test
	public void frtaValidationListsTheFindingsOfAnOpenedTaxonomy() throws Exception {
		final FRTAXWandToolPlatform platform = new FRTAXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((TaxonomyEditorFactory) platform.getEditorFactory(0)).openTaxonomy();
				}
			});
			SwingTestSupport.answerFileDialog(CHECKS);
			final String item = MessageCreator.createMessage("frta.FRTAValidation");
			final JMenuItem[] menu = new JMenuItem[1];
			final TaxonomyEditor[] editor = new TaxonomyEditor[1];
			assertTrue("Tools > Validation > " + item, SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					editor[0] = (TaxonomyEditor) platform.getEditor(0);
					menu[0] = SwingTestSupport.menuItem(((JFrame) editor[0].getRootWindow()).getJMenuBar(), item);
					return menu[0] != null && menu[0].isEnabled();
				}
			}));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					menu[0].doClick();
				}
			});
			Dialog done = SwingTestSupport.waitForMessage(30000);
			assertNotNull("the end of the validation", done);
			String text = SwingTestSupport.text(done);
			SwingTestSupport.press(done, "OK");
			final String[] findings = new String[1];
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					findings[0] = SwingTestSupport.treeObjects(pane(editor[0]).getComponent()).toString();
				}
			});
			assertTrue(text, text.indexOf(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors")) >= 0);
			// the rules broken: a concept without a label (2.1.10, MUST) and two concepts of one label (2.1.11, SHOULD)
			assertTrue(findings[0], findings[0].indexOf("2.1.10") >= 0 && findings[0].indexOf("2.1.11") >= 0);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}
}
