package com.belnonex.xml.xbrl.inscrt.plugin.report;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;

/**
 * The report extension factory named in conf/inscrt2.plugins, loaded as the platform reads that file,
 * is available to the instance creator whose report pane keeps its reporter list in the editor
 * property "InstanceReporterDescriptorManager" (as CustomReportEditorCore sets it); its plug-in adds
 * the PDF and RTF reporters, and these write the page of a small instance as the report task does.
 * The instance creator is not initialized (its init builds an XBRLProcessor, which stops at the
 * licence check); the instance is loaded as XBRLProcessor does once the check has passed. Needs a
 * display (Xvfb): the XSLT reporter the plug-in also adds builds its settings panel.
 */
public class InstanceReportExtensionJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/xwand/processor/";

    private PluginFactory factoryOfThePluginFile(String name) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader("conf/inscrt2.plugins"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().equals(name))
                    return (PluginFactory) Class.forName(line.trim()).newInstance();
            }
        } finally {
            reader.close();
        }
        fail(name + " is not in conf/inscrt2.plugins");
        return null;
    }

    private File report(InstanceReporterDescriptorManager man, String id, Instance instance, String suffix) throws Exception {
        MultipleInstanceReporter reporter = man.getDescriptorById(id).getReporter();
        File out = File.createTempFile("inscrt-report", suffix);
        out.deleteOnExit();
        PageInfo page = new PageInfo();
        page.setTitle("Income statement");
        page.setRole("http://www.xbrl.org/2003/role/link");
        ContextSet fy2024 = new ContextSet("FY2024");
        fy2024.add(instance.getContextById("FY2024"));
        ContextSetList columns = new ContextSetList();
        columns.add(fy2024);
        page.setContextSetList(columns);
        List pages = new ArrayList();
        pages.add(page);
        EditorView view = new EditorView();
        view.setLanguage("en");
        Map properties = new HashMap();
        properties.put("outputFile", out.getPath());
        reporter.initialize(instance, view, new PredefinedValueHandlerManager(), new TableSetting(), false, false, properties);
        reporter.outputReport(pages);
        return out;
    }

    @Test
    public void pluginOfThePluginFileAddsThePdfAndRtfReportersWhichWriteTheStatement() throws Exception {
        PluginFactory factory = factoryOfThePluginFile(InstanceReportExtensionPluginFactory.class.getName());
        InstanceCreator creator = new InstanceCreator();
        assertFalse("no report pane, no reporter list", factory.isAvailable(creator));
        InstanceReporterDescriptorManager man = new InstanceReporterDescriptorManager();
        creator.setProperty("InstanceReporterDescriptorManager", man);
        assertTrue(factory.isAvailable(creator));
        factory.createPlugin().initialize(creator);

        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());

        File pdf = report(man, PDFInstanceReporterDescriptor.ID, instance, ".pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // the column of the context, then the rows in the order of the presentation link, each
        // with its label (Cost has none: its QName) and its value
        assertTrue(text, text.indexOf("FY2024") >= 0);
        int profit = text.indexOf("Profit\n50");
        int sales = text.indexOf("Sales\n100");
        int cost = text.indexOf("s:Cost\n40");
        assertTrue(text, profit >= 0 && profit < sales && sales < cost);

        File rtf = report(man, RTFInstanceReporterDescriptor.ID, instance, ".rtf");
        String rtfText = new String(Files.readAllBytes(rtf.toPath()), "ISO-8859-1");
        assertTrue(rtfText, rtfText.startsWith("{\\rtf1"));
        assertTrue(rtfText, rtfText.indexOf("Sales") >= 0);
    }

    @Test
    public void excelReporterWritesASheetNamedByThePageTitle() throws Exception {
        // the descriptor the plug-in adds under the consortium switch
        InstanceReporterDescriptorManager man = new InstanceReporterDescriptorManager();
        man.addDescriptor(new ExcelInstanceReporterDescriptor());
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());

        File xlsx = report(man, ExcelInstanceReporterDescriptor.ID, instance, ".xlsx");
        FileInputStream in = new FileInputStream(xlsx);
        Workbook wb = new XSSFWorkbook(in);
        in.close();
        assertEquals(1, wb.getNumberOfSheets());
        Sheet sheet = wb.getSheet("Income statement");
        assertNotNull(wb.getSheetName(0), sheet);
        assertEquals("Income statement", sheet.getRow(1).getCell(1).getStringCellValue());
        wb.close();
    }
}
