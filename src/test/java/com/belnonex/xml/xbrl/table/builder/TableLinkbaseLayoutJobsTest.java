package com.belnonex.xml.xbrl.table.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.TableResolver;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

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

    /** Collects what the table builder reports. */
    private static class TableErrors implements TableLinkbaseProcessErrorHandler {
        final List errors = new ArrayList();
        public void message(String message) {}
        public void warning(TableLinkbaseProcessException e) {}
        public void error(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
        public void fatalError(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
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
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        });
        Instance instance = processor.loadInstance(new StreamSource(getClass().getResource("table-sample.xbrl").toString()));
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
        assertEquals("[, 100, 60, 40]", values.toString());
    }
}
