/*
 * Two tests drive TECSVTool through the editor's models. The first exports the source schema with
 * only the XS exporter enabled into a CSV file in the temporary folder. It then writes a schema
 * with no elements, loads it, and imports that CSV with only the XS importer enabled. Last it
 * compares element names in order. The second test checks where the XS exporter puts its default
 * file. Exporters and importers are initialized before they are fetched, and each task gets its
 * handlers from run before it starts.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.taxeditor2.task.ImportCSVTask;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The taxonomy editor's CSV export then import, as TaxonomyEditor.exportCSV and importCSV run them
 * once their file dialogs are closed: the schema's elements exported to a CSV file and imported into
 * a new taxonomy give the same elements. The taxonomies are loaded through
 * XBRLProcessor.loadTaxonomySet behind the licence check (XBRLTestLoader).
 */
public class TECSVToolTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	/**
	 * A fresh directory for each test, deleted afterwards; it holds the exported CSV and the empty
	 * schema.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The editor's models for a loaded taxonomy, its primary schema editable (initEditabilityFromPrimary). */
	private static TECSVTool tool(TaxonomySet txs) {
		TaxonomySetModel setModel = new TaxonomySetModel();
		setModel.setTaxonomySet(txs);
		TaxonomyEditability editability = new TaxonomyEditability();
		// Takes the first primary schema, and makes that one schema both editable and the target.
		XMLSchema primary = (XMLSchema) txs.getPrimarySchemas().get(0);
		editability.addEditableTaxonomy(primary);
		editability.addTargetSchema(primary);
		return new TECSVTool(setModel, new TaxonomyEditabilityModel(editability), new Properties());
	}

	/**
	 * A single console handler takes both status and log output, and then the task is started and
	 * waited for.
	 */
	private static void run(Task task) throws Exception {
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		task.setErrorHandler(new DefaultTaskErrorHandler());
		task.startAndWait();
	}

	/**
	 * Names are kept in declaration order, so a later equality check compares order as well as
	 * content.
	 */
	private static List names(XMLSchema schema) {
		List names = new ArrayList();
		for (int i = 0; i < schema.getElementDecls().size(); i++)
			names.add(schema.getElementDecls().get(i).getName());
		return names;
	}

	@Test
	public void elementsExportedAndImportedAreTheSame() throws Exception {
		// The path is relative, so the test must run from the project root.
		TaxonomySet source = new XBRLTestLoader().loadTaxonomy(
				new File("src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI().toString());
		XMLSchema sourceSchema = (XMLSchema) source.getPrimarySchemas().get(0);
		File csv = new File(tmp.getRoot(), "elements.csv");

		TECSVTool out = tool(source);
		out.initializeExporters();
		CSVExporter[] exporters = out.getCSVExporters();
		// Every exporter except the XS ones is disabled, so the run writes only what the XS
		// exporter produces.
		for (int i = 0; i < exporters.length; i++)
			exporters[i].setExportEnabled(exporters[i] instanceof TECSVExporterXS);
		// The file is set only on the first exporter, which the test expects to be the XS one
		// enabled above.
		exporters[0].setExportCSVFile(csv);
		ExportCSVTask export = new ExportCSVTask(sourceSchema, out);
		export.setOverrideConfirmation(false);
		run(export);
		// A non-empty file shows the export wrote something before the import reads it.
		assertTrue(csv.length() > 0);

		File empty = new File(tmp.getRoot(), "empty.xsd");
		FileOutputStream o = new FileOutputStream(empty);
		// The schema declares no elements and only imports the XBRL instance schema, so the target
		// starts with zero declarations.
		o.write(("<?xml version=\"1.0\"?><schema xmlns=\"http://www.w3.org/2001/XMLSchema\""
				+ " targetNamespace=\"http://example.com/small\" elementFormDefault=\"qualified\">"
				+ "<import namespace=\"http://www.xbrl.org/2003/instance\""
				+ " schemaLocation=\"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd\"/></schema>").getBytes("UTF-8"));
		// Closed before the loader reads the file.
		o.close();
		TaxonomySet target = new XBRLTestLoader().loadTaxonomy(empty.toURI().toString());
		XMLSchema targetSchema = (XMLSchema) target.getPrimarySchemas().get(0);
		assertEquals(0, targetSchema.getElementDecls().size());

		TECSVTool in = tool(target);
		in.initializeImporters();
		CSVImporter[] importers = in.getCSVImporters();
		// Likewise only the XS importer is enabled, and the CSV goes to the first importer.
		for (int i = 0; i < importers.length; i++)
			importers[i].setImportEnabled(importers[i] instanceof TECSVImporterXS);
		importers[0].setImportCSVFile(csv);
		run(new ImportCSVTask(targetSchema, in));

		// Order matters: a source with [A, B] needs the target to list [A, B], not [B, A].
		assertEquals(names(sourceSchema), names(targetSchema));
	}

	@Test
	public void defaultExportFileIsBesideTheSchema() throws Exception {
		File xsd = new File("src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd");
		TECSVTool out = tool(new XBRLTestLoader().loadTaxonomy(xsd.toURI().toString()));
		out.initializeExporters();
		CSVExporter[] exporters = out.getCSVExporters();
		// Only XS exporters are asserted on. Both sides are made absolute because the schema path
		// is relative and its parent would otherwise not match.
		for (int i = 0; i < exporters.length; i++) {
			if (exporters[i] instanceof TECSVExporterXS)
				assertEquals(xsd.getAbsoluteFile().getParentFile(),
						((TECSVExporterXS) exporters[i]).getDefaultExportCSVFile().getAbsoluteFile().getParentFile());
		}
	}
}
