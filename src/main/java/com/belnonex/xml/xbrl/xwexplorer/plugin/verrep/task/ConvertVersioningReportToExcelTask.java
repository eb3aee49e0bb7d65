package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.ReportToExcelConverter;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;

import java.util.List;

/**
 * Task to convert a versioning report to Excel format.
 *
 */
public class ConvertVersioningReportToExcelTask
extends Task {

    static {
        // Runs once at class initialisation, before any constructor calls createMessage; the
        // plugin's class loader is passed so the plugin bundle can be found.
        MessageCreator.addResourceBundle(
                VersioningReportPluginResourceKeys.RESOURCE_NAME,
                VersioningReportPlugin.class.getClassLoader());
    }

    /**
     * Excel Converter.
     */
    private final ReportToExcelConverter converter;

    /**
     * The path to output.
     */
    private final String outputPath;

    /**
     * The report.
     */
    private Report report;

    /**
     * The documents in the report.
     */
    private List documents;

    /**
     * Constructor.
     * @param report The report.
     * @param documents The documents in the report
     * @param outputPath The path to output.
     */
    public ConvertVersioningReportToExcelTask(
            Report report, List documents, String outputPath) {
        // The task name is resolved once here, in the locale current at construction.
        setName(MessageCreator.createMessage(VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS));
        this.report = report;
        this.documents = documents;
        this.outputPath = outputPath;

        converter = new ReportToExcelConverter();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
     */
    protected void performTask() throws Exception {

        long start = System.currentTimeMillis();

        // The save reports no steps, so progress is shown as indeterminate.
        getStatusHandler().setIndeterminate(true);

        //
        // Save the report in Excel format.
        //
        final String outputFile = URIUtils.fixSuffix(outputPath, new String[] {"xml", "xlsx"}, "xlsx");
        // The output name first passes through fixSuffix with xml and xlsx as accepted suffixes
        // and xlsx as the default.
        converter.saveReport(report, documents, outputFile);

        long now = System.currentTimeMillis();
        // Elapsed time covers the whole save, e.g. start 1000 and end 1250 logs 250 ms. If
        // saveReport throws, nothing is logged here.
        Long tm = new Long(now - start);
        Object[] args = new Object[] { tm };

        getLogHandler().log(0, MessageCreator.createMessage(VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, args));
    }

}
