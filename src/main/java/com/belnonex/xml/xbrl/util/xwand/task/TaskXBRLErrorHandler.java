/*
 * Adapts processor callbacks to a Task's status, log and error handlers. Each callback first
 * re-reads the three handlers from the task, using defaults where the task has none, so handlers
 * set after construction are picked up. It then logs at a severity level and forwards a
 * ClassifiedError. Finally it throws TaskCanceledException if the task was canceled, which unwinds
 * out of the processor. Messages also set the status text and an approximate progress value.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.StringTokenizer;

public class TaskXBRLErrorHandler implements XBRLErrorHandler {
    private Task                task;
    private TaskStatusHandler   statusHandler;
    private TaskLogHandler      logHandler;
    private TaskErrorHandler    errorHandler;

    /**
     * Accumulates across all messages and is never reset, so one instance tracks the progress of
     * one run.
     */
    int progress = 0;
    int progressStep = 4;

    public TaskXBRLErrorHandler(Task task) {
        this.task = task;
        refreshHandlers();
    }

    private void refreshHandlers() {
        statusHandler = (task.getStatusHandler() == null) ?
                        new DefaultTaskStatusHandler() : task.getStatusHandler();
        logHandler = (task.getLogHandler() == null) ?
                     new DefaultTaskLogHandler() : task.getLogHandler();
        errorHandler = (task.getErrorHandler() == null) ?
                       new DefaultTaskErrorHandler() : task.getErrorHandler();
    }

    public void error(
      XBRLProcessorException e) throws
      XBRLProcessorException {

        refreshHandlers();

        // Calculation mismatches are downgraded to warnings logged at level 4, while other errors
        // are logged at level 2.
        if (e.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
            logHandler.log(4, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING , e));
        } else {
            logHandler.log(2, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR , e));
        }
        // Checked after reporting, so the error is recorded before the task unwinds.
        checkCanceled();
    }

    private void checkCanceled() {
        if (task.isCanceled()) {
            throw new TaskCanceledException();
        }
    }

    public void fatalError(
      XBRLProcessorException e) throws
      XBRLProcessorException {
        refreshHandlers();

        logHandler.log(3, e.getMessage());
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR , e));
        checkCanceled();
    }

    public void message(
      XBRLProcessorException e) throws XBRLProcessorException {
        String text = e.getMessage();
        // The status is the text up to the first '.', full-width period or '('. For example,
        // "Loading schema. (a.xsd)" gives "Loading schema". The message must contain some other
        // character, or nextToken throws.
        String status = new StringTokenizer(text, ".\uff0e(").nextToken();
        refreshHandlers();
        statusHandler.setCurrentStatus(status);
        logHandler.log(0, e.getMessage());
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_MESSAGE , e));
        checkCanceled();

        // Progress advances only after the cancellation check passes.
        progress += nextProgressStep();
        statusHandler.setProgressValue(progress);
    }

    public void warning(
      XBRLProcessorException e) throws
      XBRLProcessorException {

        refreshHandlers();

        // This warning is escalated to an error logged at level 2, while other warnings are logged
        // at level 1.
        if (e.getCode() == XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS) {
            logHandler.log(2, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR , e));
        } else {
            logHandler.log(1, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING , e));
        }
        checkCanceled();
    }

    // halves the step as the progress nears 100
    private int nextProgressStep() {
        // Starting from 0, progress climbs by 4 until it reaches 72, where 72+32 exceeds 100. It
        // then climbs by 2 until 86 and by 1 until 93. At 93 the step halves to 0, so progress
        // stays at 93 and never reaches 100.
        if (progress + (progressStep*8) > 100) {
            progressStep /= 2;
        }
        return progressStep;
    }

}
