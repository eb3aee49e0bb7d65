/*
 * Runs the taxonomy editor's element and arc commands, and its taxonomy import task, directly
 * against loaded schemas, with no user interface. Each test writes a small schema, and any
 * linkbases it needs, into a temporary folder, loads it with XBRLTestLoader and then drives
 * commands through execute and undo, checking the model after each step. newTaxonomy and write
 * create the files, newItem and add build concepts the way the element list pane does, and has
 * looks concepts up by name. The import tests run ImportTaxonomyTask to completion with
 * startAndWait before checking the prefixes.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The taxonomy editor's element jobs through its own model and commands, as its element list pane
 * runs them: a new taxonomy from the editor's template, a concept added and removed with undo and
 * redo, a duplicate name refused, a referenced concept kept, the schema saved and reopened.
 * The template (with this test's namespace) is loaded through XBRLProcessor.loadTaxonomySet behind
 * the licence check (XBRLTestLoader), and saved the way XBRLProcessor.saveXMLSchema does
 * (XMLSchemaMaker, then written out).
 */
public class TaxonomyEditorCommandsTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	/**
	 * Target namespace of the template, which binds it to the prefix p0.
	 */
	private static final String NS = "http://example.com/h13b/test";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A minimal schema that imports the XBRL instance schema, so xbrli:item and monetaryItemType
	 * resolve; tests build variants by replacing the namespace or the closing tag.
	 */
	private static final String TEMPLATE = "<?xml version=\"1.0\"?>"
		+ "<xsd:schema elementFormDefault=\"qualified\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\""
		+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
		+ " targetNamespace=\"" + NS + "\" xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:p0=\"" + NS + "\">"
		+ "<xsd:import namespace=\"http://www.xbrl.org/2003/instance\""
		+ " schemaLocation=\"http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd\"/></xsd:schema>";

	/**
	 * Overwrites the file with the template, then loads it.
	 */
	private static XMLSchema newTaxonomy(File xsd) throws Exception {
		FileOutputStream out = new FileOutputStream(xsd);
		out.write(TEMPLATE.getBytes("UTF-8"));
		out.close();
		return newTaxonomyFrom(xsd);
	}

	private static XMLSchema newTaxonomyFrom(File xsd) throws Exception {
		// Loads the file as a taxonomy set; its first primary schema is the file's own schema.
		TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(xsd.toURI().toString());
		return (XMLSchema) txs.getPrimarySchemas().get(0);
	}

	/** A new item as ElementDeclListEditorPane makes it, its name chosen by TaxonomyUtils. */
	private static ElementDecl newItem(XMLSchema schema, String baseName) {
		// Passes an empty set of extra names to avoid; when the base name is already taken, a free
		// name is chosen, for example Sales2 after Sales.
		String name = TaxonomyUtils.getDefaultElementName(schema, null, baseName, new HashSet());
		ElementDecl decl = schema.createElementDecl(name, null);
		decl.setId("id_" + name);
		decl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
		decl.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
		decl.setPeriodType("instant");
		decl.setNillable(true);
		return decl;
	}

	private static ElementDecl add(XMLSchema schema, String baseName) throws Exception {
		ElementDecl decl = newItem(schema, baseName);
		// Executed at once; no command manager keeps it, so it cannot be undone later.
		new ElementAddCommand(schema, new ElementDeclModel(decl), new ElementDeclModel((ElementDecl) null)).execute();
		return decl;
	}

	/**
	 * Linear search by name over the schema's declarations; name must not be null.
	 */
	private static boolean has(XMLSchema schema, String name) {
		for (int i = 0; i < schema.getElementDecls().size(); i++)
			if (name.equals(schema.getElementDecls().get(i).getName()))
				return true;
		return false;
	}

	@Test
	public void conceptAddedAndRemovedWithUndoAndRedoThenSavedAndReopened() throws Exception {
		File xsd = new File(tmp.getRoot(), "test.xsd");
		XMLSchema schema = newTaxonomy(xsd);

		ElementDecl sales = newItem(schema, "Sales");
		ElementAddCommand addCmd = new ElementAddCommand(schema, new ElementDeclModel(sales), new ElementDeclModel((ElementDecl) null));
		addCmd.execute();
		assertTrue(has(schema, "Sales"));
		addCmd.undo();
		assertFalse(has(schema, "Sales"));
		// Calling execute again after undo serves as redo.
		addCmd.execute(); // redo
		assertTrue(has(schema, "Sales"));

		ElementDecl cost = add(schema, "Cost");
		ElementRemoveCommand removeCmd = new ElementRemoveCommand(schema, new ElementDeclModel(cost));
		removeCmd.execute();
		assertFalse(has(schema, "Cost"));
		removeCmd.undo();
		assertTrue(has(schema, "Cost"));
		removeCmd.execute(); // redo
		assertFalse(has(schema, "Cost"));

		// saved and reopened with the same content
		XBRLTestLoader saver = new XBRLTestLoader();
		// Writes the schema back over the same file; any errors the loader collects while saving
		// fail the test.
		saver.processor.saveXMLSchema(schema, new StreamResult(xsd));
		assertEquals(saver.errors.toString(), 0, saver.errors.size());
		// Reloaded from disk, so the checks below see what was written and not the objects in
		// memory.
		XMLSchema again = newTaxonomyFrom(xsd);
		assertTrue(has(again, "Sales"));
		assertFalse(has(again, "Cost"));
		assertEquals(NS, again.getTargetNamespace());

	}

	@Test
	public void duplicateNameRefusedAndReferencedConceptKept() throws Exception {
		XMLSchema schema = newTaxonomy(new File(tmp.getRoot(), "dup.xsd"));
		add(schema, "Sales");
		// a second "Sales" is not made: the editor picks the next free name
		ElementDecl second = add(schema, "Sales");
		assertEquals("Sales2", second.getName());

		// an element whose substitution group is Sales refers to it: its removal is refused
		ElementDecl head = schema.getElementDecls().get(0);
		ElementDecl member = add(schema, "Member");
		// Once Member's substitution group names head, head is referenced and its removal must be
		// refused.
		member.setSubstitutionGroup(NS, head.getName());
		try {
			new ElementRemoveCommand(schema, new ElementDeclModel(head)).execute();
			fail("a referenced element was removed");
		} catch (CommandExecutionException e) {
			// The refusal message has to name the referenced element.
			assertTrue(e.getMessage(), e.getMessage().indexOf(head.getName()) >= 0);
		}
		assertTrue(has(schema, head.getName()));
	}

	/**
	 * The link information editor's removal of one of three arcs between the same two concepts
	 * (LinkInfoEditorPane), and its replacement by a new arc, each undone: the arc is back in its
	 * place between the other two.
	 */
	@Test
	public void removedOrReplacedArcUndoneBackInItsPlace() throws Exception {
		// Ends inside the order attribute, so each use appends its order value and the closing
		// tags, giving three presentation links with orders 1, 2 and 3 between the same two
		// concepts.
		String arc = "<link:presentationLink xlink:type=\"extended\" xlink:role=\"http://www.xbrl.org/2003/role/link\">"
			+ "<link:loc xlink:type=\"locator\" xlink:href=\"arcs.xsd#p0_Profit\" xlink:label=\"Profit\"/>"
			+ "<link:loc xlink:type=\"locator\" xlink:href=\"arcs.xsd#p0_Sales\" xlink:label=\"Sales\"/>"
			+ "<link:presentationArc xlink:type=\"arc\" xlink:arcrole=\"http://www.xbrl.org/2003/arcrole/parent-child\""
			+ " xlink:from=\"Profit\" xlink:to=\"Sales\" order=\"";
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "arcs-presentation.xml"));
		out.write(("<?xml version=\"1.0\"?><link:linkbase xmlns:link=\"http://www.xbrl.org/2003/linkbase\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\">" + arc + "1\"/></link:presentationLink>"
			+ arc + "2\"/></link:presentationLink>" + arc + "3\"/></link:presentationLink></link:linkbase>").getBytes("UTF-8"));
		out.close();
		File xsd = new File(tmp.getRoot(), "arcs.xsd");
		out = new FileOutputStream(xsd);
		// The element ids p0_Profit and p0_Sales match the locators' hrefs in the linkbase.
		out.write(TEMPLATE.replace("</xsd:schema>", "<xsd:annotation><xsd:appinfo><link:linkbaseRef xlink:type=\"simple\""
			+ " xlink:href=\"arcs-presentation.xml\" xlink:role=\"http://www.xbrl.org/2003/role/presentationLinkbaseRef\""
			+ " xlink:arcrole=\"http://www.w3.org/1999/xlink/properties/linkbase\"/></xsd:appinfo></xsd:annotation>"
			+ "<xsd:element id=\"p0_Profit\" name=\"Profit\" type=\"xbrli:monetaryItemType\" substitutionGroup=\"xbrli:item\" xbrli:periodType=\"duration\"/>"
			+ "<xsd:element id=\"p0_Sales\" name=\"Sales\" type=\"xbrli:monetaryItemType\" substitutionGroup=\"xbrli:item\" xbrli:periodType=\"duration\"/>"
			+ "</xsd:schema>").getBytes("UTF-8"));
		out.close();
		TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(xsd.toURI().toString());

		// Profit is the root and Sales its child; the three arcs come back as one list of three.
		RelationLink profit = (RelationLink) txs.getRootPresentationLinks().get(0);
		RelationLink sales = (RelationLink) profit.getChildren().get(0);
		LinkInformationList arcs = profit.getLinkInformationList(sales);
		assertEquals(3, arcs.size());
		LinkInformation first = arcs.get(0), second = arcs.get(1), third = arcs.get(2);
		// Removes the middle arc, so undo must put it back between the other two.
		LinkInfoRemoveCommand remove = new LinkInfoRemoveCommand(profit, new LinkInformationModel(null, second), profit, sales);
		remove.execute();
		assertEquals(2, arcs.size());
		remove.undo();
		assertEquals(3, arcs.size());
		// assertSame checks both the identity of each arc and its position.
		assertSame(first, arcs.get(0));
		assertSame(second, arcs.get(1));
		assertSame(third, arcs.get(2));

		// its replacement by a new arc, undone, too
		XLinkDecl decl = second.getOwnerXLinkDecl();
		Arc newArc = decl.createArc((short) 1);
		newArc.setArcrole(second.getArc().getArcrole());
		LinkInformation replacement = decl.createLinkInformation(second.getSrcLocator(), second.getDestLocator(), newArc);
		// The model holds both the new arc and the one it replaces.
		LinkInfoReplaceCommand replace = new LinkInfoReplaceCommand(profit, new LinkInformationModel(null, replacement, second), profit, sales);
		replace.execute();
		// After the replacement runs, the new arc is at the end of the list, index 2.
		assertSame(replacement, arcs.get(2));
		replace.undo();
		assertEquals(3, arcs.size());
		assertSame(second, arcs.get(1));
		assertSame(third, arcs.get(2));
	}

	/**
	 * The editor's File > Import Taxonomy (ImportTaxonomyTask, as TaxonomyEditor.importTaxonomy
	 * runs it) of a schema that imports another schema with its own label linkbase: the target
	 * schema takes the prefixes of that linkbase too.
	 */
	@Test
	public void importedTaxonomyBringsThePrefixesOfItsImportedSchemasLinkbases() throws Exception {
		XMLSchema target = newTaxonomy(new File(tmp.getRoot(), "target.xsd"));
		// The prefix ext is declared only on this linkbase's root, so the target can learn it only
		// from here.
		write("c-label.xml", "<?xml version=\"1.0\"?><link:linkbase xmlns:link=\"http://www.xbrl.org/2003/linkbase\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:ext=\"http://example.com/h13b/ext\">"
			+ "<link:labelLink xlink:type=\"extended\" xlink:role=\"http://www.xbrl.org/2003/role/link\"/></link:linkbase>");
		write("c.xsd", TEMPLATE.replace(NS, "http://example.com/h13b/c").replace("</xsd:schema>",
			"<xsd:annotation><xsd:appinfo><link:linkbaseRef xlink:type=\"simple\" xlink:href=\"c-label.xml\""
			+ " xlink:role=\"http://www.xbrl.org/2003/role/labelLinkbaseRef\""
			+ " xlink:arcrole=\"http://www.w3.org/1999/xlink/properties/linkbase\"/></xsd:appinfo></xsd:annotation></xsd:schema>"));
		// b.xsd imports c.xsd, so the import of b alone must reach c and its label linkbase.
		File b = write("b.xsd", TEMPLATE.replace(NS, "http://example.com/h13b/b").replace("</xsd:schema>",
			"<xsd:import namespace=\"http://example.com/h13b/c\" schemaLocation=\"c.xsd\"/></xsd:schema>"));

		ImportTaxonomyTask task = new ImportTaxonomyTask(target.getOwnerTaxonomySet(), target);
		task.setFixPrimarySchemasEnabled(true);
		task.setSchemaSources(new Source[] { new StreamSource(b.toURI().toString()) });
		task.setLinkbaseSources(new Source[0]);
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		task.setErrorHandler(new DefaultTaskErrorHandler());
		// Runs the task and blocks until it finishes, so the checks see the result.
		task.startAndWait();
		assertTrue(target.getBaseSchemas().toString(), target.getBaseSchemas().toString().indexOf("b.xsd") >= 0);
		// The prefix travels along b, then c, then c-label.xml into the target schema.
		assertEquals("ext", target.getNamespacePrefix("http://example.com/h13b/ext"));
	}

	/**
	 * Importing a taxonomy schema that declares no prefix for its own namespace: the import gives
	 * it one (XWandUtils.fixDefaultPrefix).
	 */
	@Test
	public void importedTaxonomyWithoutAPrefixForItsNamespaceGetsOne() throws Exception {
		XMLSchema target = newTaxonomy(new File(tmp.getRoot(), "target.xsd"));
		String ns = "http://example.com/h13b/d";
		// The p0 declaration is removed before the namespace is replaced; the other order would
		// change that declaration's text first, and the removal would then match nothing.
		File d = write("d.xsd", TEMPLATE.replace(" xmlns:p0=\"" + NS + "\"", "").replace(NS, ns));

		ImportTaxonomyTask task = new ImportTaxonomyTask(target.getOwnerTaxonomySet(), target);
		task.setFixPrimarySchemasEnabled(true);
		task.setSchemaSources(new Source[] { new StreamSource(d.toURI().toString()) });
		task.setLinkbaseSources(new Source[0]);
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		task.setErrorHandler(new DefaultTaskErrorHandler());
		task.startAndWait();
		// The imported schema is looked up by its namespace in the target's taxonomy set.
		XMLSchema imported = target.getOwnerTaxonomySet().getXMLSchema(ns);
		assertNotNull(imported.getNamespacePrefix(ns));
	}

	/**
	 * Writes UTF-8 content to a file of the given name in the temporary folder and returns that
	 * file.
	 */
	private File write(String name, String content) throws Exception {
		File f = new File(tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}
}
