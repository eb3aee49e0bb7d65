/*
 * Runs FRTA validation on a taxonomy set as one task. It first runs a specification validation
 * whose reported errors go to an inner error handler, then saves all taxonomies through a fresh
 * DOMEntityResolver. Only when no error or fatal error was recorded does it run the FRTA processor
 * and, optionally, dimension validation. Results collect in three lists that callers read through
 * the getters after the run: general validation exceptions, FRTA violations sent to the inner FRTA
 * handler, and dimension exceptions. The FRTA handler is bound once in the constructor and writes
 * to whatever frtaExceptionList holds when it is called.
 */
package com.belnonex.xml.xbrl.plugin.frta;

import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionValidator;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAProcessor;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.SaveAllTaxonomiesTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * FRTA Validation Task. <p>
 * 
 * <b>Resource Keys</b>
 * <ul>
 * <li>{@link CommonXWandResourceKeys}</li>
 * </ul>
 */
public class FRTAValidationTask extends Task {

    /** FRTA Plugin Resource and XWand Utility Common Resource. */
    static {
        MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    private FRTAProcessor processor;
    private TaxonomySet taxonomySet;
    /**
     * Filled by TaskErrorHandlerImpl from the specification validation; it is cleared at the start
     * of each run.
     */
    private ExceptionList exceptionList;
    /**
     * Set to null when the specification validation records an error, so a caller then gets null
     * rather than an empty list; the next run creates a new one before use.
     */
    private FRTAExceptionList frtaExceptionList;
    /**
     * Replaced only when dimension validation actually runs, so otherwise it keeps the previous
     * run's list or stays null.
     */
    private DimensionExceptionList dimensionExceptionList;
    /**
     * Recreated on each run and given to both the save task and the FRTA processor.
     */
    private DOMEntityResolver domEntityResolver;

    private boolean stopOnError;
    private boolean dimensionValidationEnabled;
    private boolean xmlSchemaValidationEnabled;
    /**
     * True when the specification validation reported an error or a fatal error, whether or not
     * stopOnError then ended the task.
     */
    private boolean specErrorDetected;

    /**
     * Creates a new task.
     * 
     * @param taxonomySet Taxonomy set
     * @param reqOption Requirement option to be used
     */
    public FRTAValidationTask(TaxonomySet taxonomySet, FRTAOption reqOption) {
        // All three switches default to true: XML schema validation, stopping on error and
        // dimension validation.
        this(taxonomySet, reqOption, true, true, true);
    }

    /**
     * Creates a new task.
     * 
     * @param taxonomySet Taxonomy set
     * @param reqOption Requirement option to be used
     * @param xmlSchemaValidationEnabled <code>true</code> if the XML schema validation should be performed
     * @param stopOnError <code>true</code> if the task should be stopped when errors are detected
     * @param dimensionValidationEnabled <code>true</code> if the dimension validation should be performed
     */
    public FRTAValidationTask(TaxonomySet taxonomySet, FRTAOption reqOption,
            boolean xmlSchemaValidationEnabled, boolean stopOnError, boolean dimensionValidationEnabled) {

        this.taxonomySet = taxonomySet;
        processor = new FRTAProcessor(reqOption);
        processor.setProperty("http://www.belnonex.com/xml/xbrl/frta/dimension-support", "yes");
        processor.setProperty("http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11", "yes");

        exceptionList = new ExceptionList();
        frtaExceptionList = new FRTAExceptionList();
        // The handler is an inner class, so it adds each violation to the list this task's field
        // holds at the time of the call.
        processor.setFRTAValidationHandler(new FRTAValidationHandlerImpl());

        this.xmlSchemaValidationEnabled = xmlSchemaValidationEnabled;
        this.stopOnError = stopOnError;
        this.dimensionValidationEnabled = dimensionValidationEnabled;

        setName(MessageCreator.createMessage("common_xwand.msgValidatingTaxonomy"));
    }

    protected void performTask() throws TaskCanceledException, Exception {
        // The subtasks report progress to their own default status handlers, not to this task's
        // handler.
        if (getStatusHandler() != null) getStatusHandler().setIndeterminate(true);

        // Initialization
        exceptionList.clear();
        // A previous run that hit a specification error left this field null.
        if (frtaExceptionList == null) frtaExceptionList = new FRTAExceptionList();
        frtaExceptionList.clear();

        // Performs FRTA validation

        long beginTime = System.currentTimeMillis();

        domEntityResolver = new DOMEntityResolver();
        ValidateTaxonomyTask validationTask = new ValidateTaxonomyTask(taxonomySet);
        validationTask.setXMLSchemaValidationEnabled(xmlSchemaValidationEnabled);
        validationTask.setLogHandler(new DefaultTaskLogHandler());
        validationTask.setStatusHandler(new DefaultTaskStatusHandler());
        TaskErrorHandlerImpl taskErrorHandler = new TaskErrorHandlerImpl();
        validationTask.setErrorHandler(taskErrorHandler);
        // Runs synchronously; its reported errors reach taskErrorHandler, which records the first
        // error or fatal error and copies errors and warnings into exceptionList.
        validationTask.startAndWait();

        SaveAllTaxonomiesTask saveAllTaxonomiesTask = new SaveAllTaxonomiesTask(taxonomySet);
        saveAllTaxonomiesTask.setLogHandler(new DefaultTaskLogHandler());
        saveAllTaxonomiesTask.setStatusHandler(new DefaultTaskStatusHandler());
        saveAllTaxonomiesTask.setErrorHandler(new DefaultTaskErrorHandler());
        saveAllTaxonomiesTask.setEntityResolver(domEntityResolver);
        // Saving runs even when the validation above reported errors, because the error check
        // comes only after it.
        saveAllTaxonomiesTask.startAndWait();

        specErrorDetected = (taskErrorHandler.getFatalError() != null);

        // On a specification error the FRTA processor is skipped; with stopOnError the task ends
        // with a TaskException that wraps the first recorded error, otherwise it goes on to
        // logging with no FRTA or dimension results.
        if (taskErrorHandler.getFatalError() != null) {
            frtaExceptionList = null;
            if (stopOnError) throw new TaskException(this, taskErrorHandler.getFatalError());
        } else {
            processor.setXBRLEntityResolver(domEntityResolver);
            processor.validate(taxonomySet);
        }

        // The same check as above keeps dimension validation from running after a specification
        // error when stopOnError is false.
        if (taskErrorHandler.getFatalError() == null) {

            // Performs dimension validation only when no specification errors are detected

            if (dimensionValidationEnabled && DimensionalTaxonomyUtils.isDimensionalTaxonomy(taxonomySet)) {

                dimensionExceptionList = new DimensionExceptionList();

                DimensionValidator dimensionParser = new DimensionValidator(dimensionExceptionList);
                dimensionParser.validate(taxonomySet);
            }
        }

        long endTime = System.currentTimeMillis();
        if (getLogHandler() != null) {
            // Logs the elapsed milliseconds at level 0; for example, begin 1000 and end 3500 gives
            // 2500.
            getLogHandler().log(0,
                    MessageCreator.createMessage("frta.validationCompleted",
                            new Object[] { new Long(endTime - beginTime) }));
        }
    }

    /**
     * Returns FRTAExceptionList.
     * 
     * @return FRTAExceptionList
     */
    public FRTAExceptionList getFRTAExceptionList() {
        return frtaExceptionList;
    }

    /**
     * Returns ExceptionList.
     * 
     * @return ExceptionList
     */
    public ExceptionList getExceptionList() {
        return exceptionList;
    }

    /**
     * Returns dimension exception list.
     * 
     * @return Dimension exception list
     */
    public DimensionExceptionList getDimensionExceptionList() {
        return dimensionExceptionList;
    }

    /**
     * Returns the EntityResolver created while the task runs.
     * 
     * @return EntityResolver
     */
    public DOMEntityResolver getDomEntityResolver() {
        return domEntityResolver;
    }

    /**
     * Returns <code>true</code> if specification error (validation error other than FRTA error)
     * is detected.
     * 
     * @return <code>true</code> if specification error (validation error other than FRTA error)
     *         is detected.
     */
    public boolean isSpecErrorDetected() {
        return specErrorDetected;
    }

    /**
     * Adds every violation to frtaExceptionList and logs it at a level chosen by severity:
     * processError and mustViolation log at 2, shouldViolation at 1 and mayViolation at 0.
     */
    private class FRTAValidationHandlerImpl implements FRTAValidationHandler {

        public void processError(FRTAException exception) {
            frtaExceptionList.addException(exception);
            logViolation(2, exception);
        }

        private void logViolation(int logLevel, FRTAException exception) {

            // Calls log handler
            if (getLogHandler() != null) {
                getLogHandler().log(logLevel, exception.getMessage());
            }

            // Checks the task canceled status and stops process
            if (isCanceled()) throw new TaskCanceledException();
        }

        public void mustViolation(FRTAException exception) {
            frtaExceptionList.addException(exception);
            logViolation(2, exception);
        }

        public void shouldViolation(FRTAException exception) {
            frtaExceptionList.addException(exception);
            logViolation(1, exception);
        }

        public void mayViolation(FRTAException exception) {
            frtaExceptionList.addException(exception);
            logViolation(0, exception);
        }
    }

    /**
     * Records the first error or fatal error so performTask can decide whether to continue, and
     * copies the reported errors into the task's exceptionList.
     */
    private class TaskErrorHandlerImpl extends DefaultTaskErrorHandler {

        private Throwable fatalError;

        public void error(ClassifiedError error) {
            // Only the first error or fatal error is kept, so the TaskException thrown with
            // stopOnError carries the earliest one.
            if (fatalError == null && (error.getLevel() == ClassifiedError.LEVEL_FATAL_ERROR
                    || error.getLevel() == ClassifiedError.LEVEL_ERROR)) {
                fatalError = error.getError();
            }

            // Fatal errors and errors map to level 1, warnings to 2, and any other level to -1,
            // which is dropped and not added to the list.
            int exceptionLevel = (error.getLevel() == ClassifiedError.LEVEL_FATAL_ERROR
                    || error.getLevel() == ClassifiedError.LEVEL_ERROR)
                    ? 1 : error.getLevel() == ClassifiedError.LEVEL_WARNING
                            ? 2 : -1;

            if (exceptionLevel == -1) return;
            exceptionList.addException((Exception)error.getError(), exceptionLevel);
        }

        public Throwable getFatalError() {
            return fatalError;
        }
    }
}
