package com.belnonex.xml.xbrl.report.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The instance report plug-in's job (SpreadSheetInstanceReportPlugin.showReportDialog, then its
 * report thread) on an instance loaded through XBRLProcessor.loadInstance behind the licence check
 * (XBRLTestLoader): the spreadsheet is written and read back.
 */
public class SpreadSheetInstanceReportJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/tool/dimension/context/";

    @Test
    public void factOfTheInstanceIsInTheWrittenSpreadsheet() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DIR + "region.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DIR + "region-instance.xml").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        String language = "en";
        String labelRole = "http://www.xbrl.org/2003/role/label";
        SpreadSheetInstanceReportOption option = new SpreadSheetInstanceReportOption();
        // the dialog's sheet selection without the calculation sheet
        option.setOutputCalculation(false);
        SpreadSheetInstanceReportOverviewColumnManager manager = new SpreadSheetInstanceReportOverviewColumnManager(
                new InstanceAccessUtility(instance), new TaxonomySetAccessSupport(instance.getTaxonomySet()),
                labelRole, language, option);
        SpreadSheetInstanceReport report = new SpreadSheetInstanceReport(option, manager);
        report.setOption(option);
        report.setDefaultLabel(language, labelRole);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(report.createReport(instance, out));

        Document book = XMLUtils.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
        assertTrue(book.getElementsByTagNameNS("*", "Worksheet").getLength() > 0);
        // the fact's concept and value stand in cells of the details sheet
        List cells = new ArrayList();
        NodeList data = book.getElementsByTagNameNS("*", "Data");
        for (int i = 0; i < data.getLength(); i++)
            cells.add(data.item(i).getTextContent().trim());
        assertTrue(cells.toString(), cells.contains("100"));
        assertTrue(cells.toString(), cells.toString().indexOf("Sales") >= 0);
    }

    @Test
    public void labelColumnLeftOutStaysOutAfterSaveAndLoad() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("/com/belnonex/xml/xbrl/app/report.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource("/com/belnonex/xml/xbrl/app/report/report-instance.xbrl").toString());
        SpreadSheetInstanceReportOption option = new SpreadSheetInstanceReportOption();
        SpreadSheetInstanceReportOverviewColumnManager manager = new SpreadSheetInstanceReportOverviewColumnManager(
                new InstanceAccessUtility(instance), new TaxonomySetAccessSupport(set),
                "http://www.xbrl.org/2003/role/label", "en-US", option);
        // the dialog moves the only label column out of the label sheet
        assertEquals(1, manager.getIncludedLabelCellList().size());
        manager.getExcludedLabelCellList().add(manager.getIncludedLabelCellList().remove(0));
        ConfigProperties saved = new ConfigProperties();
        ConfigureOption.saveProperties(saved, option, manager);
        manager.init();
        ConfigureOption.loadProperties(saved, option, manager);
        assertEquals(0, manager.getIncludedLabelCellList().size());
        assertEquals(1, manager.getExcludedLabelCellList().size());
    }
}
