/*
 * Writes the differences held in an XBRLRootDiffInfo to a report file as a Task, logging the file
 * name at the start and the elapsed time when done. The two-argument constructor uses report type
 * 1. DiffViewerUtils.report produces the file, and an XBRLDiffException from it is rethrown as a
 * TaskException.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;

import java.io.File;

/**
 * タクソノミ間の差分をレポートファイルに出力するタスクの処理を記述します。
 * 
 */
public final class ReportDiffTask extends Task {

    static {
        // Registered at class load so the task name and log message keys resolve through
        // MessageCreator.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    private final XBRLRootDiffInfo rootDiffInfo;

    private final File reportFile;

    /**
     * Passed unchanged to DiffViewerUtils.report.
     */
    private final short reportType;

    /**
     * Constructor of <code>ReportDiffTask</code>.
     */
    public ReportDiffTask(XBRLRootDiffInfo rootDiffInfo, File reportFile) {
        // Delegates with report type 1.
        this(rootDiffInfo, reportFile, (short) 1);
    }

    /**
     * Constructor of <code>ReportDiffTask</code>.
     */
    public ReportDiffTask(XBRLRootDiffInfo rootDiffInfo, File reportFile, short reportType) {
        this.rootDiffInfo = rootDiffInfo;
        this.reportFile = reportFile;
        this.reportType = reportType;
        String name = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.panel.saveReport");
        setName(name);
    }

    /**
     * このタスクのパフォーマンスを行います。
     */
    protected void performTask() throws Exception {
        super.performTask();

        // ログを出力します。
        Object[] options = {reportFile.getName()};
        // The file's name, without its directory, is the message argument for both the log line
        // and the status line.
        String info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.saveReport", options);
        getLogHandler().log(0, info);

        // ステータスを更新します。
        info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.saveReport", options);
        getStatusHandler().setCurrentStatus(info);

        // 処理の開始時刻を記録します。
        long start = System.currentTimeMillis();

        // 差分ファイルを出力します。
        try {
            // Only XBRLDiffException is wrapped; any other exception leaves performTask unchanged,
            // as its throws clause allows, and the completion line is skipped.
            DiffViewerUtils.report(rootDiffInfo, reportFile, true, reportType);
        } catch (XBRLDiffException e) {
            throw new TaskException(this, e);
        }

        // 処理の終了時刻を記録します。
        long end = System.currentTimeMillis();

        // ログを出力します。
        options = new Object[1];
        // Elapsed milliseconds are the only argument of the completion message, e.g. 40 when the
        // report took 40 ms.
        options[0] = new Long(end - start);
        info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.saveReportCompleted",
                options);
        getLogHandler().log(0, info);
    }
}
