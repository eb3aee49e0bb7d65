package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * TaskXBRLErrorHandler that also records whether an error or a fatal error was reported
 * while an instance was processed.
 */
public class TaskInstanceXBRLErrorHandler extends TaskXBRLErrorHandler {
    private boolean errorOccurred = false;

    public TaskInstanceXBRLErrorHandler(Task task) {
        super(task);
    }

    /**
     * Forgets the errors reported so far.
     */
    public void clear() {
        errorOccurred = false;
    }

    /**
     * Returns whether an error or a fatal error was reported since the last clear.
     */
    public boolean errorOccurred() {
        return errorOccurred;
    }

    public void error(XBRLProcessorException e) throws XBRLProcessorException {
        errorOccurred = true;
        super.error(e);
    }

    public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
        errorOccurred = true;
        super.fatalError(e);
    }
}
