/*
 * Loads one versioning report as a background task and keeps the result for the caller. The
 * constructor wires a new versioning processor to an error handler bound to this task, so errors,
 * status text and progress raised during loading reach the task's handlers. The caller may set an
 * entity resolver, then runs the task, then reads the report and the collected errors.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;

import java.util.List;

/**
 * The loader for versioning report contents.
 */
public class LoadVersioningReportTask extends Task{
    
    /**
     * Load target report.
     */
    private final String reportLocation;
    
    /**
     * Errors.
     * @supplierCardinality 1
     */
    private TaskVersioningErrorHandler errorHandler;
    
    /**
     * The processsor.
     */
    private final VersioningProcessor processor;
    
    /**
     * The loaded report.
     */
    private Report report;
    
    static {
        // Registers the plugin's bundle once, when the class loads, before any constructor asks
        // MessageCreator for the task name.
        MessageCreator.addResourceBundle(VersioningReportPluginResourceKeys.RESOURCE_NAME, 
            VersioningReportPlugin.class.getClassLoader());
    }
    
    /**
     * コンストラクタ
     * @param report ロード対象のレポート位置
     */
    public LoadVersioningReportTask(String report){
        super();
        this.setName(
            MessageCreator.createMessage(
                VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS));
        this.reportLocation = report;
        this.processor = new VersioningProcessor();
        // Uses the one-argument form, so progress updates are pushed and supplementary objects
        // stay on the exceptions.
        this.errorHandler = new TaskVersioningErrorHandler(this);
        this.processor.setErrorHandler(errorHandler);
    }

    /**
     * レポートを取得します。
     * @return ロードされたレポート
     */
    public Report getReport(){
        // Stays null until performTask returns normally; an exception from loading leaves it
        // unset.
        return this.report;
    }
    
    /**
     * エンティティリゾルバを設定します。
     * @param aResolver エンティティリゾルバ
     */
    public void setEntityResolver(XBRLEntityResolver aResolver){
        // Must be set before the task runs to affect how the report and its references are loaded.
        this.processor.setEntityResolver(aResolver);
    }
    
    /**
     * エラーリストを取得します。
     * @return エラーリスト
     */
    public List getErrors(){
        // Live list from the handler: it gains errors and fatal errors, but not warnings or
        // messages.
        return this.errorHandler.getErrors();
    }
    
    /* 
     * Loads the report and logs the elapsed time.
     */
    protected void performTask() throws Exception{
        long start = System.currentTimeMillis();
        // Determinate mode lets the handler's message callbacks move the progress value.
        this.getStatusHandler().setIndeterminate(false);
        report = processor.loadReport(this.reportLocation);
        long end = System.currentTimeMillis();
        // Logged only when loading returns without throwing; for example, start 1000 and end 1250
        // give an argument of 250 ms.
        this.getLogHandler().log(0, MessageCreator.createMessage(
            VersioningReportPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP, 
            new Object[]{new Long(end-start)}));
    }
}
