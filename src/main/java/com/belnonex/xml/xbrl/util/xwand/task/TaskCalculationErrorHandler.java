/*
 * Routes processor errors to the task's log and error handlers, turning calculation mismatches
 * into CalculationException warnings and reporting other errors as errors. error(Exception) is
 * also called directly by the wrapper in ValidateInstanceTask to deliver exceptions it has
 * collected.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

final class TaskCalculationErrorHandler extends TaskXBRLErrorHandler {
    /**
     * Kept separately because the parent's task field is private.
     */
    private Task       task2;

    public TaskCalculationErrorHandler(Task task) {
        super(task);
        task2 = task;
    }

    public void error(XBRLProcessorException e) throws XBRLProcessorException {
        // The supplement objects must hold the NumericItem at index 0 and the arc string at index
        // 1. Otherwise the casts or the array access throw.
        if (e.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
            Object[] supp = e.getSupplementObjects();

            NumericItem item = (NumericItem)supp[0];
            String arc =  (String)supp[1];
            error(new CalculationException(arc, item, item, item.getCalculatedValue()));
        } else {
            super.error(e);
        }
    }

    /**
     * Reads the handlers from the task on every call and skips any that is null, whereas the
     * parent substitutes default handlers. No cancellation check happens here.
     */
    public void error(Exception e) {
        TaskLogHandler logHandler =  task2.getLogHandler();

        if (logHandler != null) {
            if (e instanceof CalculationException) {
                logHandler.log(4, e.getMessage());
            } else {
                logHandler.log(2, e.getMessage());
            }
        }

        TaskErrorHandler errorHandler = task2.getErrorHandler();
        if (errorHandler != null) {
            if (e instanceof CalculationException) {
                errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING , e));
            } else {
                errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR , e));
            }
        }
    }
}
