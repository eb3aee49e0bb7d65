package com.belnonex.xml.xbrl.taxeditor2;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.plugin.frta.FRTAResultPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The taxonomy editor platform built and initialized as its main does, with the plug-in factories of
 * conf/taxeditor2.plugins (-Dpluginfactories), a taxonomy opened in an editor and a concept added by
 * the editor's command, undone and redone. The editor's own taxonomy loading builds an
 * XBRLProcessor, which stops at the licence check: the taxonomy is loaded the way
 * XBRLProcessor.loadTaxonomySet does after the check (XBRLTestLoader) and handed to
 * TaxonomyEditor.loadTaxonomy, as the editor's load thread does. Needs a display (Xvfb).
 */
public class TaxonomyEditorPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String SMALL = "src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd";

	@Test
	public void platformLoadsItsPluginsOpensATaxonomyAndUndoesAnAddedConcept() throws Exception {
		String old = System.getProperty("pluginfactories");
		System.setProperty("pluginfactories", "conf/taxeditor2.plugins");
		final TaxonomyEditorPlatform platform;
		try {
			MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
			platform = new TaxonomyEditorPlatform();
		} finally {
			if (old == null)
				System.clearProperty("pluginfactories");
			else
				System.setProperty("pluginfactories", old);
		}
		final TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(new File(SMALL).toURI().toString());
		final XMLSchema schema = (XMLSchema) txs.getPrimarySchemas().get(0);
		final int before = schema.getElementDecls().size();
		final Object[] result = new Object[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					platform.init();
					JFrame frame = (JFrame) platform.getComponent();
					frame.setSize(1024, 768);
					frame.setVisible(true);

					TaxonomyEditor editor = ((TaxonomyEditorFactory) platform.getEditorFactory(0)).createEditor();
					editor.loadTaxonomy(txs, false);
					// a plug-in named in conf/taxeditor2.plugins put its pane into the editor
					for (int i = 0; i < editor.getPaneCount(); i++) {
						EditorPane pane = editor.getPane(i);
						if (pane instanceof FRTAResultPane)
							result[0] = pane;
					}
					ElementDecl d = schema.createElementDecl("Added", null);
					d.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
					d.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
					d.setPeriodType("instant");
					editor.executeCommand(new ElementAddCommand(editor, new ElementDeclModel(d), new ElementDeclModel((ElementDecl) null)));
					result[1] = new Integer(schema.getElementDecls().size());
					editor.getCommandManager().undo();
					result[2] = new Integer(schema.getElementDecls().size());
					editor.getCommandManager().redo();
					result[3] = new Integer(schema.getElementDecls().size());
					frame.dispose();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertNotNull("the FRTA plug-in's pane", result[0]);
		assertEquals(before + 1, ((Integer) result[1]).intValue());
		assertEquals(before, ((Integer) result[2]).intValue());
		assertEquals(before + 1, ((Integer) result[3]).intValue());
	}
}
