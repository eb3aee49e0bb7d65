package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.report.rdf.RDFInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.rdf.SingleRDFInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

/**
 * The RDF and RDF2 report extensions: each factory, named in conf/inscrt2.plugins, adds its RDF
 * reporter to the instance creator's reporter list; the reporter writes the page of a small instance as an
 * XHTML page of RDF descriptions with its index and generate_html.xsl into a folder. The instance
 * is loaded as XBRLProcessor does once its licence check has passed (the reporter's own save of the
 * instance beside the page builds an XBRLProcessor and stops at the check).
 * The RDF2 page is then shown by the stylesheet written beside it, as a browser does.
 */
public class RDFReportJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/xwand/processor/";

    /** The report folder written by the reporter that the factory of conf/inscrt2.plugins adds. */
    private File report(String factoryName, String reporterId) throws Exception {
        PluginFactory factory = null;
        BufferedReader reader = new BufferedReader(new FileReader("conf/inscrt2.plugins"));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().equals(factoryName))
                factory = (PluginFactory) Class.forName(line.trim()).newInstance();
        }
        reader.close();
        assertNotNull(factory);
        InstanceCreator creator = new InstanceCreator();
        InstanceReporterDescriptorManager man = new InstanceReporterDescriptorManager();
        creator.setProperty("InstanceReporterDescriptorManager", man);
        assertTrue(factory.isAvailable(creator));
        factory.createPlugin().initialize(creator);

        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());

        MultipleInstanceReporter reporter = man.getDescriptorById(reporterId).getReporter();
        File out = Files.createTempDirectory("rdf-report").toFile();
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
    public void rdfReportOfThePluginFileIsWritten() throws Exception {
        File out = report(RDFInstanceReportExtensionPluginFactory.class.getName(), RDFInstanceReporterDescriptor.ID);
        String[] files = out.list();
        java.util.Arrays.sort(files);
        File xhtml = null;
        for (int i = 0; i < files.length; i++)
            if (files[i].startsWith("page0")) xhtml = new File(out, files[i]);
        assertNotNull(java.util.Arrays.asList(files).toString(), xhtml);
        assertTrue(new File(out, "generate_html.xsl").exists());
        String rdf = new String(Files.readAllBytes(xhtml.toPath()), "UTF-8");
        assertTrue(rdf, rdf.indexOf("rdf:Description") >= 0);

        // the page's title, then the rows in the order of the presentation link, each value an
        // RDF description of its fact, which generate_html.xsl fills from the instance
        assertTrue(rdf, rdf.indexOf("<title>Income statement</title>") >= 0);
        int profit = rdf.indexOf("dc:source=\"#s_Profit_FY2024_JPY\"");
        int sales = rdf.indexOf("dc:source=\"#s_Sales_FY2024_JPY\"");
        int cost = rdf.indexOf("dc:source=\"#s_Cost_FY2024_JPY\"");
        assertTrue(rdf, profit > 0 && profit < sales && sales < cost);
        assertTrue(rdf, rdf.indexOf("<link href=\"sample-instance.xml\" rel=\"xbrl\"") >= 0);
    }

    @Test
    public void rdf2ReportOfThePluginFileIsWritten() throws Exception {
        File out = report("com.belnonex.xml.xbrl.inscrt.plugin.rdfreport2.RDF2InstanceReportExtensionPluginFactory",
                com.belnonex.xml.xbrl.inscrt2.report.rdf2.RDFInstanceReporterDescriptor.ID);
        File page = new File(out, "page0.xml");
        assertTrue(new File(out, "index.html").exists());
        // the instance the reporter saved beside the page, shown by the stylesheet the reporter wrote
        // (SingleRDFInstanceReporter's main)
        File html = new File(out, "page0.html");
        SingleRDFInstanceReporter.main(new String[] {new File(out, "generate_html.xsl").getPath(), page.getPath(), html.getPath()});
        String text = new String(Files.readAllBytes(html.toPath()), "UTF-8").replaceAll("\\s+", "");
        // labels from the label linkbase and values from the instance, in presentation order
        int profit = text.indexOf("Profit</td><tdclass=\"space\"/><tdclass=\"valuebottomborder\"><divclass=\"numeric\">50<");
        int sales = text.indexOf("Sales</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numeric\">100<");
        int cost = text.indexOf("Cost</td><tdclass=\"space\"/><tdclass=\"value\"><divclass=\"numeric\">40<");
        assertTrue(text, profit > 0 && profit < sales && sales < cost);
        assertTrue(text, text.indexOf("rdf:") < 0);
    }
}
