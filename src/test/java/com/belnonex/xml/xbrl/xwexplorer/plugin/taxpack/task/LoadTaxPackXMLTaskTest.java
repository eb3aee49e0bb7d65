/*
 * The task reads the package file from a file URI and is run to completion with startAndWait; one
 * ConsoleTaskHandler takes both its status and its log output. The test then checks the resulting
 * TaxPack: two entry points, the first one's name and document href, and the second one's two
 * documents.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.SimConElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;

import java.io.File;

import org.junit.Test;

/**
 * The taxonomy package plug-in's load task (its "Open Taxonomy Package (XML)" command) reads a
 * package's taxonomyPackage.xml and lists its entry points with their documents.
 */
public class LoadTaxPackXMLTaskTest {

	@Test
	public void listsThePackagesEntryPoints() throws Exception {
		File xml = new File("src/test/resources/com/belnonex/xml/xbrl/xwexplorer/plugin/taxpack/META-INF/taxonomyPackage.xml");
		LoadTaxPackXMLTask task = new LoadTaxPackXMLTask(xml.toURI().toString());
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		// Both handlers are set before startAndWait, so the task's messages reach the console
		// while it runs.
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		task.startAndWait();
		// getTaxPack is read only after startAndWait has returned.
		TaxPack pack = task.getTaxPack();
		assertEquals(2, pack.getEntryPoints().size());
		EntryPoint first = (EntryPoint) pack.getEntryPoints().get(0);
		// Names come back as SimConElem entries, and the text is read through getValue.
		assertEquals("Sales", ((SimConElem) first.getNames().get(0)).getValue());
		assertEquals("http://example.com/sales/2024/sales.xsd",
				((EntryPointDocument) first.getEntryPointDocuments().get(0)).getHref());
		EntryPoint second = (EntryPoint) pack.getEntryPoints().get(1);
		assertEquals(2, second.getEntryPointDocuments().size());
		assertEquals("http://example.com/sales/2024/meta.xsd",
				((EntryPointDocument) second.getEntryPointDocuments().get(1)).getHref());
	}
}
