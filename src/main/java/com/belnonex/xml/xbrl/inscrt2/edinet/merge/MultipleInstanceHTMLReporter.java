/*
 * Command-line tool that renders HTML reports from a presentation information file whose XBRL
 * instances sit in the same folder. The constructor wires an HTMLReporter with CSV logging to
 * standard output, a report properties provider and a resolver that maps instance names to files
 * beside the presentation file. main may install a URI-map entity resolver, read from the user's
 * tool settings, on that resolver's XBRL processor. It then calls report, which creates the output
 * folder and hands off to HTMLReporter.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.merge;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.CSVHTMLReporterLogOutput;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.CSVReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.HTMLReporter;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.HTMLReporterLogger;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.LocalFileInstanceResolverBase;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.report.PluginCSVReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.report.PluginReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class MultipleInstanceHTMLReporter {

    private HTMLReporter htmlReporter;
    /**
     * Supplies both the instance paths and the processor returned by getXBRLProcessor, so
     * configuring that processor configures the one owned by the resolver passed to report.
     */
    private SameFolderInstanceResolver instanceResolver;

    public MultipleInstanceHTMLReporter() {
        this.htmlReporter = new HTMLReporter();
        this.htmlReporter
                        .setLogOutput(new CSVHTMLReporterLogOutput(
                                        new PrintWriter(System.out)));
        ReportDefinitionAdditionalPropertiesProvider propertiesProvider;
        // Providers are tried in order: the reportconfig/config.csv source, then the plugin CSV
        // provider, then the plugin provider. Each fallback is taken only when the previous
        // constructor throws IOException.
        try {
            propertiesProvider = new CSVReportDefinitionAdditionalPropertiesProvider(
                            "reportconfig/config.csv");
        } catch (IOException e) {
            try {
                propertiesProvider = new PluginCSVReportDefinitionAdditionalPropertiesProvider();
            } catch (IOException _ex) {
                propertiesProvider = new PluginReportDefinitionAdditionalPropertiesProvider();
            }
        }

        htmlReporter.setPropertiesProvider(propertiesProvider);
        this.instanceResolver = new SameFolderInstanceResolver();
    }

    public HTMLReporter getHTMLReporter() {
        return htmlReporter;
    }

    public XBRLProcessor getXBRLProcessor() {
        return this.instanceResolver.getXBRLProcessor();
    }

    public void report(String presentationFile, String outputFolder) {
        // The result of mkdirs is ignored, so an existing folder and a failed creation both go on
        // to the report call.
        new File(outputFolder).mkdirs();
        this.htmlReporter.report(presentationFile, this.instanceResolver,
                        outputFolder);
    }

    public static void main(String[] args) {
        // Both arguments are required; any beyond the second are ignored.
        if (args.length < 2) {
            System.err
                            .println("java MultipleInstanceHTMLReporter <presentation information file> <output folder>");
            return;
        }

        MultipleInstanceHTMLReporter reporter = new MultipleInstanceHTMLReporter();

        // The settings path becomes user.home, then a tool folder, then
        // TaxonomyEditor_InstanceCreator/toolconf.xml. Without user.home it stays the relative
        // name toolconf.xml.
        String userHome = System.getProperty("user.home");
        String toolConfigFileName = "toolconf.xml";
        if (userHome != null) {
            StringBuffer toolConf = new StringBuffer();
            toolConf.append(userHome);
            toolConf.append(File.separator);
            toolConf.append("FujitsuXBRLTools");
            toolConf.append(File.separator);
            toolConf.append("TaxonomyEditor_InstanceCreator");
            toolConf.append(File.separator);
            toolConf.append("toolconf.xml");
            toolConfigFileName = toolConf.toString();
        }

        // ツール設定ファイルを読み込み
        FileXMLConfigPropertiesMarshaler configMarshaler = new FileXMLConfigPropertiesMarshaler(
                        toolConfigFileName);
        ConfigProperties toolConfigProperties = null;
        try {
            // Only the options child is read. If it or the URI map entry is missing, or the map is
            // disabled, no entity resolver is installed here.
            toolConfigProperties = configMarshaler.unmarshal()
                            .getChild("options");
            if (toolConfigProperties != null) {
                ConfigProperties configProp = toolConfigProperties
                                .getChild(URIMapOptionModel.ID);
                if (configProp != null) {
                    URIMapOptionModel uriMapOption = new URIMapOptionModel();
                    uriMapOption.loadProperties(configProp);
                    if (uriMapOption.isURIMapEnabled()) {
                        URIMap urimap = uriMapOption.getURIMap();
                        URIMapEntityResolver entityResolver = new URIMapEntityResolver();
                        entityResolver.setURIMap(urimap);
                        // The resolver is set on the processor owned by the instance resolver
                        // before the report call below.
                        reporter.getXBRLProcessor().setEntityResolver(
                                        entityResolver);
                    }
                }
            }
        } catch (MarshalException e) {
            // Ignore
        }

        // args[0] is the presentation information file and args[1] the output folder, as in the
        // usage message.
        reporter.report(args[0], args[1]);
    }

    /**
     * Resolves each instance named in the presentation file to a .xbrl file in the presentation
     * file's own folder.
     */
    private static class SameFolderInstanceResolver extends
                    LocalFileInstanceResolverBase {

        @Override
        protected String getInstancePath(String presentationPath,
                        String instanceName, HTMLReporterLogger logger) {
            File presentationFile = new File(presentationPath);
            // Making the path absolute first keeps getParent from returning null for a bare file
            // name. For example, reports/pres.xml run from /work with instance name q1 gives
            // /work/reports/q1.xbrl.
            presentationFile = presentationFile.getAbsoluteFile();
            String dir = presentationFile.getParent();
            StringBuffer path = new StringBuffer();
            path.append(dir);
            path.append(File.separator);
            path.append(instanceName);
            path.append(".xbrl");
            return path.toString();
        }

    }

}
