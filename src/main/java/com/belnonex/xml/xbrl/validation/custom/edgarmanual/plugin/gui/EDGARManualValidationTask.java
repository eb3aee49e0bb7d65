/*
 * Runs an EDGAR manual validator on an instance as a task and gathers what the validator reports.
 * performTask clears the list, hands the validator the entity resolver and a fresh handler, and
 * then validates, leaving out the given documents when a set was supplied. The handler adds every
 * error, warning and message to the list and logs it. setEntityResolver must be called before the
 * task runs for the resolver to be used.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.Set;

/**
 * Runs an EDGAR manual validator on the instance, collecting every finding into one exception
 * list that is kept for the task's lifetime.
 */
public class EDGARManualValidationTask extends com.belnonex.xml.xbrl.util.task.Task {

    private Instance instance;

    private Set ignoreXBRLDocuments;

    private EDGARManualValidator validator;

    private XBRLEntityResolver entityResolver;

    private EDGARManualValidationExceptionList exceptionList = new EDGARManualValidationExceptionList();

    /**
     * @param ignoreXBRLDocuments the documents added to the instance that the checks leave out;
     *        may be null
     */
    public EDGARManualValidationTask(Instance instance, Set ignoreXBRLDocuments,
            EDGARManualValidator validator) {
        this.instance = instance;
        this.ignoreXBRLDocuments = ignoreXBRLDocuments;
        this.validator = validator;
        setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    }

    public void setEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    protected void performTask() throws com.belnonex.xml.xbrl.util.task.TaskCanceledException, Exception {
        if (getStatusHandler() != null) {
            getStatusHandler().setIndeterminate(true);
        }
        // Clearing first stops a rerun of the same task from adding its findings to those of the
        // last run; the list object itself stays the same.
        exceptionList.clear();
        long startTime = System.currentTimeMillis();
        validator.setEntityResolver(entityResolver);
        validator.setValidationHandler(new ValidationHandlerImpl());
        // A null set selects the one-argument validate instead of passing null on.
        if (ignoreXBRLDocuments == null) {
            validator.validate(instance);
        } else {
            validator.validate(instance, ignoreXBRLDocuments);
        }
        if (getLogHandler() != null) {
            // The elapsed time is wall-clock milliseconds, measured from just before the validator
            // is configured until validate returns, and it is logged at level 0.
            getLogHandler().log(0, "EDGAR Manual Validation Completed. ("
                    + (System.currentTimeMillis() - startTime) + " ms)");
        }
    }

    /**
     * Returns the live list, which performTask fills, so reading it while the task is running
     * shows a partial result.
     */
    public EDGARManualValidationExceptionList getSECRuleExceptionList() {
        return exceptionList;
    }

    private class ValidationHandlerImpl implements EDGARManualValidationHandler {
        public void error(EDGARManualValidationException e) {
            exceptionList.addException(e);
            log(2, e);
        }

        public void warning(EDGARManualValidationException e) {
            exceptionList.addException(e);
            log(1, e);
        }

        public void message(EDGARManualValidationException e) {
            exceptionList.addException(e);
            log(0, e);
        }

        /**
         * The levels follow severity: 2 for errors, 1 for warnings and 0 for messages. Without a
         * log handler nothing is logged, but the findings are still collected.
         */
        private void log(int level, EDGARManualValidationException e) {
            if (getLogHandler() != null) {
                getLogHandler().log(level, e.getSection() + " " + e.getMessage());
            }
        }
    }
}
