/*
 * Runs a Global Filing Manual validation as a Task, over either inline XBRL sources or a single
 * XBRL instance. Both constructors that take a validator give it an inner handler. That handler
 * adds each reported exception to one shared exception list and forwards its message to the task's
 * log handler with a severity level. performTask empties that list before each run. On the
 * instance path, a ValidateInstanceTask is run and waited on first, with an error handler whose
 * error method does nothing. The GFM checks run after it. Cancellation is checked each time the
 * validator reports something, by throwing TaskCanceledException from inside the handler.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateInstanceTask;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.Set;

import javax.xml.transform.Source;

/**
 * Global Filing Manual Validation Task.
 */
public class GFMValidationTask extends Task {

    private GFMValidator processor;
    private Instance instance;
    private Source[] ixbrlSources;
    /**
     * Passed unchanged to the validator on the instance path; it is null when the two-argument
     * instance constructor is used and is never set by the iXBRL constructors.
     */
    private Set ignoreXBRLDocuments;
    /**
     * Created once per task and kept for its life; it is cleared at the start of every run, so
     * each run's results replace the previous ones in the same object.
     */
    private GFMValidationExceptionList gfmExceptionList;

    static {
        // Runs once when the class loads, so the message key used for the task name in the
        // constructors can be resolved.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     * @param instance インスタンス
     * @param processor 検証プロセッサ
     */
    public GFMValidationTask(Instance instance, GFMValidator processor) {
        this(instance, null, processor);
    }

    /**
     * Leaves ixbrlSources null, so performTask takes the instance path.
     */
    public GFMValidationTask(Instance instance, Set ignoreXBRLDocuments, GFMValidator processor) {
        this.instance = instance;
        this.ignoreXBRLDocuments = ignoreXBRLDocuments;
        this.processor = processor;
        // From here on, reports the validator sends to its handler go to this task's exception
        // list and log handler.
        this.processor.setValidationHandler(new GFMValidationHandlerImpl());
        gfmExceptionList = new GFMValidationExceptionList();
        setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    }

    /**
     * コンストラクタ.
     * @param ixbrl iXBRLソース
     * @param processor 検証プロセッサ
     */
    public GFMValidationTask(Source[] ixbrl, GFMValidator processor) {
        this(ixbrl, null, processor);
    }

    /**
     * コンストラクタ.
     * @param ixbrl iXBRLソース
     * @param instance XBRLインスタンス
     * @param processor 検証プロセッサ
     */
    public GFMValidationTask(Source[] ixbrl, Instance instance, GFMValidator processor) {
        // A non-null ixbrl array selects the iXBRL path in performTask; instance may be null when
        // the two-argument constructor is used.
        this.ixbrlSources = ixbrl;
        this.instance = instance;
        this.processor = processor;
        this.processor.setValidationHandler(new GFMValidationHandlerImpl());
        gfmExceptionList = new GFMValidationExceptionList();
        setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    }

    protected void performTask() throws TaskCanceledException, Exception {
        if (getStatusHandler() != null) {
            // The validation reports no progress steps, so the status is shown as indeterminate.
            getStatusHandler().setIndeterminate(true);
        }
        // Without this, a second run of the same task would add its exceptions to those of the
        // previous run.
        gfmExceptionList.clear();

        long startTime = System.currentTimeMillis();

        // The choice is made only by whether iXBRL sources were given; on this path
        // ignoreXBRLDocuments is not used.
        if (this.ixbrlSources != null) {
            processor.validate(this.ixbrlSources, this.instance);

        } else {
            // Runs synchronously before the GFM checks; the error handler's error method has an
            // empty body, so errors it reports are not collected in gfmExceptionList.
            ValidateInstanceTask vit = new ValidateInstanceTask(instance);
            vit.setLogHandler(new DefaultTaskLogHandler());
            vit.setStatusHandler(new DefaultTaskStatusHandler());
            vit.setErrorHandler(new TaskErrorHandlerImpl());
            vit.startAndWait();
            processor.validate(instance, ignoreXBRLDocuments);
        }

        // For example, a start of 1000 and an end of 1250 logs "Global Filing Manual Validation
        // Completed. (250 ms)" at level 0.
        long endTime = System.currentTimeMillis();
        if (getLogHandler() != null) {
            String elapsedMs = Long.toString(endTime - startTime);
            getLogHandler().log(
                    0,
                    new StringBuffer().append("Global Filing Manual Validation Completed.").append(" (").append(elapsedMs).append(" ms)")
                    .toString());
        }
    }

    /**
     * GFM検証例外リスト
     * @return GFM検証例外リスト
     */
    public GFMValidationExceptionList getSECRuleExceptionList() {
        // Returns the task's own list object, which the handler fills during a run and performTask
        // clears at the next run.
        return gfmExceptionList;
    }

    /**
     * エンティティリゾルバ
     * @return エンティティリゾルバ
     */
    public XBRLEntityResolver getEntityResolver() {
        // Holds no resolver of its own; both accessors go straight to the validator.
        return processor.getEntityResolver();
    }

    /**
     * エンティティリゾルバ
     * @param resolver エンティティリゾルバ
     */
    public void setEntityResolver(XBRLEntityResolver resolver) {
        processor.setEntityResolver(resolver);
    }

    private class GFMValidationHandlerImpl implements GFMValidationHandler {

        GFMValidationHandlerImpl() {
        }

        public void fatalError(GFMValidationException ex) {
            gfmExceptionList.addException(ex);
            // Levels passed to the log handler: 2 for fatal errors and errors, 1 for warnings, 0
            // for messages.
            log(2, ex);
        }

        public void error(GFMValidationException ex) {
            gfmExceptionList.addException(ex);
            log(2, ex);
        }

        public void warning(GFMValidationException ex) {
            gfmExceptionList.addException(ex);
            log(1, ex);
        }

        public void message(GFMValidationException ex) {
            gfmExceptionList.addException(ex);
            log(0, ex);
        }

        /**
         * Logs the exception and aborts if the task was canceled.
         * @param type int
         * @param ex GFMValidationException
         */
        private void log(int type, GFMValidationException ex) {
            if (getLogHandler() != null) {
                getLogHandler().log(type, ex.getMessage());
            }
            // The check comes after recording and logging, so the exception that was being
            // reported is kept before the run stops with TaskCanceledException.
            if (isCanceled()) {
                throw new TaskCanceledException();
            }
        }
    }

    /**
     * タスクエラーハンドラ（エラーを無視する）
     */
    private static class TaskErrorHandlerImpl extends DefaultTaskErrorHandler {
        Throwable throwable;

        public void error(ClassifiedError error) {
        }

    }
}
