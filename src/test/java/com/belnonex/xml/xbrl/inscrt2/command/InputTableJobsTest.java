/*
 * Drives the input-table commands end to end on an instance read by XBRLProcessor, then checks
 * that what they built survives a save and a reload and that undo takes it back out. Each test
 * creates an InstanceSaveJobsTest by hand to borrow its loader, save and fact helpers, and that
 * helper's shared errors list. The list collects load problems and is cleared before each load
 * whose errors are asserted. The first test adds a context, types a number into it and footnotes
 * the new fact. The second adds a tuple and types a text fact into its row.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.table.value.NonNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.NumericValueHandler;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

/**
 * Behind the licence check, on an instance loaded by XBRLProcessor (as in InstanceSaveJobsTest): a
 * context is added through its command, a number is typed into the input table's empty cell of
 * that context, a footnote is attached to the new fact, and the instance saved by XBRLProcessor
 * reads them back.
 */
public class InputTableJobsTest {

    /**
     * Must match NS in InstanceSaveJobsTest, because its fact() helper looks facts up under that
     * namespace.
     */
    private static final String NS = "http://example.com/sample";
    /**
     * Absolute classpath folder, with a leading slash, for the sample files; the second test uses
     * bare names instead, which resolve against this class's package.
     */
    private static final String DIR = "/com/belnonex/xml/xbrl/xwand/processor/";

    /**
     * JUnit applies rules only on the test class it runs, so this field and not the helper's own
     * rule puts these tests behind the licence check.
     */
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void factTypedInTheColumnOfAnAddedContextIsSavedWithItsContextUnitAndFootnote() throws Exception {
        // JUnit does not run @Before on an object made with new, so setUp is called by hand; it
        // creates the loader and binds errors, and without it the loads below would fail on a null
        // loader.
        InstanceSaveJobsTest jobs = new InstanceSaveJobsTest();
        jobs.setUp();
        TaxonomySet set = jobs.loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = jobs.loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());
        // Reading the sample reports its Profit inconsistency; clearing here leaves the list empty
        // for the steps that follow.
        jobs.errors.clear();

        ContextEntity entity = instance.createContextEntity();
        entity.setIdentifier(instance.createIdentifier("E1", "http://example.com"));
        Context fy2025 = instance.createContext("FY2025", entity, instance.createDuration("2025-01-01", "2025-12-31"));
        // The command adds FY2025 to the instance, and its undo would remove it again (see
        // InstanceCommandsTest). It is never undone here, so the context is still present when the
        // instance is saved.
        new NewContextCommand(this, instance, fy2025).execute();

        ElementDecl sales = set.getElementDecl(NS, "Sales");
        // An empty Sales cell limited to FY2025 by the filter; the instance is passed both as the
        // instance and as the parent, so the fact lands at the top level.
        EditableEmptyInstanceSheetValue cell = new EditableEmptyInstanceSheetValue(
                instance, instance, sales, new SingleContextFilter(fy2025), null);
        NumericValueHandler handler = new NumericValueHandler();
        // checkStringValue signals rejected text by throwing a RuntimeException, so fail is
        // reached only if the word is accepted.
        try {
            handler.checkStringValue(cell, "twelve");
            fail("a word is no monetary value");
        } catch (RuntimeException expected) {
        }
        // setValue only builds the command, and nothing changes until execute. The typed "1,200"
        // is stored as "1200", and the fact gets the unit JPY although none is given here.
        Command typed = handler.setValue(new DefaultInstanceItemCreator(), cell, "1,200");
        typed.execute();
        // fact() throws an AssertionError if no Sales fact has the context FY2025.
        NumericItem fact = (NumericItem) InstanceSaveJobsTest.fact(instance, "Sales", "FY2025");
        assertSame(fy2025, fact.getContext());
        assertEquals("JPY", fact.getUnit().getId());
        assertEquals("1200", fact.getSpecifiedValue());

