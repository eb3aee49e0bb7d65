/*
 * Checks that ReportAnalysisButlerField walks a resource folder of instances and hands each file
 * to an added InstanceAnalysisButler, which gathers one row per fact into its query table. The
 * tests read those rows back as file, name and value, and find column values by header name. They
 * also check that an instance that can't be read makes work return false and adds no rows.
 */
package com.belnonex.xml.xbrl.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButler;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisLineItems;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Walks a folder of instances with the instance butler, as ReportAnalysisButlerField's main does.
 */
public class ReportAnalysisButlerFieldJobsTest {

    private static File instances() throws Exception {
        // The folder is a test resource, turned into a File through its URI.
        return new File(ReportAnalysisButlerFieldJobsTest.class
            .getResource("/com/belnonex/xml/xbrl/repository/search/query/index/instances").toURI());
    }

    @Test
    public void walkListsTheFactsOfEachInstance() throws Exception {
        ReportAnalysisButlerField field = new ReportAnalysisButlerField();
        InstanceAnalysisButler butler = new InstanceAnalysisButler();
        field.addInstanceButler(butler);
        field.walk(instances());

        List facts = new ArrayList();
        for (int i = 0; i < butler.getQueryTable().size(); i++) {
            InstanceAnalysisLineItems row = (InstanceAnalysisLineItems) butler.getQueryTable().get(i);
            facts.add(row.getFileName() + " " + row.getName() + "=" + row.getValue());
        }
        // The test does not depend on the order in which files or facts are visited, so rows are
        // sorted before comparing.
        Collections.sort(facts);
        assertEquals("[alpha-2024.xbrl CompanyName=Alpha Trading, alpha-2024.xbrl FiscalYearEnd=2024-03-31,"
            + " alpha-2024.xbrl NetSales=1000, beta-2024.xbrl CompanyName=Beta Foods,"
            + " beta-2024.xbrl FiscalYearEnd=2024-12-31, beta-2024.xbrl NetSales=2500]", facts.toString());
    }

    @Test
    public void rowValuesStandUnderTheirHeaders() throws Exception {
        InstanceAnalysisButler butler = new InstanceAnalysisButler();
        butler.work("instances", new File(instances(), "alpha-2024.xbrl"));
        InstanceAnalysisLineItems row = (InstanceAnalysisLineItems) butler.getQueryTable().get(0);
        // Values are looked up by header name rather than by fixed position, so the checks hold
        // whatever the column order is.
        List headers = java.util.Arrays.asList(row.getTableHeaders());
        String[] values = row.toStringArray();
        assertEquals("instant", values[headers.indexOf("PeriodType")]);
        // This fact has an empty string under Nil, not null.
        assertEquals("", values[headers.indexOf("Nil")]);
    }

    @Test
    public void brokenInstanceGivesNoRows() throws Exception {
        InstanceAnalysisButler butler = new InstanceAnalysisButler();
        // work reports failure through its return value, and nothing is added to the query table.
        assertFalse(butler.work("instances", new File(instances(), "broken.xbrl")));
        assertEquals(0, butler.getQueryTable().size());
    }
}
