/*
 * Passes loader error, warning, information and progress callbacks to the owning Task's status,
 * log and error handlers, using default handlers where the task has none. initHandlers runs again
 * on each report, so handlers set on the task after construction are picked up. Error, fatal and
 * warning reports share one counter capped by maxErrors. Before the cap each report is passed on;
 * at the cap a single too-many-errors report takes its place, and after it reports are dropped.
 * Handled reports end by checking the task's cancel flag and throwing TaskCanceledException, which
 * stops the loader. Information and progress messages also advance a progress value by a shrinking
 * step.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.task;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;

import java.util.StringTokenizer;

/**
 * 進行状況, エラーメッセージ, および処理の中断をサポートするエラーハンドラです。
 */
public class TaskXMLSSErrorHandler
    implements SpreadSheetTaxonomyLoadErrorHandler, TaxonomyReportProgressEventHandler
{
    private Task task;
    private TaskStatusHandler statusHandler;
    private TaskLogHandler logHandler;
    private TaskErrorHandler errorHandler;
    private int maxErrors;
    private int errorCount;
    /**
     * The progress value starts at 0 and advances by progressStep, which starts at 4 and is halved
     * by adjustProgressStep.
     */
    int progress = 0;
    int progressStep = 4;
    
    static {
        // The resource bundle is looked up through the plugin class's class loader.
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME,
            XWEBasicPlugin.class
            .getClassLoader());
    }

    /**
     * コンストラクタ
     * @param task  親となるTask
     */
    public TaskXMLSSErrorHandler(Task task) {
        // The default cap is 50 reported problems.
        this(task, 50);
    }

    /**
     * コンストラクタ
     * @param task  親となるTask
     * @param maxErrors 最大表示できるエラー数
     */
    public TaskXMLSSErrorHandler(Task task, int maxErrors) {
        this.task = task;
        this.maxErrors = maxErrors;
        this.errorCount = 0;
        initHandlers();
    }

    /**
     * ハンドラー群初期化
     */
    private void initHandlers() {
        // Each handler falls back to its default only when the task returns null.
        statusHandler = task.getStatusHandler() == null ? new DefaultTaskStatusHandler()
            : task.getStatusHandler();
        logHandler = task.getLogHandler() == null ? new DefaultTaskLogHandler() : task
            .getLogHandler();
        errorHandler = task.getErrorHandler() == null ? new DefaultTaskErrorHandler()
            : task.getErrorHandler();
    }
    
    private void checkCanceled() {
        if (task.isCanceled())
            throw new TaskCanceledException();
    }
    
    /**
     * プログレスバーの進捗ステップを調整する
     */
    private int adjustProgressStep() {
        // Halves the step once progress plus eight steps would pass 100. Trace: 68 gives 72; at 72
        // the step becomes 2; at 86 it becomes 1; at 93 it becomes 0. Progress then stays at 93
        // and never reaches 100.
        if (progress + progressStep * 8 > 100)
            progressStep /= 2;
        
        return progressStep;
    }

    /**
     * エラー出力
     */
    public void error(SpreadSheetTaxonomyLoadException se) {
        //---- エラー数を制限
        if (handleErrorLimit())
            return;

        initHandlers();
        
        // Log levels used here are 0 message, 1 warning, 2 error and 3 fatal.
        logHandler.log(2, se.getMessage());

        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, se));
        
        checkCanceled();
    }

    /**
     * 回復不可能エラー出力
     */
    public void fatalError(SpreadSheetTaxonomyLoadException se) {
        //---- エラー数を制限
        if (handleErrorLimit())
            return;

        initHandlers();
        
        logHandler.log(3, se.getMessage());
                
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, se));
        
        checkCanceled();
    }

    /**
     * Informationメッセージ出力
     */
    public void information(SpreadSheetTaxonomyLoadException se) {
        // Information goes through message, so it is not counted against the cap and it advances
        // progress.
        message(se);
    }

    /**
     * 警告出力
     */
    public void warning(SpreadSheetTaxonomyLoadException se) {

        //---- エラー数を制限
        if (handleErrorLimit())
            return;

        initHandlers();

        logHandler.log(1, se.getMessage());
        
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, se));
        
        checkCanceled();
    }

    /**
     * 進捗メッセージ処理
     */
    public void process(int cmd, String key) {
        // cmd is ignored, and the key is wrapped in an Exception so that the message path can be
        // reused.
        message(new Exception(key));
    }

    /**
     * メッセージ表示
     * @param e 元となった例外
     */
    public void message(Exception e) {
        String msg = e.getMessage();
        // The status text is the message up to the first period, full-width period or opening
        // parenthesis, so "Reading sheet(3)" gives "Reading sheet".
        String key = new StringTokenizer(msg, ".．(").nextToken();

        initHandlers();
                
        statusHandler.setCurrentStatus(key);
        logHandler.log(0, e.getMessage());
        
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_MESSAGE, e));
        
        checkCanceled();
        
        progress += adjustProgressStep();
        statusHandler.setProgressValue(progress);
    }

    /**
     * 処理エラー数の制限判断
     */
    private boolean handleErrorLimit() {
        // The count is raised before the comparison, so with a cap of 50, reports 1 to 49 are
        // passed on, report 50 becomes the too-many-errors notice, and reports from 51 on are
        // dropped without a cancel check.
        errorCount++;
        if (errorCount < maxErrors)
            return false;
        if (errorCount == maxErrors) {
            initHandlers();
            
            logHandler.log(2,
                    MessageCreator.createMessage("xwexplorer.plugin.basic.msg.tooManyErrors"));
            
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, new TERuntimeException(
                    MessageCreator.createMessage("xwexplorer.plugin.basic.msg.tooManyErrors"))));
            checkCanceled();
        }
        return true;
    }
}
