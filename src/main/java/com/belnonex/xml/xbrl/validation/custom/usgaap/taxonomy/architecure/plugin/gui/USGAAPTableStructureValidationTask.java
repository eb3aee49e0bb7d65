/*
 * Runs the US GAAP table-structure check on a taxonomy set as a cancellable task. performTask
 * first runs a general taxonomy validation and waits for it, and can stop there if that validation
 * found an error. It then builds a dimensional taxonomy and passes it to the validator. The
 * validator reports each finding through an inner handler, which adds it to a list shared with
 * getSECRuleExceptionList and writes its detail to the log handler.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationException;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidator;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util.USGAAPTableStructureValidationExceptionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

public class USGAAPTableStructureValidationTask extends Task {
    private USGAAPTableStructureValidator processor;

    private TaxonomySet taxSet;

    /**
     * When true, performTask throws before the table checks if the first taxonomy validation
     * reported an error; both shorter constructors pass true.
     */
    private boolean stopWhenXBRLErrorDetected;
    
    /**
     * Holds the findings of the latest run; performTask empties it at the start and the inner
     * handler fills it.
     */
    private USGAAPTableStructureValidationExceptionList usgaapRuleExceptionList;

    static {
        // Runs once when the class loads, before any constructor looks up the task name through
        // MessageCreator.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    public USGAAPTableStructureValidationTask(TaxonomySet taxSet, USGAAPTableStructureValidator processor) {
        this(taxSet, null, processor, true);
    }

    public USGAAPTableStructureValidationTask(TaxonomySet taxSet, Set ruleSet, USGAAPTableStructureValidator processor) {
        this(taxSet, ruleSet, processor, true);
    }
    
    public USGAAPTableStructureValidationTask(TaxonomySet taxSet, Set ruleSet, USGAAPTableStructureValidator processor, boolean stopWhenXBRLErrorDetected) {
        this.taxSet = taxSet;
        this.processor = processor;
        this.usgaapRuleExceptionList = new USGAAPTableStructureValidationExceptionList();
        // Binds the validator's callbacks to this instance's list and log, so a validator shared
        // by two tasks reports only to the task built last.
        this.processor.setValidationHandler(new USGAAPTableStructureValidationHandlerImpl());
        this.stopWhenXBRLErrorDetected = stopWhenXBRLErrorDetected;
        
        setName(MessageCreator.createMessage( "common_xwand.msgValidatingTaxonomy" ));
    }
    
    public void performTask() throws TaskCanceledException, Exception {
        if(getStatusHandler() != null) getStatusHandler().setIndeterminate(true);
        // Cleared so that running the same task again does not keep the findings of the earlier
        // run.
        usgaapRuleExceptionList.clear();
        
        long startTime = System.currentTimeMillis();
        
        ValidateTaxonomyTask task = new ValidateTaxonomyTask(taxSet);
        task.setLogHandler(new DefaultTaskLogHandler());
        task.setStatusHandler(new DefaultTaskStatusHandler());
        task.setErrorHandler(new TaskErrorHandlerImpl());
        // Blocks until the taxonomy check ends; its errors go to a handler that ignores them, and
        // the steps below are skipped when stopWhenXBRLErrorDetected is set and an error was seen.
        task.startAndWait();
        // Throwing here skips building the dimensional taxonomy, so usgaapRuleExceptionList stays
        // empty for this run.
        if(stopWhenXBRLErrorDetected && task.errorOccured()) {
            throw new Exception("Taxonomy validation detected XBRL errors; table structure validation was not run.");
        }
        
        // This local shadows the processor field, which is why the validator is reached through
        // this.processor below.
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        processor.setErrorHandler(new XBRLDimensionErrorHandlerImpl());
        DimensionalTaxonomy taxonomy=processor.createDimensionalTaxonomy(taxSet);

        // Findings reported during this call go through USGAAPTableStructureValidationHandlerImpl;
        // a TaskCanceledException thrown there leaves performTask early and skips the completion
        // log.
        this.processor.validate(taxonomy);
        
        long endTime = System.currentTimeMillis();
        if(getLogHandler() != null) {
            // The elapsed time also covers the first validation: for example, 1200 ms there plus
            // 300 ms of table checks is logged as (1500 ms).
            String elapsed = Long.toString((endTime - startTime));
            getLogHandler().log(0, MessageCreator.createMessage( "ustbl.validationCompleted" ) + "(" + elapsed + " ms)");
        }
    }
    
    /**
     * Returns the list itself, so its contents change when performTask runs again.
     */
    public USGAAPTableStructureValidationExceptionList getSECRuleExceptionList(){
        return usgaapRuleExceptionList;
    }
    
    /**
     * Cancellation is checked after each finding, so it takes effect at the next reported finding;
     * TaskCanceledException must be unchecked because this method declares no throws clause.
     */
    private void log(int level, USGAAPTableStructureValidationException e) {
        if(getLogHandler() != null) getLogHandler().log(level, e.getDetail());
        if(isCanceled()) throw new TaskCanceledException();
    }

    private class USGAAPTableStructureValidationHandlerImpl implements USGAAPTableStructureValidationHandler {
        /**
         * Errors are logged at level 2 and warnings at level 1, but both go into the same list.
         */
        public void error(USGAAPTableStructureValidationException e) {
            usgaapRuleExceptionList.addException(e);
            log(2, e);
        }
        public void warning(USGAAPTableStructureValidationException e) {
            usgaapRuleExceptionList.addException(e);
            log(1, e);
        }
    }
    
    /**
     * Every callback is empty, so problems met while building the dimensional taxonomy are neither
     * logged nor recorded.
     */
    private class XBRLDimensionErrorHandlerImpl implements XBRLDimensionErrorHandler{
        public void error(XBRLDimensionException e) {
        }
        public void fatalError(XBRLDimensionException e) {
        }
        public void message(String message) {
        }
        public void warning(XBRLDimensionException e) {
        }
    }
    
    /**
     * Its empty error override means classified errors from the first validation are not reported;
     * the stop decision uses task.errorOccured instead.
     */
    private static class TaskErrorHandlerImpl extends DefaultTaskErrorHandler {
        Throwable throwable;

        public void error(ClassifiedError e) {
        }
    }
}
