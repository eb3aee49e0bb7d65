/*
 * Validates an instance in two phases. First the processor writes the instance to an in-memory
 * DOM, which raises calculation mismatches. Then, if nothing fatal occurred and schema validation
 * is enabled, that DOM is loaded back into the taxonomy set. A private wrapper sits between the
 * processor and a TaskCalculationErrorHandler and collects errors instead of reporting them
 * immediately. It keeps mismatches only during the save phase and other errors only afterwards,
 * and delivers the batch at the end, or earlier when a fatal error arrives. errorOccured tells
 * whether any error callback fired in the last run.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

public class ValidateInstanceTask extends Task {
    XBRLProcessor processor;
    Instance      instance;
    /**
     * Holds per-run state, which performTask resets at the start of each run.
     */
    XBRLErrorHandlerWrapper errorHandlerWrapper;

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    public ValidateInstanceTask(Instance instance) {
        setName(MessageCreator.createMessage(
                "common_xwand.msgValidatingInstance"));

        this.instance = instance;
        processor = XWandUtils.createXBRLProcessor();
        errorHandlerWrapper = new XBRLErrorHandlerWrapper(new TaskCalculationErrorHandler(this));
        processor.setErrorHandler(errorHandlerWrapper);
    }

    protected void performTask() throws Exception {
        // Clears the collected errors and flags but not the calculating flag, which the next steps
        // set.
        errorHandlerWrapper.reset();
        long start = System.currentTimeMillis();
        DOMResult result = new DOMResult();

        // While calculating, only calculation mismatches are kept; other errors set the error flag
        // but are dropped.
        errorHandlerWrapper.setCalculating(true);

        boolean error = false;
        try {
            // Writing into a DOMResult keeps the serialized instance in memory for the reload
            // step.
            processor.saveInstance(instance, result);
        } catch (XBRLProcessorException e) {
            // A failed save skips the reload, but errors collected so far are still delivered
            // below.
            error = true;
        }

        if (!error) {
            // From here on, mismatches raised during the reload are ignored and other errors are
            // collected.
            errorHandlerWrapper.setCalculating(false);
            if (!errorHandlerWrapper.isFatal() && isXMLSchemaValidationEnabled()) {
                processor.finalizeTaxonomySet(instance.getTaxonomySet(), false);
                DOMSource source = new DOMSource(result.getNode());
                source.setSystemId(instance.getSystemId());
                try {
                    // Exceptions are swallowed because problems during loading arrive through the
                    // wrapper's callbacks.
                    processor.loadInstance(instance.getTaxonomySet(), source);
                } catch (XBRLProcessorException e) {
                    // do nothing
                }
            }
        }

        // Delivers the collected errors to the delegate, which logs CalculationException as a
        // warning and everything else as an error.
        XBRLErrorHandlerWrapper.flushErrors(errorHandlerWrapper);

        long end = System.currentTimeMillis();
        getLogHandler().log(0,
                            MessageCreator.createMessage("common.message.validationCompleted",
                                new Object[]{new Long(end - start)}));
    }

    public boolean errorOccured() {
        // Also true when an error was dropped by the calculating filter, or when a fatal error
        // occurred.
        return errorHandlerWrapper.isErrorOccured();
    }

    public XBRLProcessor getXBRLProcessor() {
        return processor;
    }

    /**
     * XML Schemaバリデーションが有効かどうか返す.
     */
    public boolean isXMLSchemaValidationEnabled() {
        try {
            // Returns true only when the property equals "yes"; any failure reading it counts as
            // disabled.
            return "yes".equals(processor.getProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation"));
        } catch (XBRLProcessorException e) {
            return false;
        }
    }

    /**
     * XML Schemaバリデーションを有効/無効にする．
     */
    public void setXMLSchemaValidationEnabled(boolean flag) {
        String value = (flag) ? "yes" : "no";
        try {
            // A processor that rejects the property leaves the setting unchanged, and no error is
            // reported.
            processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", value);
        } catch (XBRLProcessorException e) {
            // do nothing
        }
    }

    private class XBRLErrorHandlerWrapper implements XBRLErrorHandler {
        private TaskCalculationErrorHandler delegate;
        private List                        errors;
        /**
         * Set by every error and fatal error, whether or not the error is kept.
         */
        private boolean                     errorFlag;
        private boolean                     fatal;
        /**
         * Decides which errors are kept. When true, only calculation mismatches are kept; when
         * false, only other errors are kept.
         */
        private boolean                     calculating;

        public XBRLErrorHandlerWrapper(TaskCalculationErrorHandler delegate) {
            errors = new ArrayList(5);
            this.delegate = delegate;
        }

        public boolean isErrorOccured() {
            return errorFlag;
        }

        public boolean isFatal() {
            return fatal;
        }

        public void reset() {
            errors.clear();
            errorFlag = fatal = false;
        }

        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
            // Errors collected so far are reported before the fatal error itself, so they reach
            // the delegate first. The delegate then checks for cancellation and may throw
            // TaskCanceledException.
            errorFlag = fatal = true;

            reportErrors();

            delegate.fatalError(e);
        }

        public void error(XBRLProcessorException e) throws XBRLProcessorException {

            if (e.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
                if (calculating) {
                    Object[] supp = e.getSupplementObjects();

                    NumericItem item = (NumericItem) supp[0];
                    String arc = (String) supp[1];
                    // Built the same way as in TaskCalculationErrorHandler, with the item at index
                    // 0 and the arc at index 1.
                    CalculationException ce =
                            new CalculationException(arc, item, item, item.getCalculatedValue());
                    errors.add(ce);
                }
            } else {
                if (!calculating) {
                    errors.add(e);
                }
            }
            errorFlag = true;
        }

        public void warning(XBRLProcessorException e) throws XBRLProcessorException {
            // Warnings and messages are not forwarded at all, so validation updates neither the
            // log nor the status from them. The only effect is the cancellation check.
            checkCanceled();

        }

        public void message(
          XBRLProcessorException e) throws
          XBRLProcessorException {
            checkCanceled();

        }

        private void checkCanceled() {
            if (ValidateInstanceTask.this.isCanceled()) {
                throw new TaskCanceledException();
            }
        }

        private void reportErrors() {
            // Walks the list in insertion order, so errors are reported in the order the processor
            // raised them.
            for (int i=0; i<errors.size(); i++) {
                Exception ce = (Exception)errors.get(i);
                delegate.error(ce);
            }
        }

        public void setCalculating(boolean flag) {
            calculating = flag;
        }

        static void flushErrors(XBRLErrorHandlerWrapper errorHandlerWrapper) {
            errorHandlerWrapper.reportErrors();
        }
    }
}
