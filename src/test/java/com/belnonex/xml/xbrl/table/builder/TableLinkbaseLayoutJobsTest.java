/*
 * Lays out a table linkbase over a sample instance and checks the resulting EditableTable by its
 * row count, column count and cell values. One helper copies the three sample resources into a
 * temporary folder, adds a Tax concept and replaces the y breakdown's rule tree with a concept
 * relationship node, then loads the copies and lays them out. Other tests use the samples
 * unchanged: they compare the full layout, validate the builder, send a load error through the
 * default error handler, or parse an added selection node and check the aspect it covers.
 */
package com.belnonex.xml.xbrl.table.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.latest.impl.DefaultTLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCoveredAspectType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.SelectionNodeFactory;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.TableResolver;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The table linkbase layout behind the licence check, as TableLinkPreviewerPlugin.builtinPreviewer
 * builds it: an instance (Sales 100, Cost 60, Profit 40) over a taxonomy whose table has one y
 * breakdown, an abstract rule node over three concept rule nodes, loaded by XBRLProcessor with the
 * table schema served by the table support plug-in's TableResolver; the layout model builder from
 * its factory over the dimensional instance lays the table out, evaluating the rule nodes with the
 * formula processor: a row a concept, one column, each fact in its row's cell.
 */
public class TableLinkbaseLayoutJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * A fresh folder for each test holding the rewritten copies. All three files go into the same
     * folder because relative references such as table-sample.xsd#s_Cost resolve against the
     * instance's location.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Collects what the table builder reports. */
    private static class TableErrors implements TableLinkbaseProcessErrorHandler {
        final List errors = new ArrayList();
        public void message(String message) {}
        public void warning(TableLinkbaseProcessException e) {}
        public void error(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
        public void fatalError(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
    }

    /**
     * The sample table laid out over its instance, with a fourth concept Tax (no fact), the y
     * breakdown's tree a concept relationship node from the given source along the given axis,
     * and the given links beside the table's.
     */
    private EditableTable layOutRelationships(String source, String axis, String links) throws Exception {
        // A concept relationship node labelled root, built from the given source, axis and
        // parent-child arcrole; the breakdownTreeArc from "rows" attaches it as the breakdown's
        // tree.
        String tree = "<table:conceptRelationshipNode xlink:type=\"resource\" xlink:label=\"root\" id=\"root\">"
            + "<table:relationshipSource>s:" + source + "</table:relationshipSource>"
            + "<table:linkrole>http://www.xbrl.org/2003/role/link</table:linkrole>"
            + "<table:formulaAxis>" + axis + "</table:formulaAxis>"
            + "<table:arcrole>http://www.xbrl.org/2003/arcrole/parent-child</table:arcrole>"
            + "</table:conceptRelationshipNode>"
            + "<table:breakdownTreeArc xlink:type=\"arc\" xlink:arcrole=\"http://xbrl.org/arcrole/2014/breakdown-tree\" xlink:from=\"rows\" xlink:to=\"root\" order=\"1\"/>";
        // Both rewrites are run on every file, but each only changes a file that contains its
        // target text.
        String[] names = {"table-sample.xbrl", "table-sample.xsd", "table-sample-table.xml"};
        for (int i = 0; i < names.length; i++) {
            InputStream in = getClass().getResourceAsStream(names[i]);
            String text = new String(in.readAllBytes(), "UTF-8");
            in.close();
            // Tax is a monetary duration item that has no fact in the instance, so its cell stays
            // empty.
            text = text.replace("</schema>", "<element id=\"s_Tax\" name=\"Tax\" type=\"xbrli:monetaryItemType\""
                + " substitutionGroup=\"xbrli:item\" xbrli:periodType=\"duration\" xbrli:balance=\"debit\"/></schema>");
            // (?s) lets . match newlines, and the greedy .* runs to the last </gen:link>.
            // Everything from the original rule root onward is therefore replaced by the new tree,
            // and the extra links are added after that closing tag.
            text = text.replaceAll("(?s)<table:ruleNode xlink:type=\"resource\" xlink:label=\"root\".*</gen:link>", tree + "</gen:link>" + links);
            Files.write(new File(folder.getRoot(), names[i]).toPath(), text.getBytes("UTF-8"));
        }
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setEntityResolver(new TableResolver());
        // Loads the copy from the temporary folder by URI so that its references reach the
        // rewritten schema and table files.
        Instance instance = processor.loadInstance(new StreamSource(new File(folder.getRoot(), names[0]).toURI().toString()));
        TableLinkbaseLayoutModelBuilder builder = TableLinkbaseLayoutModelBuilderFactory.newInstance()
            .createTableLinkbaseLayoutModelBuilder(new XBRLDimensionProcessor().createDimensionalInstance(instance));
        // Lays out the first, and here the only, table resource.
        return builder.createTable(builder.getResourceInformations().get(0), null);
    }

    /** The values of the table's one column, a row each. */
    private static String column(EditableTable table) {
        List values = new ArrayList();
        for (int row = 0; row < table.getEditableRowHeader().length(); row++) {
            values.add(table.getEditableValueCell(row, 0).getValue());
        }
        return values.toString();
    }

    @Test
    public void relationshipSourceInNoNetworkGetsItsOwnRow() throws Exception {
        // links is empty, so Profit is in no relationship network, yet descendant-or-self still
        // gives it a row with its fact 40.
        assertEquals("[40]", column(layOutRelationships("Profit", "descendant-or-self", "")));
    }

    /**
     * The timeout makes the test fail instead of hang if the layout never finishes.
     */
    @Test(timeout = 30000)
    public void siblingsAfterTheSourceAreLaidOut() throws Exception {
        // Sales has the children Cost, Profit and Tax.
        String arcs = "";
        String[] names = {"Sales", "Cost", "Profit", "Tax"};
        for (int i = 0; i < names.length; i++) {
            arcs += "<link:loc xlink:type=\"locator\" xlink:href=\"table-sample.xsd#s_" + names[i] + "\" xlink:label=\"" + names[i] + "\"/>";
            // Every concept gets a locator, but arcs are added only for i > 0, from Sales to Cost,
            // Profit and Tax with orders 1, 2 and 3.
            if (i > 0) {
                arcs += "<link:presentationArc xlink:type=\"arc\" xlink:arcrole=\"http://www.xbrl.org/2003/arcrole/parent-child\""
                    + " xlink:from=\"Sales\" xlink:to=\"" + names[i] + "\" order=\"" + i + "\"/>";
            }
        }
        EditableTable table = layOutRelationships("Cost", "sibling-or-descendant",
            "<link:presentationLink xlink:type=\"extended\" xlink:role=\"http://www.xbrl.org/2003/role/link\">" + arcs + "</link:presentationLink>");
        // Starting from Cost, the axis yields the siblings that follow it: Profit (40) and Tax (no
        // fact, so empty). Cost itself has no row.
        assertEquals("[40, ]", column(table));
    }

    @Test
    public void aRemovedFactLeavesTheLayoutsFacts() throws Exception {
        EditableTable table = layOutRelationships("Profit", "descendant-or-self", "");
        // The only row is Profit's; its cell holds the fact, and after removeFact it must also be
        // gone from the table information's user element list.
        EditableValueCellImpl cell = (EditableValueCellImpl) table.getEditableValueCell(0, 0);
        UserElement fact = cell.getFact();
        assertTrue(cell.removeFact(fact));
        assertFalse(Arrays.asList(((TableImpl) table).getInformation().getUserElementList()).contains(fact));
    }

    @Test
    public void descendantsOfARootSourceAreLaidOutBeyondItsChildren() throws Exception {
        // Sales, a root, has the child Cost, and Cost the child Tax: both are its descendants.
        String arcs = "";
        String[] names = {"Sales", "Cost", "Tax"};
        for (int i = 0; i < names.length; i++) {
            arcs += "<link:loc xlink:type=\"locator\" xlink:href=\"table-sample.xsd#s_" + names[i] + "\" xlink:label=\"" + names[i] + "\"/>";
            // Each arc runs from the previous name, giving the chain Sales, Cost, Tax.
            if (i > 0) {
                arcs += "<link:presentationArc xlink:type=\"arc\" xlink:arcrole=\"http://www.xbrl.org/2003/arcrole/parent-child\""
                    + " xlink:from=\"" + names[i - 1] + "\" xlink:to=\"" + names[i] + "\" order=\"1\"/>";
            }
        }
        EditableTable table = layOutRelationships("Sales", "sibling-or-descendant",
            "<link:presentationLink xlink:type=\"extended\" xlink:role=\"http://www.xbrl.org/2003/role/link\">" + arcs + "</link:presentationLink>");
        // Sales is a root and has no siblings, so the rows are its descendants at both depths:
        // Cost (60) and Tax (empty). Sales itself is not listed.
        assertEquals("[60, ]", column(table));
    }

    @Test
    public void tableOverThreeConceptsIsLaidOutWithTheFactsInItsCells() throws Exception {
        final List errors = new ArrayList();
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setEntityResolver(new TableResolver());
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
            // fatalError records the message and then rethrows, so loading stops at the first
            // fatal problem.
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        });
        Instance instance = processor.loadInstance(new StreamSource(getClass().getResource("table-sample.xbrl").toString()));
        // The collected messages serve as the assertion text, so a failure shows what was
        // reported.
        assertTrue(errors.toString(), errors.isEmpty());

        TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
        TableErrors tableErrors = new TableErrors();
        factory.setErrorHandler(tableErrors);
        TableLinkbaseLayoutModelBuilder builder = factory.createTableLinkbaseLayoutModelBuilder(
                new XBRLDimensionProcessor().createDimensionalInstance(instance));
        TableResourceInformationList tables = builder.getResourceInformations();
        assertEquals(1, tables.size());

        EditableTable table = builder.createTable(tables.get(0), null);
        assertTrue(tableErrors.errors.toString(), tableErrors.errors.isEmpty());
        // the abstract root node's row, then Sales, Cost and Profit
        assertEquals(4, table.getEditableRowHeader().length());
        assertEquals(1, table.getEditableColumnHeader().length());
        List values = new ArrayList();
        for (int row = 0; row < 4; row++) {
            values.add(table.getEditableValueCell(row, 0).getValue());
        }
        // The abstract row's cell prints as an empty entry, before 100, 60 and 40.
        assertEquals("[, 100, 60, 40]", values.toString());
    }

    @Test
    public void unresolvedVariableNameIsReported() throws Exception {
        TableErrors tableErrors = new TableErrors();
        // The default load error handler must pass a single load exception on as exactly one
        // error-level report to the table error handler.
        new DefaultTLDataModelLoadErrorHandler(tableErrors).error(
            new GNLDataModelLoadException(4101, 3, new Object[] {"http://example.com/tbl", "x"}));
        assertEquals(1, tableErrors.errors.size());
    }

    @Test
    public void validTableValidates() throws Exception {
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setEntityResolver(new TableResolver());
        Instance instance = processor.loadInstance(new StreamSource(getClass().getResource("table-sample.xbrl").toString()));
        TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
        TableErrors tableErrors = new TableErrors();
        factory.setErrorHandler(tableErrors);
        TableLinkbaseLayoutModelBuilderImpl builder = (TableLinkbaseLayoutModelBuilderImpl) factory
            .createTableLinkbaseLayoutModelBuilder(new XBRLDimensionProcessor().createDimensionalInstance(instance));
        ((TLTable) builder.getTableLink().getTables().get(0)).setAspectModel("dimensional");
        assertTrue(builder.validate());
        assertTrue(tableErrors.errors.toString(), tableErrors.errors.isEmpty());
    }

    @Test
    public void selectionNodeWithADimensionNameCoversTheDimensionAspect() throws Exception {
        String[] names = {"table-sample.xbrl", "table-sample.xsd", "table-sample-table.xml"};
        for (int i = 0; i < names.length; i++) {
            InputStream in = getClass().getResourceAsStream(names[i]);
            String text = new String(in.readAllBytes(), "UTF-8");
            in.close();
            // Puts a selection node with no arcs before each closing generic link tag, declaring
            // its namespace inline. Its coveredAspect is a QName instead of a keyword.
            text = text.replace("</gen:link>", "<sel:selectionNode xmlns:sel=\"http://xbrl.org/PWD/2013-01-16/table\""
                + " xlink:type=\"resource\" xlink:label=\"sel\" coveredAspect=\"s:Region\"/></gen:link>");
            Files.write(new File(folder.getRoot(), names[i]).toPath(), text.getBytes("UTF-8"));
        }
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        processor.setEntityResolver(new TableResolver());
        Instance instance = processor.loadInstance(new StreamSource(new File(folder.getRoot(), names[0]).toURI().toString()));
        TableLinkbaseLayoutModelBuilderImpl builder = (TableLinkbaseLayoutModelBuilderImpl) TableLinkbaseLayoutModelBuilderFactory.newInstance()
            .createTableLinkbaseLayoutModelBuilder(new XBRLDimensionProcessor().createDimensionalInstance(instance));
        // the selection node is the link's one resource without arcs
        GNLResourceImpl table = (GNLResourceImpl) builder.getTableLink().getTables().get(0);
        // Resources with no arcs are listed as isolated link information, and the first of them is
        // taken as the selection node.
        IsolatedLinkInformationList isolated = table.getXWandDefinitionLocator().getOwnerXLinkDecl().getIsolatedLinkInformationList();
        TLSelectionNode node = (TLSelectionNode) new SelectionNodeFactory().create(new XWDLinkObject(isolated.get(0).getAnchor()), table.getGNLGenericLink());
        // A QName for coveredAspect is read as a dimension aspect, and since the node has no
        // format, getFormat returns null.
        assertEquals(TLCoveredAspectType.DIMENSION, node.getCoveredAspect());
        assertNull(node.getFormat());
    }
}
