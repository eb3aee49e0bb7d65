/*
 * Tests the formula editor's commands on a sample formula linkbase. The sample is copied into a
 * temporary folder, loaded, changed through the commands or the formula model, saved with
 * saveLinkbase, and loaded again to check what reached the file. Every load and save goes through
 * a new processor from processor(). All of these processors share one error handler, which adds
 * error and fatal-error messages to the errors list; most tests require that list to be empty
 * after loading. The last test runs a remove command through a DefaultCommandManager instead, and
 * records the model events that the remove and its undo report.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.framework.common.command.DefaultCommandManager;
import com.belnonex.xml.xbrl.framework.common.model.DefaultModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The formula editor's add and edit commands on a formula linkbase loaded, behind the licence
 * check, by the XBRLProcessor that XWandUtils.createXBRLProcessor sets up for the editor (user
 * linkbases processed and kept); the linkbase is saved by XBRLProcessor.saveLinkbase, as the
 * editor's SaveFormulaTask does, and read back. A formula edited through the formula model is
 * written back into the linkbase by FLFormulaLink.finalize.
 */
public class FormulaCommandsJobsTest {

    /**
     * Classpath folder read with getResourceAsStream; it holds the sample schema and the formula
     * linkbases that the tests copy.
     */
    private static final String DIR = "/com/belnonex/xml/xbrl/formula/model/";
    /**
     * Extended-link role passed to the add commands; the role-ref test replaces it in the copied
     * files with a role of its own.
     */
    private static final String ROLE = "http://www.xbrl.org/2003/role/link";

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Gives each test a new folder, so saving writes into copies and never into the classpath
     * resources.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit 4 builds a new test object for each test method, so this list starts empty in every
     * test and gathers messages from every processor that test creates.
     */
    private final List errors = new ArrayList();
    /**
     * Messages and warnings are dropped. An error is recorded and processing goes on. A fatal
     * error is recorded and rethrown, so the load fails with the exception and its message is also
     * in the list.
     */
    private final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };
    /**
     * Handed to the two add commands.
     */
    private final DocumentBuilder builder = XMLUtils.newDocumentBuilder();

    /**
     * Each call gives a new processor with the shared handler, so the read-back after a save goes
     * through a processor other than the one that loaded and edited the set.
     */
    private XBRLProcessor processor() {
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setErrorHandler(handler);
        return processor;
    }

    /**
     * Copies formula-sample.xsd and the given formula linkbase of DIR, as the formula-sample-formula.xml
     * that the schema refers to, into a new folder; gives the system id of the copied schema.
     */
    private String copySample(String formula) throws Exception {
        File dir = folder.newFolder();
        // Each row is a resource name and the name it gets in the folder; whatever formula file is
        // chosen always lands as formula-sample-formula.xml.
        String[][] names = {{"formula-sample.xsd", "formula-sample.xsd"}, {formula, "formula-sample-formula.xml"}};
        for (int i = 0; i < names.length; i++) {
            InputStream in = getClass().getResourceAsStream(DIR + names[i][0]);
            Files.copy(in, new File(dir, names[i][1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        }
        // A file: URI string, used as the system id of the StreamSource that starts each load.
        return new File(dir, "formula-sample.xsd").toURI().toString();
    }

    /**
     * Collects the test expression of each assertion, casting to the value or existence assertion
     * type according to the flag, so a list of the other kind fails with ClassCastException.
     */
    private static List tests(GNLLinkObjectList assertions, boolean value) {
        List tests = new ArrayList();
        for (int i = 0; i < assertions.size(); i++) {
            tests.add(value ? ((FLValueAssertion) assertions.get(i)).getTest()
                    : ((FLExistenceAssertion) assertions.get(i)).getTest());
        }
        // Sorting makes the check independent of the order in the link: "$sales le 1000" and
        // "$sales gt 0" become "[$sales gt 0, $sales le 1000]", because 'g' sorts before 'l'.
        java.util.Collections.sort(tests);
        return tests;
    }

    @Test
    public void assertionsAddedAndEditedAreSavedAndReadBack() throws Exception {
        String sysId = copySample("formula-sample-formula.xml");
        TaxonomySet set = processor().loadTaxonomySet(new StreamSource(sysId));
        assertTrue(errors.toString(), errors.isEmpty());
        // Takes the first linkbase of any link type, relying on the formula linkbase being first
        // in the set's list.
        Linkbase linkbase = (Linkbase) set.getAllLinkbases(Link.LINK_TYPE_UNSPECIFIED).get(0);

        FLFormulaLink link = new FLFormulaLinkImpl(set, new GNLDataModelContext());
        FLValueAssertion existing = (FLValueAssertion) link.getValueAssertions().get(0);
        // Replaces the test of the first value assertion in the model built over the loaded set.
        new VariableSetAssertionTestEditCommand(this, existing, "$sales gt 0").execute();
        new ValueAssertionAddCommand(this, linkbase, ROLE, "$sales le 1000", "dimensional", "true", builder).execute();
        new ExistenceAssertionAddCommand(this, linkbase, ROLE, "true()", "dimensional", "true", builder).execute();

        // The edits so far exist only in memory; this writes the linkbase to the copied file.
        processor().saveLinkbase(linkbase, null);

        TaxonomySet reopened = processor().loadTaxonomySet(new StreamSource(sysId));
        assertTrue(errors.toString(), errors.isEmpty());
        FLFormulaLink read = new FLFormulaLinkImpl(reopened, new GNLDataModelContext());
        // Exactly these two tests after reloading means the edit changed the existing assertion
        // and the add created one more.
        assertEquals("[$sales gt 0, $sales le 1000]", tests(read.getValueAssertions(), true).toString());
        assertEquals("[true()]", tests(read.getExistenceAssertions(), false).toString());
    }

    @Test
    public void formulaWithUnresolvedAspectSourcesIsWrittenBack() throws Exception {
        String sysId = copySample("formula-source.xml");
        TaxonomySet set = processor().loadTaxonomySet(new StreamSource(sysId));
        Linkbase linkbase = (Linkbase) set.getAllLinkbases(Link.LINK_TYPE_UNSPECIFIED).get(0);

        FLFormulaLink link = new FLFormulaLinkImpl(set, new GNLDataModelContext());
        FLFormula formula = (FLFormula) link.getFormulas().get(0);
        // setValue alone changes only the model; finalize must run before saveLinkbase, or the
        // saved file keeps the old value.
        formula.setValue("$sales * 3");
        link.finalize((FLLinkbase) formula.getOwnerLinkbase(), (FLLinkDecl) formula.getDefinitionLocatorOwnerLinkDecl(), formula);
        processor().saveLinkbase(linkbase, null);

        FLFormulaLink read = new FLFormulaLinkImpl(processor().loadTaxonomySet(new StreamSource(sysId)), new GNLDataModelContext());
        assertEquals("$sales * 3", ((FLFormula) read.getFormulas().get(0)).getValue());
    }

    @Test
    public void roleRefOfALinkWhoseResourcesAreAllArcConnectedIsKept() throws Exception {
        File dir = folder.newFolder();
        String roleURI = "http://example.com/role/checks";
        // Each row is a file, the text to find in it, and its replacement. The schema gains a
        // roleType for gen:link, and the linkbase gains a roleRef to it just before the
        // variable-set arcroleRef.
        String[][] edits = {
            {"formula-sample.xsd", "<annotation><appinfo>", "<annotation><appinfo>\n    <link:roleType roleURI=\"" + roleURI
                + "\" id=\"checks\"><link:usedOn xmlns:gen=\"http://xbrl.org/2008/generic\">gen:link</link:usedOn></link:roleType>"},
            {"formula-sample-formula.xml", "  <link:arcroleRef arcroleURI=\"http://xbrl.org/arcrole/2008/variable-set\"",
                "  <link:roleRef roleURI=\"" + roleURI + "\" xlink:type=\"simple\" xlink:href=\"formula-sample.xsd#checks\"/>\n"
                + "  <link:arcroleRef arcroleURI=\"http://xbrl.org/arcrole/2008/variable-set\""}};
        for (int i = 0; i < edits.length; i++) {
            InputStream in = getClass().getResourceAsStream(DIR + edits[i][0]);
            // Every use of ROLE becomes roleURI as well, so the links in the linkbase use the new
            // role that the inserted roleRef declares.
            String text = new String(in.readAllBytes(), "UTF-8").replace(edits[i][1], edits[i][2]).replace(ROLE, roleURI);
            in.close();
            Files.write(new File(dir, edits[i][0]).toPath(), text.getBytes("UTF-8"));
        }
        String sysId = new File(dir, "formula-sample.xsd").toURI().toString();
        TaxonomySet set = processor().loadTaxonomySet(new StreamSource(sysId));
        assertTrue(errors.toString(), errors.isEmpty());
        Linkbase linkbase = (Linkbase) set.getAllLinkbases(Link.LINK_TYPE_UNSPECIFIED).get(0);
        // Checks that the inserted roleRef was read before the command runs, so the check after it
        // is meaningful.
        assertEquals(1, linkbase.getReferencedRoleTypes().size());

        // The role is in use by the links, so the command must leave the roleRef in place.
        new RemoveUnusedRoleRefCommand(this, linkbase).execute();

        assertEquals(1, linkbase.getReferencedRoleTypes().size());
        // The command also leaves both arcrole refs of the linkbase in place.
        assertEquals(2, linkbase.getReferencedArcroleTypes().size());
    }

    @Test
    public void removingAnArcReportsRemovedAndItsUndoReportsAdded() throws Exception {
        TaxonomySet set = processor().loadTaxonomySet(new StreamSource(copySample("formula-sample-formula.xml")));
        assertTrue(errors.toString(), errors.isEmpty());
        String arcrole = "http://xbrl.org/arcrole/2008/variable-set";
        // First root relation link of the variable-set arcrole; its first child model is the arc
        // that gets removed.
        RelationLink assertion = (RelationLink) set.getRootUserRelationLinks(null, arcrole).get(0);
        RelationLinkModel arc = (RelationLinkModel) assertion.getChildModels(null, null, null).get(0);

        // Records each event as "removed", "added" or "other", in the order reported.
        final List events = new ArrayList();
        DefaultModelEventManager eventManager = new DefaultModelEventManager();
        eventManager.addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object source, Model model, ModelEventType type) {
                events.add(type == FormulaRelationLinkModelModel.RELATION_LINK_REMOVED ? "removed"
                        : type == FormulaRelationLinkModelModel.RELATION_LINK_ADDED ? "added" : "other");
            }
        });
        // The manager takes the event manager, so the events of both the executed command and its
        // undo reach the listener.
        DefaultCommandManager commands = new DefaultCommandManager(eventManager);
        commands.execute(new FormulaArcRemoveCommand(this, arc));
        assertEquals(0, assertion.getChildModels(null, null, null).size());
        commands.undo();
        // Read again from the set, so the count below reflects the set's state after the undo.
        assertion = (RelationLink) set.getRootUserRelationLinks(null, arcrole).get(0);
        assertEquals(1, assertion.getChildModels(null, null, null).size());
        // Exactly two entries: the remove and its undo each reported one event, and nothing else
        // was reported.
        assertEquals("[removed, added]", events.toString());
    }
}
