/*
 * Drives VersioningTestLoader through its three jobs and checks the resulting models and DOM
 * trees. A report read from the classpath must give its expected counts of actions, assignments
 * and concept events, must save back into the versioning namespaces and must reload into a model
 * that s_equals the first. Comparing two taxonomy versions must give the expected delete, add and
 * aspect-model events, which then survive a save and reload. Three broken reports must each
 * produce an error with a given code whose message names the faulty item.
 */
package com.belnonex.xml.xbrl.ver.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The versioning processor's jobs, through VersioningTestLoader (what VersioningProcessor does after
 * its licence check): a report is read into its model and written back, its two DTSs (base-v1.xsd,
 * base-v2.xsd) resolving its concepts; a report is built by comparing the two taxonomy versions.
 * The versioning schemas are the ones the program ships (src/main/resources/.../ver/util/files/ver).
 */
public class VersioningProcessorJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private VersioningTestLoader loader;
    private VersioningTestLoader.Errors errors;

    /**
     * Each test gets a new loader, and with it a new error collector, so errors from one test
     * never reach another.
     */
    @Before
    public void setUp() throws Exception {
        loader = new VersioningTestLoader();
        errors = loader.errors;
    }

    /**
     * Resolves a name against this class's package on the classpath and returns its URL string; a
     * missing resource makes getResource return null, and the toString call then throws
     * NullPointerException.
     */
    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    private Report loadReport(String sysId) throws Exception {
        return loader.loadReport(sysId);
    }

    @Test
    public void reportIsReadAndWrittenBackWithTheSameComponents() throws Exception {
        Report report = loadReport(systemId("report.xml"));
        // The error text is passed as the assertion message, so a failure shows what the
        // processors reported.
        assertNotNull(errors.text(), report);
        assertEquals(errors.text(), 0, errors.errors.size());
        assertEquals(3, report.getActions().size());
        assertEquals(1, report.getAssignments().size());
        assertEquals(1, report.getConceptRenameEvents().size());
        assertEquals(1, report.getConceptDeleteEvents().size());
        assertEquals(1, report.getConceptAddEvents().size());
        ConceptEvent rename = (ConceptEvent) report.getConceptRenameEvents().get(0);
        assertEquals("old:Sales", rename.getFromConcept().getAttributeValue(null, "name"));
        assertEquals("new:Revenue", rename.getToConcept().getAttributeValue(null, "name"));
        Action action = (Action) report.getActions().get(0);
        // The action's first assignment ref must resolve to the report's single assignment, which
        // shows that references are linked while the report loads.
        assertEquals(report.getAssignments().get(0),
                ((com.belnonex.xml.xbrl.ver.base.AssignmentRef) action.getAssignmentRefs().get(0)).getAssignment());

        Document saved = loader.saveReport(report);
        Element root = saved.getDocumentElement();
        assertEquals("report", root.getLocalName());
        // Elements are looked up by namespace and local name, so these checks hold whatever
        // prefixes the writer chooses.
        assertEquals(3, root.getElementsByTagNameNS("http://xbrl.org/2013/versioning-base", "action").getLength());
        assertEquals(1, root.getElementsByTagNameNS("http://xbrl.org/2013/versioning-concept-use", "conceptRename").getLength());
        Element from = (Element) root.getElementsByTagNameNS("http://xbrl.org/2013/versioning-concept-use", "fromConcept").item(0);
        assertEquals("old:Sales", from.getAttribute("name"));
        Element schemaRef = (Element) root.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "schemaRef").item(0);
        assertTrue(schemaRef.getAttributeNS("http://www.w3.org/1999/xlink", "href").endsWith("base-v1.xsd"));

        // Clears the findings of the first load so that the next check counts only what the reload
        // reports.
        errors.errors.clear();
        // The saved DOM is reloaded under the original system id, so relative references resolve
        // exactly as they did for the first load.
        Report again = loader.loadReport(saved, report.getSystemId());
        assertEquals(errors.text(), 0, errors.errors.size());
        assertTrue(again.s_equals(report));
    }

    @Test
    public void reportIsBuiltFromTwoVersionsOfATaxonomy() throws Exception {
        // The two versions have different namespaces: each concept of the first is deleted and
        // each of the second added.
        Report report = loader.compare(systemId("base-v1.xsd"), systemId("base-v2.xsd"), systemId("report.xml").replace("report.xml", "compared.xml"));
        assertEquals(errors.text(), 0, errors.errors.size());
        assertEquals(3, report.getConceptDeleteEvents().size());
        assertEquals(3, report.getConceptAddEvents().size());
        assertEquals(1, report.getAssignments().size());

        Document saved = loader.saveReport(report);
        // item(1) is the second schemaRef, the one for the second DTS; its href must be exactly
        // base-v2.xsd, with no directory in front.
        Element schemaRef = (Element) saved.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "schemaRef").item(1);
        assertEquals("base-v2.xsd", schemaRef.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
        Report again = loader.loadReport(saved, report.getSystemId());
        assertEquals(errors.text(), 0, errors.errors.size());
        assertEquals(6, ((Action) again.getActions().get(0)).getEvents().size());
    }

    @Test
    public void memberAddedBelowAMemberOfTheDomainIsAnAspectModelChange() throws Exception {
        Report report = loader.compare(systemId("dim-v1.xsd"), systemId("dim-v2.xsd"), systemId("report.xml").replace("report.xml", "compared.xml"));
        assertEquals(errors.text(), 0, errors.errors.size());

        Document saved = loader.saveReport(report);
        NodeList changes = saved.getElementsByTagNameNS("http://xbrl.org/2013/versioning-dimensions", "aspectModelChange");
        assertEquals(1, changes.getLength());
        // The single aspect-model change must list three members under its toAspects element.
        Element to = (Element) ((Element) changes.item(0)).getElementsByTagNameNS("http://xbrl.org/2013/versioning-dimensions", "toAspects").item(0);
        assertEquals(3, to.getElementsByTagNameNS("http://xbrl.org/2013/versioning-dimensions", "member").getLength());
    }

    @Test
    public void assignmentRefToAMissingAssignmentIsReported() throws Exception {
        // Loading goes on after the bad reference, because the Errors collector rethrows only
        // fatal errors; the finding has to come in through error, since warnings are dropped, and
        // its text must name the missing id a9.
        loadReport(systemId("report-bad-assignment.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF));
        assertTrue(errors.text(), errors.text().indexOf("a9") >= 0);
    }

    @Test
    public void conceptTheTaxonomyLacksIsReported() throws Exception {
        loadReport(systemId("report-missing-concept.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_CU_INVALID_CONCEPT_REFERENCE));
        assertTrue(errors.text(), errors.text().indexOf("old:NoSuchConcept") >= 0);
    }

    @Test
    public void malformedReportIsReported() throws Exception {
        // An element that no sub-processor accepts is reported by buildComponent with
        // ERROR_INVALID_ELEMENT_CONTENT, and the message carries the element's name.
        loadReport(systemId("report-malformed.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT));
        assertTrue(errors.text(), errors.text().indexOf("noSuchElement") >= 0);
    }
}
