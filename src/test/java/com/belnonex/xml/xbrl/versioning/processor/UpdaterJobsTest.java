/*
 * Runs the versioning update tasks end to end on resource files. versioningReport loads the
 * extension instance and the new base, reads the versioning report, and turns its namespace and
 * concept rename events into the URI map and concept comparator of a TaxonomyMappingInfoModel.
 * Each test builds that mapped report with its own target namespace for the extension and runs a
 * task synchronously with startAndWait. The shared handler collects every non-message error into
 * the errors list. versioningReport must run before a combined task is built, because it sets the
 * from field that the task is given.
 */
package com.belnonex.xml.xbrl.versioning.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.processor.VersioningTestLoader;
import com.belnonex.xml.xbrl.versioning.MappedTaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.plugin.task.BaseTaxonomyUpdateTask;
import com.belnonex.xml.xbrl.versioning.processor.plugin.task.InstanceAndBaseTaxonomyUpdateTask;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdaterException;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.ElementDeclComparator;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The versioning updaters as the instance creator's "update instance and taxonomy" runs them
 * (InstanceAndBaseTaxonomyUpdateTask: BaseTaxonomyUpdater, then InstanceUpdater): an extension
 * taxonomy of an old base and its instance are moved to the new base; the taxonomy alone as
 * "update taxonomy" runs it (BaseTaxonomyUpdateTask).
 */
public class UpdaterJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; its root path is where
     * the tasks write their output.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves a name relative to this class's package into a URL string used as a system id; a
     * missing resource makes getResource return null, so toString throws NullPointerException.
     */
    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    /**
     * Set as a side effect of versioningReport and passed as the instance to update, so it is only
     * valid after that call.
     */
    private Instance from;

    /**
     * JUnit makes a new test object per test method, so each test starts with an empty list.
     */
    private final List errors = new ArrayList();

    private final TaskErrorHandler handler = new TaskErrorHandler() {
        // Errors at LEVEL_MESSAGE are dropped, so informational messages break neither the
        // emptiness check nor the count of exactly one.
        public void error(ClassifiedError e) { if (e.getLevel() != ClassifiedError.LEVEL_MESSAGE) errors.add(e.getError()); }
    };

    /**
     * The instance of the extension, the new base, the report and the mapping the diff viewer
     * makes of it (its namespace renames and the concepts of its concept renames), with the
     * extension's own new namespace as the person chooses it in the mapping.
     */
    private MappedTaxonomyVersioningReport versioningReport(String extensionNamespace) throws Exception {
        XBRLProcessor processor = new XBRLProcessor();
        from = processor.loadInstance(new StreamSource(systemId("ext-instance.xml")));
        TaxonomySet fromSet = from.getTaxonomySet();
        TaxonomySet toSet = processor.loadTaxonomySet(new StreamSource(systemId("new-base.xsd")));

        VersioningTestLoader verLoader = new VersioningTestLoader();
        Report report = verLoader.loadReport(systemId("report.xml"));
        // Stops early, with the loader's error text, if the report itself failed to load, so later
        // assertions don't fail for an unrelated reason.
        assertEquals(verLoader.errors.text(), 0, verLoader.errors.errors.size());
        URIMap namespaces = new URIMap();
        for (int i = 0; i < report.getNamespaceRenameEvents().size(); i++) {
            NamespaceEvent e = (NamespaceEvent) report.getNamespaceRenameEvents().get(i);
            namespaces.addURIMap(e.getFromURI().getValue(), e.getToURI().getValue());
        }
        // The extension's own namespace has no rename event in the report; this entry maps it to
        // the namespace the test chooses, as the person would in the mapping.
        namespaces.addURIMap("http://example.com/ext", extensionNamespace);
        ElementDeclComparator concepts = new ElementDeclComparator();
        for (int i = 0; i < report.getConceptRenameEvents().size(); i++) {
            ConceptEvent e = (ConceptEvent) report.getConceptRenameEvents().get(i);
            ElementDecl f = e.getFromConcept().getElementDecl();
            ElementDecl t = e.getToConcept().getElementDecl();
            // The report's concepts are looked up again by namespace and name in fromSet and
            // toSet, so the comparator pairs declarations of the loaded taxonomy sets rather than
            // those of the report loader.
            concepts.regist(fromSet.getElementDecl(f.getNamespace(), f.getName()),
                    toSet.getElementDecl(t.getNamespace(), t.getName()));
        }
        // Only the namespace map and the concept comparator carry content; the system id map and
        // the other three URI maps are passed empty.
        TaxonomyMappingInfoModel mapping = new TaxonomyMappingInfoModel(fromSet, toSet, namespaces,
                new SystemIdMap(), new URIMap(), new URIMap(), new URIMap(), concepts);
        return new MappedTaxonomyVersioningReport(fromSet, toSet, mapping, null);
    }

    @Test
    public void extensionTaxonomyAndInstanceMoveToTheNewBase() throws Exception {
        MappedTaxonomyVersioningReport report = versioningReport("http://example.com/ext/2");
        InstanceAndBaseTaxonomyUpdateTask task = new InstanceAndBaseTaxonomyUpdateTask(from, report,
                tmp.getRoot().getPath(), null, null);
        task.setErrorHandler(handler);
        task.startAndWait();

        Instance updated = task.getInstanceVersioningReport().getToInstance();
        TaxonomySet newSet = updated.getTaxonomySet();
        // The updated set holds the moved extension schema, and the first resolving presentation
        // child under the new base's Revenue is the extension's Online, so the extension's
        // relations were rebuilt on the new base.
        assertNotNull(newSet.getXMLSchema("http://example.com/ext/2"));
        ElementDecl revenue = newSet.getElementDecl("http://example.com/v2", "Revenue");
        RelationLink pre = newSet.getRelationLinkByAnchor(Link.LINK_TYPE_PRESENTATION, revenue);
        assertEquals("Online", XBRLUtils.getName(((RelationLinkModel) pre.getChildModels(
                RelationLink.FILTER_RESOLVING, null, null).get(0)).getChildRelationLink().getAnchor()));
        // Facts were retagged to the new namespaces: one Revenue keeping the value 100, one Cost,
        // and one Online in the extension's new namespace.
        InstanceElementList sales = updated.getUserElementsByElementDecl("http://example.com/v2", "Revenue");
        assertEquals(1, sales.size());
        assertEquals("100", ((Item) sales.get(0)).getSpecifiedValue());
        assertEquals(1, updated.getUserElementsByElementDecl("http://example.com/v2", "Cost").size());
        assertEquals(1, updated.getUserElementsByElementDecl("http://example.com/ext/2", "Online").size());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** The extension mapped onto the new base's own namespace: the updater refuses. */
    @Test
    public void extensionOntoANamespaceOfTheNewBaseIsRefused() throws Exception {
        BaseTaxonomyUpdateTask task = new BaseTaxonomyUpdateTask(versioningReport("http://example.com/v2"),
                tmp.getRoot().getPath(), null, null);
        task.setErrorHandler(handler);
        try {
            task.startAndWait();
            fail("updated onto an existing namespace");
        } catch (TaskException e) {
            assertTrue(e.getCause() instanceof BaseTaxonomyUpdaterException);
        }
        // Exactly one non-message error reaches the handler, and its text names the old extension
        // namespace.
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), String.valueOf(errors.get(0)).indexOf("http://example.com/ext") >= 0);
        // After the refusal the target taxonomy set holds no schema in the old extension
        // namespace.
        assertNull(task.getToTaxonomySet().getXMLSchema("http://example.com/ext"));
    }
}
