/*
 * Runs SEC rule validation for one instance as a task: performTask first runs a base instance
 * validation, optionally stopping if its error handler holds a throwable, then initializes and
 * runs an SECRuleValidator. Every exception the validator reports goes into a list that callers
 * read with getSECRuleExceptionList after the task ends, and is logged at a level set by its
 * severity.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateInstanceTask;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationOption;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class SECRuleValidationTask extends com.belnonex.xml.xbrl.util.task.Task {

    private SECRuleValidationOption secRuleOption;

    private SECRuleValidator processor;

    private Instance instance;

    private SECRuleExceptionList secRuleExceptionList;

    private boolean stopWhenXBRLErrorDetected;

    public SECRuleValidationTask(Instance instance, SECRuleValidationOption option) {
        this(instance, option, true);
    }

    /**
     * The validator is built once here with a handler that writes into this task's list;
     * stopWhenXBRLValidationFail decides whether a recorded base-validation failure aborts the
     * run, and the two-argument constructor passes true.
     */
    public SECRuleValidationTask(Instance instance, SECRuleValidationOption option,
            boolean stopWhenXBRLValidationFail) {
        this.instance = instance;
        this.secRuleOption = option;

        processor = new SECRuleValidator(option);
        processor.setValidationHandler(new SECRuleValidationHandlerImpl());
        secRuleExceptionList = new SECRuleExceptionList();
        stopWhenXBRLErrorDetected = stopWhenXBRLValidationFail;

        setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    }

    protected void performTask() throws com.belnonex.xml.xbrl.util.task.TaskCanceledException, Exception {
        if (getStatusHandler() != null) {
            getStatusHandler().setIndeterminate(true);
        }
        // Clearing first means a task started again reports only the exceptions of its latest run.
        secRuleExceptionList.clear();

        // Record the starting time
        long startTime = System.currentTimeMillis();

        // The base validation gets its own default log and status handlers, so its output does not
        // go to this task's handlers.
        ValidateInstanceTask task = new ValidateInstanceTask(instance);
        task.setLogHandler(new com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler());
        task.setStatusHandler(new com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler());
        TaskErrorHandlerImpl taskErrorHandler = new TaskErrorHandlerImpl();
        task.setErrorHandler(taskErrorHandler);
        task.startAndWait();
        // A recorded base failure aborts only when the flag is set; otherwise SEC validation runs
        // after it anyway.
        if (taskErrorHandler.throwable != null && stopWhenXBRLErrorDetected) {
            throw new com.belnonex.xml.xbrl.util.task.TaskException(this, taskErrorHandler.throwable);
        }

        processor.initialize(instance);
        processor.validate(instance);

        // Record the end time of validation
        long endTime = System.currentTimeMillis();

        // Log the time taken for the validation
        if (getLogHandler() != null) {
            // Example: a start at 1000 ms and an end at 1250 ms logs "(250 ms)" at level 0.
            String elapsedTime = Long.toString(endTime - startTime);
            getLogHandler().log(0,
                    "SEC Public Validation Completed. (" + elapsedTime + " ms)");
        }
    }

    public SECRuleExceptionList getSECRuleExceptionList() {
        return secRuleExceptionList;
    }

    /**
     * Error handler given to the base validation; performTask reads its throwable field once that
     * validation has finished.
     */
    private class TaskErrorHandlerImpl extends com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler {
        private Throwable throwable;

        public void error(ClassifiedError error) {
        }
    }

    /**
     * Adds every reported exception to the shared list whatever its severity, then logs its
     * message at 2 for fatal errors and errors, 1 for warnings and 0 for messages; with no log
     * handler only the list is updated.
     */
    private class SECRuleValidationHandlerImpl implements SECRuleValidationHandler {
        public void fatalError(SECRuleException secRuleException) {
            secRuleExceptionList.addException(secRuleException);
            log(2, secRuleException);
        }

        public void error(SECRuleException secRuleException) {
            secRuleExceptionList.addException(secRuleException);
            log(2, secRuleException);
        }

        public void warning(SECRuleException secRuleException) {
            secRuleExceptionList.addException(secRuleException);
            log(1, secRuleException);
        }

        public void message(SECRuleException secRuleException) {
            secRuleExceptionList.addException(secRuleException);
            log(0, secRuleException);
        }

        private void log(int level, SECRuleException secRuleException) {
            if (getLogHandler() != null) {
                getLogHandler().log(level, secRuleException.getMessage());
            }
        }
    }
}