        Footnote note = instance.createFootnote();
        note.setFootnoteElementsAsString("Estimated");
        note.setLanguage("en");
        NewFootnoteCommand attach = new NewFootnoteCommand(this, fact, note);
        attach.execute();
        // The footnote link now holds exactly one resource for the fact.
        assertEquals(1, instance.getFootnoteLink().getResources(fact).size());

        File saved = File.createTempFile("inscrt2-typed", ".xml");
        saved.deleteOnExit();
        jobs.save(instance, saved);
        // Cleared again so that only errors raised by the reload are counted below.
        jobs.errors.clear();
        Instance reread = jobs.loadInstance(set, saved.toURI().toString());
        // only the sample's own inconsistency (Profit 50 is not 100 - 40) is reported
        assertEquals(jobs.errors.toString(), 1, jobs.errors.size());
        assertTrue(jobs.errors.toString(), String.valueOf(jobs.errors.get(0)).indexOf("Profit") >= 0);
        NumericItem back = (NumericItem) InstanceSaveJobsTest.fact(reread, "Sales", "FY2025");
        assertEquals("1200", back.getSpecifiedValue());
        assertEquals("JPY", back.getUnit().getId());
        assertEquals(1, reread.getFootnoteLink().getResources(back).size());

        // Undone in reverse order of execution, footnote first. Afterwards Sales is back to its 3
        // facts, while the FY2025 context stays.
        attach.undo();
        typed.undo();
        assertEquals(0, instance.getFootnoteLink().getResources(fact).size());
        assertEquals(3, instance.getUserElementsByElementDecl(NS, "Sales").size());
    }

    @Test
    public void tupleAddedInTheTableHoldsTheFactTypedIntoItsRow() throws Exception {
        InstanceSaveJobsTest jobs = new InstanceSaveJobsTest();
        jobs.setUp();
        String offices = "http://example.com/offices";
        // Resolved relative to this class's package, unlike the sample files above.
        TaxonomySet set = jobs.loadTaxonomy(getClass().getResource("offices.xsd").toString());
        Instance instance = jobs.loadInstance(set, getClass().getResource("offices-instance.xml").toString());
        assertTrue(jobs.errors.toString(), jobs.errors.isEmpty());
        // The reread City fact is expected to carry FY2024, which is therefore the id of this
        // first context.
        Context fy2024 = instance.getContexts().get(0);

        ElementDecl office = set.getElementDecl(offices, "Office");
        // The text "add" on an empty Office cell with no filter gives a command that adds an
        // Office tuple; the instance count goes from 0 to 1.
        Command add = new ValueColumn().setValue(null,
                new EditableEmptyInstanceSheetValue(instance, instance, office, null, null), "add");
        add.execute();
        assertEquals(1, instance.getUserElementsByElementDecl(offices, "Office").size());
        Tuple tuple = (Tuple) instance.getUserElementsByElementDecl(offices, "Office").get(0);

        // The parent here is the new tuple, so the City fact typed into this cell becomes the
        // tuple's child and not a top-level fact.
        EditableEmptyInstanceSheetValue cityCell = new EditableEmptyInstanceSheetValue(
                instance, tuple, set.getElementDecl(offices, "City"), new SingleContextFilter(fy2024), null);
        new NonNumericValueHandler().setValue(new DefaultInstanceItemCreator(), cityCell, "Osaka").execute();
        assertEquals(1, tuple.getChildren().size());

        File saved = File.createTempFile("inscrt2-tuple", ".xml");
        saved.deleteOnExit();
        jobs.save(instance, saved);
        Instance reread = jobs.loadInstance(set, saved.toURI().toString());
        assertTrue(jobs.errors.toString(), jobs.errors.isEmpty());
        Tuple back = (Tuple) reread.getUserElementsByElementDecl(offices, "Office").get(0);
        Item city = (Item) back.getChildren().get(0);
        assertEquals("Osaka", city.getSpecifiedValue());
        assertEquals("FY2024", city.getContext().getId());

        // Only the tuple's command is undone, and that alone takes the Office count back to 0.
        add.undo();
        assertEquals(0, instance.getUserElementsByElementDecl(offices, "Office").size());
    }
}
